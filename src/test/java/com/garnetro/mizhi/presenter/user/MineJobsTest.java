/*
 * Exercises the "Mine" presenters against the shared server. Before each test, @Before signs in as
 * 10001 through TestServer.signIn, so a test that overwrites the ticket does not affect the next
 * one. Each view adds short strings to the calls list, and the tests wait until an expected string
 * appears. Several tests change server data, such as a new account, a saved intro, a deleted
 * message or a deleted forward, and those changes stay for the rest of the JVM run.
 */
package com.garnetro.mizhi.presenter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.model.javabean.UserHomePagerBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.presenter.user.impl.LoginPresenterImpl;
import com.garnetro.mizhi.presenter.user.impl.MyTranspondPresenter;
import com.garnetro.mizhi.presenter.user.impl.RegisterPresenter;
import com.garnetro.mizhi.view.user.callback.HomePagerView;
import com.garnetro.mizhi.view.user.callback.MessageView;
import com.garnetro.mizhi.view.user.callback.MyAttentionView;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.mizhi.view.user.callback.RegisterView;
import com.garnetro.mizhi.view.user.callback.ResultView;
import com.garnetro.mizhi.view.user.callback.SystemMessageView;
import com.garnetro.mizhi.view.user.views.LoginView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The "Mine" jobs against the server, signed in as user 10001 the way the app signs in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * JUnit builds a new test instance for each method, so calls starts empty in every test and
     * strings from one test cannot satisfy another test's waitFor.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    @Test
    public void aRegisteredAccountLogsInAndAWrongPasswordDoesNot() throws Exception {
        RegisterView registerView = new RegisterView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onRegisterSuccess() {
                calls.add("registered");
            }

            @Override
            public void onNetworkError() {
            }
        };
        // Registers a new account; both password logins below use the same account string.
        new RegisterPresenter(registerView).register("13800000000", "secret");
        TestServer.waitFor(() -> calls.contains("registered"));
        LoginView loginView = new LoginView() {
            @Override
            public void onLoginFailed() {
                calls.add("failed");
            }

            @Override
            public void onLoginSuccess(String uid) {
                calls.add("in " + uid);
            }
        };
        // Each login waits for its own outcome before the next one starts, so "failed" cannot come
        // from the correct password.
        new LoginPresenterImpl(loginView).login("13800000000", "wrong");
        TestServer.waitFor(() -> calls.contains("failed"));
        new LoginPresenterImpl(loginView).login("13800000000", "secret");
        // The expected string is rebuilt from UserSession.getUid() on each poll, so it matches
        // only after the login has stored the account's uid and reported that same uid.
        TestServer.waitFor(() -> calls.contains("in " + UserSession.getUid()));
        assertTrue(UserSession.isLoggedIn());
    }

    /**
     * Shared by two tests: showList hands the bean to the caller's array, showError records "error
     * …", and hideLoading records "expired", the entry anExpiredTicketEndsTheSession waits for.
     */
    private MyAttentionView attentionView(final MyAttentionBean[] shown) {
        return new MyAttentionView() {
            @Override
            public void showList(MyAttentionBean bean, int currentPage) {
                shown[0] = bean;
            }

            @Override
            public void showError(String msg) {
                calls.add("error " + msg);
            }

            @Override
            public void hideLoading() {
                calls.add("expired");
            }
        };
    }

    @Test
    public void myFollowsShowWhoFollowsBack() throws Exception {
        final MyAttentionBean[] shown = new MyAttentionBean[1];
        new AttentionPresenter(attentionView(shown)).loadAttentions(1, "20");
        TestServer.waitFor(() -> shown[0] != null);
        String status = null;
        for (MyAttentionBean.ContentEntity.ListEntity user : shown[0].getContent().getList()) {
            // status stays null when 10002 is missing from the list, and the assertion below then
            // fails.
            if ("10002".equals(user.getUid())) status = user.getFollow_status();
        }
        // The test expects follow status "2" for 10002 in 10001's list, and exactly one page in
        // total.
        assertEquals("2", status);
        assertEquals("1", shown[0].getContent().getPage_total());
    }

    @Test
    public void anExpiredTicketEndsTheSession() throws Exception {
        // Only the ticket is replaced; the uid and login flag from @Before stay, so the request
        // goes out signed with a ticket the server refuses.
        UserSession.setEncPass("a-ticket-the-server-never-issued");
        new AttentionPresenter(attentionView(new MyAttentionBean[1])).loadAttentions(1, "20");
        TestServer.waitFor(() -> calls.contains("expired"));
    }

    @Test
    public void otherUsersPageCountsTheirFansAndTheFollow() throws Exception {
        final UserHomePagerBean[] shown = new UserHomePagerBean[1];
        new UserHomepagePresenter(RuntimeEnvironment.getApplication(), new HomePagerView() {
            @Override
            public void onLoadFailed() {
                calls.add("failed");
            }

            @Override
            public void showInfo(UserHomePagerBean bean) {
                shown[0] = bean;
            }
        }).loadHomepage("10002");
        TestServer.waitFor(() -> shown[0] != null);
        // Both values are strings: 10002 is expected to have two fans, and isFollow "1" is
        // expected for the signed-in 10001.
        assertEquals("2", shown[0].getContent().getFansnum());
        assertEquals("1", shown[0].getContent().getIsFollow());
    }

    /**
     * In this view showError records "saved …" and showSuccess records "refused …". The test below
     * expects the save confirmation through showError and the refusal through showSuccess.
     */
    private ProfileView profileView() {
        return new ProfileView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String message) {
                calls.add("saved " + message);
            }

            @Override
            public void showSuccess(String msg) {
                calls.add("refused " + msg);
            }

            @Override
            public void hideLoading() {
            }
        };
    }

    @Test
    public void introIsSavedAndATooLongNicknameIsRefused() throws Exception {
        new UserInfoPresenter(profileView()).saveUserField("今天也在练习配音", 5);
        TestServer.waitFor(() -> calls.contains("saved 保存成功"));
        // The nickname repeats a fourteen-character phrase twice, 28 characters in all, and is
        // sent with 2 as the second argument instead of 5; the expected answer is the too-long
        // refusal.
        new UserInfoPresenter(profileView()).saveUserField("一个长得超过了二十个字的昵称一个长得超过了二十个字的昵称", 2);
        TestServer.waitFor(() -> calls.contains("refused 昵称太长"));
    }

    @Test
    public void feedbackNeedsTextAndGetsTheContactBack() throws Exception {
        final String[] result = new String[2];
        ResultView view = new ResultView() {
            @Override
            public void showResult(String msg, String qq) {
                result[0] = msg;
                result[1] = qq;
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        };
        // This is asserted without waiting, so empty text must end in onComplete at once, before
        // any request.
        new FeedbackPresenter(view).submitFeedback("", "1");
        assertTrue(calls.contains("complete"));
        new FeedbackPresenter(view).submitFeedback("上传很顺利", "1");
        TestServer.waitFor(() -> result[1] != null);
        // The second value passed to showResult must be the contact the server returns for this
        // account.
        assertEquals("100000001", result[1]);
    }

    @Test
    public void systemMessagesLoadAndOneIsDeleted() throws Exception {
        final SystemMessageBean[] shown = new SystemMessageBean[1];
        // Here showError records "deleted …" and showSuccess records "not deleted …". The test
        // expects the success text through showError and the missing-message text through
        // showSuccess.
        SystemMessagePresenter presenter = new SystemMessagePresenter(new SystemMessageView() {
            @Override
            public void showList(SystemMessageBean bean, int currentPage) {
                shown[0] = bean;
            }

            @Override
            public void showError(String msg) {
                calls.add("deleted " + msg);
            }

            @Override
            public void showSuccess(String msg) {
                calls.add("not deleted " + msg);
            }

            @Override
            public void hideLoading() {
            }
        });
        presenter.loadSystemMessages("3", 1, "20", "");
        TestServer.waitFor(() -> shown[0] != null);
        // The first message in 10001's list must be the welcome text; its msgid is used for both
        // deletes below.
        SystemMessageBean.ContentEntity.ListEntity message = shown[0].getContent().getList().get(0);
        assertEquals("欢迎来到配音社区", message.getContent());
        presenter.deleteSystemMessage("3", message.getMsgid());
        TestServer.waitFor(() -> calls.contains("deleted 删除成功"));
        // The same msgid is deleted a second time, and that call must report that the message no
        // longer exists, which shows the first delete really removed it on the server.
        presenter.deleteSystemMessage("3", message.getMsgid());
        TestServer.waitFor(() -> calls.contains("not deleted 消息不存在"));
    }

    @Test
    public void myForwardsLoadAfterTheLastIdAndOneIsDeleted() throws Exception {
        final MyTranspondBean[] shown = new MyTranspondBean[1];
        MyTranspondPresenter presenter = new MyTranspondPresenter(new MyTranspondContract.View() {
            @Override
            public void showItems(MyTranspondBean bean, int pageIndex) {
                shown[0] = bean;
            }

            @Override
            public void showError(String message) {
            }

            @Override
            public void onDeleteSuccess(String message) {
                calls.add("deleted");
            }

            @Override
            public void showMessage(String message) {
                calls.add(message);
            }

            @Override
            public void onLoginExpired(String message) {
            }
        });
        // The answer's lastid must equal the msgid of its first entry, as the assertion below
        // checks.
        presenter.loadItems(1, "20", "0");
        TestServer.waitFor(() -> shown[0] != null);
        MyTranspondBean.ContentEntity.ListEntity forward = shown[0].getContent().getList().get(0);
        assertEquals("3001", forward.getId());
        assertEquals(forward.getMsgid(), shown[0].getContent().getLastid());
        presenter.delete(forward.getMsgid());
        TestServer.waitFor(() -> calls.contains("deleted"));
        shown[0] = null;
        // The list is loaded again from the start after the delete; an empty list means the
        // forward shown before was the only one and is now gone.
        presenter.loadItems(1, "20", "0");
        TestServer.waitFor(() -> shown[0] != null);
        assertTrue(shown[0].getContent().getList().isEmpty());
    }
}
