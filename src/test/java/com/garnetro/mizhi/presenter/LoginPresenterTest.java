/*
 * Drives the third-party login the app uses, then sends a second request that depends on the
 * session it stored. LoginPresenter reports the account's init status through
 * MessageView.showError. Once that status arrives, UserSession must hold uid 10001. A
 * UserInfoModel request sent afterwards must return that user's profile, which only happens when
 * the stored ticket is accepted.
 */
package com.garnetro.mizhi.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.model.remote.UserInfoModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.user.callback.MessageView;
import com.garnetro.mizhi.view.user.callback.UserInfoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Third-party login against the server: the ticket it issues is stored and then signs requests. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void cooperateLoginStoresTheTicketThatThenFetchesTheUsersInfo() throws Exception {
        final String[] status = new String[1];
        new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        }).onResult("qq", "QQ-OPENID-10001", "access-token");
        TestServer.waitFor(() -> status[0] != null);
        // "1" is the init status of an account whose profile is complete.
        assertEquals("1", status[0]);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("10001", UserSession.getUid());

        final BeanUserInfo[] info = new BeanUserInfo[1];
        new UserInfoModel(new UserInfoView() {
            @Override
            public void showUserInfo(BeanUserInfo bean) {
                info[0] = bean;
            }

            @Override
            public void showFollowSuccess() {
            }

            @Override
            public void showFollowFailure() {
            }
        }).requestUserInfo();
        // The request starts only after the login answer has been handled, so it carries the
        // ticket that UserSession now holds.
        TestServer.waitFor(() -> info[0] != null);
        assertEquals("10001", info[0].getContent().getUid());
        assertEquals("配音小白", info[0].getContent().getAlias());
    }
}
