package com.garnetro.mizhi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The app's start, with Robolectric as its host (not part of the test suite: its name ends in no
 * "Test"). It starts the backend stand-in on a free loopback port, lets Robolectric create the
 * Application that the manifest names, launches the manifest's launcher activity, and from there
 * starts every activity that the app itself starts, as a device would (it grants the permissions the
 * app asks for and hands results back), for up to {@code -Dstart.screens} screens (default 4) and
 * {@code -Dstart.seconds} seconds on each (default 5).
 * Each screen reached is printed with the texts it shows and saved as target/screens/NN-Name.png.
 *
 * <p>Run: {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] server " + System.getProperty("mizhi.baseUrl"));
        System.out.println("[start] application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = Integer.getInteger("start.screens", 4);
        long seconds = Long.getLong("start.seconds", 5);
        File dir = new File("target/screens");
        dir.mkdirs();
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        int shown = 0;
        while (intent != null && shown < screens) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + intent.getComponent().getClassName() + " is not in the build");
                return;
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            shown++;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Activity activity = stack.peek().get();
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("[start] screen " + shown + ": " + activity.getClass().getName() + " shows " + texts);
            File shot = new File(dir, String.format("%02d-%s.png", shown, activity.getClass().getSimpleName()));
            save(root, shot);
            System.out.println("[start] saved " + shot.getPath());
            intent = waitOnTop(app, stack, seconds);
        }
    }

    /**
     * Runs the top activity for up to {@code seconds}, doing what the device does meanwhile: it
     * grants the permissions that the app asks for, as a user who allows them, and hands a finished
     * activity's result back to the one below it. Returns the next activity that the app starts.
     */
    private static final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    private static Intent waitOnTop(Application app, Deque<ActivityController<? extends Activity>> stack, long seconds)
            throws Exception {
        for (long waited = 0; waited < seconds * 1000; waited += 250) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
            Activity top = stack.peek().get();
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(top).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                System.out.println("[start] the user allows " + Arrays.toString(request.requestedPermissions));
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (top.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity shadow = Shadows.shadowOf(done.get());
                done.pause().stop().destroy();
                Activity below = stack.peek().get();
                Shadows.shadowOf(below).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                stack.peek().resume();
                System.out.println("[start] back to " + below.getClass().getName());
            }
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("[start] the app asks the system for " + next.getAction() + " (not on this host)");
                }
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
