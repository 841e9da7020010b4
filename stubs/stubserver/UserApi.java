// Stand-in for the app's backend (see StubServer): sign-in, the user's own info, the chat token,
// push state and the main screen's message counts.
package stubserver;

import com.google.gson.JsonObject;

public class UserApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // LoginPresenter: third-party login. "flag" is md5(uid + time + the platform's secret); an
        // unknown openid gets a new user whose profile is still to be filled (status "0").
        server.route("/mobileapi/v2/sso/cooperateLogin.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String coop = request.param("coop");
                String openid = request.param("uid");
                JsonObject secrets = store.setting("loginSecrets");
                if (!secrets.has(coop)) throw new StubServer.ApiError("402", "不支持的登录方式");
                if (openid.isEmpty() || request.param("token").isEmpty()) throw new StubServer.ApiError("402", "授权信息不完整");
                String expected = Store.md5(openid + request.param("time") + secrets.get(coop).getAsString());
                if (!expected.equals(request.param("flag"))) throw new StubServer.ApiError("401", "登录校验失败");

                JsonObject binding = store.find("bindings", "coop", coop, "openid", openid);
                String op = "login";
                if (binding == null) {
                    JsonObject user = new JsonObject();
                    user.addProperty("uid", store.newId());
                    user.addProperty("alias", "");
                    // No pictures yet: the app shows its default avatar for an empty one.
                    user.addProperty("spic", "");
                    user.addProperty("hpic", "");
                    user.addProperty("sex", "0");
                    user.addProperty("verify", "0");
                    user.addProperty("operate_status", "0");
                    user.addProperty("init_status", "0");
                    store.insert("users", user);
                    binding = new JsonObject();
                    binding.addProperty("coop", coop);
                    binding.addProperty("openid", openid);
                    binding.add("uid", user.get("uid"));
                    store.insert("bindings", binding);
                    op = "register";
                }
                String uid = Store.text(binding, "uid");
                JsonObject content = new JsonObject();
                content.addProperty("op", op);
                content.addProperty("uid", uid);
                content.addProperty("ticket", store.issueTicket(uid));
                content.addProperty("status", Store.text(store.find("users", "uid", uid), "init_status"));
                return content;
            }
        });

        // The app clears its session before it calls this (SetUserInfoActivity), so the ticket is
        // usually gone: a ticket that comes along is revoked, and either way the logout is confirmed.
        server.route("/mobileapi/v2/sso/logout.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                if (!request.ticket().isEmpty()) store.revokeTicket(request.ticket());
                return "退出登录成功";
            }
        });

        // UserInfoModel: the signed-in user, or the user "uid" names, with counts from the store.
        server.route("/mobileapi/v2/user/userinfo.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject viewer = store.requireUser(request);
                String uid = request.param("uid").isEmpty() ? Store.text(viewer, "uid") : request.param("uid");
                JsonObject user = store.find("users", "uid", uid);
                if (user == null) throw new StubServer.ApiError("402", "用户不存在");
                return userInfo(store, user, viewer);
            }
        });

        // LoginPresenter.connect: the chat (IM) token of the signed-in user.
        server.route("/api/chat/getToken.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                JsonObject content = new JsonObject();
                content.addProperty("token", Store.md5("chat" + uid));
                content.addProperty("userId", uid);
                return content;
            }
        });

        // PushPresenter: whether the device ("devicetoken") gets pushes ("opt" 1/0), and for whom.
        server.route("/mobileapi/v2/user/subscribe_status.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                store.delete("devices", "devicetoken", request.param("devicetoken"));
                JsonObject device = new JsonObject();
                device.addProperty("devicetoken", request.param("devicetoken"));
                device.addProperty("opt", request.param("opt"));
                device.addProperty("uid", user == null ? "0" : Store.text(user, "uid"));
                store.insert("devices", device);
                return request.param("opt");
            }
        });

        // NewMessagePresenter: unread counts. Messages are rows of "messages" (uid = recipient,
        // type, read "0"/"1"); newnum counts works of followed users since the user's feed_read
        // time, labelnum works under subscribed labels since label_read. Without a login all are 0.
        server.route("/mobileapi/v2/message/newmessage_watch.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                int comments = store.count("messages", "uid", uid, "type", "comment", "read", "0");
                int reminds = store.count("messages", "uid", uid, "type", "remind", "read", "0");
                int system = store.count("messages", "uid", uid, "type", "system", "read", "0");
                int notices = store.count("messages", "uid", uid, "type", "notice", "read", "0");
                int newWorks = 0;
                int labelWorks = 0;
                if (user != null) {
                    for (JsonObject opus : store.table("opus")) {
                        long time = opus.get("time").getAsLong();
                        if (time > number(user, "feed_read") && store.count("follows", "uid", uid, "tuid", Store.text(opus, "uid")) > 0) newWorks++;
                        if (time > number(user, "label_read") && store.count("subscriptions", "uid", uid, "label", Store.text(opus, "label")) > 0) labelWorks++;
                    }
                }
                JsonObject content = new JsonObject();
                content.addProperty("site_commentnum", String.valueOf(comments));
                content.addProperty("site_remindnum", String.valueOf(reminds));
                content.addProperty("site_sysnum", String.valueOf(system));
                content.addProperty("site_noticenum", String.valueOf(notices));
                content.addProperty("site_summun", String.valueOf(comments + reminds + system + notices));
                content.addProperty("site_allsum", String.valueOf(comments + reminds + system + notices));
                content.addProperty("newnum", String.valueOf(newWorks));
                content.addProperty("labelnum", String.valueOf(labelWorks));
                content.addProperty("event_num", store.count("messages", "uid", uid, "type", "event", "read", "0") > 0 ? "1" : "0");
                content.addProperty("community_num", store.count("messages", "uid", uid, "type", "community", "read", "0") > 0 ? "1" : "0");
                content.addProperty("club_joinnum", String.valueOf(ClubApi.pendingApplies(store, uid)));
                return content;
            }
        });
    }

    /**
     * The user as BeanUserInfo reads it; status is "1" when the viewer follows the user.
     */
    static JsonObject userInfo(Store store, JsonObject user, JsonObject viewer) {
        String uid = Store.text(user, "uid");
        JsonObject info = Store.pick(user, "uid", "alias", "birtady", "hpic", "spic", "introduce", "sex", "verify", "operate_status");
        int loves = 0;
        for (JsonObject opus : store.where("opus", "uid", uid)) {
            loves += store.count("likes", "opus_id", Store.text(opus, "id"));
        }
        info.addProperty("love_num", String.valueOf(loves));
        info.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", uid)));
        info.addProperty("follownum", String.valueOf(store.count("follows", "uid", uid)));
        boolean follows = viewer != null && store.count("follows", "uid", Store.text(viewer, "uid"), "tuid", uid) > 0;
        info.addProperty("status", follows ? "1" : "0");
        return info;
    }

    private static long number(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsLong() : 0;
    }
}
