/*
 * Runs three chat scenarios against the TestServer store: a work sent to a friend, a one-to-one
 * chat opened from a user's page, and a club group chat. Each user is signed in through signIn,
 * which logs in with LoginPresenter and then connects the IM. Screens are built with
 * Robolectric.buildActivity. Asynchronous results are polled with TestServer.waitFor and checked
 * in views or as store counts. Users switch by UserSession.logout and then signIn with another
 * openId. The order inside a test therefore matters: the sender acts first, and the receiver's
 * badges are read only after its own sign-in.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.club.activity.ClubHomePageActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.user.activity.SelectSixinFriendActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.callback.MessageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;
import stubserver.Store;

/**
 * A work is sent by private message only to a checked friend, whose name titles the sender's conversation; it reaches the friend's unread badges through the IM stand-in, and logging out clears them.
 * A chat opened from a user's page reaches that user, whose Mine tab lists it; reading it clears the badges.
 * A club's chat keeps its members' messages for the club.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesJobsTest {

    /**
     * Runs once for the class; every test then reads and writes the same store through
     * TestServer.server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void enableClicks() {
        // The debounce flag is static, so a click that an earlier test left without idling the
        // looper would otherwise swallow the first click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Signs in, then connects the IM as ThirdLoginListener does once the login succeeds. */
    private static void signIn(String coop, String openId) throws Exception {
        // A one-element array lets the anonymous MessageView record the status that the waiting
        // lambda below reads.
        final String[] status = new String[1];
        LoginPresenter login = new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                // Any non-null status ends the first wait, so both success and failure move on to
                // onStart.
                status[0] = initStatus;
            }
        });
        // onResult answers asynchronously, so nothing after it may run until showError has
        // delivered a status.
        login.onResult(coop, openId, "access-token");
        TestServer.waitFor(() -> status[0] != null);
        // onStart is called only after the login status has arrived; the second wait holds until
        // UserSession has a non-empty Rong token.
        login.onStart();
        TestServer.waitFor(() -> !UserSession.getRongToken().isEmpty());
    }

    @Test
    public void aWorkSentToACheckedFriendShowsOnItsUnreadBadgesUntilItLogsOut() throws Exception {
        // User 10002 is the sender here; the extras carry the work as a JSON string under
        // jsonMessage.
        signIn("wx", "WX-OPENID-10002");
        Intent intent = new Intent().putExtra("jsonMessage", "{\"vid\":\"3003\",\"title\":\"作品\",\"videoType\":\"2\"}");
        SelectSixinFriendActivity select = Robolectric.buildActivity(SelectSixinFriendActivity.class, intent).setup().get();
        RecyclerView friends = select.findViewById(R.id.lv_attention_manager);
        // The friend list loads asynchronously, and 10002 is expected to have exactly one friend
        // row.
        TestServer.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        // Tapping send with nothing checked must be refused with a toast; idling lets the toast
        // post and resets the debounce before the next tap.
        select.findViewById(R.id.tv_title_clean).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要私信的好友", ShadowToast.getTextOfLatestToast());
        // Row 0 is checked by calling onItemChecked directly, without tapping the row.
        select.onItemChecked(0, true);
        select.findViewById(R.id.tv_title_clean).performClick();
        // The screen finishes only once the send succeeds; the success toast is checked after
        // that.
        TestServer.waitFor(() -> select.isFinishing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The sender's conversation is titled with the friend's name, which the screen's user info provider gives.
        ActivityController<ConversationListActivity> sent = Robolectric.buildActivity(ConversationListActivity.class).setup();
        // Searching for "\n" returns the first TextView whose text spans lines, the conversation
        // row; its first line must be the friend's name.
        assertTrue(find(sent.get().getWindow().getDecorView(), TextView.class, "\n").getText().toString().startsWith("配音小白\n"));
        // The list is torn down and the session ended before signing in as the receiver, so no
        // view of 10002's session survives.
        sent.pause().stop().destroy();
        UserSession.logout();

        // User 10001 is the receiver; its Mine tab shows a private-message count and the main tab
        // badge.
        signIn("qq", "QQ-OPENID-10001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.selectTab(main.findViewById(R.id.rl_user));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView privateCount = main.findViewById(R.id.tv_mine_private_message_counts);
        TextView mainBadge = main.findViewById(R.id.tv_circle_red);
        // Both badges appear only after the unread count arrives, so their visibility is awaited
        // before their texts are compared.
        TestServer.waitFor(() -> privateCount.getVisibility() == View.VISIBLE && mainBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", privateCount.getText().toString());
        assertEquals("1", mainBadge.getText().toString());

        // Logging out must hide both badges. The Mine count becomes GONE, while the main badge
        // becomes INVISIBLE and keeps its space.
        UserSession.logout();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, privateCount.getVisibility());
        assertEquals(View.INVISIBLE, mainBadge.getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void aChatFromAUsersPageReachesThemAndReadingItFromTheMineTabClearsTheirBadges() throws Exception {
        signIn("qq", "QQ-OPENID-10001");
        Store store = TestServer.server.store;
        // Counting before the chat makes the check independent of earlier messages: sent + 1 shows
        // that exactly one message was stored.
        int sent = store.count("rongMessages", "from", "10001", "to", "10002");
        UserHomePagerActivity page = Robolectric.buildActivity(UserHomePagerActivity.class, new Intent().putExtra("user_id", "10002")).setup().get();
        TextView name = page.findViewById(R.id.tv_userhomepager_username);
        TestServer.waitFor(() -> "声优阿青".equals(name.getText().toString()));
        page.findViewById(R.id.bt_user_homepager_private_message).performClick();
        // The chat is built from the intent the page started, so it opens on the conversation the
        // page asked for.
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup();
        View screen = chat.get().getWindow().getDecorView();
        // The first tap on send happens with an empty box; the later sent + 1 check shows that
        // this tap stored nothing.
        find(screen, TextView.class, "发送").performClick();
        // Every string contains "", so this returns the first EditText under the chat view.
        find(screen, EditText.class, "").setText("你好，一起配音吗");
        find(screen, TextView.class, "发送").performClick();
        // The wait ends once the sent text shows among the chat's views.
        TestServer.waitFor(() -> find(screen, TextView.class, "你好，一起配音吗") != null);
        assertEquals(sent + 1, store.count("rongMessages", "from", "10001", "to", "10002"));
        chat.pause().stop().destroy();
        UserSession.logout();

        signIn("wx", "WX-OPENID-10002");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.selectTab(main.findViewById(R.id.rl_user));
        TextView privateCount = main.findViewById(R.id.tv_mine_private_message_counts);
        TextView mainBadge = main.findViewById(R.id.tv_circle_red);
        // The main badge may count more than this one message, so its number is kept and checked
        // relative to itself after reading.
        TestServer.waitFor(() -> "1".equals(privateCount.getText().toString()) && mainBadge.getVisibility() == View.VISIBLE);
        int badge = Integer.parseInt(mainBadge.getText().toString());
        main.findViewById(R.id.rl_mine_my_private_message).performClick();
        ActivityController<ConversationListActivity> list = Robolectric.buildActivity(ConversationListActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        TextView row = find(list.get().getWindow().getDecorView(), TextView.class, "你好，一起配音吗");
        // The row for the message must carry an unread label with the count 1.
        assertTrue(row.getText().toString().contains("未读 1"));
        row.performClick();
        // The list is paused before the conversation opens, as it is when another screen covers
        // it.
        list.pause();
        ConversationActivity read = Robolectric.buildActivity(ConversationActivity.class, Shadows.shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertTrue(find(read.getWindow().getDecorView(), TextView.class, "你好，一起配音吗") != null);
        // Idling runs the badge updates posted after the conversation was read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, privateCount.getVisibility());
        // A badge of 1 must turn INVISIBLE; a badge of, say, 3 must then read 2.
        assertTrue(badge == 1 ? mainBadge.getVisibility() == View.INVISIBLE : mainBadge.getText().toString().equals(String.valueOf(badge - 1)));
        UserSession.logout();
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void theClubOwnersGroupChatKeepsTheirMessageForTheClub() throws Exception {
        signIn("wx", "WX-OPENID-10002");
        // Club 7001 is owned by 10002; its group messages are stored under group 7001.
        ClubHomePageActivity club = Robolectric.buildActivity(ClubHomePageActivity.class, new Intent().putExtra("clubId", "7001")).setup().get();
        TextView name = club.findViewById(R.id.tv_club_name);
        TestServer.waitFor(() -> "青青配音社".equals(name.getText().toString()));
        // This entry starts the club's group chat, and the intent it starts is used to build the
        // ConversationActivity.
        club.findViewById(R.id.tv_club_sheban).performClick();
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, Shadows.shadowOf(club).getNextStartedActivity()).setup();
        View screen = chat.get().getWindow().getDecorView();
        find(screen, EditText.class, "").setText("周末一起配音");
        find(screen, TextView.class, "发送").performClick();
        // Shown once it is read back from the club's messages.
        TestServer.waitFor(() -> find(screen, TextView.class, "周末一起配音") != null);
        Store store = TestServer.server.store;
        // Store.text reads content from the group message found by group and sender; only
        // containment of the text is checked.
        assertTrue(Store.text(store.find("rongGroupMessages", "group", "7001", "from", "10002"), "content").contains("周末一起配音"));
        chat.pause().stop().destroy();
        UserSession.logout();
    }

    /** The first view of the type under root whose text holds text. */
    private static <T extends TextView> T find(View root, Class<T> type, String text) {
        // The search is pre-order depth-first: a matching parent is returned before any of its
        // children are tried.
        if (type.isInstance(root) && ((TextView) root).getText().toString().contains(text)) {
            return type.cast(root);
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views; null
        // means no match, and the waits treat that as not yet shown.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // A null result lets callers such as the waits poll again until the view appears.
        return null;
    }
}
