// Stand-in for the app's backend (see StubServer): the live stream endpoints of LiveModel (a
// user's live room details, the stream servers, and the chat socket's address, which is the LiveChatServer started
// here on loopback).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LiveApi {

    static void register(final StubServer server) throws IOException {
        final Store store = server.store;
        final LiveChatServer chat = new LiveChatServer(store);

        // LiveModel.enterRoom: the live room of user "vuid" and whether the caller follows them.
        server.route("/mobileapi/v2/live/enterRoom.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String vuid = request.param("vuid");
                JsonObject host = store.find("users", "uid", vuid);
                if (host == null) throw new StubServer.ApiError("002", "直播间不存在");
                JsonObject me = store.user(request);
                JsonObject live = Store.pick(host, "uid", "alias", "spic");
                live.addProperty("title", Store.text(host, "alias") + "的直播间");
                live.addProperty("pic", Store.text(host, "spic"));
                live.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", vuid)));
                live.addProperty("lovenum", "0");
                live.addProperty("onlinenum", "0");
                JsonObject streams = new JsonObject();
                streams.addProperty("flvtitle", "live" + vuid);
                streams.addProperty("secflvtitle", "");
                live.add("content", streams);
                JsonObject content = new JsonObject();
                content.addProperty("isfollow", me != null && store.count("follows", "uid", Store.text(me, "uid"), "tuid", vuid) > 0 ? 1 : 0);
                content.add("liveInfo", live);
                return content;
            }
        });

        // LiveModel.loadWatchIps: the stream servers as XML, here this server.
        server.route("/mobileapi/v2/live/watchIps.php", request -> ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ips><watchip>"
                + server.baseUrl().substring(7) + "</watchip></ips>").getBytes(StandardCharsets.UTF_8));

        // LiveModel.loadSocketIps: "host:port" of each chat server.
        server.route("/mobileapi/v2/live/socketIps.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray hosts = new JsonArray();
                hosts.add("127.0.0.1:" + chat.port());
                JsonObject content = new JsonObject();
                content.add("b", hosts);
                return content;
            }
        });
    }
}
