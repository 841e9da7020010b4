package com.garnetro.mizhi.view.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.home.fragment.FanjuLibraryFragment;
import com.garnetro.mizhi.view.home.fragment.FanjuOpusFragment;
import com.garnetro.mizhi.view.user.callback.MessageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** The lists by tag and category against the server's seed data (labels 恋爱 and 热血). */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** ButterKnife takes one click per main-loop turn; an earlier test may have left it waiting. */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void fanjuLibraryOpensAFanjuWithItsWorks() throws Exception {
        FanjuLibraryFragment library = Robolectric.buildActivity(FanjuLibraryFragment.class).setup().get();
        final RecyclerView list = (RecyclerView) library.findViewById(R.id.rcv_fanju_library);
        // The head row, then one row a label.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);

        library.onItemClick(1);
        Intent next = Shadows.shadowOf(library).getNextStartedActivity();
        assertEquals(FanjuActivity.class.getName(), next.getComponent().getClassName());
        String label = next.getStringExtra("fanju_id");

        final FanjuActivity fanju = Robolectric.buildActivity(FanjuActivity.class, next).setup().get();
        // The works tab: its sort row, then the works of the label.
        TestServer.waitFor(() -> {
            List<Fragment> tabs = fanju.getSupportFragmentManager().getFragments();
            if (tabs.isEmpty() || !(tabs.get(0) instanceof FanjuOpusFragment) || tabs.get(0).getView() == null) return false;
            RecyclerView opus = (RecyclerView) tabs.get(0).getView().findViewById(R.id.rcv_fanju_opus);
            return opus.getAdapter() != null && opus.getAdapter().getItemCount() == 3;
        });
        assertEquals("恋爱", label);
    }

    @Test
    public void subscribingAsksForALoginThenSubscribesAndUnsubscribes() throws Exception {
        Intent intent = new Intent().putExtra("fanju_id", "恋爱").putExtra("fanju_name", "恋爱");
        UserSession.setLoggedIn(false);
        FanjuActivity signedOut = Robolectric.buildActivity(FanjuActivity.class, intent).setup().get();
        signedOut.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        signIn();
        FanjuActivity fanju = Robolectric.buildActivity(FanjuActivity.class, intent).setup().get();
        fanju.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        TestServer.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        fanju.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        TestServer.waitFor(() -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void signIn() throws Exception {
        final String[] status = new String[1];
        new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        }).onResult("qq", "QQ-OPENID-FANJU-" + System.nanoTime(), "access-token");
        TestServer.waitFor(() -> status[0] != null);
    }
}
