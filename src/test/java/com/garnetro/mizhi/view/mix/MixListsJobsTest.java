/*
 * Seeds the shared test server with one mix and two works joined to it before each test, and
 * removes them and logs out after it, so every test starts from the same rows and logged out. Each
 * test then drives a real screen under Robolectric and waits on the server's answers through
 * TestServer.waitFor. Rows are found by forcing a measure and layout pass at a fixed size, then
 * asking the list for the holder at an adapter position. The my-mix tests sign in as the mix's
 * owner and check that the server's store changed.
 */
package com.garnetro.mizhi.view.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.MixLibraryActivity;
import com.garnetro.mizhi.view.find.fragment.FindMixSquareFragment;
import com.garnetro.mizhi.view.mix.activity.MixUserActivity;
import com.garnetro.mizhi.view.mix.fragment.MixTaskFragment;
import com.garnetro.mizhi.view.user.activity.MyMixActivity;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.Store;

/** The mix lists: the mix tab with its sort and user strip, my mixes (delete), my mix's works (mark the best). */
@RunWith(RobolectricTestRunner.class)
public class MixListsJobsTest {

    /**
     * The last test watches this object and the works for the server's edits to status and isgood.
     */
    private JsonObject mix;
    private JsonObject[] works = new JsonObject[2];

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** An older mix of user 10002 that two works joined: newest first it comes second, most joined first it leads. */
    @Before
    public void addMix() {
        // Its time of 1600000000 is older than the other mix the lists show, so it sorts below
        // that one when the newest come first.
        mix = row("id", "4902", "uid", "10002", "mid", "2001", "title", "旧的求合体", "role", "路人", "status", "0", "time", "1600000000");
        TestServer.server.store.insert("mixes", mix);
        for (int i = 0; i < works.length; i++) {
            // The ids come out as 3905 and 3906, and the times as 1600000100 and 1600000101, so
            // works[1] is the newer one. Both point at mix 4902 through coop, which gives that mix
            // two joined works.
            works[i] = row("id", "390" + (5 + i), "uid", "10001", "mid", "2001", "coop", "4902", "title", "合配" + i, "isgood", "0", "time", "160000010" + i);
            TestServer.server.store.insert("opus", works[i]);
        }
    }

    /**
     * Runs even when a test fails, so a deleted or edited row can't leak into the next test and no
     * session stays signed in.
     */
    @After
    public void removeMix() {
        TestServer.server.store.delete("mixes", "id", "4902");
        for (JsonObject work : works) TestServer.server.store.delete("opus", "id", Store.text(work, "id"));
        UserSession.logout();
    }

    /**
     * Takes field names and values in pairs; an odd count throws ArrayIndexOutOfBoundsException
     * when it reads the missing value.
     */
    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
        return row;
    }

    /**
     * Forces a measure and layout at 720 by 2560 pixels. Without a layout pass the list binds no
     * rows, and findViewHolderForAdapterPosition then returns null.
     */
    private static void layout(RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
    }

    /**
     * Returns null when the position isn't bound, for instance while the data is still loading or
     * when the row falls below the 2560-pixel height. The waits treat null as "not yet".
     */
    private static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads the row's R.id.tv_title text, so it only suits rows whose layout has that view.
     */
    private static String title(RecyclerView list, int position) {
        View item = row(list, position);
        return item == null ? null : ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The mix seeded above belongs to uid 10002, and the my-mix tests expect to find it in their
     * lists after this sign-in.
     */
    private static void login() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
    }

    @Test
    public void theMixTabListsTheMixesAndTheUserStripAndTheSortChangesTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper before the tab is selected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.selectTab(main.findViewById(R.id.rl_mix));
        // The fragment is held in a private field of the activity, so it is read by reflection.
        MixTaskFragment fragment = ReflectionHelpers.getField(main, "mixTaskFragment");
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.mix_task_recycler);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the list takes the tab's height", list.getHeight() > 0);
        // The user strip on top, then the mixes, the newest first.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3 && "旧的求合体".equals(title(list, 2)) && "求合体：女主找男主".equals(title(list, 1)));
        // Position 0 is the user strip; this waits until its first inner group holds at least one
        // child, which means the users have arrived.
        TestServer.waitFor(() -> row(list, 0) != null && ((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(0)).getChildCount() > 0);

        ((RadioGroup) fragment.getView().findViewById(R.id.mix_task_select)).check(R.id.mix_task_select_two);
        // After switching to the second sort, the seeded mix with its two joined works moves to
        // position 1, ahead of the newer mix.
        TestServer.waitFor(() -> "旧的求合体".equals(title(list, 1)) && "求合体：女主找男主".equals(title(list, 2)));
    }

    /** "Send" on the mix tab opens the mix library, which builds its filter rows from the categories. */
    @Test
    public void theMixTabsSendOpensTheMixLibraryWithItsFilterRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(main.findViewById(R.id.rl_mix));
        MixTaskFragment fragment = ReflectionHelpers.getField(main, "mixTaskFragment");
        fragment.getView().findViewById(R.id.mix_task_send).performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // library screen from that intent itself.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MixLibraryActivity.class.getName(), next.getComponent().getClassName());

        MixLibraryActivity library = Robolectric.buildActivity(MixLibraryActivity.class, next).setup().get();
        final FlexboxLayout styles = library.findViewById(R.id.materia_library__flow_tab);
        final FlexboxLayout sounds = library.findViewById(R.id.materia_library__flow_tab_sound_line);
        TestServer.waitFor(() -> styles.getChildCount() > 0 && sounds.getChildCount() > 0);
    }

    /** A partition answered with no styles and only "all" for sounds leaves no tab of the last partition in either row. */
    @Test
    public void aPartitionWithNoStylesRebuildsBothFilterRows() throws Exception {
        MixLibraryActivity library = Robolectric.buildActivity(MixLibraryActivity.class).setup().get();
        final FlexboxLayout styles = library.findViewById(R.id.materia_library__flow_tab);
        final FlexboxLayout sounds = library.findViewById(R.id.materia_library__flow_tab_sound_line);
        // Waiting for more than one tab in each row makes the later drop to zero and one visible
        // as a rebuild rather than an empty start.
        TestServer.waitFor(() -> styles.getChildCount() > 1 && sounds.getChildCount() > 1);

        // Feeds the screen a category answer directly, with flag 001, no styles and one sound
        // entry named 全部, as if the server had sent it.
        library.onCategoryLoaded(new Gson().fromJson("{\"flag\":\"001\",\"content\":{\"style\":[],\"sound\":[{\"id\":\"0\",\"name\":\"全部\"}]}}",
                MaterialCategoryBean.class));
        // Lets any UI work posted by onCategoryLoaded run before the rows are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, styles.getChildCount());
        assertEquals(1, sounds.getChildCount());
    }

    /** Discover's mix square (its find screen is not started by the app) shows a row for each mix, newest first. */
    @Test
    public void discoversMixSquareShowsTheMixesRowAfterRow() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FindMixSquareFragment square = FindMixSquareFragment.newInstance(3, "MIX广场");
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        // The find screen's pager tells the tab it is shown; the tab loads 100 ms later.
        square.setUserVisibleHint(true);
        // Advancing the main looper's clock by 100 ms runs the delayed load.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final RecyclerView list = square.getView().findViewById(R.id.find_recyclerview);
        // Position 1 is the seeded mix, since it is the older of the two and the list puts the
        // newest first.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 2 && row(list, 1) != null);
        assertEquals("旧的求合体", ((TextView) row(list, 1).findViewById(R.id.tv_find_mix_title)).getText().toString());
    }

    @Test
    public void myMixesDeleteOneThroughTheServer() throws Exception {
        login();
        MixUserActivity activity = Robolectric.buildActivity(MixUserActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.mix_user_recycler);
        // Two rows in my mixes: the seeded mix sits at position 1 below the newer one.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && "旧的求合体".equals(title(list, 1)));
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        // The dialog's right button confirms the delete; only after that does the list shrink from
        // 2 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Confirms that the row left the server's store, not just the list.
        assertNull(TestServer.server.store.find("mixes", "id", "4902"));
    }

    @Test
    public void myMixOpensItsWorksAndTheBestIsMarked() throws Exception {
        login();
        MyMixActivity activity = Robolectric.buildActivity(MyMixActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_mine_my_mix);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        row(list, 1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMixOpusActivity.class.getName(), next.getComponent().getClassName());
        // The work list is opened with the mix id 4902 as the "id" extra.
        assertEquals("4902", next.getStringExtra("id"));

        MyMixOpusActivity opus = Robolectric.buildActivity(MyMixOpusActivity.class, next).setup().get();
        final RecyclerView opusList = (RecyclerView) opus.findViewById(R.id.mrcy_my_mix_opus);
        TestServer.waitFor(() -> opusList.getAdapter().getItemCount() == 2 && row(opusList, 1) != null);
        // On this list the button with the tv_delete id marks a work as the best. Row 1 is
        // works[0], the older work, as the next assertions show.
        row(opusList, 1).findViewById(R.id.tv_delete).performClick();
        // Marking the best sets isgood to 1 on that work only, and sets the mix's status to 1.
        TestServer.waitFor(() -> "1".equals(Store.text(works[0], "isgood")));
        assertEquals("0", Store.text(works[1], "isgood"));
        assertEquals("1", Store.text(mix, "status"));
    }
}
