// Stand-in for the app's backend (see StubServer): the home tab's lists by tag and category: roles,
// fanju (labels) and their works and materials, subscriptions to a label, the typed voice-show
// lists, the more-categories grid and its works, the rankings and click counts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeListsApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // CartoonRolePresenterImpl.loadPage: the roles named by the materials, the most dubbed first.
        server.route("/mobileapi/v2/label/roleRank.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                Map<String, JsonObject> roles = new LinkedHashMap<>();
                for (JsonObject material : store.table("materials")) {
                    for (String role : Store.text(material, "role").split(",")) {
                        if (role.trim().isEmpty() || roles.containsKey(role.trim())) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("id", role.trim());
                        row.addProperty("name", role.trim());
                        row.addProperty("pic", Store.text(material, "pic"));
                        row.addProperty("num", store.count("opus", "mid", Store.text(material, "id")));
                        roles.put(role.trim(), row);
                    }
                }
                List<JsonObject> rows = new ArrayList<>(roles.values());
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("num").getAsInt() - a.get("num").getAsInt();
                    }
                });
                return page(rows, request);
            }
        });

        // CartoonRolePresenterImpl.start and FanjuLibraryPresenterImpl.start: the rule under the list.
        server.route("/mobileapi/v2/label/roleRankRule.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return "名角按作品数排序，共" + store.table("materials").size() + "个素材参与";
            }
        });
        server.route("/mobileapi/v2/label/newFanjuRule.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return "番剧按最新作品排序，共" + labels(store).size() + "部番剧";
            }
        });

        // FanjuLibraryPresenterImpl.loadPage: the labels of the works and materials.
        server.route("/mobileapi/v2/label/recFanju.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (Map.Entry<String, JsonObject> label : labels(store).entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", label.getKey());
                    row.addProperty("name", label.getKey());
                    row.addProperty("descs", store.count("opus", "label", label.getKey()) + "部作品");
                    row.addProperty("pic", Store.text(label.getValue(), "pic"));
                    row.addProperty("type", "1");
                    rows.add(row);
                }
                return page(rows, request);
            }
        });

        // MaterialPresenterImpl.loadMaterials: the materials ("type" 1) or works (2) of label "id",
        // or of role "id" (CartoonRoleFragment opens a role as a fanju); "sort" 1 the newest first,
        // 2 the most liked first.
        server.route("/mobileapi/v2/label/fanjuOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                boolean materials = "1".equals(request.param("type"));
                String id = request.param("id");
                List<JsonObject> tagged = new ArrayList<>();
                for (JsonObject row : store.table(materials ? "materials" : "opus")) {
                    JsonObject material = materials ? row : store.find("materials", "id", Store.text(row, "mid"));
                    boolean role = material != null && Arrays.asList(Store.text(material, "role").split(",")).contains(id);
                    if (id.equals(Store.text(row, "label")) || role) tagged.add(row);
                }
                List<JsonObject> rows = rows(store, tagged, materials ? "1" : "2");
                return page(sorted(store, rows, request.param("sort")), request);
            }
        });

        // VoiceShowPresenterImpl.loadVoiceShow: the works of category "id" by "sort".
        server.route("/mobileapi/v2/label/roleRankOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = rows(store, store.where("opus", "category", request.param("id")), "2");
                return page(sorted(store, rows, request.param("sort")), request);
            }
        });

        // VoiceShowPresenter.loadVoiceShow: types 1 to 3 list the works, 4 to 6 the materials; the
        // first of each three the newest first, the others the most liked first.
        server.route("/mobileapi/v2/label/videoList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                int type = request.intParam("type", 1);
                boolean materials = type > 3;
                List<JsonObject> rows = rows(store, store.table(materials ? "materials" : "opus"), materials ? "1" : "2");
                return page(sorted(store, rows, type % 3 == 1 ? "1" : "2"), request);
            }
        });

        // FanjuSubscribePresenter: "1" when the caller subscribes to label "id", else "2".
        server.route("/mobileapi/v2/label/isSubscribe.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                return store.count("subscriptions", "uid", uid, "label", request.param("id")) > 0 ? "1" : "2";
            }
        });
        server.route("/mobileapi/v2/label/subscribe.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                String label = request.param("id");
                if (label.isEmpty()) throw new StubServer.ApiError("402", "番剧不存在");
                if (store.count("subscriptions", "uid", uid, "label", label) > 0) throw new StubServer.ApiError("402", "已订阅");
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("label", label);
                store.insert("subscriptions", row);
                return "订阅成功";
            }
        });

        // HomeMorePresenterImpl.loadData: the material categories.
        server.route("/mobileapi/v2/home/moreCategory.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject category : store.table("materialCategories")) {
                    JsonObject row = Store.pick(category, "id", "name");
                    row.addProperty("type", "1");
                    row.addProperty("pic", "");
                    rows.add(row);
                }
                return Store.array(rows);
            }
        });

        // TabOpusPresenterImpl and OpusListPresenter: the works of "category" by "sort".
        server.route("/mobileapi/v2/opus/categoryOpusList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = rows(store, store.where("opus", "category", request.param("category")), "2");
                return page(sorted(store, rows, request.param("sort")), request);
            }
        });

        // StationRankingPresenter.loadRankingList: every work, the most liked first, with its rank.
        server.route("/mobileapi/v2/rank/stationRank.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = sorted(store, rows(store, store.table("opus"), "2"), "2");
                for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", String.valueOf(i + 1));
                return page(rows, request);
            }
        });

        // HomeDakaPresenterImpl.loadDaka: the clubs, each with its owner's works.
        server.route("/mobileapi/v2/club/clubList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject club : store.table("clubs")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Store.text(club, "id"));
                    row.addProperty("title", Store.text(club, "name"));
                    row.addProperty("cover", Store.text(club, "pic"));
                    row.add("opus_list", Store.array(rows(store, store.where("opus", "uid", Store.text(club, "uid")), "2")));
                    rows.add(row);
                }
                return page(rows, request);
            }
        });

        // HomeListPresenter.requestNextPage: the recommend tab's sections: the newest works, the
        // material albums, the users the caller does not follow yet and the events.
        server.route("/mobileapi/v2/home/index.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject viewer = store.user(request);
                String uid = viewer == null ? "" : Store.text(viewer, "uid");
                List<JsonObject> albums = new ArrayList<>();
                for (JsonObject album : store.table("materialAlbums")) {
                    JsonObject row = Store.pick(album, "id", "pic");
                    row.addProperty("name", Store.text(album, "title"));
                    albums.add(row);
                }
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject user : store.table("users")) {
                    String tuid = Store.text(user, "uid");
                    if (tuid.equals(uid) || store.count("follows", "uid", uid, "tuid", tuid) > 0) continue;
                    JsonObject row = Store.pick(user, "uid", "alias");
                    row.addProperty("pic", Store.text(user, "spic"));
                    row.addProperty("is_follow", "0");
                    users.add(row);
                }
                List<JsonObject> events = new ArrayList<>();
                for (JsonObject event : store.table("events")) events.add(Store.pick(event, "id", "title", "pic"));
                JsonObject content = new JsonObject();
                content.add("ting", Store.array(sorted(store, rows(store, store.table("opus"), "2"), "1")));
                content.add("album", Store.array(albums));
                content.add("recfollow", Store.array(users));
                content.add("eventlist", Store.array(events));
                return content;
            }
        });

        // MaterialAlbumPresenterImpl.loadAlbum: album "id" with its cover and its materials.
        server.route("/mobileapi/v2/material/albumMaterials.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject album = store.find("materialAlbums", "id", request.param("id"));
                if (album == null) throw new StubServer.ApiError("402", "专辑不存在");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : store.where("materials", "album", request.param("id"))) rows.add(MaterialApi.listRow(store, material));
                JsonObject cover = new JsonObject();
                cover.addProperty("bigpic", Store.text(album, "pic"));
                JsonObject content = page(rows, request);
                content.add("album", cover);
                return content;
            }
        });

        // TagOpusPresenter.loadSorted: the newest, the hottest, the recommended (the most liked of
        // the materials' works) and the daily works, and the works of tag "id" (a label or a
        // category), by "sort".
        for (final String source : new String[]{"/mobileapi/v2/home/new.php", "/mobileapi/v2/home/hot.php",
                "/mobileapi/v2/home/homeListNew.php", "/mobileapi/v2/video/everyDayHear.php", "/mobileapi/v2/opus/categoryOpus.php"}) {
            server.route(source, new StubServer.Handler() {
                @Override
                public Object handle(Request request) throws StubServer.ApiError {
                    String id = request.param("id");
                    List<JsonObject> table = new ArrayList<>();
                    for (JsonObject opus : store.table("opus")) {
                        boolean tagged = id.equals(Store.text(opus, "label")) || id.equals(Store.text(opus, "category"));
                        if (!source.endsWith("categoryOpus.php") || tagged) table.add(opus);
                    }
                    String sort = source.endsWith("new.php") ? "1" : source.endsWith("categoryOpus.php") ? request.param("sort") : "2";
                    List<JsonObject> rows = rows(store, table, "2");
                    // HomeWonderfulFragment: the feed it plays, likes and follows from.
                    if (source.endsWith("homeListNew.php")) for (JsonObject row : rows) WatchApi.addFeedFields(store, row, store.user(request));
                    // TabOpusActivity's FindWorksAdapter: the author as role A.
                    else for (JsonObject row : rows) row.add("roleinfo", roleA(store, row));
                    return page(sorted(store, rows, sort), request);
                }
            });
        }

        // HomeRankDetailModel.loadHomeRankOpusDetails: the works of the last "day" days (counted
        // back from the newest work), the most liked first.
        server.route("/mobileapi/v2/rank/opusLoveRank.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return page(loveRank(store, request.intParam("day", 1)), request);
            }
        });

        // HomeRankDetailModel.loadHomeRankUserDetails: the users by their materials ("act" uper)
        // or by their works (king), with the top user's picture and the time of the newest row in
        // milliseconds (AHomeRankOpusDetailsAdapter's TimeUtils.formatTime reads those).
        server.route("/mobileapi/v2/rank/materUserRank.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String table = "uper".equals(request.param("act")) ? "materials" : "opus";
                List<JsonObject> users = userRank(store, table);
                String newest = "0";
                for (JsonObject row : store.table(table)) if (Store.text(row, "time").compareTo(newest) > 0) newest = Store.text(row, "time");
                JsonObject content = page(users, request);
                content.addProperty("rank_pic", users.isEmpty() ? "" : Store.text(users.get(0), "hpic"));
                content.addProperty("update_tm", String.valueOf(Long.parseLong(newest) * 1000));
                return content;
            }
        });

        // HomeRankModelImpl.load: the rank tab's summary: the works ranked over 1, 7 and 30 days
        // and the users ranked by materials (uper) and by works (king), each with its first
        // picture and its first three rows, as HomeRankAdapter opens them.
        server.route("/mobileapi/v2/rank/homeRank.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray opus = new JsonArray();
                for (int day : new int[]{1, 7, 30}) {
                    List<JsonObject> rows = loveRank(store, day);
                    JsonArray top = new JsonArray();
                    for (JsonObject row : rows.subList(0, Math.min(3, rows.size()))) top.add(Store.pick(row, "title", "alias"));
                    opus.add(summary(rows.isEmpty() ? "" : Store.text(rows.get(0), "pic"), top));
                }
                JsonArray material = new JsonArray();
                for (String table : new String[]{"materials", "opus"}) {
                    List<JsonObject> users = userRank(store, table);
                    JsonArray top = new JsonArray();
                    for (JsonObject user : users.subList(0, Math.min(3, users.size()))) top.add(Store.pick(user, "alias"));
                    material.add(summary(users.isEmpty() ? "" : Store.text(users.get(0), "hpic"), top));
                }
                JsonObject list = new JsonObject();
                list.addProperty("opus_title", "作品榜");
                list.addProperty("material_title", "达人榜");
                list.add("opus", opus);
                list.add("material", material);
                JsonObject content = new JsonObject();
                content.add("list", list);
                return content;
            }
        });

        // TrackerImpl.reportEntry: one click on an entry.
        server.route("/api/count/click.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject row = new JsonObject();
                row.addProperty("type", request.param("type"));
                row.addProperty("id", request.param("id"));
                row.addProperty("uid", request.param("uid"));
                store.insert("clicks", row);
                return String.valueOf(store.count("clicks", "id", request.param("id")));
            }
        });
    }

    private static Map<String, JsonObject> labels(Store store) {
        Map<String, JsonObject> labels = new LinkedHashMap<>();
        for (String table : new String[]{"opus", "materials"}) {
            for (JsonObject row : store.table(table)) {
                String label = Store.text(row, "label");
                if (!label.isEmpty() && !labels.containsKey(label)) labels.put(label, row);
            }
        }
        return labels;
    }

    /** The works of the last "day" days (counted back from the newest work), the most liked first. */
    private static List<JsonObject> loveRank(Store store, int day) {
        List<JsonObject> rows = sorted(store, rows(store, store.table("opus"), "2"), "1");
        long since = rows.isEmpty() ? 0 : Long.parseLong(Store.text(rows.get(0), "time")) - 86400L * day;
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject row : rows) {
            if (Long.parseLong(Store.text(row, "time")) < since) continue;
            row.addProperty("love_num", Store.text(row, "feelings_num"));
            row.addProperty("spic", Store.text(store.find("users", "uid", Store.text(row, "uid")), "spic"));
            recent.add(row);
        }
        return sorted(store, recent, "2");
    }

    /** The users by their rows of "table" (materials or opus), the most first. */
    private static List<JsonObject> userRank(Store store, String table) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : store.table("users")) {
            JsonObject row = Store.pick(user, "uid", "alias", "spic", "verify", "hpic");
            row.addProperty("num", String.valueOf(store.count(table, "uid", Store.text(user, "uid"))));
            row.addProperty("num_text", "materials".equals(table) ? "素材" : "作品");
            users.add(row);
        }
        Collections.sort(users, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.parseInt(Store.text(b, "num")) - Integer.parseInt(Store.text(a, "num"));
            }
        });
        return users;
    }

    /** One summary row of the rank tab: its picture and its first rows. */
    private static JsonObject summary(String pic, JsonArray top) {
        JsonObject row = new JsonObject();
        row.addProperty("rank_pic", pic);
        row.add("list", top);
        return row;
    }

    /** Copies of the rows as list entries of "type", with the author's alias and the like count. */
    static List<JsonObject> rows(Store store, List<JsonObject> table, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject source : table) {
            JsonObject row = source.deepCopy();
            row.addProperty("type", type);
            row.addProperty("alias", Store.text(store.find("users", "uid", Store.text(source, "uid")), "alias"));
            row.addProperty("feelings_num", String.valueOf(store.count("likes", "opus_id", Store.text(source, "id"))));
            if (!row.has("is_script")) row.addProperty("is_script", "0");
            rows.add(row);
        }
        return rows;
    }

    /** {"roleA": the row's author}. */
    static JsonObject roleA(Store store, JsonObject row) {
        JsonObject author = store.find("users", "uid", Store.text(row, "uid"));
        JsonObject roles = new JsonObject();
        roles.add("roleA", author == null ? new JsonObject() : Store.pick(author, "uid", "alias", "spic"));
        return roles;
    }

    /** "2": the most liked first; anything else: the newest first. */
    static List<JsonObject> sorted(final Store store, List<JsonObject> rows, final String sort) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("2".equals(sort)) {
                    int likes = Integer.parseInt(Store.text(b, "feelings_num")) - Integer.parseInt(Store.text(a, "feelings_num"));
                    if (likes != 0) return likes;
                }
                return Store.text(b, "time").compareTo(Store.text(a, "time"));
            }
        });
        return rows;
    }

    /** One page ("page", "size", 20 by default) with page_total and the cursor of its last row. */
    static JsonObject page(List<JsonObject> rows, Request request) {
        List<JsonObject> page = Store.page(rows, request, 20);
        JsonObject content = new JsonObject();
        content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
        content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
        content.addProperty("lastid", page.isEmpty() ? "-1" : Store.text(page.get(page.size() - 1), "id"));
        content.add("list", Store.array(page));
        return content;
    }
}
