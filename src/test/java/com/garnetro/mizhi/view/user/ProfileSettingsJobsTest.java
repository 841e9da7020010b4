/*
 * Tests the profile and settings screens of user 10001 against the TestServer store. Before each
 * test, clicks are re-enabled, camera and storage permissions are granted, and 10001 is signed in;
 * after each test the session ends. The tests edit the shared user row read at construction and
 * restore the seeded values in finally blocks, so later tests still see the seed. Helpers tap and
 * idle, write an album picture, open the photo-source dialog, and confirm a date. Results of
 * started screens are fed back with receiveResult, and the store is polled with
 * TestServer.waitFor.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;
import com.garnetro.mizhi.view.user.activity.SetUserInfoActivity;
import com.garnetro.mizhi.view.user.activity.SetUserNameActivity;
import com.garnetro.mizhi.view.user.activity.SettingActivity;
import com.garnetro.mizhi.view.user.activity.SupplementUserInfoActivity;
import com.garnetro.util.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/** The profile (avatar, birthday, nickname, the 达人 page), the profile a new user completes, the Mine tab's cover and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

    /**
     * This is the live store row for 10001, so the app's saves show up here, and writing a
     * property back restores the store. JUnit creates the instance per test, after startServer has
     * run.
     */
    private final JsonObject user = TestServer.server.store.find("users", "uid", "10001");

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // The debounce flag is static and can be left off by an earlier click, so it is set on
        // before every test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The album and camera paths need these permissions; the cache test denies storage again
        // itself.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        signInAs("QQ-OPENID-10001");
    }

    @After
    public void signOut() {
        // Ending the session after every test lets the next @Before sign in afresh, including
        // after a test that already signed out.
        UserSession.logout();
    }

    private static String signInAs(String openid) throws Exception {
        // Returns the status from TestServer.signIn; the new-user test expects "0" before the
        // profile is completed and "1" after.
        return TestServer.signIn("qq", openid);
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs posted work and lets ButterKnife accept the next click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the album answers: a picked picture on this device. */
    private static Intent albumPicture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes start with the JPEG start marker 0xFF 0xD8. The file name matters: saved
            // picture paths are later checked to end with "_" and this name.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Opens the photo source dialog of a profile screen and taps one of its buttons. */
    private static Intent choosePhotoSource(Activity screen, int button) {
        // Both profile screens used here have this avatar row, which opens a three-button dialog.
        click(screen.findViewById(R.id.rl_user_data_set_user_icon));
        click(ShadowDialog.getLatestDialog().findViewById(button));
        // Returns the intent the tapped button started, such as ACTION_PICK for the album.
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog: pickDate(2001, 2, 9) is saved as
        // 20010309.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theAvatarFromTheAlbumOrTheCameraIsUploadedAndSaved() throws Exception {
        // The seeded avatar is kept so that finally can restore it whatever the test changed.
        String seeded = Store.text(user, "spic");
        try {
            SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
            Intent album = choosePhotoSource(profile, R.id.tv_three_button_two);
            assertEquals(Intent.ACTION_PICK, album.getAction());
            Shadows.shadowOf(profile).receiveResult(album, Activity.RESULT_OK, albumPicture("album.jpg"));
            // The saved path ends with "_" and the uploaded file name, which ties this value to
            // this upload.
            TestServer.waitFor(() -> Store.text(user, "spic").endsWith("_album.jpg"));

            Intent camera = choosePhotoSource(profile, R.id.tv_three_button_one);
            // The camera intent names its output file in EXTRA_OUTPUT. The test writes the photo
            // there and returns RESULT_OK with no data.
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 4});
            }
            Shadows.shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
            TestServer.waitFor(() -> Store.text(user, "spic").endsWith("_" + photo.getLastPathSegment()));
        } finally {
            user.addProperty("spic", seeded);
        }
    }

    @Test
    public void theProfileSavesAPickedBirthdayAndANewNicknameAndOpensTheDarenPage() throws Exception {
        try {
            SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
            TextView name = profile.findViewById(R.id.tv_user_data_user_name);
            TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
            // The seeded birthday 19980520 is shown with dashes.
            assertEquals("1998-05-20", ((TextView) profile.findViewById(R.id.tv_user_data_user_birthday)).getText().toString());
            click(profile.findViewById(R.id.rl_user_data_set_user_birthday));
            pickDate(2001, 2, 9);
            // Month 2 is March, so the saved value is 20010309.
            TestServer.waitFor(() -> "20010309".equals(Store.text(user, "birtady")));

            click(profile.findViewById(R.id.rl_user_data_set_user_name));
            Intent rename = Shadows.shadowOf(profile).getNextStartedActivity();
            SetUserNameActivity nameScreen = Robolectric.buildActivity(SetUserNameActivity.class, rename).setup().get();
            // Saving an empty name is refused with the set_user_name_string4 toast, and the screen
            // stays open.
            click(nameScreen.findViewById(R.id.tv_title_clean));
            assertEquals(nameScreen.getString(R.string.set_user_name_string4), ShadowToast.getTextOfLatestToast());
            assertFalse(nameScreen.isFinishing());
            ((EditText) nameScreen.findViewById(R.id.et_set_username)).setText("新名字");
            click(nameScreen.findViewById(R.id.tv_title_clean));
            TestServer.waitFor(() -> nameScreen.isFinishing());
            assertEquals("新名字", Store.text(user, "alias"));
            // The result is delivered as RESULT_CANCELED, yet the shown name still refreshes, so
            // the refresh does not depend on RESULT_OK.
            Shadows.shadowOf(profile).receiveResult(rename, Activity.RESULT_CANCELED, null);
            TestServer.waitFor(() -> "新名字".equals(name.getText().toString()));

            click(profile.findViewById(R.id.rl_user_data_set_user_daren_verify));
            // The 达人 row starts a web screen whose webView_Url is applyWithUidUrl followed by the
            // uid 10001.
            assertEquals(ApiUrls.applyWithUidUrl + "10001", Shadows.shadowOf(profile).getNextStartedActivity().getStringExtra("webView_Url"));
        } finally {
            // Both edited fields are restored to their seeds even if an assertion failed.
            user.addProperty("birtady", "19980520");
            user.addProperty("alias", "配音小白");
        }
    }

    @Test
    public void aNewUserCompletesTheProfileAndCannotLeaveBefore() throws Exception {
        // The @Before session is ended to sign in as an unknown openid; status "0" marks an
        // account whose profile is not completed yet.
        UserSession.logout();
        assertEquals("0", signInAs("QQ-OPENID-NEW-PROFILE"));
        JsonObject newUser = TestServer.server.store.find("users", "uid", UserSession.getUid());
        SupplementUserInfoActivity screen = Robolectric.buildActivity(SupplementUserInfoActivity.class).setup().get();
        // The private field userInfo is read by reflection; it is set once the screen has loaded,
        // and the save check must wait for that.
        TestServer.waitFor(() -> ReflectionHelpers.getField(screen, "userInfo") != null);
        click(screen.findViewById(R.id.bt_user_data_save));
        assertEquals("头像不能为空哦", ShadowToast.getTextOfLatestToast());
        // Back does not finish the screen; it shows a dialog asking the user to complete the
        // profile.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请完善信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean_cache_desc)).getText().toString());
        assertFalse(screen.isFinishing());

        Intent album = choosePhotoSource(screen, R.id.tv_three_button_two);
        Shadows.shadowOf(screen).receiveResult(album, Activity.RESULT_OK, albumPicture("face.jpg"));
        // avatarUrl is set once the album picture has been uploaded, and saving needs it.
        TestServer.waitFor(() -> !TextUtils.isEmpty(ReflectionHelpers.getField(screen, "avatarUrl")));
        click(screen.findViewById(R.id.rl_user_data_set_user_name));
        // The name screen's answer is delivered with result code 10 and a "name" extra, which then
        // shows up as the saved alias.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivity(), 10, new Intent().putExtra("name", "新来的"));
        // Checking the women box is saved as sex "2".
        click(screen.findViewById(R.id.checkbox_setuserinfo_women));
        click(screen.findViewById(R.id.rl_user_data_set_user_birthday));
        // Month 0 is January, so the saved value is 20020115.
        pickDate(2002, 0, 15);
        click(screen.findViewById(R.id.bt_user_data_save));
        TestServer.waitFor(() -> screen.isFinishing());
        assertEquals("新来的", Store.text(newUser, "alias"));
        assertEquals("2", Store.text(newUser, "sex"));
        assertEquals("20020115", Store.text(newUser, "birtady"));
        assertTrue(Store.text(newUser, "spic").endsWith("_face.jpg"));
        UserSession.logout();
        // The same openid now signs in with status "1", since its profile is complete.
        assertEquals("1", signInAs("QQ-OPENID-NEW-PROFILE"));
    }

    @Test
    public void theCoverPickedOnTheMineTabOrPageIsUploadedAndSaved() throws Exception {
        // The seeded cover is kept so that finally can restore it.
        String seeded = Store.text(user, "hpic");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = screen.get();
            // Idling before and after selecting the tab runs posted work before the username is
            // awaited.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.selectTab(main.findViewById(R.id.rl_user));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            TextView name = main.findViewById(R.id.tv_mine_username);
            TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
            click(main.findViewById(R.id.iv_userhomepager_cover));
            Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, albumPicture("cover.jpg"));
            TestServer.waitFor(() -> Store.text(user, "hpic").endsWith("_cover.jpg"));

            ActivityController<MyHomePagerActivity> page = Robolectric.buildActivity(MyHomePagerActivity.class).setup();
            MyHomePagerActivity mine = page.get();
            click(mine.findViewById(R.id.iv_userhomepager_cover));
            // The Mine page uses the same cover view id; a different file name lets the suffix
            // check tell the two uploads apart.
            Shadows.shadowOf(mine).receiveResult(Shadows.shadowOf(mine).getNextStartedActivity(), Activity.RESULT_OK, albumPicture("page.jpg"));
            TestServer.waitFor(() -> Store.text(user, "hpic").endsWith("_page.jpg"));
            // Only the inner page is destroyed here; the main screen is destroyed in finally.
            page.pause().stop().destroy();
        } finally {
            user.addProperty("hpic", seeded);
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void settingsTurnPushOffAndOpenTheHelpPages() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.tv_setting_version_num)).getText().toString());
        // The push toggle is stored in the jpush_state preference, which both
        // UserSession.isJpushEnabled and a freshly built SettingActivity read.
        settings.findViewById(R.id.toggle_setting_jpush_state).performClick();
        try {
            assertFalse(UserSession.isJpushEnabled());
            SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertFalse(((ToggleButton) again.findViewById(R.id.toggle_setting_jpush_state)).isChecked());
        } finally {
            // The preference is set back to true so later tests start with push on.
            PreferenceUtils.putPreference(settings, "jpush_state", Boolean.TRUE);
        }
        click(settings.findViewById(R.id.rl_setting_common_question));
        // Each help row starts a web screen with its URL in webView_Url.
        assertEquals(ApiUrls.problemUrl, Shadows.shadowOf(settings).getNextStartedActivity().getStringExtra("webView_Url"));
        click(settings.findViewById(R.id.rl_setting_about));
        assertEquals(ApiUrls.aboutUrl, Shadows.shadowOf(settings).getNextStartedActivity().getStringExtra("webView_Url"));
    }

    @Test
    public void clearingTheCacheNeedsTheStoragePermissionAndEmptiesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes in the cache directory make the shown cache size non-zero.
            out.write(new byte[4096]);
        }
        // With storage denied, confirming the clear starts PermissionsActivity and leaves the file
        // in place.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_setting_app_cache);
        assertFalse(size.getText().toString().startsWith("0"));
        click(settings.findViewById(R.id.rl_setting_clean_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right));
        assertEquals(PermissionsActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cached.exists());

        // Once storage is granted, the same confirmation shows the setting_string6 toast, deletes
        // the file asynchronously and shows the size as "0B".
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.rl_setting_clean_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right));
        assertEquals(settings.getString(R.string.setting_string6), ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> !cached.exists());
        TestServer.waitFor(() -> "0B".equals(size.getText().toString()));
    }

    @Test
    public void aBirthdayIsPickedWhereNoneWasSaved() throws Exception {
        // An empty birthday stands for none saved; the picker must still open and save a date.
        user.addProperty("birtady", "");
        try {
            SetUserInfoActivity profile = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
            TextView name = profile.findViewById(R.id.tv_user_data_user_name);
            TestServer.waitFor(() -> "配音小白".equals(name.getText().toString()));
            click(profile.findViewById(R.id.rl_user_data_set_user_birthday));
            // Month 11 is December, so the saved value is 19991231.
            pickDate(1999, 11, 31);
            TestServer.waitFor(() -> "19991231".equals(Store.text(user, "birtady")));
        } finally {
            // The seeded birthday is written back whatever happened above.
            user.addProperty("birtady", "19980520");
        }
    }
}
