/*
 * Checks that a user-info request sent with a ticket the server never issued fails and empties the
 * stored session. The test fills UserSession by hand and asks UserInfoModel for the info. It then
 * waits for the follow-failure callback before checking the uid, the ticket and the login flag.
 */
package com.garnetro.mizhi.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.view.user.callback.UserInfoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket the server no longer knows answers "203", and the app logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void expiredTicketLogsTheUserOut() throws Exception {
        UserSession.setUid("10001");
        UserSession.setEncPass("ticket-the-server-never-issued");
        UserSession.setLoggedIn(true);
        // A one-element array carries the flag out of the anonymous view, because captured locals
        // must be effectively final; waitFor polls it while it idles the main looper.
        final boolean[] failed = new boolean[1];
        new UserInfoModel(new UserInfoView() {
            @Override
            public void showUserInfo(BeanUserInfo bean) {
            }

            @Override
            public void showFollowSuccess() {
            }

            @Override
            public void showFollowFailure() {
                failed[0] = true;
            }
        }).requestUserInfo();
        TestServer.waitFor(() -> failed[0]);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getEncPass());
        assertEquals("", UserSession.getUid());
    }
}
