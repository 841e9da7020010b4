// Stand-in for the app's backend (see StubServer): the material library (素材广场): partitions,
// the style and sound filters of a partition, the recommended labels and albums, and the material
// list (with the picture stories, the seed's "scripts") filtered by partition, voice sex, style and
// sound, sorted and paged. Each seeded material's video is served as a placeholder MP4 as long as
// the material.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialApi {

    static void register(final StubServer server) {
        final Store store = server.store;
        for (JsonObject material : store.table("materials")) {
            store.placeholder(Store.text(material, "video"), Store.mp4(Integer.parseInt(Store.text(material, "duration"))));
        }

        // The partitions, "全部" (id 0) first; asked with "pid" (MaterialUploadPresenter), the
        // partitions a material goes in, without "全部", as {"list": [...]}.
        server.route("/mobileapi/v2/material/category.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray list = withAll();
                for (JsonObject row : store.table("materialCategories")) list.add(Store.pick(row, "id", "name"));
                if (request.param("pid").isEmpty()) return list;
                list.remove(0);
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        // The styles and sounds of the partition "cid" (all of them for "0"), each with "全部" first.
        server.route("/mobileapi/v2/material/styleSound.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject content = new JsonObject();
                content.add("style", ofPartition(store.table("materialStyles"), request.param("cid")));
                content.add("sound", ofPartition(store.table("materialSounds"), request.param("cid")));
                return content;
            }
        });

        // The recommended labels: the labels of the materials, the most dubbed first.
        server.route("/mobileapi/v2/label/hotLabel.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                final List<String> labels = new ArrayList<>();
                for (JsonObject material : store.table("materials")) {
                    String label = Store.text(material, "label");
                    if (!label.isEmpty() && !labels.contains(label)) labels.add(label);
                }
                Collections.sort(labels, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return store.count("opus", "label", b) - store.count("opus", "label", a);
                    }
                });
                JsonArray list = new JsonArray();
                for (String label : labels) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("id", label);
                    tab.addProperty("name", label);
                    list.add(tab);
                }
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        server.route("/mobileapi/v2/album/materialAlbum.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject album : store.table("materialAlbums")) list.add(Store.pick(album, "id", "title", "pic"));
                return list;
            }
        });

        // cid, sex ("0" all, "1" male, "2" female, "3" two roles), style and sound filter ("0" is
        // any); order "0" recommended (the most dubbed first), "1" hot (the most collected first),
        // "2" the newest first.
        server.route("/mobileapi/v2/material/materials.php", new StubServer.Handler() {
            @Override
            public Object handle(final Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : all(store)) {
                    String sexes = Store.text(material, "rolesexs");
                    String sex = request.param("sex");
                    boolean sexOk = "".equals(sex) || "0".equals(sex) || ("3".equals(sex) ? sexes.length() == 2 : sexes.equals(sex));
                    if (sexOk && any(request, "cid", material, "category") && any(request, "style", material, "style")
                            && any(request, "sound", material, "sound")) {
                        rows.add(material);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String order = request.param("order");
                        if ("2".equals(order)) return Store.text(b, "time").compareTo(Store.text(a, "time"));
                        String table = "1".equals(order) ? "collections" : "opus";
                        String key = "1".equals(order) ? "id" : "mid";
                        return store.count(table, key, Store.text(b, "id")) - store.count(table, key, Store.text(a, "id"));
                    }
                });
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject material : rows) list.add(listRow(store, material));
                return SearchApi.page(list, request);
            }
        });
        // MaterialCommentPresenter (VideoDetailModel2.pauseItem): the caller collects "resid".
        server.route("/mobileapi/v2/collection/addCollection.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                String resid = request.param("resid");
                if (find(store, resid) == null) throw new StubServer.ApiError("402", "素材不存在");
                if (store.count("collections", "uid", uid, "id", resid) > 0) throw new StubServer.ApiError("402", "已收藏");
                JsonObject collection = new JsonObject();
                collection.addProperty("uid", uid);
                collection.addProperty("id", resid);
                collection.addProperty("type", request.param("type"));
                store.insert("collections", collection);
                return "收藏成功";
            }
        });

        // The publish screen's dub sources (DubPresenterImpl): the labels as hot keys and the
        // materials, the most dubbed first, each with its video and a subtitle file made from its
        // roles and title.
        server.route("/mobileapi/v2/dub/hotKey.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>(store.table("materials"));
                JsonArray hotKeys = new JsonArray();
                for (JsonObject material : rows) {
                    String label = Store.text(material, "label");
                    if (!label.isEmpty() && !hotKeys.contains(new com.google.gson.JsonPrimitive(label))) hotKeys.add(label);
                }
                JsonArray list = new JsonArray();
                for (JsonObject material : rows) {
                    JsonObject row = Store.pick(material, "id", "title", "pic");
                    row.addProperty("scopeurl", Store.text(material, "video"));
                    row.addProperty("srt", subtitleUrl(store, material));
                    list.add(row);
                }
                JsonObject content = new JsonObject();
                content.add("hotKeys", hotKeys);
                content.add("list", list);
                return content;
            }
        });
    }

    /** A material or a picture story by id; null when neither is kept. */
    static JsonObject find(Store store, String id) {
        JsonObject material = store.find("materials", "id", id);
        return material != null ? material : store.find("scripts", "id", id);
    }

    /** The materials and the picture stories, which the material lists show together. */
    static List<JsonObject> all(Store store) {
        List<JsonObject> rows = new ArrayList<>(store.table("materials"));
        rows.addAll(store.table("scripts"));
        return rows;
    }

    /**
     * The subtitle file of a material, one line a role, 3 s each, saved once and served back.
     */
    static synchronized String subtitleUrl(Store store, JsonObject material) {
        if (!Store.text(material, "srt").isEmpty()) return Store.text(material, "srt");
        StringBuilder srt = new StringBuilder();
        String[] roles = Store.text(material, "role").split(",");
        for (int i = 0; i < roles.length; i++) {
            srt.append(i + 1).append('\n').append(time(i * 3)).append(" --> ").append(time(i * 3 + 3)).append('\n')
                    .append(roles[i]).append('：').append(Store.text(material, "title")).append("\n\n");
        }
        String url = store.saveFile("material" + Store.text(material, "id") + ".srt", srt.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        material.addProperty("srt", url);
        return url;
    }

    private static String time(int seconds) {
        return String.format("00:%02d:%02d,000", seconds / 60, seconds % 60);
    }

    /**
     * A material as the lists show it: with its author, its dub count and its roles' sexes.
     */
    static JsonObject listRow(Store store, JsonObject material) {
        JsonObject row = Store.pick(material, "id", "uid", "title", "pic", "duration", "rolesexs", "is_script", "time");
        row.addProperty("type", "1");
        row.addProperty("createtm", Store.text(material, "time"));
        row.addProperty("use_num", String.valueOf(store.count("opus", "mid", Store.text(material, "id"))));
        JsonObject author = store.find("users", "uid", Store.text(material, "uid"));
        if (author != null) row.add("alias", author.get("alias"));
        if (author != null) row.add("spic", author.get("spic"));
        return row;
    }

    private static boolean any(Request request, String param, JsonObject row, String field) {
        String value = request.param(param);
        return "".equals(value) || "0".equals(value) || value.equals(Store.text(row, field));
    }

    private static JsonArray withAll() {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("name", "全部");
        list.add(all);
        return list;
    }

    private static JsonArray ofPartition(List<JsonObject> rows, String cid) {
        JsonArray list = withAll();
        for (JsonObject row : rows) {
            if ("".equals(cid) || "0".equals(cid) || cid.equals(Store.text(row, "cid"))) list.add(Store.pick(row, "id", "name"));
        }
        return list;
    }
}
