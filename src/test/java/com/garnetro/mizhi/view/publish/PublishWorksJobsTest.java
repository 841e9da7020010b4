/*
 * Robolectric tests that drive the upload screen, the draft list, the cover-and-dub screen and the
 * material screen against the stub server, checking toasts, started intents and what the server
 * stores. Before each test the setup starts the server, rebuilds the application singletons and
 * grants storage and camera permissions. Before and after each test it drops the local broadcast
 * manager. Tests that upload call video() to write the mixed file and dubbedWork() to build the
 * bean that names it, then drive the screen through click(), which idles the main looper after
 * each tap. post() then reads back what the server lists.
 */
package com.garnetro.mizhi.view.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.DraftDateBase;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.publish.activity.PublishActivity;
import com.garnetro.mizhi.view.publish.activity.PublishNewActivity;
import com.garnetro.mizhi.view.publish.adapter.PublishDubPagerAdapter;
import com.garnetro.mizhi.view.user.activity.MyDraftActivity;
import com.garnetro.util.PreferenceUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import stubserver.Store;

/** Publishing a dubbed work, a picture-story work and drafts, as the dub screens hand them on. */
@RunWith(RobolectricTestRunner.class)
public class PublishWorksJobsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // ButterKnife's listener drops every click while this static flag is false, and a
        // re-enabling runnable posted in an earlier test's looper never runs, so the flag is set
        // here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // A fresh instance gets its base context attached reflectively; a ContextWrapper without a
        // base context throws on any context call made through it.
        MyApplication.instance = new MyApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, MyApplication.instance, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        // Granted up front so permission checks pass without a prompt that Robolectric would leave
        // unanswered.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Also run before each test, so an instance left by a test class without this teardown is
        // dropped as well.
        dropReceivers();
    }

    /**
     * The app's broadcast manager outlives a test: screens that earlier tests left open would
     * otherwise hear "upload_works_success", and the draft list opened here would hear later ones.
     */
    @After
    public void dropReceivers() {
        // With the singleton cleared, the next getInstance builds a new manager that has no
        // receivers registered.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void aDubbedWorkGoesUpUnderItsCategoryAndIsListedUnderMyWorks() throws Exception {
        // The nanoTime suffix gives each run its own open id, so the session does not reuse an
        // account with works from earlier runs.
        TestServer.signIn("qq", "QQ-OPENID-WORKS-" + System.nanoTime());
        UpLoadWorksActivity screen = Robolectric.buildActivity(UpLoadWorksActivity.class,
                new Intent().putExtra("upload_works_bean", dubbedWork("1", video("9101.mp4")))).setup().get();
        ViewGroup categories = screen.findViewById(R.id.flexbox_uploadworks_tabs);
        // The test taps child 1 below, so it waits until the server's categories have been added
        // after child 0.
        TestServer.waitFor(() -> categories.getChildCount() > 1);

        // Tapping the category row only closes the keyboard: nothing is sent.
        int shown = ShadowToast.shownToastCount();
        click(screen.findViewById(R.id.rl_uploadworks_tab_fenlei));
        assertEquals(shown, ShadowToast.shownToastCount());
        // With the title still empty, the upload is refused with the "name must not be empty"
        // toast and nothing is sent.
        click(screen.findViewById(R.id.bt_upload_works));
        assertEquals("作品名不能为空", ShadowToast.getTextOfLatestToast());

        String title = "配音作品" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_upload_works)).setText(title);
        // The agreement row is tapped only while the stored preference is false, so a value kept
        // from an earlier test is left alone.
        if (!(boolean) PreferenceUtils.getPreference(screen, "is_choose_agree_upload_ment", false)) {
            click(screen.findViewById(R.id.rl_uploadworks_agreement));
        }
        // Child 1 of the category row ends up stored as category "2", which is checked against the
        // server's record below.
        click(categories.getChildAt(1));
        // The count is taken before the tap so that the wait below ends on the new toast, not on
        // the earlier refusal.
        int toasts = ShadowToast.shownToastCount();
        click(screen.findViewById(R.id.bt_upload_works));
        // The progress layout is shown as soon as the tap is handled, before the upload has
        // finished.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_upload_works_progerss).getVisibility());
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.tv_upload_works_progress)).getText().toString());

        // The works list is asked for with the current session's encoded password; the new title
        // must appear in the raw reply.
        String mine = post("/mobileapi/v2/user/myOpus.php", "acgencpass=" + UserSession.getEncPass());
        assertTrue(mine, mine.contains(title));
        // The stored opus is looked up by its unique title and its category field is read as text.
        assertEquals("2", Store.text(TestServer.server.store.find("opus", "title", title), "category"));
    }

    /** A phone's height: the draft screen's fixed parts and the title bar's back fill the default 470dp. */
    @Test
    @Config(qualifiers = "h640dp")
    public void aDraftSavedLocallyReopensFromMyDraftsAndIsPublished() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-DRAFT-" + System.nanoTime());
        UploadOpusBean work = dubbedWork("1", video("9102.mp4"));
        // A role with an empty aac is attached so that the saved draft carries role data through
        // the save and the reopen.
        RoleBean roles = new RoleBean();
        RoleBean.RoleA role = new RoleBean.RoleA();
        role.setRolename("队长");
        role.setAac("");
        roles.setRoleA(role);
        work.setRoleBean(roles);
        UpLoadWorksActivity screen = Robolectric.buildActivity(UpLoadWorksActivity.class,
                new Intent().putExtra("upload_works_bean", work)).setup().get();
        // Saving with an empty title is refused with up_load_works_string13 and no draft is
        // written.
        click(screen.findViewById(R.id.tv_title_clean));
        assertEquals(screen.getString(R.string.up_load_works_string13), ShadowToast.getTextOfLatestToast());

        String title = "草稿作品" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_upload_works)).setText(title);
        click(screen.findViewById(R.id.tv_title_clean));
        // The save runs off the main thread, so the test waits for the up_load_works_string1 toast
        // that reports it.
        TestServer.waitFor(() -> screen.getString(R.string.up_load_works_string1).equals(ShadowToast.getTextOfLatestToast()));

        // My drafts lists it; the preview's button reopens it on the publish screen.
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.ll_my_draft_listview);
        // Each pass reloads the list, gives the background read 50 ms, then idles the main looper
        // so its rows reach the RecyclerView. Passes repeat until a row is present.
        TestServer.waitFor(() -> {
            drafts.onRefresh();
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() > 0;
        });
        // The first row opens the draft's preview, whose tv_toMix2 button starts the upload
        // screen. That intent is then used to build a second upload screen.
        click(list.getChildAt(0));
        click(drafts.findViewById(R.id.tv_toMix2));
        Intent reopen = Shadows.shadowOf(drafts).getNextStartedActivity();
        UpLoadWorksActivity again = Robolectric.buildActivity(UpLoadWorksActivity.class, reopen).setup().get();
        // The title typed before saving is restored from the draft into the input.
        assertEquals(title, ((EditText) again.findViewById(R.id.et_upload_works)).getText().toString());
        ViewGroup categories = again.findViewById(R.id.flexbox_uploadworks_tabs);
        TestServer.waitFor(() -> categories.getChildCount() > 1);
        if (!(boolean) PreferenceUtils.getPreference(again, "is_choose_agree_upload_ment", false)) {
            click(again.findViewById(R.id.rl_uploadworks_agreement));
        }
        int toasts = ShadowToast.shownToastCount();
        click(again.findViewById(R.id.bt_upload_works));
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String mine = post("/mobileapi/v2/user/myOpus.php", "acgencpass=" + UserSession.getEncPass());
        assertTrue(mine, mine.contains(title));
    }

    /**
     * Low memory closes the drafts' database while a draft query reads: the query still reads all
     * its drafts. Their long script dialogs fill more than one cursor window, so it reads on after the first.
     */
    @Test
    public void lowMemoryLetsARunningDraftQueryReadAllItsDrafts() throws Exception {
        DraftDateBase drafts = new DraftDateBase();
        String time = String.valueOf(System.nanoTime());
        // Each dialog is 921,600 single-byte characters, so the three rows together exceed
        // Android's default 2 MB cursor window. The cursor must therefore refill its window
        // partway through the query.
        char[] dialog = new char[900 * 1024];
        Arrays.fill(dialog, 'x');
        for (int i = 0; i < 3; i++) {
            UploadOpusBean draft = new UploadOpusBean();
            draft.setTime(time);
            draft.setRoleBean(new RoleBean());
            draft.setScrptDialogBean(new String(dialog));
            drafts.insertData(draft);
        }
        // insertData completes asynchronously; the unique time value keeps other tests' drafts out
        // of the count.
        TestServer.waitFor(() -> stored(drafts, time) == 3);

        CountDownLatch first = new CountDownLatch(1);
        List<UploadOpusBean> read = new CopyOnWriteArrayList<>();
        // The callback receives each draft in turn: it counts it, releases the latch on the first,
        // and parks 300 ms so that the query is still reading when low memory is signalled.
        drafts.quaryOneData(time, draft -> {
            read.add(draft);
            first.countDown();
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(300));
        });
        // Low memory is only signalled once at least one draft has been read, so the close lands
        // mid-query.
        assertTrue(first.await(10, TimeUnit.SECONDS));
        RuntimeEnvironment.getApplication().onLowMemory();
        // All three drafts must still arrive after the database was closed between reads.
        TestServer.waitFor(() -> read.size() == 3);
        // The drafts written by this test are removed and the deletion is confirmed, keeping the
        // shared draft store as it was.
        drafts.deleteOneData(time);
        TestServer.waitFor(() -> stored(drafts, time) == 0);
    }

    /** How many drafts of this time the draft list reads. */
    private static int stored(DraftDateBase drafts, String time) throws Exception {
        // The callback gets the whole draft list at once and counts the entries whose time
        // matches. If it has not run within 10 s, the count returned is 0.
        AtomicInteger count = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        drafts.queryAllData(all -> {
            for (UploadOpusBean draft : all) if (time.equals(draft.getTime())) count.incrementAndGet();
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
        return count.get();
    }

    /** The cover-and-dub screen pages through the dub sources; "dub" opens the recorder on the page shown. */
    @Test
    public void theDubSourcePagesOpenTheRecorderOnTheShownSource() throws Exception {
        PublishNewActivity publish = Robolectric.buildActivity(PublishNewActivity.class).setup().get();
        final ViewPager pages = publish.findViewById(R.id.publish_common_viewpager);
        // The pager's adapter is set only after the dub sources arrive from the server, so both
        // its presence and a nonzero count are awaited.
        TestServer.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // Idling lets the pager create its pages, after which the adapter reports the layout that
        // is currently shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((PublishDubPagerAdapter) pages.getAdapter()).getCurrentLayout());
        click(publish.findViewById(R.id.iv_publish_dub));
        Intent record = Shadows.shadowOf(publish).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The recorder is started with the shown source's "mid" extra.
        assertNotNull(record.getStringExtra("mid"));
    }

    /** "More materials" on the cover-and-dub screen opens the material screen with "全部" and a tab for each category. */
    @Test
    public void moreMaterialsOpensTheMaterialScreenWithItsCategoryTabs() throws Exception {
        PublishNewActivity publish = Robolectric.buildActivity(PublishNewActivity.class).setup().get();
        // The "more materials" row is awaited before it is tapped, and the intent it starts builds
        // the material screen.
        TestServer.waitFor(() -> publish.findViewById(R.id.rl_publish_more_material) != null);
        click(publish.findViewById(R.id.rl_publish_more_material));
        PublishActivity materials = Robolectric.buildActivity(PublishActivity.class,
                Shadows.shadowOf(publish).getNextStartedActivity()).setup().get();
        // The indicator's first child holds the tabs: "全部" at index 0 and then one tab per
        // category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) materials.findViewById(R.id.publish_indicator)).getChildAt(0);
        // Three tabs, with the last one given a width, means the categories have arrived and the
        // tab strip has been laid out.
        TestServer.waitFor(() -> tabs.getChildCount() == 3 && tabs.getChildAt(2).getWidth() > 0);
        assertEquals("动漫", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The check fails if this error text was the last toast shown while the tabs loaded.
        assertNotEquals("电波解析失败-01", ShadowToast.getTextOfLatestToast());
    }

    /** What the dub screen hands to the publish screen: its mixed video in the temp output folder. */
    static UploadOpusBean dubbedWork(String worksType, String videoName) {
        // worksFrom "1" and worksId "2002" are passed with the caller's worksType; the cover URL
        // is built from the stub server's base URL property.
        UploadOpusBean work = new UploadOpusBean();
        work.setWorksType(worksType);
        work.setWorksFrom("1");
        work.setWorksId("2002");
        work.setPic(System.getProperty("mizhi.baseUrl") + "/cover.png");
        // Only the file name is stored; video() writes that file under StoragePaths.tempOutDir.
        work.setVideoPathName(videoName);
        work.setWorksIntro("队长的台词");
        return work;
    }

    static String video(String name) throws Exception {
        // The folder is created if missing; the file holds 8192 zero bytes and is overwritten if
        // it already exists.
        new File(StoragePaths.tempOutDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(StoragePaths.tempOutDir + name)) {
            out.write(new byte[8192]);
        }
        return name;
    }

    /** ButterKnife ignores further clicks until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        // Idling runs the runnable ButterKnife posts to accept clicks again, along with any other
        // work the tap posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String path, String form) throws Exception {
        // The URL is the stub server's base URL from the system property plus the given path.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mizhi.baseUrl") + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole reply as one token; next() throws
            // NoSuchElementException if the body is empty.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** A material tab whose page the pager let go while two tabs away lists its materials again on return. */
    @Test
    public void aMaterialTabLetGoByThePagerListsItsMaterialsAgainOnReturn() throws Exception {
        PublishActivity materials = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ViewPager pages = materials.findViewById(R.id.publish_viewpager);
        // Three pages and rows in the first tab mean the materials have loaded before the pager is
        // moved.
        TestServer.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3 && firstTabRows(materials, pages) > 0);
        // A jump to page 2 puts page 0 two pages away, beyond the pager's default off-screen limit
        // of one, so its fragment's view is destroyed.
        pages.setCurrentItem(2, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        pages.setCurrentItem(0, false);
        // After returning to page 0, the recreated view must fill its list again.
        TestServer.waitFor(() -> firstTabRows(materials, pages) > 0);
    }

    /** The rows that the first material tab's list holds; -1 while the tab shows no list. */
    private static int firstTabRows(PublishActivity materials, ViewPager pages) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment at position 0.
        Fragment first = materials.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":0");
        RecyclerView list = first == null || first.getView() == null ? null : (RecyclerView) first.getView().findViewById(R.id.find_recyclerview);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
