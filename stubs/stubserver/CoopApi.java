// Stand-in for the app's backend (see StubServer): co-dubs (合配). A mix request (table "mixes")
// on a material is a half-dubbed work waiting for its other role ("role" is the role still to
// dub); this lists them for a material, one role at a time, the works of the users one follows
// first, each naming its mix request as srtid (dub.php joins it); and the search of mix requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoopApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // UserCooperatePresenterImpl: vid is the material, todorolename the role (its first role
        // when empty), page from 1.
        server.route("/mobileapi/v2/coop/selectUserCooperate.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject material = store.find("materials", "id", request.param("vid"));
                if (material == null) throw new StubServer.ApiError("402", "素材不存在");
                List<String> roles = Arrays.asList(Store.text(material, "role").split(","));
                String role = request.param("todorolename").isEmpty() ? roles.get(0) : request.param("todorolename");
                JsonObject user = store.user(request);
                List<JsonObject> followed = new ArrayList<>();
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject mix : store.where("mixes", "mid", Store.text(material, "id"), "role", role, "status", "0")) {
                    boolean follows = user != null && store.count("follows", "uid", Store.text(user, "uid"), "tuid", Store.text(mix, "uid")) > 0;
                    (follows ? followed : others).add(mix);
                }
                List<JsonObject> mixes = new ArrayList<>(followed);
                mixes.addAll(others);
                JsonArray list = new JsonArray();
                for (JsonObject mix : Store.page(mixes, request, 10)) {
                    JsonObject row = Store.pick(mix, "title", "pic", "uid");
                    row.addProperty("id", Store.text(material, "id"));
                    row.addProperty("srtid", Store.text(mix, "id"));
                    row.addProperty("type", "1");
                    row.addProperty("scopeurl", Store.text(material, "video"));
                    row.addProperty("todorolename", role);
                    row.addProperty("donerolename", roles.size() > 1 ? roles.get(roles.get(0).equals(role) ? 1 : 0) : "");
                    JsonObject owner = store.find("users", "uid", Store.text(mix, "uid"));
                    if (owner != null) row.add("alias", owner.get("alias"));
                    if (owner != null) row.add("spic", owner.get("spic"));
                    if (owner != null) row.add("verify", owner.get("verify"));
                    row.addProperty("use_num", String.valueOf(store.count("opus", "coop", Store.text(mix, "id"))));
                    row.addProperty("separate_status", followed.contains(mix) ? "1" : "0");
                    row.addProperty("is_script", MixApi.isScript(store, mix));
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.addProperty("todorolename", role);
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(mixes.size(), request, 10))));
                JsonArray allRole = new JsonArray();
                for (String name : roles) allRole.add(name);
                content.add("allRole", allRole);
                content.add("list", list);
                return content;
            }
        });

        // MaterialSearchPresenter.searchMix: the mix requests whose title holds the keyword.
        server.route("/mobileapi/v2/find/searchCoop.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject mix : SearchApi.matching(store.table("mixes"), request, "title")) {
                    JsonObject row = Store.pick(mix, "id", "uid", "title", "pic");
                    JsonObject owner = store.find("users", "uid", Store.text(mix, "uid"));
                    if (owner != null) row.add("alias", owner.get("alias"));
                    if (owner != null) row.add("spic", owner.get("spic"));
                    row.addProperty("is_script", MixApi.isScript(store, mix));
                    row.addProperty("createtm", Store.text(mix, "time"));
                    rows.add(row);
                }
                return SearchApi.page(rows, request);
            }
        });
    }
}
