package com.garnetro.mizhi;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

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
}
