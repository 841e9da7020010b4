/*
 * Runs MainPresenter against the server with a recording Screen. Calling start and then resume
 * sends the badge request, and the screen keeps the last counts it receives or notes that a login
 * was asked for. One test signs in as 10002 through TestServer.signIn. The other writes a ticket
 * the server never issued straight into UserSession. UserSession is static, so each test sets up
 * its own session and does not rely on the other test's state or order.
 */
package com.garnetro.mizhi.presenter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.common.impl.MainPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's badges: counts for the signed-in user, and a refused ticket asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Stores the last counts received and whether needLogin was called. showError is ignored, so
     * an error answer leaves both fields unset and waitFor fails after its ten seconds.
     */
    private static class Screen implements MainContract.View {
        NewMessageBean.content counts;
        boolean loginAsked;

        @Override
        public void showNewMessage(NewMessageBean.content content) {
            counts = content;
        }

        @Override
        public void showError(String message) {
        }

        @Override
        public void needLogin() {
            loginAsked = true;
        }
    }

    @Test
    public void signedInUserGetsItsUnreadCounts() throws Exception {
        TestServer.signIn("wx", "WX-OPENID-10002");

        final Screen screen = new Screen();
        MainPresenter presenter = new MainPresenter(screen);
        presenter.start();
        presenter.resume();
        TestServer.waitFor(() -> screen.counts != null);
        // user 10002's two seeded comments; no test reads them (reading clears them), unlike 10001's system message
        assertEquals("2", screen.counts.site_commentnum);
        assertEquals("0", screen.counts.site_sysnum);
    }

    @Test
    public void refusedTicketAsksForLogin() throws Exception {
        UserSession.setUid("10001");
        UserSession.setEncPass("expired-ticket");
        UserSession.setLoggedIn(true);
        final Screen screen = new Screen();
        MainPresenter presenter = new MainPresenter(screen);
        presenter.start();
        presenter.resume();
        TestServer.waitFor(() -> screen.loginAsked);
        assertTrue(screen.loginAsked);
    }
}
