// Stand-in for the app's backend (see StubServer): the mix requests (求合体, table "mixes") and
// the works that joined them (opus rows whose "coop" is the mix's id): the mix tab's list and user
// strip, team dubs, my mixes, a mix's works, closing a mix, picking its best work; a mix's
// details (video/detail.php type 3, see WatchApi), a material's mixes and the follow state.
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
        // OpusInfoModel.loadHomeOpus: the works that joined mix "vid", as work rows, a page of 10.
        server.route("/mobileapi/v2/coop/coopOpusList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject viewer = store.user(request);
                List<JsonObject> works = newest(store.where("opus", "coop", request.param("vid")));
                JsonArray list = new JsonArray();
                for (JsonObject opus : Store.page(works, request, 10)) {
                    JsonObject row = opus.deepCopy();
                    WatchApi.addFeedFields(store, row, viewer);
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(works.size(), request, 10))));
                content.add("list", list);
                return content;
            }
        });

        // MaterialCooperateFragment, MixMorePresenter, MaterialDetailModel.onCollect: the mix
        // requests on material "vid" (or "id"), the newest first.
        server.route("/mobileapi/v2/coop/getMaterialCoops.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String mid = request.param("vid").isEmpty() ? request.param("id") : request.param("vid");
                List<JsonObject> mixes = newest(store.where("mixes", "mid", mid));
                JsonArray list = new JsonArray();
                for (JsonObject mix : Store.page(mixes, request, 10)) {
                    JsonObject row = Store.pick(details(store, mix), "id", "uid", "title", "pic", "alias", "spic", "verify",
                            "todorolename", "donerolename", "use_num", "coopstatus", "createtm", "scopeurl");
                    row.addProperty("type", "3");
                    row.addProperty("is_script", isScript(store, mix));
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(mixes.size(), request, 10))));
                content.addProperty("total_num", String.valueOf(mixes.size()));
                content.add("list", list);
                return content;
            }
        });

        // OpusInfoModel.checkFollow, OpusDetailsPresenter: whether the caller follows "tuid" and
        // collected "resid".
        server.route("/mobileapi/v2/video/status.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                JsonObject content = new JsonObject();
                content.addProperty("isFollow", user != null && store.count("follows", "uid", uid, "tuid", request.param("tuid")) > 0 ? "1" : "0");
                content.addProperty("isCollection", user != null && store.count("collections", "uid", uid, "id", request.param("resid")) > 0 ? "1" : "0");
                return content;
            }
        });
    }

    /**
     * A mix request's details (MixDetailsBean, MixPlayerDetailsBean): the publisher dubbed the
     * material's other role (doRole) and waits for "role" (todoRole: the author of the best work
     * once one is picked); it plays the material's video.
     */
    static JsonObject details(Store store, JsonObject mix) {
        JsonObject content = Store.pick(mix, "id", "uid", "title", "pic");
        content.addProperty("type", "3");
        content.addProperty("createtm", Store.text(mix, "time"));
        content.addProperty("coopstatus", Store.text(mix, "status"));
        JsonObject owner = store.find("users", "uid", Store.text(mix, "uid"));
        for (String key : new String[]{"alias", "spic", "verify"}) content.addProperty(key, owner == null ? "" : Store.text(owner, key));
        JsonObject material = MaterialApi.find(store, Store.text(mix, "mid"));
        String done = doneRole(store, mix);
        if (material != null) {
            content.addProperty("srtid", Store.text(material, "id"));
            content.addProperty("scopeurl", Store.text(material, "video"));
            content.addProperty("duration", Store.text(material, "duration"));
            content.addProperty("material_video_id", Store.text(material, "id"));
            content.addProperty("material_uid", Store.text(material, "uid"));
            content.addProperty("material_title", Store.text(material, "title"));
            JsonObject author = store.find("users", "uid", Store.text(material, "uid"));
            content.addProperty("material_alias", author == null ? "" : Store.text(author, "alias"));
            JsonArray labels = new JsonArray();
            JsonObject label = new JsonObject();
            label.addProperty("id", Store.text(material, "label"));
            label.addProperty("name", Store.text(material, "label"));
            labels.add(label);
            content.add("labels", labels);
        }
        content.addProperty("todorolename", Store.text(mix, "role"));
        content.addProperty("donerolename", done);
        String joined = String.valueOf(joined(store, mix));
        content.addProperty("use_num", joined);
        content.addProperty("coop_num", joined);
        content.addProperty("coop_opus_num", joined);
        content.addProperty("share_num", String.valueOf(store.count("forwards", "vid", Store.text(mix, "id"))));
        JsonObject doRole = Store.pick(content, "uid", "alias", "verify");
        doRole.addProperty("role", done);
        content.add("doRole", doRole);
        JsonObject best = store.find("opus", "coop", Store.text(mix, "id"), "isgood", "1");
        JsonObject todoRole = best == null ? new JsonObject() : Store.pick(store.find("users", "uid", Store.text(best, "uid")), "uid", "alias", "verify");
        todoRole.addProperty("role", Store.text(mix, "role"));
        content.add("todoRole", todoRole);
        return content;
    }

    /** The role the mix's publisher dubbed: its material's (or picture story's) role other than the one it waits for. */
    static String doneRole(Store store, JsonObject mix) {
        JsonObject material = MaterialApi.find(store, Store.text(mix, "mid"));
        String done = "";
        for (String role : material == null ? new String[0] : Store.text(material, "role").split(",")) {
            if (!role.equals(Store.text(mix, "role"))) done = role;
        }
        return done;
    }

    /** "1" when the mix is on a picture story. */
    static String isScript(Store store, JsonObject mix) {
        return store.find("scripts", "id", Store.text(mix, "mid")) == null ? "0" : "1";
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
            row.addProperty("is_script", isScript(store, mix));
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
