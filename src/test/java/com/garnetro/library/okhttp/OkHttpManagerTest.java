/*
 * Tests the HTTP client by starting a loopback HttpServer on a free port before each test. The
 * server records the method, raw query, Content-Type, User-Agent and body of the latest request,
 * and answers with a fixed JSON body and the status held in `status`. Each test builds a request
 * through OkHttpManager, passes a Result callback, and blocks in Result.await. It then checks the
 * recorded request fields and what the callback received. The handler runs on the server's own
 * thread, so the recorded fields are volatile.
 */
package com.garnetro.library.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** Requests built by the HTTP client as a plain loopback server receives them, and what the callback gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpManagerTest {
    private HttpServer server;
    private String base;
    /* what the last request carried */
    private volatile String method, query, contentType, userAgent, body;
    /**
     * JUnit makes a new instance for each test, so only failuresReachOnError, which sets 500
     * itself, sees anything but 200.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            // The body is read to its end before replying, so form and multipart bodies can be
            // searched as UTF-8 text.
            body = read(exchange.getRequestBody());
            byte[] answer = "{\"flag\":\"001\"}".getBytes("UTF-8");
            // The length passed is the byte count of the encoded answer, which the client uses as
            // the response length.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The URL is built from the port actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postSendsHeadersAndCommonThenCallerParamsAsForm() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "abc(@");
        Map<String, String> common = new HashMap<>();
        common.put("ver", "3.7");
        Map<String, String> params = new HashMap<>();
        params.put("tuid", "42");
        Result result = new Result();

        // The common map goes in through params() before url and the caller's map through
        // addParams after it, and the body must carry both.
        OkHttpManager.post().headers(headers).params(common).url(base + "/a.php").addParams(params).tag("t")
                .build().execute(result);
        result.await();

        assertEquals("POST", method);
        assertEquals("abc(@", userAgent);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        assertTrue(body.contains("ver=3.7") && body.contains("tuid=42"));
        assertEquals("{\"flag\":\"001\"}", result.response);
        // The caller's map was added after `common`, so this checks that addParams did not write
        // into the earlier map.
        assertTrue("the caller's map is not changed", !common.containsKey("tuid"));
    }

    @Test
    public void getPutsParamsInTheQueryString() throws Exception {
        Result result = new Result();
        OkHttpManager.get().url(base + "/b.php").addParams("page", "2").addParams("kw", "a b").build().execute(result);
        result.await();

        assertEquals("GET", method);
        // The raw query keeps the addParams order and encodes the space as %20, not as +.
        assertEquals("page=2&kw=a%20b", query);
    }

    @Test
    public void addedFileMakesTheRequestMultipart() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("file-content".getBytes("UTF-8"));
        out.close();
        Result result = new Result();

        // Adding a file turns the body into multipart/form-data, with the plain param as its own
        // named part.
        OkHttpManager.post().addParams("type", "1").url(base + "/up.php").addFile("file", "a.txt", file).build().execute(result);
        result.await();

        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"type\"") && body.contains("filename=\"a.txt\"") && body.contains("file-content"));
    }

    @Test
    public void failuresReachOnError() throws Exception {
        // With status 500 the callback gets onError whose message names the status, and response
        // stays null.
        status = 500;
        Result serverError = new Result();
        OkHttpManager.post().url(base + "/c.php").build().execute(serverError);
        serverError.await();
        assertNull(serverError.response);
        assertTrue(serverError.error.getMessage().contains("500"));

        // A socket bound to port 0 and then closed leaves a port that nothing listens on, so the
        // connection is refused.
        int closedPort;
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        Result unreachable = new Result();
        OkHttpManager.get().url("http://127.0.0.1:" + closedPort + "/d.php").build().execute(unreachable);
        unreachable.await();
        assertNotNull(unreachable.error);

        Result noUrl = new Result();
        // With no URL the IllegalArgumentException reaches onError instead of escaping from
        // execute, or the test would fail here.
        OkHttpManager.post().addParams("id", "1").build().execute(noUrl);
        noUrl.await();
        assertTrue(noUrl.error instanceof IllegalArgumentException);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toString("UTF-8");
    }

    /** Records the outcome; await runs the main looper until the callback has been called there. */
    private static class Result extends StringCallback {
        volatile Object response;
        volatile Exception error;
        volatile boolean done;

        @Override
        public void onError(Call call, Exception e) {
            // If the callback is not on the main looper, this assertion fails before `done` is
            // set.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            error = e;
            done = true;
        }

        @Override
        public void onResponse(Object response) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            this.response = response;
            done = true;
        }

        /**
         * Polls for up to 10000 ms, idling the main looper every 10 ms so that callbacks posted
         * there run, and fails if none came.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("callback called", done);
        }
    }
}
