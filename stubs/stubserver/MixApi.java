// Stand-in for the app's backend (see StubServer): the mix requests (求合体, table "mixes") and
// the works that joined them (opus rows whose "coop" is the mix's id): the mix tab's list and user
// strip, team dubs, my mixes, a mix's works, closing a mix, picking its best work.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MixApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // MixTaskPresenter: sort 0 the newest first, 1 the most joined first, 2 the open ones only.
        server.route("/mobileapi/v2/coop/coopList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject mix : newest(store.table("mixes"))) {
                    if (!"2".equals(request.param("sort")) || "0".equals(Store.text(mix, "status"))) rows.add(mix);
                }
                if ("1".equals(request.param("sort"))) {
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return joined(store, b) - joined(store, a);
                        }
                    });
                }
                return page(store, rows, request);
            }
        });

        // The user strip: the users who published a mix request, and the others after them.
        server.route("/mobileapi/v2/coop/recommendCV.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> users = new ArrayList<>(store.table("users"));
                Collections.sort(users, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return store.count("mixes", "uid", Store.text(b, "uid")) - store.count("mixes", "uid", Store.text(a, "uid"));
                    }
                });
                JsonArray strip = new JsonArray();
                for (JsonObject user : users) strip.add(Store.pick(user, "uid", "alias", "spic", "verify"));
                return strip;
            }
        });

        // TeamDubRequester: the mixes the user published or joined with a work.
        server.route("/mobileapi/v2/coop/getUserCoops.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String uid = request.param("uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject mix : newest(store.table("mixes"))) {
                    if (uid.equals(Store.text(mix, "uid")) || !store.where("opus", "coop", Store.text(mix, "id"), "uid", uid).isEmpty()) {
                        rows.add(mix);
                    }
                }
                return page(store, rows, request);
            }
        });

        // UserMixModel: the signed-in user's own mix requests.
        server.route("/mobileapi/v2/user/myCoop.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                return page(store, newest(store.where("mixes", "uid", Store.text(user, "uid"))), request);
            }
        });

        // MixDetailPresenter: the works that joined a mix.
        server.route("/mobileapi/v2/coop/getCoopOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject opus : newest(store.where("opus", "coop", request.param("id")))) {
                    JsonObject row = Store.pick(opus, "id", "uid", "title", "pic", "isgood");
                    JsonObject owner = store.find("users", "uid", Store.text(opus, "uid"));
                    if (owner != null) row.add("alias", owner.get("alias"));
                    if (owner != null) row.add("spic", owner.get("spic"));
                    row.addProperty("createtm", Store.text(opus, "time"));
                    // The preview plays the work's video from this address.
                    row.addProperty("sign", Store.text(opus, "video"));
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        // The owner ends a mix request: it takes no more works.
        server.route("/mobileapi/v2/coop/closeCoop.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject mix = ownMix(store, request, request.param("id"));
                mix.addProperty("status", "1");
                return "求合体已结束";
            }
        });

        // The owner picks a work of the mix as its best one; the mix is finished then.
        server.route("/mobileapi/v2/coop/chooseBest.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject opus = store.find("opus", "id", request.param("id"));
                if (opus == null || Store.text(opus, "coop").isEmpty()) throw new StubServer.ApiError("402", "作品不存在");
                JsonObject mix = ownMix(store, request, Store.text(opus, "coop"));
                for (JsonObject other : store.where("opus", "coop", Store.text(mix, "id"))) other.addProperty("isgood", "0");
                opus.addProperty("isgood", "1");
                mix.addProperty("status", "1");
                return "已选为最优作品";
            }
        });
    }

    private static JsonObject ownMix(Store store, Request request, String id) throws StubServer.ApiError {
        JsonObject user = store.requireUser(request);
        JsonObject mix = store.find("mixes", "id", id);
        if (mix == null) throw new StubServer.ApiError("402", "求合体不存在");
        if (!Store.text(mix, "uid").equals(Store.text(user, "uid"))) throw new StubServer.ApiError("402", "只有发布者可以操作");
        return mix;
    }

    private static int joined(Store store, JsonObject mix) {
        return store.count("opus", "coop", Store.text(mix, "id"));
    }

    /**
     * A page of mixes as the app's TeamDubBean rows, with the publisher's name and picture.
     */
    private static JsonObject page(Store store, List<JsonObject> mixes, Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject mix : Store.page(mixes, request, 10)) {
            JsonObject row = Store.pick(mix, "id", "uid", "title", "pic");
            JsonObject owner = store.find("users", "uid", Store.text(mix, "uid"));
            if (owner != null) row.add("alias", owner.get("alias"));
            if (owner != null) row.add("spic", owner.get("spic"));
            row.addProperty("todorolename", Store.text(mix, "role"));
            row.addProperty("coopstatus", Store.text(mix, "status"));
            row.addProperty("coop_num", String.valueOf(joined(store, mix)));
            // MyMixPresenter reads the same rows as MyMixBean entries.
            row.addProperty("status", Store.text(mix, "status"));
            row.addProperty("opus_num", String.valueOf(joined(store, mix)));
            row.addProperty("is_script", "0");
            row.addProperty("createtm", Store.text(mix, "time"));
            list.add(row);
        }
        JsonObject content = new JsonObject();
        content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
        content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(mixes.size(), request, 10))));
        content.add("list", list);
        return content;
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
