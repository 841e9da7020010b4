// Stand-in for the app's backend (see StubServer): the app's own KTV endpoints. The live room
// types of SuperCreateActivity ("liveTypes", seeded; a type marked "club" is allowed only to a
// club's owner or member), the type a created room is saved with (on "rooms"), and the song
// materials of the KTV pickers: the "materials" rows, filtered by keyword, partition, voice sex,
// single/cooperate, or one tab (2 the user's clubs, 3 the user's own, 4 the user's collection).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers three handlers on the given server, all sharing its Store. For liveTypes, a type
 * flagged club is allowed only when clubUids finds at least one club for the caller. saveRoom
 * changes the type of one of the caller's own rooms, or fails with 402. materialList requires a
 * login only when a tab is given, filters every material row in turn, then pages the survivors 20
 * at a time and enriches each with its owner's alias. clubUids gathers the owners and members of
 * every club the user owns or joins, and feeds both the club check and tab 2.
 */
public class KtvMaterialApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        server.route("/mobileapi/v2/ktv/liveTypes.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                boolean inClub = user != null && !clubUids(store, Store.text(user, "uid")).isEmpty();
                JsonArray list = new JsonArray();
                for (JsonObject type : store.table("liveTypes")) {
                    JsonObject item = Store.pick(type, "id", "name", "small_bg", "big_bg");
                    item.addProperty("allow", !"1".equals(Store.text(type, "club")) || inClub ? "1" : "0");
                    list.add(item);
                }
                return list;
            }
        });

        server.route("/mobileapi/v2/ktv/saveRoom.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                JsonObject room = store.find("rooms", "id", request.param("rid"), "uid", Store.text(user, "uid"));
                if (room == null) throw new StubServer.ApiError("402", "现场不存在");
                room.addProperty("type", request.param("type"));
                return "保存成功";
            }
        });

        server.route("/mobileapi/v2/ktv/materialList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String tab = request.param("tab");
                JsonObject user = tab.isEmpty() ? store.user(request) : store.requireUser(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                List<String> clubUids = clubUids(store, uid);
                String keyword = request.param("keyword").trim();
                String cid = request.param("cid");
                String sex = request.param("sex");
                String kind = request.param("type");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : store.table("materials")) {
                    String owner = Store.text(material, "uid");
                    String sexes = Store.text(material, "rolesexs");
                    if (!keyword.isEmpty() && !Store.text(material, "title").contains(keyword)) continue;
                    if (!cid.isEmpty() && !"0".equals(cid) && !cid.equals(Store.text(material, "category"))) continue;
                    if (!sex.isEmpty() && !"0".equals(sex) && !sexes.contains(sex)) continue;
                    if ("1".equals(kind) && sexes.length() != 1 || "2".equals(kind) && sexes.length() < 2) continue;
                    if ("2".equals(tab) && !clubUids.contains(owner)) continue;
                    if ("3".equals(tab) && !uid.equals(owner)) continue;
                    if ("4".equals(tab) && store.find("collections", "uid", uid, "id", Store.text(material, "id"), "type", "1") == null) continue;
                    rows.add(material);
                }
                JsonArray list = new JsonArray();
                for (JsonObject material : Store.page(rows, request, 20)) {
                    JsonObject item = Store.pick(material, "id", "title", "rolesexs", "duration", "bgm");
                    item.add("cover", material.get("pic"));
                    item.add("url", material.get("video"));
                    JsonObject owner = store.find("users", "uid", Store.text(material, "uid"));
                    item.addProperty("singer", owner == null ? "" : Store.text(owner, "alias"));
                    list.add(item);
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(rows.size(), request, 20))));
                content.add("list", list);
                return content;
            }
        });
    }

    /**
     * The owners and members of the clubs that the user owns or belongs to; empty when none.
     */
    private static List<String> clubUids(Store store, String uid) {
        List<String> uids = new ArrayList<>();
        if (uid.isEmpty()) return uids;
        for (JsonObject club : store.table("clubs")) {
            String clubId = Store.text(club, "id");
            if (!uid.equals(Store.text(club, "uid")) && store.find("club_members", "club_id", clubId, "uid", uid) == null) continue;
            uids.add(Store.text(club, "uid"));
            for (JsonObject member : store.where("club_members", "club_id", clubId)) uids.add(Store.text(member, "uid"));
        }
        return uids;
    }
}
