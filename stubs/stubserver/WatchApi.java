// Stand-in for the app's backend (see StubServer): the endpoints of watching a work: its details
// (both work pages), follow/like/collection state, likes, danmaku and its file, comments, report,
// share link, event votes, the ranking and related lists, watch time and stall reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WatchApi {

    static void register(final StubServer server) {
        final Store store = server.store;
        // Each work's video is served back as a placeholder MP4 as long as the work (no decoder runs here).
        for (JsonObject opus : store.table("opus")) {
            store.placeholder(Store.text(opus, "video"), Store.mp4(Integer.parseInt(Store.text(opus, "duration"))));
        }

        // VideoDetailActionModel.loadIntroWith (type 2, a work), OpusDetailsPresenter.loadById
        // (type 1, a material) and the mix pages (type 3, MixApi.details): the details of "id".
        server.route("/mobileapi/v2/video/detail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String id = request.param("id");
                if ("3".equals(request.param("type"))) return MixApi.details(store, require(store, "mixes", id));
                if ("1".equals(request.param("type"))) {
                    JsonObject material = MaterialApi.find(store, id);
                    if (material == null) throw new StubServer.ApiError("402", "视频被黑子移走了");
                    JsonObject content = Store.pick(material, "id", "uid", "title", "pic", "duration", "srtid", "is_script", "rolesexs");
                    content.addProperty("scopeurl", Store.text(material, "video"));
                    content.addProperty("createtm", Store.text(material, "time"));
                    addAuthor(store, content, Store.text(material, "uid"));
                    content.addProperty("comment_num", String.valueOf(store.count("comments", "opus_id", id)));
                    content.addProperty("collection_num", String.valueOf(store.count("collections", "id", id, "type", "1")));
                    content.addProperty("use_num", String.valueOf(store.count("opus", "mid", id)));
                    return content;
                }
                JsonObject opus = require(store, "opus", id);
                JsonObject content = opusFields(store, opus, store.user(request));
                JsonObject material = store.find("materials", "id", Store.text(opus, "mid"));
                if (material != null) {
                    content.addProperty("material_title", Store.text(material, "title"));
                    content.addProperty("material_uid", Store.text(material, "uid"));
                    content.addProperty("material_video_id", Store.text(material, "id"));
                    content.addProperty("material_alias", Store.text(user(store, Store.text(material, "uid")), "alias"));
                }
                // The dub button: "3" for a work that joined a mix (its publisher dubbed the other
                // role), else "1" for a material with one role and "2" for one with two.
                JsonObject mix = store.find("mixes", "id", Store.text(opus, "coop"));
                String[] roles = material == null ? new String[]{""} : Store.text(material, "role").split(",");
                content.addProperty("audiotype", mix != null ? "3" : roles.length > 1 ? "2" : "1");
                content.add("doRole", dubRole(store, Store.text(opus, "uid"), material, mix == null ? roles[0] : Store.text(mix, "role"), ""));
                if (mix != null) {
                    content.add("todoRole", dubRole(store, Store.text(mix, "uid"), material, MixApi.doneRole(store, mix), DubApi.voice(store, mix)));
                }
                content.add("event", event(store, opus));
                content.addProperty("barrageurl", barrageFile(store, id));
                return content;
            }
        });

        // OpusDetailModelImpl.loadOpus: the older work page's details of "vid", roles A (the
        // author) and B (the author of the mix request it answers) with their follow state.
        server.route("/mobileapi/v2/opus/detail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject opus = require(store, "opus", request.param("vid"));
                JsonObject user = store.user(request);
                JsonObject content = opusFields(store, opus, user);
                JsonObject material = store.find("materials", "id", Store.text(opus, "mid"));
                content.addProperty("m_vid", Store.text(opus, "mid"));
                if (material != null) {
                    content.addProperty("m_uid", Store.text(material, "uid"));
                    content.addProperty("m_alias", Store.text(user(store, Store.text(material, "uid")), "alias"));
                }
                JsonObject roles = new JsonObject();
                roles.add("roleA", role(store, user, Store.text(opus, "uid")));
                JsonObject mix = store.find("mixes", "id", Store.text(opus, "coop"));
                if (mix != null) roles.add("roleB", role(store, user, Store.text(mix, "uid")));
                content.add("roleinfo", roles);
                content.add("event", event(store, opus));
                content.addProperty("barrageurl", barrageFile(store, Store.text(opus, "id")));
                return content;
            }
        });

        // VideoDetailActionModel.queryFollowState, OpusDetailsPresenter.onFollow: whether the
        // caller follows "tuid", and has liked and collected "resid".
        server.route("/mobileapi/v2/follow/isFollow.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.user(request);
                String uid = user == null ? "" : Store.text(user, "uid");
                String follow = flag(user != null && store.count("follows", "uid", uid, "tuid", request.param("tuid")) > 0);
                JsonObject content = new JsonObject();
                content.addProperty("isFollow", follow);
                content.addProperty("isfollow", follow);
                content.addProperty("isLove", flag(user != null && store.count("likes", "uid", uid, "opus_id", request.param("resid")) > 0));
                content.addProperty("isCollection", collected(store, user, request.param("resid")));
                return content;
            }
        });

        // VideoDetailModel: whether the caller collected "resid".
        server.route("/mobileapi/v2/collection/isCollection.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject content = new JsonObject();
                content.addProperty("isCollection", collected(store, store.user(request), request.param("resid")));
                return content;
            }
        });

        // VideoDetailActionModel.follow / OpusDetailModelImpl.addLike: the caller likes "vid".
        server.route("/mobileapi/v2/love/addLove.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                String vid = Store.text(require(store, "opus", request.param("vid")), "id");
                if (store.count("likes", "uid", uid, "opus_id", vid) > 0) throw new StubServer.ApiError("402", "已经喜欢过了");
                JsonObject like = new JsonObject();
                like.addProperty("uid", uid);
                like.addProperty("opus_id", vid);
                store.insert("likes", like);
                return "喜欢成功";
            }
        });

        // VideoDetailActionModel.unfollow / OpusDetailModelImpl.removeLike.
        server.route("/mobileapi/v2/love/delLove.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (store.delete("likes", "uid", uid, "opus_id", request.param("vid")) == 0) throw new StubServer.ApiError("402", "还没有喜欢");
                return "取消喜欢";
            }
        });

        // VideoDetailModel.playAt: a danmaku "msg" on work "id" at "seconds".
        server.route("/mobileapi/v2/barrages/barrage.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                if (request.param("msg").trim().isEmpty()) throw new StubServer.ApiError("402", "请输入弹幕内容");
                JsonObject barrage = new JsonObject();
                barrage.addProperty("id", store.newId());
                barrage.addProperty("uid", Store.text(user, "uid"));
                barrage.addProperty("opus_id", Store.text(require(store, "opus", request.param("id")), "id"));
                barrage.addProperty("msg", request.param("msg"));
                barrage.addProperty("seconds", request.param("seconds"));
                store.insert("barrages", barrage);
                return "发送成功";
            }
        });

        // VideoDetailModel.playWithKey: a report of "resid" for reason "type".
        server.route("/mobileapi/v2/user/appeal.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                JsonObject appeal = Store.pick(jsonOf(request), "resid", "restype", "type", "msg");
                appeal.addProperty("uid", Store.text(user, "uid"));
                store.insert("appeals", appeal);
                return "举报成功";
            }
        });

        // ShareUrlPresenter, VideoDetailModel, VideoDetailActionModel, OpusDetailsPresenter: the
        // page that shares item "id" of "type", and whether the caller has forwarded it.
        server.route("/mobileapi/v2/share/getShareUrl.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String id = request.param("id");
                if (id.isEmpty()) throw new StubServer.ApiError("402", "资源不存在");
                JsonObject user = store.user(request);
                JsonObject content = new JsonObject();
                content.addProperty("shareurl", store.baseUrl + "/share/" + request.param("type") + "/" + id);
                content.addProperty("isForward", flag(user != null && store.count("forwards", "uid", Store.text(user, "uid"), "vid", id) > 0));
                return content;
            }
        });

        // VideoDetailModel / OpusDetailModelImpl.voteOpus: one vote a device for work "vid" in
        // event "event_id".
        server.route("/mobileapi/v2/event/eventOpusVote.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String vid = Store.text(require(store, "opus", request.param("vid")), "id");
                String eventId = request.param("event_id");
                if (store.count("votes", "vid", vid, "event_id", eventId, "device_id", request.param("device_id")) > 0) {
                    throw new StubServer.ApiError("402", "今天已经投过票了");
                }
                JsonObject vote = Store.pick(jsonOf(request), "vid", "event_id", "device_id");
                store.insert("votes", vote);
                JsonObject content = new JsonObject();
                content.addProperty("vote_num", String.valueOf(store.count("votes", "vid", vid, "event_id", eventId)));
                content.addProperty("msg", "投票成功");
                return content;
            }
        });

        // VideoRankPresenterImpl: the works on the same material as "vid", most liked first.
        server.route("/mobileapi/v2/opus/rankOpusList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject opus = require(store, "opus", request.param("vid"));
                List<JsonObject> rows = new ArrayList<>(store.where("opus", "mid", Store.text(opus, "mid")));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return store.count("likes", "opus_id", Store.text(b, "id")) - store.count("likes", "opus_id", Store.text(a, "id"));
                    }
                });
                return list(store, rows, store.user(request));
            }
        });

        // RelatedOpusPresenter: the other works with the label of "vid", newest first.
        server.route("/mobileapi/v2/opus/relOpusList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject opus = require(store, "opus", request.param("vid"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject other : store.where("opus", "label", Store.text(opus, "label"))) {
                    if (other != opus) rows.add(other);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.text(b, "time").compareTo(Store.text(a, "time"));
                    }
                });
                return list(store, rows, store.user(request));
            }
        });

        // VideoCommentPresenterImpl: the comments on "id", newest first, "size" a page.
        server.route("/mobileapi/v2/comment/getCommentList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>(store.where("comments", "opus_id", request.param("id")));
                Collections.reverse(rows);
                JsonArray list = new JsonArray();
                for (JsonObject comment : Store.page(rows, request, 10)) {
                    list.add(comment(store, comment, rows.size() - rows.indexOf(comment)));
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("total_count", String.valueOf(rows.size()));
                content.addProperty("page_total", String.valueOf(Store.pageCount(rows.size(), request, 10)));
                content.addProperty("lastid", list.size() == 0 ? "-1" : Store.text(list.get(list.size() - 1).getAsJsonObject(), "id"));
                content.add("list", list);
                return content;
            }
        });

        // VideoCommentPresenterImpl.postComment: comment "msg" on "id", or a reply to comment
        // "reComment" of user "tuid".
        server.route("/mobileapi/v2/comment/addComment.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = store.requireUser(request);
                if (request.param("msg").trim().isEmpty()) throw new StubServer.ApiError("402", "请输入评论内容");
                String id = request.param("id");
                if (store.find("opus", "id", id) == null && MaterialApi.find(store, id) == null) {
                    throw new StubServer.ApiError("402", "资源不存在");
                }
                JsonObject comment = Store.pick(jsonOf(request), "msg", "seconds", "reComment", "tuid");
                comment.addProperty("id", store.newId());
                comment.addProperty("uid", Store.text(user, "uid"));
                comment.addProperty("opus_id", id);
                store.insert("comments", comment);
                return "评论成功";
            }
        });

        // VideoCommentPresenterImpl.loadPage: deletes comment "commentid"; the writer and the
        // work's author may.
        server.route("/mobileapi/v2/comment/delComment.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                JsonObject comment = store.find("comments", "id", request.param("commentid"));
                if (comment == null) throw new StubServer.ApiError("402", "评论不存在");
                JsonObject opus = store.find("opus", "id", Store.text(comment, "opus_id"));
                if (!uid.equals(Store.text(comment, "uid")) && (opus == null || !uid.equals(Store.text(opus, "uid")))) {
                    throw new StubServer.ApiError("402", "只能删除自己的评论");
                }
                store.delete("comments", "id", Store.text(comment, "id"));
                return "删除成功";
            }
        });

        // WatchTimeModel.countWatchTime: "ptm" more of watching "vid"; each report is one play.
        server.route("/api/count/playtime.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String vid = Store.text(require(store, "opus", request.param("vid")), "id");
                JsonObject play = Store.pick(jsonOf(request), "uid", "ptm", "smdevice");
                play.addProperty("vid", vid);
                store.insert("plays", play);
                return "ok";
            }
        });

        // KarTunModel.checkKarTun: a report that "vid" stalls while playing.
        server.route("/api/alioss/videolockError.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                store.insert("stalls", Store.pick(jsonOf(request), "vid", "uid"));
                return "ok";
            }
        });
    }

    private static JsonObject require(Store store, String table, String id) throws StubServer.ApiError {
        JsonObject row = id.isEmpty() ? null : store.find(table, "id", id);
        if (row == null) throw new StubServer.ApiError("402", "视频被黑子移走了");
        return row;
    }

    private static JsonObject user(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        return user == null ? new JsonObject() : user;
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static String collected(Store store, JsonObject user, String resid) {
        return flag(user != null && store.count("collections", "uid", Store.text(user, "uid"), "id", resid) > 0);
    }

    private static JsonObject jsonOf(Request request) {
        JsonObject row = new JsonObject();
        for (String key : request.params.keySet()) row.addProperty(key, request.params.get(key));
        return row;
    }

    private static void addAuthor(Store store, JsonObject content, String uid) {
        JsonObject author = store.find("users", "uid", uid);
        if (author == null) return;
        content.addProperty("alias", Store.text(author, "alias"));
        content.addProperty("spic", Store.text(author, "spic"));
        content.addProperty("verify", Store.text(author, "verify"));
        content.addProperty("fansnum", String.valueOf(store.count("follows", "tuid", uid)));
    }

    /**
     * A role on a work's page: who dubbed it, its sex (from the material's roles), its voice and
     * how many works that user has.
     */
    private static JsonObject dubRole(Store store, String uid, JsonObject material, String role, String aac) {
        JsonObject row = Store.pick(user(store, uid), "uid", "spic", "verify", "alias");
        row.addProperty("role", role);
        row.addProperty("sex", material == null ? "" : DubApi.sex(material, role));
        row.addProperty("aac", aac);
        row.addProperty("coopnum", String.valueOf(store.count("opus", "uid", uid)));
        return row;
    }

    /**
     * The fields a work's details and its list rows share, counted from the store; a work in an
     * event carries it as a label of type "4".
     */
    private static JsonObject opusFields(Store store, JsonObject opus, JsonObject user) {
        String id = Store.text(opus, "id");
        JsonObject content = Store.pick(opus, "id", "uid", "title", "pic", "isgood", "srtid", "duration");
        content.addProperty("type", "2");
        content.addProperty("scopeurl", Store.text(opus, "video"));
        content.addProperty("createtm", Store.text(opus, "time"));
        addAuthor(store, content, Store.text(opus, "uid"));
        content.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", id)));
        content.addProperty("comment_num", String.valueOf(store.count("comments", "opus_id", id)));
        content.addProperty("share_num", String.valueOf(store.count("forwards", "vid", id)));
        content.addProperty("play_num", String.valueOf(store.count("plays", "vid", id)));
        content.addProperty("barrage_num", String.valueOf(store.count("barrages", "opus_id", id)));
        content.addProperty("is_love", flag(user != null && store.count("likes", "uid", Store.text(user, "uid"), "opus_id", id) > 0));
        JsonArray labels = new JsonArray();
        if (!Store.text(opus, "label").isEmpty()) {
            JsonObject label = new JsonObject();
            label.addProperty("id", Store.text(opus, "label"));
            label.addProperty("name", Store.text(opus, "label"));
            label.addProperty("type", "1");
            labels.add(label);
        }
        JsonObject event = store.find("events", "id", Store.text(opus, "event_id"));
        if (event != null) {
            JsonObject label = Store.pick(event, "id", "title");
            label.add("name", label.remove("title"));
            label.addProperty("type", "4");
            labels.add(label);
        }
        content.add("labels", labels);
        return content;
    }

    /**
     * The wonderful feed's fields of a work row: its play address, counts, likes, author as role A,
     * vote event and danmaku file.
     */
    static void addFeedFields(Store store, JsonObject row, JsonObject viewer) {
        JsonObject fields = opusFields(store, row, viewer);
        for (String key : fields.keySet()) if (!row.has(key)) row.add(key, fields.get(key));
        JsonObject roles = new JsonObject();
        roles.add("roleA", role(store, viewer, Store.text(row, "uid")));
        row.add("roleinfo", roles);
        row.add("event", event(store, row));
        row.addProperty("barrageurl", barrageFile(store, Store.text(row, "id")));
    }

    private static JsonObject role(Store store, JsonObject viewer, String uid) {
        JsonObject role = Store.pick(user(store, uid), "uid", "spic", "alias");
        role.addProperty("coopnum", String.valueOf(store.count("opus", "uid", uid)));
        role.addProperty("is_follow", flag(viewer != null && (uid.equals(Store.text(viewer, "uid"))
                || store.count("follows", "uid", Store.text(viewer, "uid"), "tuid", uid) > 0)));
        return role;
    }

    /**
     * A work's vote event, from its "event_id"; without one, voting is off.
     */
    private static JsonObject event(Store store, JsonObject opus) {
        String eventId = Store.text(opus, "event_id");
        JsonObject event = new JsonObject();
        event.addProperty("event_id", eventId);
        event.addProperty("isvote", flag(!eventId.isEmpty()));
        event.addProperty("vote_num", String.valueOf(store.count("votes", "vid", Store.text(opus, "id"), "event_id", eventId)));
        event.addProperty("is_no_comment", "0");
        event.addProperty("is_no_love", "0");
        return event;
    }

    /**
     * Writes the work's danmaku file, one "id,uid,time,seconds,text" line each as the players
     * parse it (field 3 is the second it shows at), and returns its address.
     */
    private static String barrageFile(Store store, String id) {
        StringBuilder text = new StringBuilder();
        for (JsonObject barrage : store.where("barrages", "opus_id", id)) {
            text.append(Store.text(barrage, "id")).append(',').append(Store.text(barrage, "uid")).append(',')
                    .append(Store.text(barrage, "time")).append(',').append(Store.text(barrage, "seconds")).append(',')
                    .append(Store.text(barrage, "msg").replace(',', '，').replace('\n', ' ')).append('\n');
        }
        return store.saveFile("barrage" + id + ".txt", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject list(Store store, List<JsonObject> rows, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(opusFields(store, row, user));
        JsonObject content = new JsonObject();
        content.addProperty("page", "1");
        content.addProperty("page_total", "1");
        content.add("list", list);
        return content;
    }

    private static JsonObject comment(Store store, JsonObject comment, int floor) {
        JsonObject row = Store.pick(comment, "id", "uid", "tuid");
        row.addProperty("vid", Store.text(comment, "opus_id"));
        row.addProperty("tm", Store.text(comment, "time"));
        row.addProperty("floor", String.valueOf(floor));
        JsonObject author = store.find("users", "uid", Store.text(comment, "uid"));
        if (author != null) {
            row.add("alias", author.get("alias"));
            row.add("spic", author.get("spic"));
            row.add("verify", author.get("verify"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("msg", Store.text(comment, "msg"));
        JsonObject replied = store.find("comments", "id", Store.text(comment, "reComment"));
        if (replied != null) {
            JsonObject re = new JsonObject();
            re.addProperty("alias", Store.text(user(store, Store.text(replied, "uid")), "alias"));
            re.addProperty("tm", Store.text(replied, "time"));
            JsonObject reText = new JsonObject();
            reText.addProperty("msg", Store.text(replied, "msg"));
            re.add("content", reText);
            content.add("reContent", re);
        }
        row.add("content", content);
        return row;
    }
}
