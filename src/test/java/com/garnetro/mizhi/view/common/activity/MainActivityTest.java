/*
 * Robolectric tests drive MainActivity through its tab switching and reselect refresh, the login
 * asked for by the follow tab, logout from the profile screen, deep links to each detail screen,
 * the dub tab's filter rows, subscribed labels after sign-in and the first back press. The server
 * starts once for the class. Before every test, ButterKnife's click gate is reopened and storage,
 * audio, camera and phone-state permissions are granted. Tests that sign in log out again
 * themselves, since the session outlives a test. open() builds the activity and drains the main
 * looper before returning it.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.MaterialLibraryFragment;
import com.garnetro.mizhi.view.helper.EventRegistry;
import com.garnetro.mizhi.view.helper.LoginHelper;
import com.garnetro.mizhi.view.user.activity.SetUserInfoActivity;
import com.garnetro.mizhi.view.user.activity.SupplementUserInfoActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/** The main screen: its five tabs, the login it asks for, the deep link and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server starts once per class, unlike the other classes' per-test start, so its data
        // changes carry across these tests.
        TestServer.start();
    }

    @Before
    public void enableClicks() {
        // ButterKnife's debounce flag comes back through a runnable that an earlier test's looper may never run.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The permissions are granted before each test on the shared application object, so no
        // test hits a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Draining the looper runs work posted during setup, such as the deep-link launch checked
        // in deepLinkOpensEachKindOfDetail.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tabsSwitchAndReTapRefreshes() {
        MainActivity main = open(new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Five pages. The selections below map rl_mix to index 3 and rl_user to index 4.
        assertEquals(5, pager.getAdapter().getCount());

        final int[] refreshes = new int[1];
        EventRegistry.ReselectListener listener = new EventRegistry.ReselectListener() {
            @Override
            public void refreshCurrentPage() {
                refreshes[0]++;
            }
        };
        EventRegistry.register(listener);
        try {
            main.selectTab(main.findViewById(R.id.rl_mix));
            assertEquals(3, pager.getCurrentItem());
            assertEquals(0, refreshes[0]);
            // Selecting the current tab again fires refreshCurrentPage on registered listeners
            // exactly once; the first selection fired none.
            main.selectTab(main.findViewById(R.id.rl_mix));
            assertEquals(1, refreshes[0]);
            main.selectTab(main.findViewById(R.id.rl_user));
            assertEquals(4, pager.getCurrentItem());
        } finally {
            // The listener is removed in finally so a failed assertion does not leave it
            // registered for later tests.
            EventRegistry.unregister(listener);
        }
    }

    /** The follow tab without a login offers the login; QQ signs a new user in who then completes the profile. */
    @Test
    public void followTabAsksForLoginAndQqSignsIn() throws Exception {
        MainActivity main = open(new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        main.selectTab(main.findViewById(R.id.rl_attention));
        // Logged out, the follow tab does not switch pages; the pager stays at 0 and the login
        // dialog shows.
        assertEquals(0, pager.getCurrentItem());
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        final boolean[] heard = new boolean[1];
        LoginHelper.LoginListener listener = new LoginHelper.LoginListener() {
            @Override
            public void onLoginSuccess() {
                heard[0] = true;
            }
        };
        LoginHelper.register(listener);
        try {
            dialog.findViewById(R.id.ll_login_dialog_qq).performClick();
            // The wait ends when the login helper reports success to the registered listener.
            TestServer.waitFor(() -> heard[0]);
        } finally {
            LoginHelper.unregister(listener);
        }
        assertTrue(UserSession.isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        // The profile screen is started from the application, so it is read from the application's
        // shadow, not the activity's.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SupplementUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // A new QQ user is sent on to complete the profile, with the name from the login as
        // "userName".
        assertEquals("QQ user", next.getStringExtra("userName"));

        main.selectTab(main.findViewById(R.id.rl_attention));
        // Once logged in, the same tab selects page 1.
        assertEquals(1, pager.getCurrentItem());
        UserSession.logout();
    }

    /** Logout from the profile screen: the server drops the ticket, the session is cleared and the main screen opens. */
    @Test
    public void logoutClearsTheSession() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");

        SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        profile.findViewById(R.id.bt_user_data_login_out).performClick();
        // The right button of the confirm dialog performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
        assertFalse(UserSession.isLoggedIn());
        // The stored encrypted password is emptied along with the login flag.
        assertEquals("", UserSession.getEncPass());
        TestServer.waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The profile screen opens the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void deepLinkOpensEachKindOfDetail() {
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {MaterialDetailsActivity.class, VideoDetailActivity.class, MixDetailsActivity.class, GraphicDetailsActivity.class};
        String[] keys = {"mid", "opus_id", "mid", "mid"};
        // The arrays are indexed by type − 1: for example, htype "2" must open VideoDetailActivity
        // with "12" under "opus_id".
        for (int type = 1; type <= 4; type++) {
            open(new Intent().putExtra("hvid", "12").putExtra("htype", String.valueOf(type)).putExtra("isFromh", true));
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), next.getComponent().getClassName());
            assertEquals("12", next.getStringExtra(keys[type - 1]));
        }

        open(new Intent().putExtra("htype", "1").putExtra("isFromh", true));
        // Without hvid, no screen is started and a toast is shown instead.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals("资源不存在", ShadowToast.getTextOfLatestToast());
    }


    /** The dub tab: the partition row and the list share the screen; the expanded panel shows the style and sound rows once the categories load. */
    @Test
    public void dubTabShowsItsFilterRowsOnceTheCategoriesLoad() throws Exception {
        MainActivity main = open(new Intent());
        main.selectTab(main.findViewById(R.id.rl_voicePlay));
        // The dub tab's fragment is reached through its private field to get its root view.
        View dub = ((MaterialLibraryFragment) ReflectionHelpers.getField(main, "materialLibraryFragment")).getView();
        FlexboxLayout styles = dub.findViewById(R.id.materia_library__flow_tab);
        FlexboxLayout sounds = dub.findViewById(R.id.materia_library__flow_tab_sound_line);
        // The style and sound rows fill only after the categories arrive from the server.
        TestServer.waitFor(() -> styles.getChildCount() > 0 && sounds.getChildCount() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dub.findViewById(R.id.flexbox_recomment_fenlei_tab).getHeight() > 0);
        // Both the partition row and the list have real height, so they share the screen.
        assertTrue(dub.findViewById(R.id.rcv_search_fodder_library_recommend).getHeight() > 0);

        // Expanding the panel makes the style and sound rows themselves take space.
        dub.findViewById(R.id.rl_material_library_zhankai).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(styles.getHeight() > 0 && styles.getChildAt(0).getHeight() > 0);
        assertTrue(sounds.getHeight() > 0);

        // A sound and a style filter, then "all" styles: the style chip goes, the sound chip stays.
        sounds.getChildAt(1).findViewById(R.id.tv_voice_show_tab_textview).performClick();
        styles.getChildAt(1).findViewById(R.id.tv_voice_show_tab_textview).performClick();
        assertEquals(View.VISIBLE, dub.findViewById(R.id.rl_material_top_style_tab).getVisibility());
        // The first style chip is "all", which clears the style filter's chip but leaves the sound
        // filter's chip showing.
        styles.getChildAt(0).findViewById(R.id.tv_voice_show_tab_textview).performClick();
        assertEquals(View.GONE, dub.findViewById(R.id.rl_material_top_style_tab).getVisibility());
        assertEquals(View.VISIBLE, dub.findViewById(R.id.rl_material_top_sound_tab).getVisibility());
    }

    /** Signing in through QQ as a user with a subscribed label puts the label between the follow tab's "all" and "more". */
    @Test
    public void signingInAsAUserWithSubscribedLabelsShowsThemInTheFollowTab() throws Exception {
        Store store = TestServer.server.store;
        // Existing rows for this QQ openid are kept so that finally can put them back.
        List<JsonObject> kept = store.where("bindings", "coop", "qq", "openid", "local-qq");
        store.delete("bindings", "coop", "qq", "openid", "local-qq");
        JsonObject binding = new JsonObject();
        binding.addProperty("coop", "qq");
        binding.addProperty("openid", "local-qq");
        binding.addProperty("uid", "10001");
        // The openid the QQ button signs in with here is bound to user 10001, who has one
        // subscribed label in the seed.
        store.insert("bindings", binding);
        try {
            MainActivity main = open(new Intent());
            main.selectTab(main.findViewById(R.id.rl_attention));
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_dialog_qq).performClick();
            final ViewGroup labels = (ViewGroup) main.findViewById(R.id.flexBox);
            // Three children: the "all" entry, the single label and "more".
            TestServer.waitFor(() -> labels.getChildCount() == 3);
            assertEquals(R.id.tv_all, labels.getChildAt(0).getId());
            assertEquals("热血", ((TextView) labels.getChildAt(1)).getText().toString());
            assertEquals(R.id.ll_more, labels.getChildAt(2).getId());
        } finally {
            UserSession.logout();
            store.delete("bindings", "coop", "qq", "openid", "local-qq");
            // Cleanup logs out and restores the original bindings, because the server is shared by
            // the whole class.
            for (JsonObject row : kept) store.insert("bindings", row);
        }
    }

    /** The second press within 2 s ends the process (System.exit), so only the first is tried here. */
    @Test
    public void firstBackOnlyWarns() {
        MainActivity main = open(new Intent());
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        // Only the warning toast is expected; the activity keeps running.
        assertFalse(main.isFinishing());
    }
}
