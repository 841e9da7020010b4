package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.user.activity.SelectSixinFriendActivity;
import com.garnetro.mizhi.view.user.callback.MessageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** A work is sent by private message only to a checked friend; it reaches the friend's unread badges through the IM stand-in, and logging out clears them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Signs in, then connects the IM as ThirdLoginListener does once the login succeeds. */
    private static void signIn(String coop, String openId) throws Exception {
        final String[] status = new String[1];
        LoginPresenter login = new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        });
        login.onResult(coop, openId, "access-token");
        TestServer.waitFor(() -> status[0] != null);
        login.onStart();
        TestServer.waitFor(() -> !UserSession.getRongToken().isEmpty());
    }

    @Test
    public void aWorkSentToACheckedFriendShowsOnItsUnreadBadgesUntilItLogsOut() throws Exception {
        signIn("wx", "WX-OPENID-10002");
        Intent intent = new Intent().putExtra("jsonMessage", "{\"type\":\"1\",\"id\":\"3003\",\"title\":\"作品\"}");
        SelectSixinFriendActivity select = Robolectric.buildActivity(SelectSixinFriendActivity.class, intent).setup().get();
        RecyclerView friends = select.findViewById(R.id.lv_attention_manager);
        TestServer.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        select.findViewById(R.id.tv_title_clean).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要私信的好友", ShadowToast.getTextOfLatestToast());
        select.onItemChecked(0, true);
        select.findViewById(R.id.tv_title_clean).performClick();
        TestServer.waitFor(() -> select.isFinishing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        UserSession.logout2();

        signIn("qq", "QQ-OPENID-10001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.selectTab(main.findViewById(R.id.rl_user));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView privateCount = main.findViewById(R.id.tv_mine_private_message_counts);
        TextView mainBadge = main.findViewById(R.id.tv_circle_red);
        TestServer.waitFor(() -> privateCount.getVisibility() == View.VISIBLE && mainBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", privateCount.getText().toString());
        assertEquals("1", mainBadge.getText().toString());

        UserSession.logout2();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, privateCount.getVisibility());
        assertEquals(View.INVISIBLE, mainBadge.getVisibility());
        screen.pause().stop().destroy();
    }
}
