/*
 * Drives the material and picture-story detail screens under Robolectric against the test server,
 * and logs out after each test so no session carries over. Taps go through click(), which idles
 * the main looper after each tap. Rows are read through row(), which lays the list out at a fixed
 * size so its view holders exist. Loads are awaited with TestServer.waitFor on adapter counts, or
 * on adapter lists read by reflection. Server data is checked with get() or changed through
 * TestServer.server.store, and each test that deletes a record puts it back in a finally block so
 * later tests still see the seed data.
 */
package com.garnetro.mizhi.view.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.MaterialDetailsPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.fragment.GraphicDetailsIntroduceFragment;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** A material's details: its comments written and deleted, and "dub" opening the recorder; a picture story's comments and share. */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {

    /**
     * Runs before every test, so the requests that the screens built in the test make have a
     * server to reach.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void signOut() {
        // commentingWhenLoggedOutAsksToLogIn never signs in and expects a login dialog, so it
        // depends on this logout clearing whatever session an earlier test left.
        UserSession.logout();
    }

    private static void signIn() throws Exception {
        // The openid is fixed, so every signed-in test in this class acts as the same account, and
        // the comments it writes are that account's own.
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    /** ButterKnife ignores further clicks until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        // Idling also runs anything the click posted to the main thread, such as showing a dialog,
        // so the next ShadowDialog.getLatestDialog() sees it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at an exact 1080 by 4000 px first; that height leaves room for rows up to position
        // 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position with no bound holder after layout yields null here, and reading itemView then
        // fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String get(String path) throws Exception {
        // The base address comes from the mizhi.baseUrl system property, and the path is appended
        // to it unchanged. A non-success status makes getInputStream throw an IOException, which
        // fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mizhi.baseUrl") + path).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body a single token, so next() returns all of it;
            // an empty body has no token and gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static MaterialDetailsActivity open(String materialId) {
        // setup() runs the activity through create, start, resume and visible; the "mid" extra
        // carries the material id.
        return Robolectric.buildActivity(MaterialDetailsActivity.class, new Intent().putExtra("mid", materialId)).setup().get();
    }

    /** Picture story 2001: its mix (4001) at row 3, material 2002 recommended at row 4, in view. */
    private static GraphicDetailsActivity storyWithItsMixAndRecommendationInView() throws Exception {
        GraphicDetailsActivity activity = Robolectric.buildActivity(GraphicDetailsActivity.class, new Intent().putExtra("mid", "2001")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The story is ready only once its one mix and its one recommended material are both in
        // the adapter's private lists, which are read by reflection; rows 3 and 4 exist only after
        // that.
        TestServer.waitFor(() -> ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "materialList")).size() == 1
                && ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "mixList")).size() == 1);
        list.scrollToPosition(4);
        // The scroll takes effect on the next layout pass, so idling binds the rows near position
        // 4 before the tests look at the last attached child.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aMaterialIsCommentedTheCommentDeletedAndTheDubOpensTheRecorder() throws Exception {
        signIn();
        // The comment list is read from position 1, so the new comment is expected to land there
        // once the count reaches 2.
        MaterialDetailsActivity activity = open("2001");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_comment);

        // rl_comment opens a dialog holding the et_comment input and the tv_send button.
        click(activity.findViewById(R.id.rl_comment));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("这段好难配");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("这段好难配", ((TextView) row(list, 1).findViewById(R.id.tv_comment_content)).getText().toString());

        // The comment tab deletes our own comment through its presenter.
        click(row(list, 1));
        // Tapping our own comment shows a menu whose second item, tv_item2, deletes it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // This reads the server's comment list for material 2001, so it shows that the deletion
        // reached the server and not just the adapter.
        assertFalse(get("/mobileapi/v2/comment/getCommentList.php?id=2001").contains("这段好难配"));

        View dub = activity.findViewById(R.id.iv_dub);
        assertTrue(dub.getWidth() > 0 && dub.getHeight() > 0); // laid out with a size: a finger finds it
        click(activity.findViewById(R.id.iv_dub));
        // getNextStartedActivity returns the intent of the last startActivity call. The recorder
        // must receive the same "mid" that opened the details page.
        Intent record = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("2001", record.getStringExtra("mid"));
    }

    @Test
    public void aPictureStoryIsCommentedTheCommentAnsweredAndTheStoryShared() throws Exception {
        signIn();
        // Material 2002: the stand-in's addComment takes only works and materials, not its picture stories.
        GraphicDetailsActivity activity = Robolectric.buildActivity(GraphicDetailsActivity.class, new Intent().putExtra("mid", "2002")).setup().get();
        // The comments are in recyclerView_comment, a list separate from the page's recyclerView.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_comment);

        // On this screen, tv_graphic_comment opens the comment dialog, the role that rl_comment
        // plays on the material page.
        click(activity.findViewById(R.id.tv_graphic_comment));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("雨声好真实");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Answering our comment: the reply names the comment and its writer.
        click(row(list, 1));
        // The first item, tv_item1, answers the tapped comment and opens a new comment dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item1));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("谢谢");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The reply lands at position 1, above the original. Its text is the reply, then "//@",
        // the writer's name, a colon and the quoted comment.
        assertEquals("谢谢//@配音小白: 雨声好真实", ((TextView) row(list, 1).findViewById(R.id.tv_comment_content)).getText().toString());

        click(activity.findViewById(R.id.tv_graphic_share));
        // Tapping share must both create a ShareDialog and show it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMaterialWithoutWorksStillListsAllItsRelatedMaterials() throws Exception {
        // Material 2003 has no works yet and two related materials, shown below the empty works row.
        MaterialDetailsActivity activity = open("2003");
        // MaterialDetailsActivity keeps its related materials in an adapter list named
        // "materials"; the picture-story adapter names its list materialList.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "materials")).size() == 2);
        String first = ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString();
        String second = ((TextView) row(list, 4).findViewById(R.id.tv_title)).getText().toString();
        // Distinct titles at rows 3 and 4 show that both related materials are listed, not one
        // material shown twice.
        assertFalse(first.equals(second));
    }

    @Test
    public void commentingWhenLoggedOutAsksToLogIn() throws Exception {
        // No sign-in here. The logout after the previous test leaves the session empty, so the
        // comment button must ask for a login.
        MaterialDetailsActivity activity = open("2001");
        click(activity.findViewById(R.id.rl_comment));
        // A LoginDialog appears instead of the comment dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void aPictureStoryWithoutWorksStillListsAllItsRecommendedMaterials() throws Exception {
        // Picture story 2003 has no works yet; both materials are recommended below the empty works row.
        GraphicDetailsActivity activity = Robolectric.buildActivity(GraphicDetailsActivity.class, new Intent().putExtra("mid", "2003")).setup().get();
        // Rows 3 and 4 hold the two recommended materials, after the rows above them, the empty
        // works row among them.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The fully qualified names are the same List and ReflectionHelpers that the other tests
        // import.
        TestServer.waitFor(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "materialList")).size() == 2);
        String first = ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString();
        String second = ((TextView) row(list, 4).findViewById(R.id.tv_title)).getText().toString();
        assertFalse(first.equals(second));
    }

    @Test
    public void aPictureStoryReloadedWithoutRecommendationsKeepsItsMixRow() throws Exception {
        GraphicDetailsActivity activity = storyWithItsMixAndRecommendationInView();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // Material 2002 is withdrawn meanwhile; a login reloads the page with nothing to recommend.
        JsonObject material = TestServer.server.store.find("materials", "id", "2002");
        // A copy is kept in material first, so the finally block can insert it again and later
        // tests still find 2002 in the seed data.
        TestServer.server.store.delete("materials", "id", "2002");
        try {
            // The "LoginSuccess" broadcast makes the page reload, and the reload now finds nothing
            // to recommend.
            BroadcastUtil.send(new Intent("LoginSuccess"));
            TestServer.waitFor(() -> ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "materialList")).isEmpty());
            // Idling lets the layout after the adapter change run, so the attached children match
            // the new data.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View last = list.getChildAt(list.getChildCount() - 1);
            // The last attached row sits at position 3 and holds ll_mixing. The mix row survived
            // and no recommendation row follows it.
            assertEquals(3, list.getChildLayoutPosition(last));
            assertTrue(last.findViewById(R.id.ll_mixing) != null);
        } finally {
            TestServer.server.store.insert("materials", material);
        }
    }

    @Test
    public void aPictureStoryWhoseMixIsWithdrawnKeepsItsRecommendation() throws Exception {
        GraphicDetailsActivity activity = storyWithItsMixAndRecommendationInView();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // The mix is withdrawn meanwhile; the page's mix request comes back empty.
        JsonObject mix = TestServer.server.store.find("mixes", "id", "4001");
        // The mix record is copied before it is deleted, so the finally block can restore it for
        // other tests.
        TestServer.server.store.delete("mixes", "id", "4001");
        try {
            // The activity's first fragment is taken to be the introduce fragment that holds the
            // presenter.
            GraphicDetailsIntroduceFragment fragment = (GraphicDetailsIntroduceFragment) activity.getSupportFragmentManager().getFragments().get(0);
            ((MaterialDetailsPresenter) ReflectionHelpers.getField(fragment, "presenter")).loadRelated();
            // Calling loadRelated on the presenter, reached by reflection, repeats the page's
            // related requests without rebuilding the activity. The wait ends once the mix list
            // comes back empty.
            TestServer.waitFor(() -> ((List<?>) ReflectionHelpers.getField(list.getAdapter(), "mixList")).isEmpty());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View last = list.getChildAt(list.getChildCount() - 1);
            // With no mix row, the recommendation moves up to position 3 and is now the last
            // attached row; its title is checked against the expected recommended material.
            assertEquals(3, list.getChildLayoutPosition(last));
            assertEquals("决战前夜", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            TestServer.server.store.insert("mixes", mix);
        }
    }
}
