package com.garnetro.mizhi.view.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The mix pages: watching a mix with its works, its owner picking the best work, a material's mixes. */
@RunWith(RobolectricTestRunner.class)
public class MixJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void watchingAMixShowsItsRolesAndWorksAndOpensTheRecorderToCoDub() throws Exception {
        Intent intent = new Intent().putExtra("mixId", "4001");
        MixPlayerDetailsActivity activity = Robolectric.buildActivity(MixPlayerDetailsActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.mix_details_title);
        final RecyclerView works = (RecyclerView) activity.findViewById(R.id.recyclerView_mix_coops);
        TestServer.waitFor(() -> "求合体：女主找男主".equals(title.getText().toString()) && works.getAdapter() != null);
        assertEquals("女主", ((TextView) activity.findViewById(R.id.mix_details_user_role1)).getText().toString());
        assertEquals("男主", ((TextView) activity.findViewById(R.id.mix_details_user_role2)).getText().toString());
        assertEquals(1, works.getAdapter().getItemCount());
        // A guest follows nobody: the follow icon shows, and tapping it asks for a login.
        final View follow = activity.findViewById(R.id.mix_details_user_author_add);
        TestServer.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // ButterKnife takes the next click once the main looper has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.mix_details_user_opera_record).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("mid"));
        assertEquals("3", next.getStringExtra("dub_type"));
    }

    @Test
    public void theOwnerPicksTheBestWorkOfHisMix() throws Exception {
        Store store = TestServer.server.store;
        JsonObject mix = new JsonObject();
        for (String[] field : new String[][]{{"id", "4901"}, {"uid", "10002"}, {"mid", "2002"}, {"title", "队长求配"}, {"role", "队长"}, {"status", "0"}, {"time", "1600000000"}}) {
            mix.addProperty(field[0], field[1]);
        }
        JsonObject work = new JsonObject();
        for (String[] field : new String[][]{{"id", "3901"}, {"uid", "10001"}, {"mid", "2002"}, {"coop", "4901"}, {"title", "队长篇"}, {"isgood", "0"}, {"time", "1600000500"}}) {
            work.addProperty(field[0], field[1]);
        }
        store.insert("mixes", mix);
        store.insert("opus", work);
        try {
            TestServer.signIn("wx", "WX-OPENID-10002");

            Intent intent = new Intent().putExtra("mid", "4901").putExtra("is_script_mix", "0");
            MixDetailsActivity activity = Robolectric.buildActivity(MixDetailsActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // The mix on top, then its one work.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("队长求配", ((TextView) activity.findViewById(R.id.rl_title).findViewById(R.id.tv_title)).getText().toString());
            layout(list);
            TestServer.waitFor(() -> {
                layout(list);
                View pick = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete);
                return pick.getVisibility() == View.VISIBLE;
            });
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
            TestServer.waitFor(() -> "1".equals(Store.text(work, "isgood")));
            assertEquals("1", Store.text(mix, "status"));

            // Join goes to the recorder with the mix.
            activity.findViewById(R.id.tv_toMix).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("4901", next.getStringExtra("mid"));
        } finally {
            store.delete("mixes", "id", "4901");
            store.delete("opus", "id", "3901");
        }
    }

    @Test
    public void aMaterialsMixRequestsAreListed() throws Exception {
        Intent intent = new Intent().putExtra("mixingId", "2001");
        MixMoreActivity activity = Robolectric.buildActivity(MixMoreActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
