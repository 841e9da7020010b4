// Stand-in for the app's backend (see StubServer): the search endpoints: hot keywords, and works,
// users and materials whose title or name holds the keyword, paged by "page"/"size"; the events
// (their works and materials) and the topics (doujin) that discover opens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // HotSearchPresenter.loadHotKeywords: the labels of the works, the most used first.
        server.route("/mobileapi/v2/find/hotKeyWord.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                final List<String> labels = new ArrayList<>();
                for (JsonObject opus : store.table("opus")) {
                    String label = Store.text(opus, "label");
                    if (!label.isEmpty() && !labels.contains(label)) labels.add(label);
                }
                Collections.sort(labels, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return store.count("opus", "label", b) - store.count("opus", "label", a);
                    }
                });
                JsonObject content = new JsonObject();
                JsonArray hotKeys = new JsonArray();
                for (String label : labels) hotKeys.add(label);
                content.add("hotKeys", hotKeys);
                return content;
            }
        });

        // SearchWorksPresenter: works whose title or label holds the keyword, with their author as
        // role A; on the first page the topics ("doujin_list") whose title or label holds it.
        server.route("/mobileapi/v2/find/searchOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject opus : matching(store.table("opus"), request, "title", "label")) {
                    JsonObject row = Store.pick(opus, "id", "uid", "title", "pic");
                    JsonObject author = store.find("users", "uid", Store.text(opus, "uid"));
                    JsonObject roleA = author == null ? new JsonObject() : Store.pick(author, "uid", "alias", "spic");
                    JsonObject roleinfo = new JsonObject();
                    roleinfo.add("roleA", roleA);
                    row.add("roleinfo", roleinfo);
                    row.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", Store.text(opus, "id"))));
                    row.addProperty("play_num", "0");
                    rows.add(row);
                }
                JsonObject content = page(rows, request);
                JsonArray topics = new JsonArray();
                for (JsonObject doujin : matching(store.table("doujins"), request, "title", "label")) {
                    if (request.intParam("page", 1) <= 1) topics.add(doujinRow(store, doujin));
                }
                content.add("doujin_list", topics);
                return content;
            }
        });

        // SearchUserPresenter: users whose alias holds the keyword; isFollow is "1" for those the
        // caller follows and "-1" for the caller.
        server.route("/mobileapi/v2/find/searchUser.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject candidate : matching(store.table("users"), request, "alias")) {
                    String cuid = Store.text(candidate, "uid");
                    JsonObject row = Store.pick(candidate, "uid", "alias", "spic", "verify");
                    row.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", cuid)));
                    row.addProperty("opusnum", String.valueOf(store.count("opus", "uid", cuid)));
                    row.addProperty("isFollow", cuid.equals(uid) ? "-1" : store.count("follows", "uid", uid, "tuid", cuid) > 0 ? "1" : "0");
                    rows.add(row);
                }
                return page(rows, request);
            }
        });

        // SearchMaterialPresenter: materials and picture stories whose title or label holds the keyword.
        server.route("/mobileapi/v2/find/searchMaterial.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : matching(MaterialApi.all(store), request, "title", "label")) {
                    rows.add(materialRow(store, material));
                }
                return page(rows, request);
            }
        });

        // FindPresenterImpl: the events, the newest first.
        server.route("/mobileapi/v2/event/events.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject event : newest(store.table("events"))) {
                    rows.add(Store.pick(event, "id", "title", "pic", "is_h5_type", "h5_detail_url"));
                }
                return page(rows, request);
            }
        });

        // HomeOpusPresenterImpl.loadDetail: event "id"; one_mid is the first of its materials.
        server.route("/mobileapi/v2/event/detail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject event = require(store, "events", request);
                JsonObject content = Store.pick(event, "id", "title", "pic", "describes", "describes_bg_pic", "sub_title",
                        "material_num_type", "is_can_publish", "isvote");
                content.addProperty("one_mid", Store.text(event, "mids").split(",")[0]);
                return content;
            }
        });

        // HomeOpusPresenterImpl.loadOpusPage: the works dubbed on event "id"'s materials, newest
        // first, with their author and likes.
        server.route("/mobileapi/v2/event/eventOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<String> mids = Arrays.asList(Store.text(require(store, "events", request), "mids").split(","));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject opus : newest(store.table("opus"))) {
                    if (!mids.contains(Store.text(opus, "mid"))) continue;
                    JsonObject row = Store.pick(opus, "id", "uid", "title", "pic", "mid");
                    JsonObject author = store.find("users", "uid", Store.text(opus, "uid"));
                    if (author != null) row.add("alias", author.get("alias"));
                    if (author != null) row.add("spic", author.get("spic"));
                    row.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", Store.text(opus, "id"))));
                    row.addProperty("play_num", "0");
                    rows.add(row);
                }
                return page(rows, request);
            }
        });

        // PublishMaterialPresenterImpl: the materials and picture stories of event "id".
        server.route("/mobileapi/v2/event/eventMaterialList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<String> mids = Arrays.asList(Store.text(require(store, "events", request), "mids").split(","));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : MaterialApi.all(store)) {
                    if (mids.contains(Store.text(material, "id"))) rows.add(materialRow(store, material));
                }
                return page(rows, request);
            }
        });

        // FindPresenterImpl: the topics (doujin), the newest first.
        server.route("/mobileapi/v2/doujin/list.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject doujin : newest(store.table("doujins"))) rows.add(doujinRow(store, doujin));
                return page(rows, request);
            }
        });

        // ThemeDetailsPresenterImpl.loadThemeDetails: topic "id".
        server.route("/mobileapi/v2/doujin/detail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                return doujinRow(store, require(store, "doujins", request));
            }
        });

        // FindPresenterImpl (all works), MixDetailsPresenter (topic "id"'s works: those with its
        // label): sort "1" the most liked first, else the newest first, as feed rows.
        server.route("/mobileapi/v2/doujin/opusVideoList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<JsonObject> works = store.table("opus");
                if (!request.param("id").isEmpty()) works = store.where("opus", "label", Store.text(require(store, "doujins", request), "label"));
                List<JsonObject> rows = HomeListsApi.sorted(store, HomeListsApi.rows(store, works, "2"), "1".equals(request.param("sort")) ? "2" : "1");
                JsonObject content = page(rows, request);
                for (com.google.gson.JsonElement row : content.getAsJsonArray("list")) WatchApi.addFeedFields(store, row.getAsJsonObject(), store.user(request));
                return content;
            }
        });

        // ThemeDetailsPresenterImpl.loadThemeOpus: the materials that carry topic "id"'s label.
        server.route("/mobileapi/v2/doujin/materailList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String label = Store.text(require(store, "doujins", request), "label");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : store.where("materials", "label", label)) rows.add(materialRow(store, material));
                return page(rows, request);
            }
        });
    }

    static JsonObject require(Store store, String table, Request request) throws StubServer.ApiError {
        JsonObject row = store.find(table, "id", request.param("id"));
        if (row == null) throw new StubServer.ApiError("402", "内容不存在");
        return row;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return sorted;
    }

    /** A topic with its like count: the likes of the works that carry its label. */
    static JsonObject doujinRow(Store store, JsonObject doujin) {
        JsonObject row = Store.pick(doujin, "id", "title", "intro", "banner", "cover", "official");
        int likes = 0;
        for (JsonObject opus : store.where("opus", "label", Store.text(doujin, "label"))) {
            likes += store.count("likes", "opus_id", Store.text(opus, "id"));
        }
        row.addProperty("love_num", String.valueOf(likes));
        return row;
    }

    /** A material as the material lists show it: its author's name and how many works use it. */
    static JsonObject materialRow(Store store, JsonObject material) {
        JsonObject row = Store.pick(material, "id", "uid", "title", "pic", "duration", "rolesexs", "is_script");
        row.addProperty("type", "1");
        row.addProperty("use_num", String.valueOf(store.count("opus", "mid", Store.text(material, "id"))));
        JsonObject author = store.find("users", "uid", Store.text(material, "uid"));
        if (author != null) row.addProperty("alias", Store.text(author, "alias"));
        if (author != null) row.addProperty("spic", Store.text(author, "spic"));
        return row;
    }

    /**
     * The rows with the request's "keyword" in one of the fields; none for an empty keyword.
     */
    static List<JsonObject> matching(List<JsonObject> rows, Request request, String... fields) {
        String keyword = request.param("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        if (keyword.isEmpty()) return found;
        for (JsonObject row : rows) {
            for (String field : fields) {
                if (Store.text(row, field).contains(keyword)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    static JsonObject page(List<JsonObject> rows, Request request) {
        JsonObject content = new JsonObject();
        content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
        content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
        content.add("list", Store.array(Store.page(rows, request, 20)));
        return content;
    }
}
