/*
 * Runs the material upload screens under Robolectric against the shared test server: a video, a
 * gallery picture that is cropped and given a display time, and a video sent through the older
 * screen and its upload service. Each flow fills the form through its views, taps with click so
 * ButterKnife's debounce is released after each tap, and then checks the result by posting
 * straight to the server's my-materials endpoint with the session's ticket. Setup before each test
 * resets state that persists between tests: the ButterKnife flag and the static MyApplication
 * context. A fake MediaStore provider supplies gallery rows. Other tests cover screens that refuse
 * bad input, an empty crop, and back during an upload.
 */
package com.garnetro.mizhi.view.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.model.service.UpLoadService;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.UpLoadMaterialActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.publish.activity.ChoosePictureTimeActivity;
import com.garnetro.mizhi.view.publish.activity.PictureResourceActivity;
import com.garnetro.mizhi.view.publish.activity.UploadVideoMaterialActivity;
import com.garnetro.mizhi.view.publish.activity.VideoResourceActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import com.garnetro.mizhi.model.remote.UserSession;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;

/**
 * Uploading a material: a video, or a picture from the gallery with its display time, through the
 * material upload screen; a video through the older upload screen and its upload service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishMaterialJobsTest {

    /**
     * Runs before every test, unlike a class-level start, so the static resets below happen each
     * time.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // ButterKnife ignores clicks until a runnable that it posts has run; one posted in an
        // earlier test's looper never runs, so the flag is set again here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Tests run on the plain Application until MyApplication starts under Robolectric: the
        // screen reads its strings through MyApplication.instance.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // A bare MyApplication has no base context, and a ContextWrapper with none fails on calls
        // such as getString; attaching the Robolectric application gives it one.
        MyApplication.instance = new MyApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, MyApplication.instance, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aVideoMaterialGoesUpWithItsCoverAndIsListedUnderMyMaterials() throws Exception {
        // A 4096-byte file of zeros stands in as the video; only its path is handed to the screen.
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("cover_path", cover().getPath());
        UploadVideoMaterialActivity screen = Robolectric.buildActivity(UploadVideoMaterialActivity.class, intent).setup().get();
        RadioGroup types = screen.findViewById(R.id.radio_group);
        // The material types come from the server; the form picks the second one, so at least two
        // must be loaded.
        TestServer.waitFor(() -> types.getChildCount() > 1);
        // Logged out, the upload asks for a login.
        click(screen.findViewById(R.id.bt_upload_material));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // System.nanoTime makes this openid differ from the other tests' sign-ins, so each test
        // signs in under its own id.
        TestServer.signIn("qq", "QQ-OPENID-MATERIAL-" + System.nanoTime());
        click(screen.findViewById(R.id.bt_upload_material));
        // Signed in, the same tap now stops on the empty title before anything is sent.
        assertEquals("素材标题不能为空", ShadowToast.getTextOfLatestToast());

        fillFormAndUpload(screen, "新上传的素材");
        String mine = post("/mobileapi/v2/user/myMaterails.php", "acgencpass=" + ticket());
        // Passing the response as the message shows the whole list when the title is missing.
        assertTrue(mine, mine.contains("新上传的素材"));
    }

    @Test
    public void aPictureFromTheGalleryGoesUpWithTheDisplayTimePickedForIt() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-PICTURES-" + System.nanoTime());
        // The picture must lie under AppConstants.PICTURE_DIR; mkdirs creates that folder on a
        // fresh run.
        File picture = new File(AppConstants.PICTURE_DIR, "gallery" + System.nanoTime() + ".jpg");
        picture.getParentFile().mkdirs();
        save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture);
        final MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
        // One gallery row with the file's name, size, path and a modified time of 1.
        gallery.addRow(new Object[]{picture.getName(), picture.length(), picture.getPath(), 1L});
        // The fake provider answers every MediaStore query with this cursor, so the picture grid
        // lists exactly this one picture.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(gallery));

        PictureResourceActivity pictures = Robolectric.buildActivity(PictureResourceActivity.class).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.picture_resource_recyclerview);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The grid lays its cells out on the next frame.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping the first cell starts the crop app, whose intent Robolectric records instead of
        // running it.
        click(grid.getChildAt(0));
        // The crop app writes the 16:9 picture through the link that the app grants it.
        Intent crop = Shadows.shadowOf(pictures).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri also rides in the intent's clip data, which is how the write permission
        // reaches the crop app.
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        try (OutputStream out = pictures.getContentResolver().openOutputStream(output)) {
            // 736 by 414 is a 16:9 picture, since 414 × 16 / 9 = 736; the test writes it as the
            // crop app would.
            Bitmap.createBitmap(736, 414, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK leads the picture screen on to the display-time screen.
        Shadows.shadowOf(pictures).receiveResult(crop, Activity.RESULT_OK, null);

        ChoosePictureTimeActivity time = Robolectric.buildActivity(ChoosePictureTimeActivity.class,
                Shadows.shadowOf(pictures).getNextStartedActivity()).setup().get();
        click(time.findViewById(R.id.rl_time_container));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker dialog's content holds a row with two NumberPickers, minutes then seconds,
        // followed by the confirm view at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).setValue(2);
        ((NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).setValue(30);
        click(root.getChildAt(1));
        // Two minutes and thirty seconds is shown as 2分30秒 and sent as 150 seconds, since 2 × 60 +
        // 30 = 150, which the last assertion checks.
        assertEquals("2分30秒", ((TextView) time.findViewById(R.id.tv_select_time)).getText().toString());
        // This view moves on to the upload form with the picture and its time.
        click(time.findViewById(R.id.tv_title_clean));

        UploadVideoMaterialActivity form = Robolectric.buildActivity(UploadVideoMaterialActivity.class,
                Shadows.shadowOf(time).getNextStartedActivity()).setup().get();
        RadioGroup types = form.findViewById(R.id.radio_group);
        TestServer.waitFor(() -> types.getChildCount() > 1);
        fillFormAndUpload(form, "相册里的图片素材");
        // The picture list is asked for with is_script=2, unlike the video lists in the other
        // tests.
        String mine = post("/mobileapi/v2/user/myMaterails.php", "is_script=2&acgencpass=" + ticket());
        assertTrue(mine, mine.contains("相册里的图片素材") && mine.contains("\"duration\":\"150\""));
    }

    @Test
    public void theOlderUploadScreenSendsTheVideoThroughTheUploadService() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-OLDER-UPLOAD-" + System.nanoTime());
        File video = File.createTempFile("older", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // The device's decoder gives the video's first frame, which becomes the cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        UpLoadMaterialActivity screen = Robolectric.buildActivity(UpLoadMaterialActivity.class,
                new Intent().putExtra("filePath", video.getPath())).setup().get();
        // The screen shows a loading view while it prepares the file, and the form is only used
        // after that view is gone.
        TestServer.waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(screen.findViewById(R.id.btn_send));
        // With no name given, send stops at this toast and starts no upload.
        assertEquals("给素材起个名字吧", ShadowToast.getTextOfLatestToast());
        // Leaving the gallery without a picture changes nothing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(screen.findViewById(R.id.tv_editCover));
        // tv_item2 in the cover popup opens the gallery; answering RESULT_CANCELED checks that the
        // screen survives a choice left empty.
        click(popup().findViewById(R.id.tv_item2));
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        ((EditText) screen.findViewById(R.id.et_name)).setText("旧页面上传的素材");
        ((EditText) screen.findViewById(R.id.et_from)).setText("原创");
        ((EditText) screen.findViewById(R.id.et_label)).setText("国语");
        // The category and language popups are lists whose first entry is picked; the audio type
        // popup is a pair of items, and tv_item1 is picked.
        click(screen.findViewById(R.id.rl_chooseCategory));
        ((ListView) popup().findViewById(R.id.lv_pop)).performItemClick(null, 0, 0);
        click(screen.findViewById(R.id.rl_chooseAudioType));
        click(popup().findViewById(R.id.tv_item1));
        click(screen.findViewById(R.id.rl_chooseLanguage));
        ((ListView) popup().findViewById(R.id.lv_pop)).performItemClick(null, 0, 0);
        // Agreeing to the terms is needed before send uploads.
        click(screen.findViewById(R.id.ll_protocol));
        click(screen.findViewById(R.id.btn_send));

        // The screen starts UpLoadService, which Robolectric only records, so the test waits for
        // that intent.
        TestServer.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Builds the service from the recorded intent and calls onStartCommand with flags 0 and
        // start id 1, which performs the upload.
        Robolectric.buildService(UpLoadService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        TestServer.waitFor(() -> "素材上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload closes the screen.
        assertTrue(screen.isFinishing());
        String mine = post("/mobileapi/v2/user/myMaterails.php", "acgencpass=" + ticket());
        assertTrue(mine, mine.contains("旧页面上传的素材"));
    }

    @Test
    public void aPictureMaterialNeedsACoverAndADuration() {
        // A picture material with an empty cover path has no cover and no duration.
        Intent intent = new Intent().putExtra("is_form_pic", true).putExtra("cover_path", "");
        // Only create is run because the screen finishes inside onCreate.
        UploadVideoMaterialActivity screen = Robolectric.buildActivity(UploadVideoMaterialActivity.class, intent).create().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** The video picker's grid takes the screen under its close and camera buttons and shows the device's videos; closing it ends its thumbnail threads. */
    @Test
    public void theVideoPickerShowsTheDevicesVideos() throws Exception {
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED});
        // One video row of 6 MB, or 6291456 bytes, with a path that needn't exist on disk.
        videos.addRow(new Object[]{1L, "clip.mp4", 6L * 1024 * 1024, "/sdcard/DCIM/clip.mp4", 1L});
        // The same fake provider is reused for videos; its getType still says image/jpeg, which
        // this screen's query doesn't need.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(videos));
        ActivityController<VideoResourceActivity> controller = Robolectric.buildActivity(VideoResourceActivity.class).setup();
        final RecyclerView grid = controller.get().findViewById(R.id.video_resource_recyclerview);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The grid lays out its cells on a later frame, so the clock is moved 100 ms before its
        // height and children are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
        // The adapter keeps the thumbnail threads in a private executor field, read here by
        // reflection.
        ExecutorService thumbnails = ReflectionHelpers.getField(grid.getAdapter(), "executor");
        // Running the screen through pause, stop and destroy should shut that executor down.
        controller.pause().stop().destroy();
        assertTrue(thumbnails.isShutdown());
    }

    /** Fills the material form, agrees to the terms and uploads; waits for the link to my materials. */
    private static void fillFormAndUpload(UploadVideoMaterialActivity screen, String title) throws Exception {
        // Callers must first wait until the radio group has at least two children, since child 1
        // is chosen.
        RadioGroup types = screen.findViewById(R.id.radio_group);
        ((EditText) screen.findViewById(R.id.et_material_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_material_source)).setText("原创");
        ((EditText) screen.findViewById(R.id.et_role_name)).setText("旁白");
        types.check(types.getChildAt(1).getId());
        click(screen.findViewById(R.id.ll_protocol));
        click(screen.findViewById(R.id.bt_upload_material));
        // The upload has finished when tv_check_material is clickable and shows the
        // look_my_material text.
        TestServer.waitFor(() -> screen.findViewById(R.id.tv_check_material).isClickable()
                && screen.getString(R.string.look_my_material).contentEquals(((TextView) screen.findViewById(R.id.tv_check_material)).getText()));
    }

    /**
     * Returns the most recently shown popup window, so it must be called right after the tap that
     * opens the popup.
     */
    private static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The device's picture gallery: answers MediaStore's query with the given rows. */
    private static class Gallery extends ContentProvider {
        /**
         * The same cursor object is returned for every query.
         */
        private final Cursor pictures;

        Gallery(Cursor pictures) {
            this.pictures = pictures;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return pictures;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are accepted and ignored: insert gives no Uri, delete and update change 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** ButterKnife ignores further clicks until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        // Running the main looper lets ButterKnife's posted runnable turn clicks back on, so the
        // next tap isn't dropped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static File cover() throws Exception {
        // An 8 by 8 PNG in a temp file serves as the video's cover.
        return save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), File.createTempFile("cover", ".png"));
    }

    private static File save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String ticket() {
        // The session's encrypted password, used as the acgencpass field to act as the signed-in
        // user.
        return UserSession.getEncPass();
    }

    private static String post(String path, String form) throws Exception {
        // The server address comes from the mizhi.baseUrl system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mizhi.baseUrl") + path).openConnection();
        // setDoOutput turns the request into a POST. The form is sent as given in UTF-8 and isn't
        // URL-encoded, which these callers' plain ASCII values don't need.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token; an empty body makes next throw
            // NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** A crop app that answers OK but leaves its output empty: the screen says so and stays, nothing is saved. */
    @Test
    public void aCropLeftEmptyIsReportedAndTheScreenStays() throws Exception {
        File picture = new File(AppConstants.PICTURE_DIR, "empty-crop" + System.nanoTime() + ".jpg");
        picture.getParentFile().mkdirs();
        save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture);
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
        gallery.addRow(new Object[]{picture.getName(), picture.length(), picture.getPath(), 1L});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(gallery));

        PictureResourceActivity pictures = Robolectric.buildActivity(PictureResourceActivity.class).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.picture_resource_recyclerview);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(grid.getChildAt(0));
        // The crop intent is answered RESULT_OK without anything written to its output.
        Shadows.shadowOf(pictures).receiveResult(Shadows.shadowOf(pictures).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertEquals("图片未找到", ShadowToast.getTextOfLatestToast());
        // No display-time screen is started, because getNextStartedActivity already took the crop
        // intent and nothing followed it.
        assertNull(Shadows.shadowOf(pictures).getNextStartedActivity());
        assertFalse(pictures.isFinishing());
    }

    /** Back while a material goes up asks first and keeps the screen; once the upload is stopped there, back leaves. */
    @Test
    public void backDuringAnUploadAsksFirstAndLeavesOnceTheUploadIsStopped() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-UPLOAD-BACK-" + System.nanoTime());
        File video = File.createTempFile("back", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("cover_path", cover().getPath());
        UploadVideoMaterialActivity screen = Robolectric.buildActivity(UploadVideoMaterialActivity.class, intent).setup().get();
        RadioGroup types = screen.findViewById(R.id.radio_group);
        TestServer.waitFor(() -> types.getChildCount() > 1);
        ((EditText) screen.findViewById(R.id.et_material_title)).setText("返回时的素材");
        ((EditText) screen.findViewById(R.id.et_material_source)).setText("原创");
        ((EditText) screen.findViewById(R.id.et_role_name)).setText("旁白");
        types.check(types.getChildAt(1).getId());
        click(screen.findViewById(R.id.ll_protocol));
        click(screen.findViewById(R.id.bt_upload_material));
        // The upload button hides while the material goes up, so the first back press comes during
        // the upload.
        TestServer.waitFor(() -> screen.findViewById(R.id.bt_upload_material).getVisibility() == View.GONE);

        pressBack(screen);
        assertFalse(screen.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's right button stops the upload; the upload button shows again and the screen
        // stays.
        ask.findViewById(R.id.btn_clean_cache_right).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_upload_material).getVisibility());
        pressBack(screen);
        // With the upload stopped, back no longer asks and the screen finishes.
        assertTrue(screen.isFinishing());
    }

    private static void pressBack(Activity screen) {
        // Both the down and up events are sent, because an activity acts on back when the key goes
        // up after a tracked down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
