package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.user.activity.MyWorksActivity;
import com.garnetro.mizhi.view.user.activity.SettingActivity;
import com.garnetro.mizhi.view.user.callback.MessageView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** The "Mine" tab and the screens it opens, as user 10001 signed in through the QQ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        final String[] status = new String[1];
        new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        }).onResult("qq", "QQ-OPENID-10001", "access-token");
        TestServer.waitFor(() -> status[0] != null);
    }

    @After
    public void signOut() {
        UserSession.logout2();
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.selectTab(main.findViewById(R.id.rl_user));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theMineTabShowsTheUsersCountsAndOpensItsEntries() throws Exception {
        MainActivity main = mineTab();
        TextView name = main.findViewById(R.id.tv_mine_username);
        TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
        assertEquals("ID:  10001", ((TextView) main.findViewById(R.id.tv_mine_user_id)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_mine_user_attention_count)).getText().toString());
        main.findViewById(R.id.rl_mine_my_works).performClick();
        assertEquals(MyWorksActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_mine_my_ssetting).performClick();
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        UserSession.logout2();
        main.findViewById(R.id.rl_mine_my_works).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
