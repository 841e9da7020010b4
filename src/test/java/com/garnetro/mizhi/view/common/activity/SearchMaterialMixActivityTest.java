/*
 * Searches mix requests by keyword and opens one. The test starts the shared test server itself,
 * since the class has no class-level setup. It submits "女主" with an Enter key event and waits for
 * exactly one match from the server. It then lays the list out so a row exists to click, and
 * checks that the click opens MixDetailsActivity with mix id 4001.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Searching mix requests: the keyword's matches from the server, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class SearchMaterialMixActivityTest {

    @Test
    public void findsMixRequestsByKeywordAndOpensOne() throws Exception {
        TestServer.start();
        // search_type "2" selects the mix request list this test reads; search_material_type "-1"
        // is passed as given.
        Intent intent = new Intent().putExtra("search_type", "2").putExtra("search_material_type", "-1");
        SearchMaterialMixActivity activity = Robolectric.buildActivity(SearchMaterialMixActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_find_search_result_et_input);
        input.setText("女主");
        // The search runs from the Enter key, not from a separate button.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_search_qiuheti);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Without a measure and layout pass the RecyclerView has no holder at position 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MixDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The result carries the id under "mid", the key MixDetailsActivity reads.
        assertEquals("4001", next.getStringExtra("mid"));
    }
}
