// Stand-in for the app's backend (see StubServer): more of the "Mine" part: my emblems and
// wearing one (MyEmblemActivity), my drafts kept on the server (MyNetDraftActivity), and the 达人
// application (SetUserInfoActivity's check, the apply page's submit), forwarding a work
// (TranspondActivity), the forwards list, the clubs I follow and the likes that my works received
// (MyPraiseActivity).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineExtraApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // EmblemPresenter: every emblem, growth ("normal") and event ones, with whether I own it
        // and whether it is the one I wear.
        server.route("/mobileapi/v2/user/myEmblem.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                String uid = Store.text(user, "uid");
                JsonObject content = new JsonObject();
                content.add("normal", new JsonArray());
                content.add("event", new JsonArray());
                for (JsonObject emblem : store.table("emblems")) {
                    String id = Store.text(emblem, "id");
                    JsonObject item = Store.pick(emblem, "id", "name", "icon");
                    item.addProperty("owner", store.count("emblemOwners", "uid", uid, "id", id) > 0 ? "1" : "0");
                    item.addProperty("current", id.equals(Store.text(user, "emblem")) ? "1" : "0");
                    content.getAsJsonArray(Store.text(emblem, "kind")).add(item);
                }
                return content;
            }
        });
        server.route("/mobileapi/v2/user/wearEmblem.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                String id = request.param("emblemid");
                if (store.count("emblemOwners", "uid", Store.text(user, "uid"), "id", id) == 0) throw new StubServer.ApiError("402", "还没有获得这个徽章");
                user.addProperty("emblem", id);
                return "佩戴成功";
            }
        });

        // UserInfoPresenter.checkQualification: a user with fans and works of his own may apply.
        server.route("/mobileapi/v2/verify/qualifyForGeek.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                return qualification(store, store.requireUser(request));
            }
        });
        // ApplyPresenter: files the application of a qualified user who is not verified yet.
        server.route("/mobileapi/v2/verify/geekManApply.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                String uid = Store.text(user, "uid");
                if (!"0".equals(Store.text(user, "verify"))) throw new StubServer.ApiError("402", "你已经通过认证了");
                if (store.count("geekApplies", "uid", uid) > 0) throw new StubServer.ApiError("402", "申请已提交，请耐心等待");
                if (!"1".equals(Store.text(qualification(store, user), "qualify"))) throw new StubServer.ApiError("402", "还不满足申请条件");
                JsonObject apply = new JsonObject();
                apply.addProperty("uid", uid);
                apply.addProperty("time", String.valueOf(Store.now()));
                store.insert("geekApplies", apply);
                return "申请已提交";
            }
        });

        // DraftPresenter: my drafts, newest first, and deleting one ("draftid").
        server.route("/mobileapi/v2/draft/draftList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = new ArrayList<>(store.where("drafts", "uid", uid));
                Collections.reverse(rows);
                JsonArray list = new JsonArray();
                for (JsonObject row : Store.page(rows, request, 20)) {
                    list.add(Store.pick(row, "draftid", "type", "scopeurl", "createtm", "video", "product"));
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
                content.add("list", list);
                return content;
            }
        });
        server.route("/mobileapi/v2/draft/delDraft.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("drafts", "uid", uid, "draftid", request.param("draftid")) == 0) throw new StubServer.ApiError("402", "草稿不存在");
                return "删除成功";
            }
        });

        // TranspondPresenter: forwards the material ("type" 1), work (2) or mix (3) "vid" with the
        // text "msg"; it is listed under my forwards.
        server.route("/mobileapi/v2/message/addMessage.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                String type = request.param("type");
                String vid = request.param("vid");
                JsonObject target = "1".equals(type) ? MaterialApi.find(store, vid) : store.find("3".equals(type) ? "mixes" : "opus", "id", vid);
                if (target == null) throw new StubServer.ApiError("402", "转发的内容不存在");
                JsonObject forward = new JsonObject();
                forward.addProperty("id", store.newId());
                forward.addProperty("uid", uid);
                forward.addProperty("vid", vid);
                forward.addProperty("type", type);
                forward.addProperty("is_script", Store.text(target, "is_script").isEmpty() ? "0" : Store.text(target, "is_script"));
                forward.addProperty("content", request.param("msg"));
                store.insert("forwards", forward);
                return "转发成功";
            }
        });

        // UserTranspondFragment's TranspondPresenter: the forward messages of one "type" ("-1": all).
        server.route("/mobileapi/v2/message/message_forward_list.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                String type = request.param("type");
                List<JsonObject> rows = "-1".equals(type) ? store.table("forwards") : store.where("forwards", "type", type);
                return MineApi.forwardPage(store, request, rows);
            }
        });

        // ClubAttentionPresenter: the clubs I follow, a page at a time.
        server.route("/mobileapi/v2/club/clubFollowList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject follow : store.where("club_follows", "uid", uid)) {
                    JsonObject club = store.find("clubs", "id", Store.text(follow, "club_id"));
                    if (club == null) continue;
                    JsonObject row = Store.pick(club, "id");
                    row.add("title", club.get("name"));
                    row.add("cover", club.get("pic"));
                    row.addProperty("follow_status", "1");
                    rows.add(row);
                }
                JsonObject content = new JsonObject();
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
                content.add("list", Store.array(Store.page(rows, request, 20)));
                return content;
            }
        });

        // MyPraisePresenter: the likes that my works received ("type" 2), a page at a time.
        server.route("/mobileapi/v2/siteMessage/messageList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject opus : store.where("opus", "uid", uid)) {
                    for (JsonObject like : store.where("likes", "opus_id", Store.text(opus, "id"))) {
                        JsonObject sender = store.find("users", "uid", Store.text(like, "uid"));
                        JsonObject item = sender == null ? new JsonObject() : Store.pick(sender, "uid", "alias", "spic");
                        item.addProperty("msgid", Store.text(opus, "id") + "-" + Store.text(like, "uid"));
                        item.addProperty("recvid", uid);
                        item.addProperty("title", "赞了你的作品");
                        item.addProperty("content", Store.text(opus, "title"));
                        item.addProperty("tm", Store.text(like, "time").isEmpty() ? Store.text(opus, "time") : Store.text(like, "time"));
                        item.addProperty("quote_id", Store.text(opus, "id"));
                        item.addProperty("quote_title", Store.text(opus, "title"));
                        item.addProperty("quote_type", "2");
                        rows.add(item);
                    }
                }
                Collections.reverse(rows);
                JsonArray list = new JsonArray();
                for (JsonObject row : Store.page(rows, request, 20)) list.add(row);
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 20)));
                content.add("list", list);
                return content;
            }
        });
    }

    private static JsonObject qualification(Store store, JsonObject user) {
        String uid = Store.text(user, "uid");
        int fans = store.count("follows", "tuid", uid);
        int opus = store.count("opus", "uid", uid);
        JsonObject content = new JsonObject();
        content.addProperty("qualify", fans > 0 && opus > 0 ? "1" : "0");
        content.addProperty("verify", Store.text(user, "verify"));
        content.addProperty("fansNum", String.valueOf(fans));
        content.addProperty("opusCount", String.valueOf(opus));
        return content;
    }
}
