// Stand-in for the app's backend (see StubServer): the "Mine" part: account register and login,
// my works, materials, likes and collections (and another user's), follow and fan lists, another
// user's page, profile saving, feedback, the message centre (comments, notices, system messages),
// my forwards and unsubscribing a label.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the account, profile, follow, message and personal-list routes from the shared Store;
 * handler checks throw ApiError with code "402", and passwords are stored and matched as Store.md5
 * of the text sent. List routes pass their rows to opusPage, materialPage or userPage, which sort
 * by "time", newest first, and page them at 20 through Store.page and paged; forwardPage instead
 * pages by "lastid" and "size". followStatus checks follow rows both ways and gives "-1" for the
 * viewer's own uid. Deletes report a missing row as an error, except unfollowing, which answers
 * the same text either way.
 */
public class MineApi {

    /** The message types of getMessage's "type": 2 comments, 0 notices, 1 and 3 system. */
    private static String messageType(String type) {
        return "2".equals(type) ? "comment" : "0".equals(type) ? "notice" : "system";
    }

    static void register(final StubServer server) {
        final Store store = server.store;

        // MyOpusPresenter: my works, newest first, with their status ("1" published).
        server.route("/mobileapi/v2/user/myOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                return opusPage(store, request, store.where("opus", "uid", uid));
            }
        });

        // UserOpusPresenter / LikePresenter: another user's works, and the works a user liked.
        server.route("/mobileapi/v2/opus/getUserOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return opusPage(store, request, store.where("opus", "uid", request.param("uid")));
            }
        });
        server.route("/mobileapi/v2/opus/userLoveOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject like : store.where("likes", "uid", request.param("uid"))) {
                    JsonObject opus = store.find("opus", "id", Store.text(like, "opus_id"));
                    if (opus != null) rows.add(opus);
                }
                // MyLoveActivity caches this page for the full-screen feed, whose rows need the feed's fields.
                JsonObject page = opusPage(store, request, rows);
                for (JsonElement item : page.getAsJsonArray("list")) {
                    JsonObject feed = store.find("opus", "id", Store.text(item.getAsJsonObject(), "id")).deepCopy();
                    WatchApi.addFeedFields(store, feed, store.user(request));
                    for (String key : feed.keySet()) if (!item.getAsJsonObject().has(key)) item.getAsJsonObject().add(key, feed.get(key));
                }
                return page;
            }
        });

        server.route("/mobileapi/v2/love/delLove.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("likes", "uid", uid, "opus_id", request.param("vid")) == 0) throw new StubServer.ApiError("402", "还没有喜欢这个作品");
                return "已取消喜欢";
            }
        });

        // MyOpusPresenter / PublishMaterialPresenter: deletes my work or my material "id"; UserMixModel
        // (type 3): my mix request.
        server.route("/mobileapi/v2/video/delVideo.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                int deleted = store.delete("opus", "uid", uid, "id", request.param("id")) + store.delete("materials", "uid", uid, "id", request.param("id"))
                        + ("3".equals(request.param("type")) ? store.delete("mixes", "uid", uid, "id", request.param("id")) : 0);
                if (deleted == 0) throw new StubServer.ApiError("402", "作品不存在");
                return "删除成功";
            }
        });

        // PublishMaterialPresenter / PublishMaterialPresenter2: my materials ("is_script" 1 the
        // picture stories, 0 the video ones, empty all of them) and another user's.
        server.route("/mobileapi/v2/user/myMaterails.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : MaterialApi.all(store)) {
                    if (!uid.equals(Store.text(material, "uid"))) continue;
                    String script = Store.text(material, "is_script").isEmpty() ? "0" : Store.text(material, "is_script");
                    if (request.param("is_script").isEmpty() || request.param("is_script").equals(script)) rows.add(material);
                }
                return materialPage(store, request, rows);
            }
        });
        server.route("/mobileapi/v2/material/getUserMaterails.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : MaterialApi.all(store)) {
                    if (request.param("uid").equals(Store.text(material, "uid"))) rows.add(material);
                }
                return materialPage(store, request, rows);
            }
        });

        // CollectPresenter: my collected materials, and removing one ("resid", "type").
        server.route("/mobileapi/v2/collection/materials.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject collection : store.where("collections", "uid", uid)) {
                    JsonObject material = MaterialApi.find(store, Store.text(collection, "id"));
                    if (material != null) rows.add(material);
                }
                return materialPage(store, request, rows);
            }
        });
        server.route("/mobileapi/v2/collection/delCollection.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("collections", "uid", uid, "id", request.param("resid")) == 0) throw new StubServer.ApiError("402", "未收藏");
                return "已取消收藏";
            }
        });

        // RegisterPresenter: a new account named by its phone number; the password is kept as md5.
        server.route("/mobileapi/v2/sso/register.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String phone = request.param("phone");
                if (phone.isEmpty() || request.param("password").isEmpty()) throw new StubServer.ApiError("402", "请输入账号和密码");
                if (store.find("users", "account", phone) != null) throw new StubServer.ApiError("402", "该手机号已注册");
                JsonObject user = new JsonObject();
                user.addProperty("uid", store.newId());
                user.addProperty("account", phone);
                user.addProperty("password", Store.md5(request.param("password")));
                user.addProperty("alias", phone);
                user.addProperty("sex", "0");
                user.addProperty("verify", "0");
                user.addProperty("operate_status", "0");
                user.addProperty("init_status", "1");
                store.insert("users", user);
                return "注册成功";
            }
        });

        // LoginPresenterImpl: account and password; answers the uid and a new ticket.
        server.route("/mobileapi/v2/sso/login.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.find("users", "account", request.param("account"), "password", Store.md5(request.param("password")));
                if (user == null) throw new StubServer.ApiError("402", "账号或密码错误");
                JsonObject content = new JsonObject();
                content.addProperty("uid", Store.text(user, "uid"));
                content.addProperty("ticket", store.issueTicket(Store.text(user, "uid")));
                return content;
            }
        });

        // AttentionPresenter: the users I follow. follow_status: 1 followed, 2 both follow.
        server.route("/mobileapi/v2/follow/followList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                return userPage(store, request, store.where("follows", "uid", uid), "tuid", uid);
            }
        });

        // FansPresenter: my fans. follow_status: 0 not followed back, 2 both follow.
        server.route("/mobileapi/v2/follow/fansList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                return userPage(store, request, store.where("follows", "tuid", uid), "uid", uid);
            }
        });

        // UserAttentionPresenter / UserFansPresenter: another user's ("tuid") follows and fans,
        // follow_status as the viewer sees them (-1 the viewer).
        server.route("/mobileapi/v2/follow/userFollowList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                return userPage(store, request, store.where("follows", "uid", request.param("tuid")), "tuid", viewer(store, request));
            }
        });
        server.route("/mobileapi/v2/follow/userFansList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                return userPage(store, request, store.where("follows", "tuid", request.param("tuid")), "uid", viewer(store, request));
            }
        });

        server.route("/mobileapi/v2/follow/delFollow.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                store.delete("follows", "uid", uid, "tuid", request.param("tuid"));
                return "已取消关注";
            }
        });

        // UserHomepagePresenter: another user's page header with its counts; isFollow -1 the viewer,
        // 1 followed, 0 not.
        server.route("/mobileapi/v2/user/profile.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = request.param("uid");
                JsonObject user = store.find("users", "uid", uid);
                if (user == null) throw new StubServer.ApiError("402", "用户不存在");
                JsonObject content = Store.pick(user, "uid", "alias", "spic", "hpic", "introduce", "verify");
                String status = followStatus(store, viewer(store, request), uid);
                content.addProperty("isFollow", "2".equals(status) ? "1" : status);
                content.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", uid)));
                content.addProperty("follownum", String.valueOf(store.count("follows", "uid", uid)));
                content.addProperty("opusnum", String.valueOf(store.count("opus", "uid", uid)));
                content.addProperty("materialnum", String.valueOf(store.count("materials", "uid", uid)));
                content.addProperty("coopnum", String.valueOf(store.count("mixes", "uid", uid)));
                content.addProperty("love_num", String.valueOf(store.count("likes", "uid", uid)));
                content.addProperty("sendnum", String.valueOf(store.count("forwards", "uid", uid)));
                return content;
            }
        });

        // UserInfoPresenter: saves the fields sent (avatar, alias, sex, birthday, intro, cover).
        server.route("/mobileapi/v2/user/infosave.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                if (request.param("alias").length() > 20) throw new StubServer.ApiError("402", "昵称太长");
                for (String key : new String[]{"spic", "alias", "sex", "birtady", "introduce", "hpic"}) {
                    if (request.params.containsKey(key)) user.addProperty(key, request.param(key));
                }
                // SupplementUserInfoActivity: the whole profile ("perfect") completes a new account.
                if ("perfect".equals(request.param("act"))) user.addProperty("init_status", "1");
                return "保存成功";
            }
        });

        // FeedbackPresenter: "msg" of category "type"; the answer names the contact group ("qq").
        server.route("/mobileapi/v2/user/feedback.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                if (request.param("msg").trim().isEmpty()) throw new StubServer.ApiError("402", "反馈内容不能为空");
                JsonObject row = new JsonObject();
                row.addProperty("uid", Store.text(store.requireUser(request), "uid"));
                row.addProperty("msg", request.param("msg"));
                row.addProperty("type", request.param("type"));
                store.insert("feedback", row);
                JsonObject content = new JsonObject();
                content.addProperty("msg", "感谢您的反馈，我们会尽快处理");
                content.addProperty("qq", Store.text(store.setting("feedback"), "qq"));
                return content;
            }
        });

        // CommentMessagePresenter / SystemMessagePresenter: my messages of a type, newest first;
        // "act" clearHotDot marks them read. A message's action opens what it quotes: "1" a work,
        // "4" an event (a message with an "event_id", titled as the event).
        server.route("/mobileapi/v2/siteMessage/getMessage.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                List<JsonObject> rows = newest(store.where("messages", "uid", uid, "type", messageType(request.param("type"))));
                if ("clearHotDot".equals(request.param("act"))) {
                    for (JsonObject row : rows) row.addProperty("read", "1");
                }
                JsonArray list = new JsonArray();
                for (JsonObject message : Store.page(rows, request, 20)) {
                    JsonObject item = new JsonObject();
                    JsonObject event = store.find("events", "id", Store.text(message, "event_id"));
                    item.addProperty("msgid", Store.text(message, "id"));
                    item.addProperty("title", event != null ? Store.text(event, "title") : "comment".equals(Store.text(message, "type")) ? "评论了你的作品" : "系统消息");
                    item.addProperty("content", Store.text(message, "msg"));
                    item.addProperty("tm", Store.text(message, "time"));
                    item.addProperty("recvid", uid);
                    JsonObject sender = store.find("users", "uid", Store.text(message, "from_uid"));
                    if (sender != null) item.add("uid", sender.get("uid"));
                    if (sender != null) item.add("alias", sender.get("alias"));
                    if (sender != null) item.add("spic", sender.get("spic"));
                    if (sender != null) item.add("verify", sender.get("verify"));
                    JsonObject opus = store.find("opus", "id", Store.text(message, "opus_id"));
                    item.addProperty("quote_id", Store.text(message, "opus_id"));
                    item.addProperty("quote_type", opus == null ? "0" : "2");
                    item.addProperty("quote_title", opus == null ? "" : Store.text(opus, "title"));
                    item.addProperty("quote_is_script", "0");
                    JsonObject action = new JsonObject();
                    action.addProperty("type", event != null ? "4" : opus == null ? "0" : "1");
                    action.addProperty("id", event != null ? Store.text(event, "id") : Store.text(message, "opus_id"));
                    item.add("action", action);
                    list.add(item);
                }
                return paged(rows.size(), request, list);
            }
        });

        server.route("/mobileapi/v2/siteMessage/deleteMessage.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("messages", "uid", uid, "id", request.param("msgid")) == 0) throw new StubServer.ApiError("402", "消息不存在");
                return "删除成功";
            }
        });

        // MyTranspondPresenter: my forwards after "lastid" ("0": from the newest), "size" a page.
        server.route("/mobileapi/v2/user/my_message_forward_list.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                return forwardPage(store, request, store.where("forwards", "uid", uid));
            }
        });

        server.route("/mobileapi/v2/message/delMessage.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("forwards", "uid", uid, "id", request.param("msgid")) == 0) throw new StubServer.ApiError("402", "转发不存在");
                return "删除成功";
            }
        });

        // MySubscriptionPresenterImpl: unsubscribes the label "id".
        server.route("/mobileapi/v2/label/delSubscribe.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("subscriptions", "uid", uid, "label", request.param("id")) == 0) throw new StubServer.ApiError("402", "未订阅此标签");
                return "已取消订阅";
            }
        });
    }

    /** A page of forwards ("lastid" "0": from the newest), with the forwarded item's title and picture. */
    static JsonObject forwardPage(Store store, Request request, List<JsonObject> forwards) {
        List<JsonObject> rows = newest(forwards);
        List<JsonObject> after = new ArrayList<>();
        long lastId = Long.parseLong(request.param("lastid").isEmpty() ? "0" : request.param("lastid"));
        for (JsonObject row : rows) {
            if (lastId == 0 || Long.parseLong(Store.text(row, "id")) < lastId) after.add(row);
        }
        int size = Math.max(1, request.intParam("size", 20));
        JsonArray list = new JsonArray();
        for (JsonObject row : after.subList(0, Math.min(size, after.size()))) {
            JsonObject item = Store.pick(row, "type", "is_script", "content");
            item.add("msgid", row.get("id"));
            item.add("id", row.get("vid"));
            item.add("tm", row.get("time"));
            JsonObject target = "1".equals(Store.text(row, "type")) ? MaterialApi.find(store, Store.text(row, "vid")) : store.find("opus", "id", Store.text(row, "vid"));
            if (target != null) item.add("title", target.get("title"));
            if (target != null) item.add("pic", target.get("pic"));
            list.add(item);
        }
        JsonObject content = new JsonObject();
        content.addProperty("page_totalr", String.valueOf((rows.size() + size - 1) / size));
        content.addProperty("lastid", list.size() == 0 ? "-1" : list.get(list.size() - 1).getAsJsonObject().get("msgid").getAsString());
        content.add("list", list);
        return content;
    }

    private static String viewer(Store store, Request request) throws StubServer.ApiError {
        JsonObject user = store.user(request);
        return user == null ? "" : Store.text(user, "uid");
    }

    /** -1 the viewer, 0 not followed, 1 followed, 2 both follow. */
    private static String followStatus(Store store, String viewer, String uid) {
        if (uid.equals(viewer)) return "-1";
        boolean follows = store.count("follows", "uid", viewer, "tuid", uid) > 0;
        boolean back = store.count("follows", "uid", uid, "tuid", viewer) > 0;
        return follows ? (back ? "2" : "1") : "0";
    }

    /** A page of the users that the follow rows' "key" field names, as the viewer sees them. */
    private static JsonObject userPage(Store store, Request request, List<JsonObject> follows, String key, String viewer) {
        List<JsonObject> rows = newest(follows);
        JsonArray list = new JsonArray();
        for (JsonObject follow : Store.page(rows, request, 20)) {
            JsonObject user = store.find("users", "uid", Store.text(follow, key));
            if (user == null) continue;
            JsonObject item = Store.pick(user, "uid", "alias", "spic", "verify", "introduce");
            String status = followStatus(store, viewer, Store.text(user, "uid"));
            item.addProperty("follow_status", status);
            item.addProperty("isfollow", "1".equals(status) || "2".equals(status) ? "1" : "0");
            list.add(item);
        }
        return paged(rows.size(), request, list);
    }

    /** A page of works, newest first, with the fields of the opus rows. */
    private static JsonObject opusPage(Store store, Request request, List<JsonObject> opus) {
        List<JsonObject> rows = newest(opus);
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, request, 20)) {
            JsonObject item = Store.pick(row, "id", "uid", "title", "pic", "duration", "label");
            item.addProperty("createtm", Store.text(row, "time"));
            item.addProperty("status", Store.text(row, "status").isEmpty() ? "1" : Store.text(row, "status"));
            item.addProperty("is_script", Store.text(row, "is_script").isEmpty() ? "0" : Store.text(row, "is_script"));
            item.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", Store.text(row, "id"))));
            item.addProperty("play_num", "0");
            JsonObject owner = store.find("users", "uid", Store.text(row, "uid"));
            if (owner != null) item.add("alias", owner.get("alias"));
            if (owner != null) item.add("spic", owner.get("spic"));
            list.add(item);
        }
        return paged(rows.size(), request, list);
    }

    /** A page of materials, newest first, with their owner and how often they were used. */
    private static JsonObject materialPage(Store store, Request request, List<JsonObject> materials) {
        List<JsonObject> rows = newest(materials);
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, request, 20)) {
            JsonObject item = Store.pick(row, "id", "uid", "title", "pic", "duration");
            item.addProperty("type", "1");
            item.addProperty("is_script", Store.text(row, "is_script").isEmpty() ? "0" : Store.text(row, "is_script"));
            item.addProperty("scopeurl", Store.text(row, "video"));
            item.addProperty("use_num", String.valueOf(store.count("opus", "mid", Store.text(row, "id"))));
            item.addProperty("rolesexs", "");
            item.addProperty("createtm", Store.text(row, "time"));
            item.addProperty("status", "1");
            JsonObject owner = store.find("users", "uid", Store.text(row, "uid"));
            if (owner != null) item.add("alias", owner.get("alias"));
            if (owner != null) item.add("spic", owner.get("spic"));
            if (owner != null) item.add("verify", owner.get("verify"));
            list.add(item);
        }
        return paged(rows.size(), request, list);
    }

    private static JsonObject paged(int rows, Request request, JsonArray list) {
        JsonObject content = new JsonObject();
        content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
        content.addProperty("page_total", String.valueOf(Store.pageCount(rows, request, 20)));
        content.add("list", list);
        return content;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(Store.text(b, "time")), Long.parseLong(Store.text(a, "time")));
            }
        });
        return sorted;
    }
}
