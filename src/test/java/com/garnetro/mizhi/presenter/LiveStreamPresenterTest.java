/*
 * Signs in as user 10001, loads room 10002 through LiveStreamPresenter and listens on a
 * SocketModel, then sends a chat line and expects it back. Every callback only stores its argument
 * in an AtomicReference. Each waitFor idles the main looper until the awaited reference is filled
 * or ten seconds pass. The steps run in order: the room info and the connection first, then the
 * stream servers and the online count, and only then the outgoing message.
 */
package com.garnetro.mizhi.presenter;

import static org.junit.Assert.assertEquals;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.model.remote.SocketModel;
import com.garnetro.mizhi.view.common.callback.LiveInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Watching a live stream: the room's details and stream servers come from the server, and the chat socket that
 * LiveStreamPresenter connects carries a message back to the room, from the sender's name.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamPresenterTest {

    @Test
    public void roomInfoLoadsAndChatComesBack() throws Exception {
        // There is no @BeforeClass here, so the test starts the server itself; start() does
        // nothing when an earlier class has already set the base URL property.
        TestServer.start();
        TestServer.signIn("qq", "QQ-OPENID-10001");
        final AtomicReference<LiveInfoBean> info = new AtomicReference<>();
        final AtomicReference<String[]> streamServers = new AtomicReference<>();
        LiveStreamPresenter presenter = new LiveStreamPresenter(new LiveInfoCallback() {
            @Override
            public void onLiveInfoLoaded(LiveInfoBean liveInfo) {
                info.set(liveInfo);
            }

            @Override
            public void onTagsLoaded(String[] tagUids, String[] streamAddrs) {
                // Only the first argument is kept; it is the value compared with the server
                // address below.
                streamServers.set(tagUids);
            }

            @Override
            public void onLiveError(String msg) {
            }
        });
        final AtomicReference<Boolean> connected = new AtomicReference<>();
        final AtomicReference<String> received = new AtomicReference<>();
        final AtomicReference<String> sender = new AtomicReference<>();
        final AtomicReference<String> online = new AtomicReference<>();
        SocketModel model = new SocketModel();
        model.onResult("test", new SocketModel.SocketListener() {
            @Override
            public void onConnected() {
                connected.set(true);
            }

            @Override
            public void onListNum(String num) {
                online.set(num);
            }

            @Override
            public void onMessageReceived(String from, String content) {
                sender.set(from);
                received.set(content);
            }

            public void onDisconnected() {}
            public void onContentMessage(String s) {}
            public void onUserMessage(String s) {}
            public void onErrorCode(String s) {}
            public void onNotice(String s) {}
            public void onRoomMessage(String s) {}
            public void onRzanNum(String s) {}
            public void onStartLive() {}
            public void onLiveEnded() {}
        });
        presenter.loadRoom("10002");
        TestServer.waitFor(() -> info.get() != null && connected.get() != null);
        assertEquals("10002", info.get().getUid());
        TestServer.waitFor(() -> streamServers.get() != null);
        assertEquals(System.getProperty("mizhi.baseUrl").substring(7), streamServers.get()[0]);
        TestServer.waitFor(() -> online.get() != null);
        // The count arrives as a string, so it is compared with "1" and not with the number 1.
        assertEquals("1", online.get());

        model.onSuccess("主播好");
        TestServer.waitFor(() -> received.get() != null);
        assertEquals("主播好", received.get());
        // The sender name is the alias that LoginPresenterTest reads for user 10001, the account
        // signed in at the start of this test.
        assertEquals("配音小白", sender.get());
        // onStart runs after every assertion, so no check depends on what it does.
        presenter.onStart();
    }
}
