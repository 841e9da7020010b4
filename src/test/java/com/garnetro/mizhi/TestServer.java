package com.garnetro.mizhi;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.AccountListener;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.view.user.callback.MessageView;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once per test JVM on a free loopback port and points the app at it.
 * ApiUrls reads the setting once, so every test that reaches the server calls start() first.
 */
public class TestServer {

    /** The running stand-in, for tests that add data of their own (and remove it after). */
    public static StubServer server;

    public static synchronized void start() throws Exception {
        if (System.getProperty("mizhi.baseUrl") == null) {
            server = StubServer.start(0);
            System.setProperty("mizhi.baseUrl", server.baseUrl());
        }
    }

    /**
     * Runs the main looper, where the HTTP client delivers its callbacks, until done holds.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the server in time", done.call());
    }

    /**
     * Signs in as the app's third-party login does (the ShareSDK stand-in's platform and identity) and
     * waits for the server's answer; returns the account's init status ("1" once its profile is complete).
     */
    public static String signIn(String coop, String openid) throws Exception {
        final String[] status = new String[1];
        new LoginPresenter(new MessageView() {
            @Override
            public void showError(String initStatus) {
                status[0] = initStatus;
            }
        }).onResult(coop, openid, "access-token");
        waitFor(() -> status[0] != null);
        return status[0];
    }

    /** Binds the KTV library's account as the app does after a login, and waits for the library's answer. */
    public static void bindKtvAccount(String uid, String name, String avatar) throws Exception {
        final AtomicReference<Boolean> bound = new AtomicReference<>();
        KtvSdkManager.getInstance().setAccountListener(new AccountListener() {
            @Override
            public void onAccountSuccess() {
                bound.set(true);
            }

            @Override
            public void onAccountFail(String errorMsg) {
                bound.set(false);
            }
        });
        KtvSdkManager.getInstance().onLogIn(uid, name, avatar);
        waitFor(() -> bound.get() != null);
    }
}
