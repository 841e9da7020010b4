package com.garnetro.mizhi.view.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.publish.activity.UploadVideoMaterialActivity;
import com.garnetro.mizhi.view.user.callback.MessageView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import com.garnetro.mizhi.model.remote.UserSession;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Uploading a material from the material upload screen, through the cover and material presenters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishMaterialJobsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // ButterKnife ignores clicks until a runnable that it posts has run; one posted in an
        // earlier test's looper never runs, so the flag is set again here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Tests run on the plain Application until MyApplication starts under Robolectric: the
        // screen reads its strings through MyApplication.instance.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        MyApplication.instance = new MyApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, MyApplication.instance, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aVideoMaterialGoesUpWithItsCoverAndIsListedUnderMyMaterials() throws Exception {
        signIn("qq", "QQ-OPENID-MATERIAL-" + System.nanoTime());
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("cover_path", cover().getPath());
        UploadVideoMaterialActivity screen = Robolectric.buildActivity(UploadVideoMaterialActivity.class, intent).setup().get();
        RadioGroup types = screen.findViewById(R.id.radio_group);
        TestServer.waitFor(() -> types.getChildCount() > 1);

        click(screen.findViewById(R.id.bt_upload_material));
        assertEquals("素材标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_material_title)).setText("新上传的素材");
        ((EditText) screen.findViewById(R.id.et_material_source)).setText("原创");
        ((EditText) screen.findViewById(R.id.et_role_name)).setText("旁白");
        types.check(types.getChildAt(1).getId());
        click(screen.findViewById(R.id.ll_protocol));
        click(screen.findViewById(R.id.bt_upload_material));
        TestServer.waitFor(() -> screen.findViewById(R.id.tv_check_material).isClickable()
                && screen.getString(R.string.look_my_material).contentEquals(((android.widget.TextView) screen.findViewById(R.id.tv_check_material)).getText()));

        String mine = post("/mobileapi/v2/user/myMaterails.php", "acgencpass=" + ticket());
        assertTrue(mine, mine.contains("新上传的素材"));
    }

    @Test
    public void aPictureMaterialNeedsACoverAndADuration() {
        Intent intent = new Intent().putExtra("is_form_pic", true).putExtra("cover_path", "");
        UploadVideoMaterialActivity screen = Robolectric.buildActivity(UploadVideoMaterialActivity.class, intent).create().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** ButterKnife ignores further clicks until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static File cover() throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String ticket() {
        return UserSession.getEncPass();
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mizhi.baseUrl") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static void signIn(String coop, String openid) throws Exception {
        final String[] status = new String[1];
        new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        }).onResult(coop, openid, "access-token");
        TestServer.waitFor(() -> status[0] != null);
    }
}
