/*
 * Tests screens that list other users' content and the signed-in user's own likes, materials,
 * subscriptions, forwards and received messages. Each test signs in as 10001 or 10002 with
 * TestServer.signIn, builds screens with Robolectric, waits for adapter counts, and checks rows in
 * the TestServer store. Tests that change the store snapshot the affected rows first and restore
 * them in finally, so seed counts hold for every test of the class. The helpers tap and idle the
 * looper, lay out a RecyclerView so its view holders exist, assert which screen was started, and
 * wait on a fragment's list.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.user.activity.CommentMessageActivity;
import com.garnetro.mizhi.view.user.activity.MaterialActivity;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;
import com.garnetro.mizhi.view.user.activity.MyLoveActivity;
import com.garnetro.mizhi.view.user.activity.MyMaterialActivity;
import com.garnetro.mizhi.view.user.activity.MyMessageActivity;
import com.garnetro.mizhi.view.user.activity.MyPraiseActivity;
import com.garnetro.mizhi.view.user.activity.MySubscriptionActivity;
import com.garnetro.mizhi.view.user.activity.MyTranspondActivity;
import com.garnetro.mizhi.view.user.activity.PrivateMessageActivity;
import com.garnetro.mizhi.view.user.activity.SendMessageActivity;
import com.garnetro.mizhi.view.user.activity.TranspondActivity;
import com.garnetro.mizhi.view.user.activity.UserAttentionActivity;
import com.garnetro.mizhi.view.user.activity.UserFansActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.fragment.MyCartoonMaterialFragment;
import com.garnetro.mizhi.view.user.fragment.MyCommentMessageFragment;
import com.garnetro.mizhi.view.user.fragment.MyVideoMaterialFragment;
import com.garnetro.mizhi.view.user.fragment.UserMaterialFragment;
import com.garnetro.mizhi.view.user.fragment.UserMixFragment;
import com.garnetro.mizhi.view.user.fragment.UserWorksFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.Store;

/** Other users' pages and lists, my likes, materials, subscriptions and forwards, and the messages I received. */
@RunWith(RobolectricTestRunner.class)
public class UserContentJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void enableClicks() {
        // The debounce flag is static, so it is set on before every test in case an earlier click
        // left it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void signOut() {
        // The session ends after every test, so each test's own signIn starts clean; a second
        // logout after one inside a test does no harm in these tests.
        UserSession.logout();
    }


    /** ButterKnife ignores further clicks, in any test, until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates rows only when measured and laid out; without this,
        // findViewHolderForAdapterPosition finds no holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Intent started(android.app.Activity activity, Class<?> expected) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Asserting the class name reports a wrong screen here, before the returned intent is used
        // to build the next screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the list of the screen's fragment of that class shows that many rows. */
    private static void waitForRows(FragmentActivity activity, Class<? extends Fragment> fragmentClass, int listId, int rows) throws Exception {
        RecyclerView list = null;
        // If several fragments match, the last one's list is used; if none matches, list stays
        // null and the wait's condition dereferences null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) list = fragment.getView().findViewById(listId);
        }
        // A final copy is needed because the lambda can capture only effectively final locals.
        final RecyclerView shown = list;
        // The adapter is checked for null because it may be set only after the fragment's data
        // loads.
        TestServer.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == rows);
    }

    @Test
    public void anotherUsersPageUnfollowsFollowsBlacklistsAndListsTheirWorks() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        // The seeded follow row is kept so that finally can put it back unchanged.
        JsonObject follow = store.find("follows", "uid", "10001", "tuid", "10002");
        try {
            UserHomePagerActivity page = Robolectric.buildActivity(UserHomePagerActivity.class, new Intent().putExtra("user_id", "10002")).setup().get();
            TextView name = page.findViewById(R.id.tv_userhomepager_username);
            TestServer.waitFor(() -> "声优阿青".equals(name.getText().toString()));
            // 10002 has two fans in the seed.
            assertEquals("2", ((TextView) page.findViewById(R.id.tv_userhomepager_fans_count)).getText().toString());
            // 10001 already follows 10002, so the first tap unfollows (count 0) and the second
            // follows again (count 1).
            click(page.findViewById(R.id.bt_user_homepager_attention));
            TestServer.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, store.count("follows", "uid", "10001", "tuid", "10002"));
            click(page.findViewById(R.id.bt_user_homepager_attention));
            TestServer.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, store.count("follows", "uid", "10001", "tuid", "10002"));

            click(page.findViewById(R.id.rl_userhomepager_add_black_num));
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_two_button_no_title_one).performClick();
            TestServer.waitFor(() -> "添加黑名单成功".equals(ShadowToast.getTextOfLatestToast()));

            // Once signed out, the follow button shows a LoginDialog instead of calling the
            // server.
            UserSession.logout();
            click(page.findViewById(R.id.bt_user_homepager_attention));
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

            // Their tabs: two works, a material and a picture story, one mix.
            waitForRows(page, UserWorksFragment.class, R.id.rlv_user_homepager_works, 2);
            // The material tab holds two rows: a material and the picture story.
            waitForRows(page, UserMaterialFragment.class, R.id.gl_user_material, 2);
            waitForRows(page, UserMixFragment.class, R.id.rcv_mine_user_mix, 1);

            // The story opens its own page, with its data.
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserMaterialFragment) {
                    // Position 1 is the picture story; laidOut ensures that its holder exists.
                    laidOut(fragment.getView().findViewById(R.id.gl_user_material)).findViewHolderForAdapterPosition(1).itemView.performClick();
                }
            }
            GraphicDetailsActivity story = Robolectric.buildActivity(GraphicDetailsActivity.class, started(page, GraphicDetailsActivity.class)).setup().get();
            TextView title = story.findViewById(R.id.tv_graphic_title);
            TestServer.waitFor(() -> "雨夜来信".equals(title.getText().toString()));
        } finally {
            // Deleting before inserting leaves exactly one follow row, whether the test ended
            // followed or not.
            store.delete("follows", "uid", "10001", "tuid", "10002");
            store.insert("follows", follow);
        }
    }

    @Test
    public void anotherUsersFollowsAndFansAreListed() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        UserHomePagerActivity page = Robolectric.buildActivity(UserHomePagerActivity.class, new Intent().putExtra("user_id", "10002")).setup().get();
        TextView name = page.findViewById(R.id.tv_userhomepager_username);
        TestServer.waitFor(() -> "声优阿青".equals(name.getText().toString()));
        click(page.findViewById(R.id.ll_user_homepager_fans));
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, started(page, UserFansActivity.class)).setup().get();
        RecyclerView fansList = fans.findViewById(R.id.lv_attention_manager);
        TestServer.waitFor(() -> fansList.getAdapter() != null && fansList.getAdapter().getItemCount() == 2);
        click(page.findViewById(R.id.ll_user_homepager_attention));
        UserAttentionActivity follows = Robolectric.buildActivity(UserAttentionActivity.class, started(page, UserAttentionActivity.class)).setup().get();
        RecyclerView followList = follows.findViewById(R.id.lv_attention_manager);
        TestServer.waitFor(() -> followList.getAdapter() != null && followList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aLikedWorkIsUnliked() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        JsonObject like = store.find("likes", "uid", "10001", "opus_id", "3001");
        try {
            // MyLoveActivity is built from the intent the Mine page started, and the Mine page is
            // then destroyed.
            ActivityController<MyHomePagerActivity> mine = Robolectric.buildActivity(MyHomePagerActivity.class).setup();
            click(mine.get().findViewById(R.id.rl_mine_my_like));
            MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class, started(mine.get(), MyLoveActivity.class)).setup().get();
            mine.pause().stop().destroy();
            RecyclerView list = love.findViewById(R.id.rcv_mine_my_love);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            // A long press opens a confirmation dialog; its right button confirms removing the
            // like.
            laidOut(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, store.count("likes", "uid", "10001"));
        } finally {
            // The like is deleted first so that reinserting it never leaves two rows.
            store.delete("likes", "uid", "10001", "opus_id", "3001");
            store.insert("likes", like);
        }
    }

    @Test
    public void myMaterialIsListedAndDeleted() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        Store store = TestServer.server.store;
        // The single material of 10002 is kept to be reinserted after the delete.
        JsonObject material = store.find("materials", "id", "2001");
        try {
            MyMaterialActivity materials = Robolectric.buildActivity(MyMaterialActivity.class).setup().get();
            RecyclerView list = materials.findViewById(R.id.recyclerView);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            laidOut(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, store.count("materials", "uid", "10002"));
        } finally {
            store.delete("materials", "id", "2001");
            store.insert("materials", material);
        }
    }

    @Test
    public void aLabelIsUnsubscribed() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        // All of 10001's subscriptions are snapshotted; finally deletes whatever is left and
        // reinserts every snapshot row.
        List<JsonObject> kept = store.where("subscriptions", "uid", "10001");
        try {
            MySubscriptionActivity subscriptions = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
            RecyclerView list = subscriptions.findViewById(R.id.rcv_mine_my_subscription);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            laidOut(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_cache_right).performClick();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, store.count("subscriptions", "uid", "10001"));
        } finally {
            store.delete("subscriptions", "uid", "10001");
            for (JsonObject row : kept) store.insert("subscriptions", row);
        }
    }

    @Test
    public void aForwardedWorkIsListedUnderMyForwards() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        try {
            // The extras name work 3002, its type, the forward action and its title.
            Intent intent = new Intent().putExtra("vid", "3002").putExtra("type", "2").putExtra("act", "forward").putExtra("videoTitle", "决战前夜 队长篇");
            TranspondActivity transpond = Robolectric.buildActivity(TranspondActivity.class, intent).setup().get();
            ((EditText) transpond.findViewById(R.id.et_mizhi_transpond)).setText("好听");
            click(transpond.findViewById(R.id.bt_mizhi_transpond_send));
            TestServer.waitFor(() -> transpond.isFinishing());
            // The screen finishes with result code 101 after the forward is sent.
            assertEquals(101, Shadows.shadowOf(transpond).getResultCode());
            MyTranspondActivity forwards = Robolectric.buildActivity(MyTranspondActivity.class).setup().get();
            RecyclerView list = forwards.findViewById(R.id.ll_my_transpond_listview);
            // Two forwards are expected: one from the seed and the one just sent.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            // Only the forward added by this test is removed.
            store.delete("forwards", "uid", "10001", "vid", "3002");
        }
    }

    @Test
    public void aReceivedCommentIsAnsweredAndAnEmptyAnswerIsRefused() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        Store store = TestServer.server.store;
        // Counting first lets the check below expect exactly one more comment on work 3001.
        int comments = store.count("comments", "opus_id", "3001");
        try {
            CommentMessageActivity messages = Robolectric.buildActivity(CommentMessageActivity.class).setup().get();
            RecyclerView list = messages.findViewById(R.id.rcv_comment_message);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            click(laidOut(list).findViewHolderForAdapterPosition(0).itemView);
            // Tapping a row opens a four-button dialog; its second button starts
            // SendMessageActivity.
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_four_button_two).performClick();
            SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, started(messages, SendMessageActivity.class)).setup().get();
            // An empty reply is refused with a toast.
            click(send.findViewById(R.id.bt_send_message_save));
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            ((EditText) send.findViewById(R.id.et_sendmessage)).setText("谢谢支持");
            click(send.findViewById(R.id.bt_send_message_save));
            TestServer.waitFor(() -> store.count("comments", "opus_id", "3001") == comments + 1);
        } finally {
            // The answer is removed by its text, leaving the seeded comments.
            store.delete("comments", "msg", "谢谢支持");
        }
    }

    @Test
    public void theMessageCentreListsReceivedComments() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The comment fragment of the message centre must show the two seeded comments for 10002.
        waitForRows(messages, MyCommentMessageFragment.class, R.id.rcv_comment_message, 2);
    }

    @Test
    public void myMaterialsAreSortedIntoVideoAndPictureTabs() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Material 2001 under videos, the picture story 2003 under pictures.
        waitForRows(materials, MyVideoMaterialFragment.class, R.id.recyclerView, 1);
        // Each tab's list uses the same id, so waitForRows finds it by the fragment class.
        waitForRows(materials, MyCartoonMaterialFragment.class, R.id.recyclerView, 1);
    }

    @Test
    public void theLikesMyWorksReceivedAreListed() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        MyPraiseActivity praise = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
        RecyclerView list = praise.findViewById(R.id.rcv_my_praise);
        // Two likes on 10002's works are expected.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void thePrivateMessageScreenGoesBackToTheMinePage() {
        // No sign-in is needed; the title is checked, and back must start the Mine page and finish
        // this screen.
        PrivateMessageActivity screen = Robolectric.buildActivity(PrivateMessageActivity.class).setup().get();
        assertEquals("私 信", ((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString());
        click(screen.findViewById(R.id.rl_title_back));
        started(screen, MyHomePagerActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCommentersAvatarOpensTheirPageAfterAnEarlierMessageIsDeleted() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        Store store = TestServer.server.store;
        // Message 6002 is removed by the test, so it is snapshotted for finally.
        JsonObject deleted = store.find("messages", "id", "6002");
        try {
            CommentMessageActivity messages = Robolectric.buildActivity(CommentMessageActivity.class).setup().get();
            RecyclerView list = messages.findViewById(R.id.rcv_comment_message);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            // Newest first: 10003's message, then 10001's; the first is deleted.
            click(laidOut(list).findViewHolderForAdapterPosition(0).itemView);
            // The dialog's third button deletes the message, leaving one row.
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_four_button_three).performClick();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            // The remaining row is 10001's; tapping its avatar must start that user's page with
            // user_id 10001.
            click(laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_conment_message_user_icon));
            assertEquals("10001", started(messages, UserHomePagerActivity.class).getStringExtra("user_id"));
        } finally {
            // The message is reinserted only if it is really gone, so a failed deletion does not
            // duplicate it.
            if (store.count("messages", "id", "6002") == 0) store.insert("messages", deleted);
        }
    }

    @Test
    public void aPageOfMyMaterialsRefusedWhileSignedOutIsAskedForAgainAfterSigningIn() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");
        Store store = TestServer.server.store;
        JsonObject material = store.find("materials", "id", "2001");
        try {
            // Ten copies, ids "29000" to "29009", join material 2001: eleven in all, while the
            // first load shows ten rows.
            for (int i = 0; i < 10; i++) {
                JsonObject copy = material.deepCopy();
                copy.addProperty("id", "2900" + i);
                store.insert("materials", copy);
            }
            // Not shown on a window, so the list scrolls only as the test lays it out and scrolls it.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
            MyVideoMaterialFragment fragment = new MyVideoMaterialFragment();
            // commitNow attaches the fragment at once, so its view and list exist on the next
            // line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
            // A short height lets the list be scrolled past its loaded rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            // Signing out before scrolling to the end makes the request for the next page be
            // refused with a toast.
            UserSession.logout();
            list.scrollBy(0, 100000);
            TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            TestServer.signIn("wx", "WX-OPENID-10002");
            // After signing in again, a small scroll asks for the page again, and the eleventh
            // material arrives.
            list.scrollBy(0, -1);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 11);
        } finally {
            // The ten copies are removed so later tests again see one material for 10002.
            for (int i = 0; i < 10; i++) store.delete("materials", "id", "2900" + i);
        }
    }
}
