/*
 * Exercises the work screens against TestServer, which is started before each test: the work
 * details page reached from a comment message, a co-dubbed work seen while logged out, the saved
 * danmaku file, the full-screen feed filled from HomeOpusCache, the look history after watching a
 * work, and the share tab fragment. After each test the session is logged out and the
 * DownloadManager instance is dropped, so that no test inherits a login or a storage folder from
 * another. Clicks idle the main looper, and results that depend on the server are awaited with
 * TestServer.waitFor.
 */
package com.garnetro.mizhi.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.OpusDetailsActivity;
import com.garnetro.mizhi.view.common.activity.OpusShowActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.CommentDialog;
import com.garnetro.mizhi.view.common.dialog.DoubleDubDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.download.DownloadManager;
import com.garnetro.mizhi.view.common.fragment.VideoDetailsShareFragment;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.CommentMessageActivity;
import com.garnetro.mizhi.view.user.activity.LookHistoryActivity;
import com.garnetro.util.FileUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/** The older work page opened from a comment message, the full-screen feed of a cached list, and the look history of watched works. */
@RunWith(RobolectricTestRunner.class)
public class OpusJobsTest {

    @Before
    public void startServer() throws Exception {
        // Clicks are re-enabled before each test, because a ButterKnife re-enable posted in an
        // earlier test's looper never runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestServer.start();
    }

    @After
    public void signOut() {
        // Logging out keeps tests that expect a guest, such as the co-dub one, from seeing an
        // earlier sign-in.
        UserSession.logout();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The work page makes the download manager, which keeps the storage folder of the test that made it.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
    }

    private static void signIn(String coop, String openId) throws Exception {
        // A thin wrapper that passes the account type and open id to TestServer.signIn.
        TestServer.signIn(coop, openId);
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, including ButterKnife's re-enable, so that the next
        // click is taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A 4000-pixel height lays out more rows than a 1920-pixel screen would, so holders
        // further down the list are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        // Works only for views that are TextViews; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aWorkOpenedFromACommentMessageIsLikedAndDubbed() throws Exception {
        signIn("wx", "WX-OPENID-10002");
        CommentMessageActivity messages = Robolectric.buildActivity(CommentMessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.rcv_comment_message);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Clicking a message opens a four-button dialog, and its first button starts the work
        // details screen.
        click(row(list, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_four_button_one));
        Intent intent = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(OpusDetailsActivity.class.getName(), intent.getComponent().getClassName());

        final OpusDetailsActivity page = Robolectric.buildActivity(OpusDetailsActivity.class, intent).setup().get();
        // Waiting on the title makes sure the work has loaded before its roles and buttons are
        // checked.
        TestServer.waitFor(() -> "夕阳下的告白 双人配音".equals(text(page.findViewById(R.id.tv_opus_name))));
        // Work 3001 answers no mix request: only role A, its author, and the author may download it.
        assertEquals("声优阿青", text(page.findViewById(R.id.rolea_user_name)));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_roleb).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_download).getVisibility());

        final TextView likes = (TextView) page.findViewById(R.id.xihuan);
        // The like count is read as a whole number before the click and must rise by exactly one.
        final int before = Integer.parseInt(likes.getText().toString());
        click(likes);
        TestServer.waitFor(() -> String.valueOf(before + 1).equals(likes.getText().toString()));

        // Comments open in their sheet; sharing waits for the work's share link.
        click(page.findViewById(R.id.pinglun));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentDialog);
        click(page.findViewById(R.id.fenxiang));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // With one role the dub button goes straight to the recorder on the work's material.
        click(page.findViewById(R.id.peiyin));
        Intent record = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("2001", record.getStringExtra("mid"));
        assertEquals("1", record.getStringExtra("dub_type"));
    }

    @Test
    public void aCoDubbedWorkShowsBothRolesAndAsksALoggedOutUserToLogIn() throws Exception {
        // There is no sign-in here, because the After hook logged the previous user out.
        final OpusDetailsActivity page = Robolectric.buildActivity(OpusDetailsActivity.class, new Intent().putExtra("id", "3004")).setup().get();
        TestServer.waitFor(() -> "配音小白".equals(text(page.findViewById(R.id.rolea_user_name))));
        assertEquals("声优阿青", text(page.findViewById(R.id.roleb_user_name)));
        // For this co-dubbed work the download button is gone, not just hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_download).getVisibility());

        // Liking needs a login, while dubbing opens the role choice without one.
        click(page.findViewById(R.id.xihuan));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        click(page.findViewById(R.id.peiyin));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DoubleDubDialog);
    }

    /** The work's danmaku is saved where its folder is already there and empty. */
    @Test
    public void aWorksDanmakuIsSavedIntoItsEmptyFolder() throws Exception {
        // Picks the same folder as the app: the sd card danmaku folder when a card is present,
        // otherwise the cache one.
        final File folder = new File(FileUtils.hasSdCard() ? StoragePaths.danmuDir : StoragePaths.danmuCacheDir);
        // Deleting any old file means the later existence check proves that this run wrote it.
        new File(folder, "danMu.txt").delete();
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // The screen is only set up; the test waits for the file, not for the page.
        Robolectric.buildActivity(OpusDetailsActivity.class, new Intent().putExtra("id", "3004")).setup();
        TestServer.waitFor(() -> new File(folder, "danMu.txt").exists());
    }

    @Test
    public void theFeedShowsTheCachedLikedWorksAndClosesOnAnEmptyPage() throws Exception {
        String json;
        // Fetches the liked works of uid 10001 straight from the test server; the \A delimiter
        // makes the scanner return the whole body as one token.
        try (Scanner scanner = new Scanner(new URL(ApiUrls.userLoveOpusUrl + "?uid=10001").openStream(), "UTF-8")) {
            json = scanner.useDelimiter("\\A").next();
        }
        HomeOpusBean page = new com.google.gson.Gson().fromJson(json, HomeOpusBean.class);
        // The page is cached under the url followed by "1", the same pair the intent passes as
        // from_url and data_manager_key, so the feed shows it without a request.
        HomeOpusCache.getInstance().cachePage(ApiUrls.userLoveOpusUrl + "1", page);
        Intent intent = new Intent().putExtra("from_url", ApiUrls.userLoveOpusUrl).putExtra("data_manager_key", "1")
                .putExtra("page_index", 1).putExtra("cur_position", 0);
        OpusShowActivity show = Robolectric.buildActivity(OpusShowActivity.class, intent).setup().get();
        RecyclerView feed = (RecyclerView) show.findViewById(R.id.home_wonderful_recyclerview);
        // No wait is needed here, because the first row comes from the cache during setup.
        assertEquals(page.getContent().getList().get(0).getTitle(), text(row(feed, 0).findViewById(R.id.tv_opus_name)));
        assertFalse(show.isFinishing());
        click(show.findViewById(R.id.rl_title_back));
        assertTrue(show.isFinishing());

        // The key "none" finds no cached page, so the screen finishes during setup.
        OpusShowActivity empty = Robolectric.buildActivity(OpusShowActivity.class, intent.putExtra("data_manager_key", "none")).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aWatchedWorkIsListedFirstInTheLookHistory() throws Exception {
        final VideoDetailActivity watch = Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("opus_id", "3003")).setup().get();
        final RecyclerView comments = (RecyclerView) watch.findViewById(R.id.recyclerView_comment);
        // The first row of the comment list carries the work's title, which shows that the details
        // have loaded.
        TestServer.waitFor(() -> "决战前夜 新人试音".equals(text(row(comments, 0).findViewById(R.id.tv_video_details_title))));
        // Watching records the work in the look history database; this is awaited before the
        // history screen is opened.
        TestServer.waitFor(() -> new LookHistoryDataBase().checkData(3003));

        LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.lv_look_history);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The history lists the work just watched first, with its uploader shown after a fixed
        // label.
        assertEquals("决战前夜 新人试音", text(row(list, 0).findViewById(R.id.tv_look_video_history_video_name)));
        assertEquals("用户名：配音小白", text(row(list, 0).findViewById(R.id.tv_look_video_history_UP)));
    }

    @Test
    public void theShareTabShowsTheShareLayout() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        VideoDetailsShareFragment share = new VideoDetailsShareFragment();
        // commitNow adds the fragment at once, so its view exists as soon as the call returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, share).commitNow();
        assertNotNull(share.getView());
    }
}
