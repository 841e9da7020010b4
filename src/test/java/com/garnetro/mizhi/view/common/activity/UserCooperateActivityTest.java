/*
 * Exercises the co-dub list for material 2001 against the seeded test server. The first test
 * checks the two role tabs and the first role's rows. It also checks the preview intent a row
 * opens: page 2, the chosen work and the role still to dub. Last, it checks the empty state of the
 * second role. The second test follows that intent into the preview and starts recording from it.
 * It then uses the server's store to confirm that publishing adds exactly one work linked to mix
 * 4001.
 */
package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.mizhi.view.common.dialog.CommonPlayerActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.Store;

/** Co-dub: a material's works waiting for a role, per role, and opening one to dub its other role, which joins its mix. */
@RunWith(RobolectricTestRunner.class)
public class UserCooperateActivityTest {

    @Test
    public void listsTheInvitationsPerRoleAndOpensOneToDub() throws Exception {
        TestServer.start();
        Intent intent = new Intent().putExtra("materailId", "2001");
        final UserCooperateActivity activity = Robolectric.buildActivity(UserCooperateActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_cooperate_recyclerview);
        // The seed's one open mix on material 2001 asks for 男主: a "最热" group row, then the mix.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("男主", ((TextView) activity.findViewById(R.id.user_cooperate_role_first)).getText().toString());
        assertEquals("女主", ((TextView) activity.findViewById(R.id.user_cooperate_role_second)).getText().toString());

        // RecyclerView creates no view holders until it is measured and laid out, so the list gets
        // a 720x1280 frame first; without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Position 1 is the mix itself; position 0 is the group row above it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_user_cooperate_layout).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonPlayerActivityDialog.class.getName(), next.getComponent().getClassName());
        // Pins the fromPage value this screen sends to the preview.
        assertEquals("2", next.getStringExtra("fromPage"));
        UserCooperateBean.ContentEntity.ListEntity picked = (UserCooperateBean.ContentEntity.ListEntity) next.getSerializableExtra("materialInfo");
        assertEquals("2001", picked.getId());
        // The picked entry carries the material id and 女主 as its role name.
        assertEquals("女主", picked.getDonerolename());

        // Nobody waits for 女主: the second role's list is empty and says so.
        activity.findViewById(R.id.user_cooperate_role_second).performClick();
        final View empty = activity.findViewById(R.id.user_cooperate_empty);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty second role leaves the adapter with zero rows, with no group row either.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anInvitationDubbedFromItsPreviewJoinsItsMix() throws Exception {
        TestServer.start();
        // Signs in under a fresh open id, since this test publishes a work.
        TestServer.signIn("qq", "QQ-OPENID-COOP-" + System.nanoTime());
        UserCooperateActivity activity = Robolectric.buildActivity(UserCooperateActivity.class, new Intent().putExtra("materailId", "2001")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_cooperate_recyclerview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_user_cooperate_layout).performClick();
        // The preview is built from the exact intent the row started, so it gets the same
        // materialInfo and fromPage extras.
        CommonPlayerActivityDialog preview = Robolectric.buildActivity(CommonPlayerActivityDialog.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // Runs the preview's posted setup work before its button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.tv_toMix2).performClick();
        Intent record = Shadows.shadowOf(preview).getNextStartedActivity();
        // Robolectric keeps that start among those for a result too, where the recorder's own are looked for.
        Shadows.shadowOf(preview).clearNextStartedActivities();

        Store store = TestServer.server.store;
        // Counts the works already linked to coop 4001 before publishing, so the check below holds
        // however many works earlier runs left.
        int works = store.count("opus", "coop", "4001");
        // Records, mixes and publishes from the recorder intent, and returns the title the work
        // was published under.
        String title = MixJobsTest.dubAndPublish(record);
        try {
            assertEquals(works + 1, store.count("opus", "coop", "4001"));
            assertEquals("4001", Store.text(store.find("opus", "title", title), "coop"));
        } finally {
            // Deletes the published work in finally, even when an assertion fails, so later tests
            // see the store's earlier count.
            store.delete("opus", "title", title);
        }
    }
}
