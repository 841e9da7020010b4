// Stand-in for the app's backend (see StubServer): the home tab's endpoints: banner, home feed,
// followed users' posts, recommended users, follow, subscribed labels and their videos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // HomePresenterImpl.loadBanner: the three newest works.
        server.route("/mobileapi/v2/carousel/list.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray banners = new JsonArray();
                for (JsonObject opus : newest(store.table("opus")).subList(0, Math.min(3, store.table("opus").size()))) {
                    JsonObject banner = Store.pick(opus, "title", "pic");
                    banner.addProperty("ttype", "2");
                    banner.addProperty("target", Store.text(opus, "id"));
                    banners.add(banner);
                }
                return banners;
            }
        });

        // HomePresenterImpl.loadVideos: materials (type 1), works (2), mixes (3) and material albums
        // (4, opened as MaterialListActivity); sort 1 is the
        // newest first, sort 2 the most liked first; "pagesize" rows a page.
        server.route("/mobileapi/v2/home/homeList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                addTyped(store, rows, store.table("materials"), "1");
                addTyped(store, rows, store.table("opus"), "2");
                addTyped(store, rows, store.table("mixes"), "3");
                addTyped(store, rows, store.table("materialAlbums"), "4");
                rows = newest(rows);
                if ("2".equals(request.param("sort"))) {
                    final Store s = store;
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return s.count("likes", "opus_id", Store.text(b, "id")) - s.count("likes", "opus_id", Store.text(a, "id"));
                        }
                    });
                }
                int size = Math.max(1, request.intParam("pagesize", 30));
                int page = Math.max(1, request.intParam("page", 1));
                int from = (page - 1) * size;
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(page));
                content.addProperty("page_total", String.valueOf((rows.size() + size - 1) / size));
                content.add("list", Store.array(from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size))));
                return content;
            }
        });

        // AttentionPresenter.loadAttentionList: the works of the users the caller follows, newest
        // first, paged by "page"/"size"; "lastid" of the answer is the last row's id. A page past the
        // end (an empty feed's first) is an error, on which the follow tab shows recommended users.
        server.route("/mobileapi/v2/message/message_get.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject follow : store.where("follows", "uid", Store.text(user, "uid"))) {
                    for (JsonObject opus : store.where("opus", "uid", Store.text(follow, "tuid"))) {
                        JsonObject row = opus.deepCopy();
                        JsonObject author = store.find("users", "uid", Store.text(opus, "uid"));
                        row.addProperty("alias", Store.text(author, "alias"));
                        // HomeAttentionAdapter's row: the author's picture, the likes and the time.
                        row.addProperty("spic", Store.text(author, "spic"));
                        row.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", Store.text(opus, "id"))));
                        row.addProperty("createtm", Store.text(opus, "time"));
                        rows.add(row);
                    }
                }
                List<JsonObject> page = Store.page(newest(rows), request, 10);
                if (page.isEmpty()) throw new StubServer.ApiError("402", "没有更多动态了");
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(request.intParam("page", 1)));
                content.addProperty("lastid", Store.text(page.get(page.size() - 1), "id"));
                content.add("list", Store.array(page));
                return content;
            }
        });

        // AttentionPresenter.loadRecommendUsers: up to "size" users the caller does not follow yet.
        server.route("/mobileapi/v2/message/hotRecUser.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                JsonArray list = new JsonArray();
                int size = request.intParam("size", 10);
                for (JsonObject candidate : store.table("users")) {
                    String cuid = Store.text(candidate, "uid");
                    if (list.size() >= size || cuid.equals(uid) || store.count("follows", "uid", uid, "tuid", cuid) > 0) continue;
                    JsonObject row = Store.pick(candidate, "uid", "alias", "spic", "verify");
                    row.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", cuid)));
                    row.addProperty("videonum", String.valueOf(store.count("opus", "uid", cuid)));
                    row.addProperty("isfollow", "0");
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        // AttentionPresenter.performAction: the caller follows "tuid".
        server.route("/mobileapi/v2/follow/addFollow.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                String tuid = request.param("tuid");
                if (tuid.isEmpty() || store.find("users", "uid", tuid) == null) throw new StubServer.ApiError("402", "用户不存在");
                if (store.count("follows", "uid", Store.text(user, "uid"), "tuid", tuid) == 0) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("uid", Store.text(user, "uid"));
                    follow.addProperty("tuid", tuid);
                    follow.addProperty("time", String.valueOf(Store.now()));
                    store.insert("follows", follow);
                }
                return "关注成功";
            }
        });

        // SubscribeListPresenter.loadLabels: the caller's subscribed labels (id is the label).
        server.route("/mobileapi/v2/label/subscribeList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                List<JsonObject> subs = store.where("subscriptions", "uid", Store.text(user, "uid"));
                JsonArray list = new JsonArray();
                for (JsonObject sub : Store.page(subs, request, 20)) {
                    JsonObject label = new JsonObject();
                    label.addProperty("id", Store.text(sub, "label"));
                    label.addProperty("name", Store.text(sub, "label"));
                    label.addProperty("newnum", String.valueOf(store.count("opus", "label", Store.text(sub, "label"))));
                    list.add(label);
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Store.pageCount(subs.size(), request, 20)));
                content.add("list", list);
                return content;
            }
        });

        // SubscribeListPresenter.loadVideos: the works under label "id" ("0": every subscribed
        // label), newest first, 10 a page; "lastid" is "-1" on the last page.
        server.route("/mobileapi/v2/label/subscribeVideoList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                String id = request.param("id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sub : store.where("subscriptions", "uid", Store.text(user, "uid"))) {
                    String label = Store.text(sub, "label");
                    if (id.isEmpty() || "0".equals(id) || id.equals(label)) rows.addAll(store.where("opus", "label", label));
                }
                rows = newest(rows);
                List<JsonObject> page = Store.page(rows, request, 10);
                int pageNo = Math.max(1, request.intParam("page", 1));
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(pageNo));
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 10)));
                content.addProperty("lastid", pageNo >= Store.pageCount(rows.size(), request, 10) ? "-1" : Store.text(page.get(page.size() - 1), "id"));
                content.add("list", Store.array(page));
                return content;
            }
        });

        // HomeWebSharePresenter: the share content of event "id" (label_type: 1 for an H5 event page).
        server.route("/mobileapi/v2/event/eventDetail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject event = SearchApi.require(store, "events", request);
                JsonObject content = Store.pick(event, "id", "title", "describes", "pic");
                content.addProperty("label_type", Store.text(event, "is_h5_type"));
                return content;
            }
        });
        registerMaterialList(server);
    }

    // MaterialListPresenter.loadMaterialList: the materials of album "id", paged by "page"/"size".
    static void registerMaterialList(final StubServer server) {
        final Store store = server.store;
        server.route("/mobileapi/v2/video/materialList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                addTyped(store, rows, store.where("materials", "album", request.param("id")), "1");
                rows = newest(rows);
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
                content.add("list", Store.array(Store.page(rows, request, 20)));
                return content;
            }
        });
    }

    /** Copies of the rows with their type, their author's alias and their play count (HomeAdapter's row). */
    private static void addTyped(Store store, List<JsonObject> rows, List<JsonObject> table, String type) {
        for (JsonObject row : table) {
            JsonObject copy = row.deepCopy();
            JsonObject author = store.find("users", "uid", Store.text(row, "uid"));
            copy.addProperty("type", type);
            copy.addProperty("alias", author == null ? "" : Store.text(author, "alias"));
            copy.addProperty("play_num", String.valueOf(store.count("plays", "vid", Store.text(row, "id"))));
            rows.add(copy);
        }
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return sorted;
    }
}
