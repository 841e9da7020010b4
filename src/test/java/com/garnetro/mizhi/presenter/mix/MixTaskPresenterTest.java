/*
 * Loads the first page of the mix tab through MixTaskPresenter, whose view stores the mixes, the
 * user strip and the last toast in fields, then asks for one more page. The first load waits on
 * both lists, since they arrive through separate callbacks. The load-more check is made with no
 * waitFor at all.
 */
package com.garnetro.mizhi.presenter.mix;

import static org.junit.Assert.assertEquals;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;
import com.garnetro.mizhi.presenter.mix.impl.MixTaskPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mix tab: the mix requests and the user strip from the server, and the end of the pages. */
@RunWith(RobolectricTestRunner.class)
public class MixTaskPresenterTest {

    private List<TeamDubBean> mixes;
    private List<UserInfoBean> users;
    private String toast;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void loadsMixesAndUsersAndStopsAfterTheLastPage() throws Exception {
        MixTaskPresenter presenter = new MixTaskPresenter(new MixTaskContract.MixTaskView() {
            public void setPresenter(MixTaskContract.Presenter presenter) {
            }

            public void showToast(String msg) {
                toast = msg;
            }

            public void showUsers(List<UserInfoBean> list) {
                users = list;
            }

            public void showMixes(List<TeamDubBean> list, int page) {
                mixes = list;
            }

            public void hideLoading() {
            }

            public void openSearch() {
            }

            public void openLibrary() {
            }
        });
        presenter.loadFirst();
        TestServer.waitFor(() -> mixes != null && users != null);
        assertEquals("4001", mixes.get(0).id);
        assertEquals("声优阿青", mixes.get(0).alias);
        assertEquals("10002", users.get(0).uid);

        // Only one page: a load-more appends nothing and says so.
        mixes = null;
        presenter.loadMore();
        // This is checked right after loadMore returns. With no page left, the presenter must call
        // showMixes with an empty list and show the toast without waiting for the server.
        assertEquals(0, mixes.size());
        assertEquals("已经滑动到底部", toast);
    }
}
