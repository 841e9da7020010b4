// Stand-in for the app's backend (see StubServer): the lists on a material's details page, the
// works dubbed on it (all, related to one work, or by the users the caller follows) and the other
// materials to recommend.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailsApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // MaterialDetailModel.onLike: the works dubbed on material "id", newest first.
        server.route("/mobileapi/v2/video/getMaterialOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return HomeListsApi.page(works(store, request.param("id"), "", null), request);
            }
        });

        // MaterialFriendsFragment ("friend": the works on material "vid" by the users the caller
        // follows) and OpusDetailsPresenter ("rel": the other works on the material of work "vid").
        server.route("/mobileapi/v2/opus/mateOpusList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String vid = request.param("vid");
                JsonObject opus = store.find("opus", "id", vid);
                String material = opus == null ? vid : Store.text(opus, "mid");
                List<String> authors = null;
                if ("friend".equals(request.param("act"))) {
                    authors = new ArrayList<>();
                    JsonObject user = store.user(request);
                    if (user != null) {
                        for (JsonObject follow : store.where("follows", "uid", Store.text(user, "uid"))) authors.add(Store.text(follow, "tuid"));
                    }
                }
                return HomeListsApi.page(works(store, material, vid, authors), request);
            }
        });

        // MaterialDetailModel.loadRecMaterial: "size" other materials, those of the same category
        // as "vid" first, then the newest.
        server.route("/mobileapi/v2/material/recMaterial.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject material = store.find("materials", "id", request.param("vid"));
                String category = material == null ? "" : Store.text(material, "category");
                List<JsonObject> same = new ArrayList<>();
                List<JsonObject> other = new ArrayList<>();
                for (JsonObject row : SearchApi.newest(new ArrayList<>(store.table("materials")))) {
                    if (material != null && Store.text(row, "id").equals(Store.text(material, "id"))) continue;
                    (Store.text(row, "category").equals(category) ? same : other).add(MaterialApi.listRow(store, row));
                }
                same.addAll(other);
                JsonObject content = new JsonObject();
                content.add("list", Store.array(same.subList(0, Math.min(same.size(), Math.max(1, request.intParam("size", 20))))));
                return content;
            }
        });
    }

    /** The works on a material, newest first, less one work, only by the given authors when given. */
    private static List<JsonObject> works(Store store, String material, String except, List<String> authors) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : HomeListsApi.rows(store, store.where("opus", "mid", material), "1")) {
            if (Store.text(row, "id").equals(except) || authors != null && !authors.contains(Store.text(row, "uid"))) continue;
            JsonObject author = store.find("users", "uid", Store.text(row, "uid"));
            if (author != null) row.add("spic", author.get("spic"));
            if (author != null) row.add("verify", author.get("verify"));
            rows.add(row);
        }
        return HomeListsApi.sorted(store, rows, "1");
    }
}
