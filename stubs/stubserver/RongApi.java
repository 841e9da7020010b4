// Stand-in for the app's backend (see StubServer): the IM service's group chats, for the IM
// stand-in's clients (io.rong). A club's group conversation ("rongGroupMessages": group = club
// id, from, objectName, content) is posted to rong/sendGroupMessage.php and read, oldest first,
// from rong/groupMessages.php (after: how many of the group's messages the client has). Both name
// the client's user by its IM token and serve only the club's owner and members.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class RongApi {

    public static void register(StubServer server) {
        Store store = server.store;
        server.route("/rong/sendGroupMessage.php", request -> {
            JsonObject message = new JsonObject();
            message.addProperty("group", member(store, request));
            message.addProperty("from", KtvApi.imUser(store, request));
            message.addProperty("objectName", request.param("objectName"));
            message.addProperty("content", request.param("content"));
            store.insert("rongGroupMessages", message);
            return "";
        });
        server.route("/rong/groupMessages.php", request -> {
            List<JsonObject> messages = store.where("rongGroupMessages", "group", member(store, request));
            JsonArray list = new JsonArray();
            for (JsonObject message : messages.subList(Math.min(Math.max(0, request.intParam("after", 0)), messages.size()), messages.size())) {
                list.add(Store.pick(message, "from", "objectName", "content"));
            }
            return list;
        });
    }

    /** The club that the request's groupId names, when the token's user owns it or is its member. */
    private static String member(Store store, Request request) throws StubServer.ApiError {
        String uid = KtvApi.imUser(store, request);
        JsonObject club = store.find("clubs", "id", request.param("groupId"));
        if (club == null || !uid.equals(Store.text(club, "uid")) && store.count("club_members", "club_id", Store.text(club, "id"), "uid", uid) == 0) {
            throw new StubServer.ApiError("402", "不是社团成员");
        }
        return Store.text(club, "id");
    }
}
