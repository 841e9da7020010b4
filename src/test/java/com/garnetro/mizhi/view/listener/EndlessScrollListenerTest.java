/*
 * Checks the scroll listener's paging rule against a fake layout manager that reports 20 items and
 * a first visible position the test sets by hand. Each onLoadMore counts the call and marks
 * loading as started, so repeated scrolls show whether the listener holds back until finishLoading
 * is called.
 */
package com.garnetro.mizhi.view.listener;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The next page is asked for within three items of the end, and not again while it loads. */
@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    private int firstVisible;
    private int loads;

    @Test
    public void asksForMoreNearTheEndOnlyWhenNotLoading() {
        LinearLayoutManager manager = new LinearLayoutManager(RuntimeEnvironment.application) {
            @Override
            public int getItemCount() {
                return 20;
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return firstVisible;
            }
        };
        // A one-element array lets the anonymous listener reach its own startLoading, because a
        // local variable can't be read inside its own initializer.
        final EndlessScrollListener[] listener = new EndlessScrollListener[1];
        listener[0] = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loads++;
                listener[0].startLoading();
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);

        // With 20 items, a first visible position of 15 is still too far from the end, while 16
        // triggers a load.
        firstVisible = 15;
        listener[0].onScrolled(list, 0, 10);
        assertEquals(0, loads);

        firstVisible = 16;
        listener[0].onScrolled(list, 0, 10);
        // The second scroll at 16 adds nothing, since the first onLoadMore already set the loading
        // state.
        listener[0].onScrolled(list, 0, 10);
        assertEquals(1, loads);

        listener[0].finishLoading();
        listener[0].onScrolled(list, 0, 10);
        assertEquals(2, loads);
    }
}
