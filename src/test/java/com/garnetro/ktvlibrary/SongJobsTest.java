/*
 * Drives the library's song screens and the app's material picker as host 10002 under Robolectric
 * against the stub server, checking list rows, badge fields and Store rows. Setup binds the host's
 * account and empties room 10002's queue. Cleanup runs two seconds of looper time so pending click
 * locks lift, then resets ButterKnife's flag and deletes the queue and favourite rows the tests
 * made. Tests reach fragment pages through pageView and list rows through row, which lays the list
 * out first, and drag through raw touch events. shownMaterials digs through nested fragments for
 * the visible category list of the picker.
 */
package com.garnetro.ktvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.ktvlibrary.ui.activity.SongInfoActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSearchActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSelectListActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSingerActivity;
import com.garnetro.ktvlibrary.ui.fragment.SongCollectFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongHotFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongSingerFragment;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.view.ktv.activity.SearchKTVSongMaterialActivity;
import com.garnetro.mizhi.view.ktv.activity.SelectSongMaterialActivity;
import com.garnetro.mizhi.view.ktv.fragment.KtvAllMaterialFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/**
 * Choosing songs for room 10002 as its host: searching (the history kept), a singer's songs and
 * the favourites, reordering the queue by dragging, and the app's own material picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {

    /**
     * The stub server's Store, shared by setup, the tests and cleanup.
     */
    private Store store;

    @Before
    public void signInAsHost() throws Exception {
        TestServer.start();
        store = TestServer.server.store;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestServer.bindKtvAccount("10002", "房主", "avatar2.png");
        // Starting from an empty queue makes the counts the tests wait for exact.
        store.delete("ktvQueue", "rid", "10002");
    }

    /** Clicks wait for ButterKnife's and the pickers' one-second locks; the next test's looper never lifts them. */
    @After
    public void cleanUp() {
        // Two seconds of looper time outlast the one-second locks, so their posted unlocks run on
        // this test's own looper.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        store.delete("ktvQueue", "rid", "10002");
        store.delete("ktvFavorites", "uid", "10002");
    }

    @Test
    public void searchFindsSongsAndKeepsItsHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongSearchActivity.class).putExtra("rid", "10002");
        ActivityController<SongSearchActivity> controller = Robolectric.buildActivity(SongSearchActivity.class, intent).setup();
        SongSearchActivity search = controller.get();
        EditText input = search.findViewById(com.garnetro.mizhi.R.id.song_search_edittext);
        // Search results are shown on the hot-songs page of the search screen's pager.
        RecyclerView hot = pageView(search, SongHotFragment.class).findViewById(R.id.f_song_recyclerview);
        // Each pair is a search word and the single song it must find.
        for (String[] word : new String[][]{{"Beyond", "海阔天空"}, {"月亮", "月亮代表我的心"}}) {
            input.setText(word[0]);
            // Sends the keyboard's search action, as pressing search on the keyboard would.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestServer.waitFor(() -> hot.getAdapter().getItemCount() == 1
                    && word[1].equals(((TextView) row(hot, 0).findViewById(R.id.item_song_name)).getText().toString()));
        }
        // Ending the screen's life cycle lets it save its history before the next instance reads
        // it.
        controller.pause().stop().destroy();

        // Shown again on the next visit, newest first; a deleted entry stays deleted.
        controller = Robolectric.buildActivity(SongSearchActivity.class, intent).setup();
        RecyclerView history = controller.get().findViewById(com.garnetro.mizhi.R.id.song_search_history_recyclerview);
        assertEquals(2, history.getAdapter().getItemCount());
        // "月亮" was searched second, so newest-first puts it at row 0.
        assertEquals("月亮", ((TextView) row(history, 0).findViewById(R.id.item_song_search_history_name)).getText().toString());
        // The row's delete icon removes that entry from the kept history.
        row(history, 0).findViewById(R.id.item_song_search_history_del).performClick();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(SongSearchActivity.class, intent).setup();
        history = controller.get().findViewById(com.garnetro.mizhi.R.id.song_search_history_recyclerview);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Beyond", ((TextView) row(history, 0).findViewById(R.id.item_song_search_history_name)).getText().toString());
        // Deleting the last entry empties the stored history too.
        row(history, 0).findViewById(R.id.item_song_search_history_del).performClick();
        controller.pause().stop().destroy();
        history = Robolectric.buildActivity(SongSearchActivity.class, intent).setup().get()
                .findViewById(com.garnetro.mizhi.R.id.song_search_history_recyclerview);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void singersSongIsCollectedAndSelectedAndListedInTheFavourites() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongInfoActivity.class).putExtra("rid", "10002");
        SongInfoActivity songs = Robolectric.buildActivity(SongInfoActivity.class, intent).setup().get();
        RecyclerView singers = pageView(songs, SongSingerFragment.class).findViewById(R.id.f_song_recyclerview);
        // The singers page lists two singers, and row 1 is Beyond, as the started intent's extra
        // confirms.
        TestServer.waitFor(() -> singers.getAdapter().getItemCount() == 2);
        row(singers, 1).performClick();
        Intent opened = Shadows.shadowOf(songs).getNextStartedActivity();
        assertEquals("Beyond", opened.getStringExtra("singer"));

        // Robolectric only records the start, so the singer's screen is built from the recorded
        // intent.
        SongSingerActivity singer = Robolectric.buildActivity(SongSingerActivity.class, opened).setup().get();
        RecyclerView list = singer.findViewById(R.id.f_song_recyclerview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The collect icon adds song 9002 to the host's favourites, and the unselect icon then
        // puts it in room 10002's queue.
        row(list, 0).findViewById(R.id.item_song_collect).performClick();
        TestServer.waitFor(() -> store.find("ktvFavorites", "uid", "10002", "mid", "9002") != null);
        row(list, 0).findViewById(R.id.item_song_hot_right_unselect).performClick();
        TestServer.waitFor(() -> store.find("ktvQueue", "rid", "10002", "mid", "9002") != null);

        // Back on the song screen, the favourites page is pulled down to refresh.
        ((ViewPager) songs.findViewById(R.id.song_viewpager)).setCurrentItem(2);
        RecyclerView favourites = pageView(songs, SongCollectFragment.class).findViewById(R.id.f_song_recyclerview);
        // onRefresh is called directly on the favourites fragment in place of a pull-down gesture.
        for (Fragment page : songs.getSupportFragmentManager().getFragments()) {
            if (page instanceof SongCollectFragment) ((SongCollectFragment) page).onRefresh();
        }
        TestServer.waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        // Tapped again, the song is no longer a favourite.
        row(list, 0).findViewById(R.id.item_song_collect).performClick();
        TestServer.waitFor(() -> store.find("ktvFavorites", "uid", "10002", "mid", "9002") == null);
    }

    /** Back from a child screen, each song screen's badge counts the queue again from its first page. */
    @Test
    public void songScreensCountTheQueueAgainOnEachResume() throws Exception {
        // For each of the three screens, the queue is reset to one song and the badge must first
        // read "1".
        for (Class<? extends Activity> screen : new Class[]{SongSingerActivity.class, SongSearchActivity.class, SongInfoActivity.class}) {
            store.delete("ktvQueue", "rid", "10002");
            KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9001");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("rid", "10002");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            View badge = controller.get().findViewById(R.id.song_container);
            // The badge's count is a private field of the view, read by reflection.
            TestServer.waitFor(() -> "1".equals(ReflectionHelpers.getField(badge, "strSongNum")));
            // Adding a song while the screen is paused and resuming it checks that the count is
            // fetched again on resume, so the badge reads "2".
            controller.pause();
            KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9002");
            controller.resume();
            TestServer.waitFor(() -> "2".equals(ReflectionHelpers.getField(badge, "strSongNum")));
            controller.pause().stop().destroy();
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void hostDragsTheLastWaitingSongUp() throws Exception {
        // Three songs are queued, and the last one, 9002, is the one dragged.
        for (String mid : new String[]{"9001", "9001", "9002"}) KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", mid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongSelectListActivity.class).putExtra("rid", "10002");
        SongSelectListActivity queue = Robolectric.buildActivity(SongSelectListActivity.class, intent).setup().get();
        RecyclerView songs = queue.findViewById(R.id.song_select_recyclerview);
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 3);
        // The title's right button is tapped, and 100 ms of looper time lets the list settle
        // before the drag.
        queue.findViewById(R.id.common_title_right_tv).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Held down on the last song's number, dragged above the song before it and let go.
        View last = songs.findViewHolderForAdapterPosition(2).itemView;
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // 5 px in and 20 px down from the last row's top-left corner, a point on the row's number.
        float x = at[0] + 5;
        float y = at[1] + 20;
        View window = queue.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        // Four moves, each half a row plus 1 px higher. For a 100 px row they reach y−51, y−102,
        // y−153 and y−204, and the release at y − 2h − 4 is the same y−204.
        for (int step = 1; step <= 4; step++) touch(window, MotionEvent.ACTION_MOVE, x, y - step * (last.getHeight() / 2f + 1));
        touch(window, MotionEvent.ACTION_UP, x, y - 2 * last.getHeight() - 4);
        // The first waiting row (status 0) in the Store's order must now be 9002.
        TestServer.waitFor(() -> "9002".equals(Store.text(store.where("ktvQueue", "rid", "10002", "status", "0").get(0), "mid")));
    }

    /** A queue longer than a page shows the rest once the list is scrolled to its end. */
    @Test
    public void longQueueLoadsItsNextPageAtTheEnd() throws Exception {
        // 21 songs are one more than the first page's 20 rows.
        for (int song = 0; song < 21; song++) KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongSelectListActivity.class).putExtra("rid", "10002");
        RecyclerView songs = Robolectric.buildActivity(SongSelectListActivity.class, intent).setup().get().findViewById(R.id.song_select_recyclerview);
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 20);
        songs.scrollToPosition(19);
        // Laying the list out with row 19 in view reaches its end, which asks for the next page.
        row(songs, 19);
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 21);
    }

    @Test
    public void pickerQueuesAMaterialAndTheQueueRemovesIt() throws Exception {
        KtvJobsTest.post("setSelectSong", "10002", "rid", "10002", "mid", "9001");
        // song_total "1" matches the one song queued just above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKTVSongMaterialActivity.class)
                .putExtra("rid", "10002").putExtra("song_total", "1");
        SearchKTVSongMaterialActivity search = Robolectric.buildActivity(SearchKTVSongMaterialActivity.class, intent).setup().get();
        // 300 ms of looper time lets the search dialog open before its input is filled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().<EditText>findViewById(com.garnetro.mizhi.R.id.et_search_bar_input).setText("夕阳");
        ShadowDialog.getLatestDialog().findViewById(com.garnetro.mizhi.R.id.tv_search_bar_search).performClick();
        RecyclerView list = search.findViewById(com.garnetro.mizhi.R.id.tv_search_club);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        TextView badge = row(list, 0).findViewById(com.garnetro.mizhi.R.id.tv_ktv_seclect);
        badge.performClick();
        // Choosing the material changes its badge to "X1" and puts material 2001 in the queue as
        // waiting (status 0).
        TestServer.waitFor(() -> "X1".equals(badge.getText().toString()));
        assertNotNull(store.find("ktvQueue", "rid", "10002", "mid", "2001", "status", "0"));

        // The badge opens the queue, where the material is deleted; back in the picker it can be chosen again.
        search.findViewById(com.garnetro.mizhi.R.id.search_ktv_material_song_container).performClick();
        // The queue is opened for a result, so its intent comes from the for-result record.
        Intent opened = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
        SongSelectListActivity queue = Robolectric.buildActivity(SongSelectListActivity.class, opened).setup().get();
        RecyclerView songs = queue.findViewById(R.id.song_select_recyclerview);
        // Two rows: song 9001 queued first, then the material.
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 2);
        row(songs, 1).findViewById(R.id.item_song_select_right).performClick();
        TestServer.waitFor(() -> songs.getAdapter().getItemCount() == 1);
        assertNull(store.find("ktvQueue", "rid", "10002", "mid", "2001"));
        queue.onBackPressed();
        // Robolectric does not return results by itself, so the queue's result intent is handed
        // back to the picker by hand.
        Shadows.shadowOf(search).receiveResult(opened, Activity.RESULT_OK, Shadows.shadowOf(queue).getResultIntent());
        // The picker reads the returned queue and shows the material as choosable again.
        TestServer.waitFor(() -> "点素".equals(badge.getText().toString()));
    }

    /** The room's song button opens the material picker, whose first page has "全部" and a tab for each category. */
    @Test
    public void thePickersAllPageShowsItsCategoryTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSongMaterialActivity.class).putExtra("rid", "10002");
        SelectSongMaterialActivity picker = Robolectric.buildActivity(SelectSongMaterialActivity.class, intent).setup().get();
        // The indicator's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(com.garnetro.mizhi.R.id.publish_indicator)).getChildAt(0);
        // A third tab with a width shows that the tabs have been laid out, not only added.
        TestServer.waitFor(() -> tabs.getChildCount() == 3 && tabs.getChildAt(2).getWidth() > 0);
        assertEquals("影视", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    /** The view of a song screen's tab page, once the pager has made it. */
    private static View pageView(FragmentActivity activity, Class<? extends Fragment> page) throws Exception {
        // If several fragments match, the last one found is used.
        final AtomicReference<View> view = new AtomicReference<>();
        TestServer.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment)) view.set(fragment.getView());
            }
            return view.get() != null;
        });
        return view.get();
    }

    /** A row of a list, laid out on a phone-sized screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives nothing for a row that is not laid out, so the
        // measure and layout above come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same moment, and no meta keys are held.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A category page of the picker that the user moved two tabs away from shows its materials again on coming back. */
    @Test
    public void thePickersCategoryShowsItsMaterialsAgainAfterMovingTwoTabsAway() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSongMaterialActivity.class).putExtra("rid", "10002");
        SelectSongMaterialActivity picker = Robolectric.buildActivity(SelectSongMaterialActivity.class, intent).setup().get();
        ViewPager categories = picker.findViewById(com.garnetro.mizhi.R.id.publish_viewpager);
        // The first count seen becomes the number the page must show again after the round trip.
        TestServer.waitFor(() -> shownMaterials(picker.getSupportFragmentManager().getFragments()) > 0);
        int shown = shownMaterials(picker.getSupportFragmentManager().getFragments());
        // Jumping without smooth scrolling moves two pages away and straight back.
        categories.setCurrentItem(2, false);
        categories.setCurrentItem(0, false);
        TestServer.waitFor(() -> shownMaterials(picker.getSupportFragmentManager().getFragments()) == shown);
    }

    /** The room closes while its picker is open: its queue can no longer be read, and a search still lists what it finds. */
    @Test
    public void pickerSearchListsTheMaterialsFoundAfterTheRoomClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKTVSongMaterialActivity.class)
                .putExtra("rid", "10002").putExtra("song_total", "0");
        SearchKTVSongMaterialActivity search = Robolectric.buildActivity(SearchKTVSongMaterialActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        JsonObject room = store.find("rooms", "id", "10002");
        // The room is removed only after the picker has opened, so the search runs against a room
        // that has closed.
        store.delete("rooms", "id", "10002");
        try {
            ShadowDialog.getLatestDialog().<EditText>findViewById(com.garnetro.mizhi.R.id.et_search_bar_input).setText("夕阳");
            ShadowDialog.getLatestDialog().findViewById(com.garnetro.mizhi.R.id.tv_search_bar_search).performClick();
            RecyclerView list = search.findViewById(com.garnetro.mizhi.R.id.tv_search_club);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        } finally {
            // The row goes back so room 10002 exists for later tests.
            store.insert("rooms", room);
        }
    }

    /** Rows of the picker's category page that the user sees, or -1 while it shows no list. */
    private static int shownMaterials(List<Fragment> fragments) {
        // The search goes depth-first through the fragment tree, and the first visible category
        // page found settles the answer.
        for (Fragment fragment : fragments) {
            if (fragment instanceof KtvAllMaterialFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(com.garnetro.mizhi.R.id.find_recyclerview);
                // A visible page whose list has no adapter yet gives -1 at once and ends the
                // search.
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
            // Child fragments are searched only while their parent is added, and a negative result
            // moves on to the next sibling.
            int rows = fragment.isAdded() ? shownMaterials(fragment.getChildFragmentManager().getFragments()) : -1;
            if (rows >= 0) return rows;
        }
        return -1;
    }
}
