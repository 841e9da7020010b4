/*
 * Builds the home list screens on the server's seed data, waits for each list to hold an exact
 * number of rows, taps one row and checks which screen the started intent opens and with which id
 * extra. The server starts once for the whole class. Before each test ButterKnife's static click
 * gate is set open, and after each test Glide is torn down. tapRow does the waiting and tapping,
 * and opens() checks the target class and extra. Tests that add a record remove it in a finally
 * block. The last tests check pull to refresh, both directly and through adapter data observers.
 */
package com.garnetro.mizhi.view.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.home.fragment.CartoonRoleFragment;
import com.garnetro.mizhi.view.home.fragment.FanjuLibraryFragment;
import com.garnetro.mizhi.view.home.fragment.FanjuOpusFragment;
import com.garnetro.mizhi.view.homenew.activity.HomeRankDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.MaterialAlbumAcitivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/** The lists by tag and category against the server's seed data (labels 恋爱 and 热血). */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, so all the tests share one server and see each other's writes,
        // such as accounts signed up by earlier tests.
        TestServer.start();
    }

    /** ButterKnife takes one click per main-loop turn; an earlier test may have left it waiting. */
    @Before
    public void enableClicks() {
        // These tests tap with performClick() and do not idle the looper between taps, so the
        // static "enabled" flag is set back to true by reflection before each test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The tests end as soon as their rows show, with the rows' pictures still loading. A picture
     * that landed after the test was over laid the old screen out in the next test's setup, before
     * its application existed; the loads end here, and the end of the test drops their results.
     */
    @After
    public void endPictureLoads() {
        Glide.tearDown();
    }

    @Test
    public void fanjuLibraryOpensAFanjuWithItsWorks() throws Exception {
        // Built with buildActivity, so FanjuLibraryFragment is an Activity here and findViewById
        // is called on it directly.
        FanjuLibraryFragment library = Robolectric.buildActivity(FanjuLibraryFragment.class).setup().get();
        final RecyclerView list = (RecyclerView) library.findViewById(R.id.rcv_fanju_library);
        // The head row, then one row a label.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Position 1 is the first label row, just below the head row.
        library.onItemClick(1);
        Intent next = Shadows.shadowOf(library).getNextStartedActivity();
        assertEquals(FanjuActivity.class.getName(), next.getComponent().getClassName());
        // The label is read before the fanju page is built, and is expected to be the first seeded
        // label.
        String label = next.getStringExtra("fanju_id");

        showsWorks(next);
        assertEquals("恋爱", label);
    }

    /** The fanju page that the intent opens shows, under its sort row, the two works of its label or role. */
    private static void showsWorks(Intent next) throws Exception {
        final FanjuActivity fanju = Robolectric.buildActivity(FanjuActivity.class, next).setup().get();
        // The poll returns false while the first fragment is missing, is of another type or has no
        // view yet, so the check retries until the opus list exists.
        TestServer.waitFor(() -> {
            List<Fragment> tabs = fanju.getSupportFragmentManager().getFragments();
            if (tabs.isEmpty() || !(tabs.get(0) instanceof FanjuOpusFragment) || tabs.get(0).getView() == null) return false;
            RecyclerView opus = (RecyclerView) tabs.get(0).getView().findViewById(R.id.rcv_fanju_opus);
            // Three rows: the sort row and the label's or role's two works.
            return opus.getAdapter() != null && opus.getAdapter().getItemCount() == 3;
        });
    }

    @Test
    public void roleListOpensTheRoleWithItsWorks() throws Exception {
        CartoonRoleFragment roles = Robolectric.buildActivity(CartoonRoleFragment.class).setup().get();
        // The rule row, then 男主 and 女主 (material 2001) and 队长 (2002), two works each.
        Intent next = tapRow(roles, R.id.rcv_cartoon_role, 4, 1);
        // Position 1 is the first role, and its name is passed as fanju_id.
        assertEquals("男主", next.getStringExtra("fanju_id"));
        showsWorks(next);
    }

    @Test
    public void tagListNeedsATagAndOpensItsWorks() throws Exception {
        TabOpusActivity untagged = Robolectric.buildActivity(TabOpusActivity.class).setup().get();
        // Built without a tag extra, the screen shows the tab_opus_string1 toast.
        assertEquals(untagged.getString(R.string.tab_opus_string1), ShadowToast.getTextOfLatestToast());

        // As a work's label opens it: the label's two works, the newest first, and the loading row.
        Intent intent = new Intent().putExtra("tag_opus_id", "恋爱").putExtra("tag_opus_name", "恋爱");
        TabOpusActivity tag = Robolectric.buildActivity(TabOpusActivity.class, intent).setup().get();
        // Position 0 is the newest of the two works, 3004.
        opens(tapRow(tag, R.id.rcv_tab_opus, 3, 0), VideoDetailActivity.class, "opus_id", "3004");
    }

    @Test
    public void materialAlbumOpensItsMaterials() throws Exception {
        // READ_EXTERNAL_STORAGE is granted before the album is built, so the screen is created
        // with it already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("label_id", "1").putExtra("title", "新人必配").putExtra("load_type", "material_album");
        // Four rows: the cover, two materials and the loading row. Tapping position 1, the first
        // material, opens 2001 in NewMaterialDetailsActivity.
        MaterialAlbumAcitivity album = Robolectric.buildActivity(MaterialAlbumAcitivity.class, intent).setup().get();
        // The cover, the album's two materials, the loading row.
        opens(tapRow(album, R.id.album_recyclerview, 4, 1), NewMaterialDetailsActivity.class, "mid", "2001");
    }

    @Test
    public void moreCategoriesOpenTheWorksOfOne() throws Exception {
        HomeMoreTabActivity more = Robolectric.buildActivity(HomeMoreTabActivity.class).setup().get();
        // Two category rows. Tapping position 0 passes category "1".
        Intent next = tapRow(more, R.id.rcv_home_more, 2, 0);
        assertEquals(HomeMoreTabOpusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("home_more_tab_opus_id"));

        HomeMoreTabOpusActivity works = Robolectric.buildActivity(HomeMoreTabOpusActivity.class, next).setup().get();
        // Three rows here. Position 1 opens work 3004.
        opens(tapRow(works, R.id.rcv_home_more_tab_opus, 3, 1), VideoDetailActivity.class, "opus_id", "3004");
    }

    @Test
    public void voiceShowListsWorksAndEnjoyListsMaterials() throws Exception {
        VoiceShowActivity voiceShow = Robolectric.buildActivity(VoiceShowActivity.class).setup().get();
        // Five rows with position 1 on work 3004. The enjoy screen reuses the list id
        // rlv_voice_show, but its position 1 opens material 2002 on the material page.
        opens(tapRow(voiceShow, R.id.rlv_voice_show, 5, 1), VideoDetailActivity.class, "opus_id", "3004");
        EnjoyActivity enjoy = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
        opens(tapRow(enjoy, R.id.rlv_voice_show, 3, 1), MaterialDetailsActivity.class, "mid", "2002");
    }

    @Test
    public void cartoonRolesAndNewFanjuListTheWorksOfTheirCategory() throws Exception {
        CartoonRoleActivity roles = Robolectric.buildActivity(CartoonRoleActivity.class).setup().get();
        // Both screens use rlv_fanju_voice_show with three rows, and position 1 opens a different
        // work in each: 3004 here, 3003 for the new fanju list.
        opens(tapRow(roles, R.id.rlv_fanju_voice_show, 3, 1), VideoDetailActivity.class, "opus_id", "3004");
        FanjuNewActivity fanju = Robolectric.buildActivity(FanjuNewActivity.class).setup().get();
        opens(tapRow(fanju, R.id.rlv_fanju_voice_show, 3, 1), VideoDetailActivity.class, "opus_id", "3003");
    }

    @Test
    public void categoryPageShowsItsWorksAndMaterials() throws Exception {
        Intent intent = new Intent().putExtra("fanju_id", "2").putExtra("fanju_name", "影视");
        // The "fanju_id" extra "2" picks the category, and the works tab shows first.
        FenleiTabActivity category = Robolectric.buildActivity(FenleiTabActivity.class, intent).setup().get();
        opens(tapRow(category, R.id.rcv_fanju_opus, 3, 1), VideoDetailActivity.class, "opus_id", "3003");
        // The materials tab loads when it is shown: its sort row and the category's material.
        ((android.support.v4.view.ViewPager) category.findViewById(R.id.viewPager_fanju)).setCurrentItem(1);
        // After the switch to page 1, the materials list holds its sort row and the category's one
        // material, 2002.
        opens(tapRow(category, R.id.rcv_fanju_material, 2, 1), MaterialDetailsActivity.class, "mid", "2002");
    }

    @Test
    public void stationRankingOpensTheMostLikedWork() throws Exception {
        StationRankingActivity ranking = Robolectric.buildActivity(StationRankingActivity.class).setup().get();
        // Position 0 is the most liked work, 3002.
        opens(tapRow(ranking, R.id.rcl_homepage_ranking, 4, 0), VideoDetailActivity.class, "opus_id", "3002");
    }

    @Test
    public void rankDetailsListTheWorksOfADayAndTheMaterialUploaders() throws Exception {
        // The "day" extra is an int, not a string.
        Intent works = new Intent().putExtra("type", "opus").putExtra("day", 1);
        HomeRankDetailsActivity opus = Robolectric.buildActivity(HomeRankDetailsActivity.class, works).setup().get();
        opens(tapRow(opus, R.id.mrcy_home_rank_details, 4, 0), VideoDetailActivity.class, "opus_id", "3002");

        // The ranking's picture, then the users by their materials (the three seeded, and any that
        // another test signed up); it was updated with the newest material, one uploaded today.
        JsonObject material = new JsonObject();
        // An extra material for user 10003, stamped with Store.now(), makes that user's newest
        // upload one from today and puts them at row 0.
        material.addProperty("id", "2901");
        material.addProperty("uid", "10003");
        material.addProperty("time", String.valueOf(Store.now()));
        TestServer.server.store.insert("materials", material);
        try {
            Intent users = new Intent().putExtra("type", "user").putExtra("act", "uper");
            HomeRankDetailsActivity uper = Robolectric.buildActivity(HomeRankDetailsActivity.class, users).setup().get();
            final RecyclerView list = (RecyclerView) uper.findViewById(R.id.mrcy_home_rank_details);
            // More than 3 rows rather than an exact count, because accounts signed up by other
            // tests can join the three seeded users.
            TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3 && list.findViewHolderForAdapterPosition(0) != null);
            String time = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_home_rank_details_time)).getText().toString();
            // Passing the text as the message shows it if the check fails. Today's date uses the
            // default time zone, in yyyy-MM-dd form.
            assertTrue(time, time.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        } finally {
            // Deleted even if an assertion fails, so later tests see only the seed materials.
            TestServer.server.store.delete("materials", "id", "2901");
        }
    }

    /** Waits until the list holds "rows" rows, taps row "position" and returns what it starts. */
    private static Intent tapRow(Activity screen, int listId, final int rows, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // The exact row count, together with a bound holder at the position, ensures the tap hits
        // a laid-out row of the fully loaded list.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Some rows handle taps on the inner rl_item_material_info_layout rather than on the row
        // itself; without it, the row is clicked.
        View inner = row.findViewById(R.id.rl_item_material_info_layout);
        (inner != null ? inner : row).performClick();
        // Returns the intent of the last startActivity call, or null if the tap started nothing.
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    private static void opens(Intent next, Class<?> screen, String extra, String id) {
        // Compares class names through the intent's component, so the check holds only for an
        // explicit intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(extra));
    }

    @Test
    public void subscribingAsksForALoginThenSubscribesAndUnsubscribes() throws Exception {
        Intent intent = new Intent().putExtra("fanju_id", "恋爱").putExtra("fanju_name", "恋爱");
        // The session is forced out here because this class never logs out between tests.
        UserSession.setLoggedIn(false);
        FanjuActivity signedOut = Robolectric.buildActivity(FanjuActivity.class, intent).setup().get();
        signedOut.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        // A signed-out tap on subscribe shows a dialog instead of subscribing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Each sign-in makes a new account, so the label is not yet subscribed and the first tap
        // subscribes.
        signIn();
        FanjuActivity fanju = Robolectric.buildActivity(FanjuActivity.class, intent).setup().get();
        // The subscription state arrives first: it sets the icon.
        TestServer.waitFor(() -> ((ImageView) fanju.findViewById(R.id.iv_base_title_two_tab_dingyue)).getDrawable() != null);
        // The subscription state has set the icon, so this tap acts on a known state and shows the
        // subscribed toast; the second tap shows the cancel toast.
        fanju.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        TestServer.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        fanju.findViewById(R.id.rl_base_title_two_tab_dingyue).performClick();
        TestServer.waitFor(() -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void signIn() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-FANJU-" + System.nanoTime());
    }

    /** The newest list asks for no page: a pull to refresh stops its spinner at once. */
    @Test
    public void newestListPulledToRefreshStopsItsSpinner() {
        HomeNewActivity screen = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.srl_voice_show);
        // The spinner is turned on by hand, and onRefresh() is called directly with no wait; the
        // assertion passes only if onRefresh turns the spinner off at once.
        refresh.setRefreshing(true);
        screen.onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    /** A tag list closed as its refreshed works arrive: the loading text is hidden 100 ms later, when its view is unbound. */
    @Test
    public void tagListClosedAsItsWorksArriveHidesNothingAfterItsEnd() throws Exception {
        Intent intent = new Intent().putExtra("tag_opus_id", "恋爱").putExtra("tag_opus_name", "恋爱");
        final ActivityController<TabOpusActivity> tag = Robolectric.buildActivity(TabOpusActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) tag.get().findViewById(R.id.rcv_tab_opus);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // When the refreshed works are inserted, the observer posts the activity's destruction to
        // the main thread, so the screen closes just after they arrive.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                new Handler(Looper.getMainLooper()).post(() -> tag.pause().stop().destroy());
            }
        });
        tag.get().onRefresh();
        // The wait ends once the destroy has run.
        TestServer.waitFor(() -> tag.get().isDestroyed());
        // 200 ms covers the hide delayed by 100 ms. The test passes if nothing throws while that
        // delayed work runs on the destroyed screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A pull to refresh reports only the works' rows as replaced: the view counts the rows that the list holds. */
    @Test
    public void tagListRefreshedKeepsTheViewsRowCountInStep() throws Exception {
        Intent intent = new Intent().putExtra("tag_opus_id", "恋爱").putExtra("tag_opus_name", "恋爱");
        TabOpusActivity tag = Robolectric.buildActivity(TabOpusActivity.class, intent).setup().get();
        final RecyclerView.Adapter adapter = ((RecyclerView) tag.findViewById(R.id.rcv_tab_opus)).getAdapter();
        TestServer.waitFor(() -> adapter.getItemCount() == 3);
        // rows[0] starts at the three rows already loaded, and rows[1] counts insert
        // notifications. For example, a refresh reporting 2 removed and 2 inserted gives 3 - 2 + 2
        // = 3.
        final int[] rows = {3, 0};
        // Only removals and insertions are counted. A refresh that only calls notifyDataSetChanged
        // never raises rows[1], so the wait below would not end.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
                rows[1]++;
            }
        });
        tag.onRefresh();
        TestServer.waitFor(() -> rows[1] > 0);
        // The running count must equal the adapter's own count, so the rows that the adapter
        // reports as changed match the rows it holds.
        assertEquals(adapter.getItemCount(), rows[0]);
    }
}
