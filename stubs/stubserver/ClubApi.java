// Stand-in for the app's backend (see StubServer): the club endpoints and the general image
// upload. Clubs are rows of "clubs" (uid = owner, name, pic = avatar, banner, introduce); members
// of "club_members" (club_id, uid; the owner is not listed there); join requests of
// "club_applies" (id, club_id, uid, notes, status "0" pending / "1" accepted / "2" refused);
// followers of "club_follows" (club_id, uid). A user is in at most one club. Endpoints that need
// a login answer "203" without one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClubApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // MyClubPresenterImpl.loadPage: the caller's club as "my", and a page of the others as
        // "other" with the caller's follow_status.
        server.route("/mobileapi/v2/club/myClubList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = uid(store, request);
                JsonObject mine = clubOf(store, uid);
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject club : store.table("clubs")) {
                    if (club == mine) continue;
                    JsonObject row = listRow(club);
                    row.addProperty("follow_status", following(store, club, uid) ? "1" : "0");
                    others.add(row);
                }
                JsonArray my = new JsonArray();
                if (mine != null) my.add(listRow(mine));
                JsonObject list = new JsonObject();
                list.add("my", my);
                list.add("other", Store.array(Store.page(others, request, 20)));
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Store.pageCount(others.size(), request, 20)));
                content.add("list", list);
                return content;
            }
        });

        // MyClubPresenterImpl.loadMyClubs: a logged-in user who is in no club may create one.
        server.route("/mobileapi/v2/club/createCheck.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = uid(store, request);
                JsonObject content = new JsonObject();
                content.addProperty("can_create", !uid.isEmpty() && clubOf(store, uid) == null ? "1" : "0");
                return content;
            }
        });

        // ClubListPresenter: clubs whose name holds the keyword.
        server.route("/mobileapi/v2/club/searchClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject club : SearchApi.matching(store.table("clubs"), request, "name")) {
                    rows.add(listRow(club));
                }
                return SearchApi.page(rows, request);
            }
        });

        // ConversationPresenterImpl.loadClubInfo: the club as the caller sees it.
        server.route("/mobileapi/v2/club/clubInfo.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject club = club(store, request);
                String uid = uid(store, request);
                String id = Store.text(club, "id");
                boolean member = isMember(store, club, uid);
                JsonObject content = new JsonObject();
                content.addProperty("id", id);
                content.addProperty("name", Store.text(club, "name"));
                content.addProperty("cover", Store.text(club, "pic"));
                content.addProperty("banner", banner(club));
                content.addProperty("intro", Store.text(club, "introduce"));
                content.addProperty("fans", String.valueOf(store.count("club_follows", "club_id", id)));
                content.addProperty("follow_status", following(store, club, uid) ? "1" : "0");
                content.addProperty("is_owner", uid.equals(Store.text(club, "uid")) ? "1" : "0");
                content.addProperty("is_member", member ? "1" : "0");
                content.addProperty("join", uid.isEmpty() || clubOf(store, uid) == null ? "1" : "0");
                content.addProperty("event_id", "");
                return content;
            }
        });

        // ConversationPresenterImpl.setFollow and MyClubPresenterImpl.follow: act "1" follows.
        server.route("/mobileapi/v2/club/clubFollow.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = login(store, request);
                String id = Store.text(club(store, request), "id");
                store.delete("club_follows", "club_id", id, "uid", uid);
                if (!"1".equals(request.param("act"))) return "已取消关注";
                JsonObject row = new JsonObject();
                row.addProperty("club_id", id);
                row.addProperty("uid", uid);
                store.insert("club_follows", row);
                return "关注成功";
            }
        });

        // ClubMemberPresenter.loadMembers: each page is the owner followed by a page of members.
        server.route("/mobileapi/v2/club/clubMembers.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject club = club(store, request);
                List<JsonObject> members = store.where("club_members", "club_id", Store.text(club, "id"));
                JsonArray list = new JsonArray();
                list.add(userRow(store, Store.text(club, "uid")));
                for (JsonObject member : Store.page(members, request, 20)) {
                    list.add(userRow(store, Store.text(member, "uid")));
                }
                JsonObject content = new JsonObject();
                content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
                content.addProperty("page_total", String.valueOf(Math.max(1, Store.pageCount(members.size(), request, 20))));
                content.add("list", list);
                return content;
            }
        });

        // ClubMemberPresenter.removeMembers: the owner removes the uids given as "[1,2]".
        server.route("/mobileapi/v2/club/removeMembers.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject club = ownClub(store, request);
                int removed = 0;
                for (String uid : request.param("uids").replaceAll("[\\[\\] ]", "").split(",")) {
                    removed += store.delete("club_members", "club_id", Store.text(club, "id"), "uid", uid);
                }
                if (removed == 0) throw new StubServer.ApiError("402", "没有可移除的成员");
                return "已移除" + removed + "名成员";
            }
        });

        // ClubMemberPresenter.dissolveClub: the owner deletes the club with its members, requests
        // and followers.
        server.route("/mobileapi/v2/club/dissolveClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject club = ownClub(store, request);
                String id = Store.text(club, "id");
                store.delete("clubs", "id", id);
                store.delete("club_members", "club_id", id);
                store.delete("club_applies", "club_id", id);
                store.delete("club_follows", "club_id", id);
                return "社团已解散";
            }
        });

        // ClubMemberPresenter.quitClub: a member leaves; the owner can only dissolve.
        server.route("/mobileapi/v2/club/quitClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = login(store, request);
                if (store.delete("club_members", "club_id", Store.text(club(store, request), "id"), "uid", uid) == 0) {
                    throw new StubServer.ApiError("402", "你不是该社团的成员");
                }
                return "已退出社团";
            }
        });

        // JoinClubPresenterImpl: a pending request for the club, from a user in no club.
        server.route("/mobileapi/v2/club/joinClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = login(store, request);
                JsonObject club = club(store, request);
                if (clubOf(store, uid) != null) throw new StubServer.ApiError("402", "你已加入社团");
                if (store.count("club_applies", "club_id", Store.text(club, "id"), "uid", uid, "status", "0") > 0) {
                    throw new StubServer.ApiError("402", "申请已提交，请等待审核");
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", store.newId());
                row.addProperty("club_id", Store.text(club, "id"));
                row.addProperty("uid", uid);
                row.addProperty("notes", request.param("notes"));
                row.addProperty("status", "0");
                store.insert("club_applies", row);
                return "申请已发送";
            }
        });

        // ClubNoticePresenter.loadNotices: the owner's join requests, newest first.
        server.route("/mobileapi/v2/club/applyList.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject club = ownClub(store, request);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject apply : store.where("club_applies", "club_id", Store.text(club, "id"))) {
                    rows.add(applyRow(store, apply, club));
                }
                Collections.reverse(rows);
                return SearchApi.page(rows, request);
            }
        });

        // ClubNoticeDetailsPresenter.loadDetails: one request, for its club's owner.
        server.route("/mobileapi/v2/club/applyDetail.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject apply = apply(store, request);
                return applyRow(store, apply, ownClub(store, request, Store.text(apply, "club_id")));
            }
        });

        // ClubNoticePresenter/ClubNoticeDetailsPresenter.handleApply: act "1" accepts the pending
        // request (the applicant becomes a member unless already in a club), "2" refuses it.
        server.route("/mobileapi/v2/club/handleApply.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject apply = apply(store, request);
                JsonObject club = ownClub(store, request, Store.text(apply, "club_id"));
                if (!"0".equals(Store.text(apply, "status"))) throw new StubServer.ApiError("402", "该申请已处理");
                if ("2".equals(request.param("act"))) {
                    apply.addProperty("status", "2");
                    apply.addProperty("reason", request.param("reason"));
                    return "已拒绝该申请";
                }
                String uid = Store.text(apply, "uid");
                if (clubOf(store, uid) != null) throw new StubServer.ApiError("402", "对方已加入其他社团");
                apply.addProperty("status", "1");
                JsonObject member = new JsonObject();
                member.addProperty("club_id", Store.text(club, "id"));
                member.addProperty("uid", uid);
                store.insert("club_members", member);
                return "已同意该申请";
            }
        });

        // ClubCreatePresenterImpl.createClub: a logged-in user in no club founds one; answers its id.
        server.route("/mobileapi/v2/club/createClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = login(store, request);
                if (clubOf(store, uid) != null) throw new StubServer.ApiError("402", "你已加入社团");
                JsonObject club = new JsonObject();
                club.addProperty("id", store.newId());
                club.addProperty("uid", uid);
                store.insert("clubs", fill(club, request));
                return idContent(club);
            }
        });

        // ClubCreatePresenterImpl.editClub: the owner saves the club's details.
        server.route("/mobileapi/v2/club/editClub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                return idContent(fill(ownClub(store, request), request));
            }
        });

        // ImageUploadPresenterImpl and PictureUploadPresenter: keeps the multipart part "file" and
        // answers its URL as the original (url), middle (b) and small (s) image.
        server.route("/mobileapi/v2/upload/image/uploadForGeneral.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                Request.Upload file = request.files.get("file");
                if (file == null || file.data.length == 0) throw new StubServer.ApiError("402", "没有收到图片");
                String url = store.saveFile(file.fileName, file.data);
                JsonObject content = new JsonObject();
                for (String size : new String[]{"url", "b", "s"}) {
                    JsonObject link = new JsonObject();
                    link.addProperty("link", url);
                    link.addProperty("width", "0");
                    link.addProperty("height", "0");
                    content.add(size, link);
                }
                return content;
            }
        });

        // OpusPresenter and TabOpusActivity (from a club): the works of the club's owner and
        // members, newest first, with their author as role A.
        server.route("/mobileapi/v2/club/clubOpus.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject opus : byMembers(store, club(store, request), "opus")) {
                    JsonObject row = Store.pick(opus, "id", "uid", "title", "pic");
                    row.add("roleinfo", HomeListsApi.roleA(store, opus));
                    row.addProperty("love_num", String.valueOf(store.count("likes", "opus_id", Store.text(opus, "id"))));
                    row.addProperty("play_num", "0");
                    rows.add(row);
                }
                return SearchApi.page(rows, request);
            }
        });

        // MaterialPresenter: the materials of the club's owner and members, newest first.
        server.route("/mobileapi/v2/club/clubMaterial.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject material : byMembers(store, club(store, request), "materials")) {
                    JsonObject row = Store.pick(material, "id", "uid", "title", "pic", "duration");
                    row.addProperty("type", "1");
                    row.addProperty("use_num", String.valueOf(store.count("opus", "mid", Store.text(material, "id"))));
                    JsonObject author = store.find("users", "uid", Store.text(material, "uid"));
                    if (author != null) row.addProperty("alias", Store.text(author, "alias"));
                    rows.add(row);
                }
                return SearchApi.page(rows, request);
            }
        });
    }

    /**
     * The pending join requests of the club the user owns (newmessage_watch's club_joinnum).
     */
    public static int pendingApplies(Store store, String uid) {
        JsonObject club = uid.isEmpty() ? null : store.find("clubs", "uid", uid);
        return club == null ? 0 : store.count("club_applies", "club_id", Store.text(club, "id"), "status", "0");
    }

    private static String uid(Store store, Request request) throws StubServer.ApiError {
        JsonObject user = store.user(request);
        return user == null ? "" : Store.text(user, "uid");
    }

    private static String login(Store store, Request request) throws StubServer.ApiError {
        String uid = uid(store, request);
        if (uid.isEmpty()) throw new StubServer.ApiError("203", "请先登录");
        return uid;
    }

    private static JsonObject club(Store store, Request request) throws StubServer.ApiError {
        JsonObject club = store.find("clubs", "id", request.param("club_id"));
        if (club == null) throw new StubServer.ApiError("402", "社团不存在");
        return club;
    }

    private static JsonObject ownClub(Store store, Request request) throws StubServer.ApiError {
        return ownClub(store, request, request.param("club_id"));
    }

    private static JsonObject ownClub(Store store, Request request, String clubId) throws StubServer.ApiError {
        String uid = login(store, request);
        JsonObject club = store.find("clubs", "id", clubId);
        if (club == null) throw new StubServer.ApiError("402", "社团不存在");
        if (!uid.equals(Store.text(club, "uid"))) throw new StubServer.ApiError("402", "只有社长可以这样做");
        return club;
    }

    private static JsonObject apply(Store store, Request request) throws StubServer.ApiError {
        JsonObject apply = store.find("club_applies", "id", request.param("id"));
        if (apply == null) throw new StubServer.ApiError("402", "找不到该消息");
        return apply;
    }

    /**
     * The club the user owns or is a member of, or null.
     */
    private static JsonObject clubOf(Store store, String uid) {
        if (uid.isEmpty()) return null;
        JsonObject club = store.find("clubs", "uid", uid);
        JsonObject member = store.find("club_members", "uid", uid);
        return club != null || member == null ? club : store.find("clubs", "id", Store.text(member, "club_id"));
    }

    private static boolean isMember(Store store, JsonObject club, String uid) {
        return !uid.isEmpty() && (uid.equals(Store.text(club, "uid")) || store.count("club_members", "club_id", Store.text(club, "id"), "uid", uid) > 0);
    }

    private static boolean following(Store store, JsonObject club, String uid) {
        return !uid.isEmpty() && store.count("club_follows", "club_id", Store.text(club, "id"), "uid", uid) > 0;
    }

    private static String banner(JsonObject club) {
        return club.has("banner") ? Store.text(club, "banner") : Store.text(club, "pic");
    }

    private static JsonObject listRow(JsonObject club) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.text(club, "id"));
        row.addProperty("title", Store.text(club, "name"));
        row.addProperty("cover", Store.text(club, "pic"));
        return row;
    }

    private static JsonObject userRow(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        return user == null ? new JsonObject() : Store.pick(user, "uid", "alias", "spic");
    }

    private static JsonObject applyRow(Store store, JsonObject apply, JsonObject club) {
        JsonObject row = userRow(store, Store.text(apply, "uid"));
        row.addProperty("id", Store.text(apply, "id"));
        row.addProperty("group_id", Store.text(club, "id"));
        row.addProperty("group_name", Store.text(club, "name"));
        row.addProperty("notes", Store.text(apply, "notes"));
        row.addProperty("status", Store.text(apply, "status"));
        row.addProperty("tm", Store.text(apply, "time"));
        return row;
    }

    private static JsonObject fill(JsonObject club, Request request) throws StubServer.ApiError {
        if (request.param("name").trim().isEmpty()) throw new StubServer.ApiError("402", "社团名称不能为空");
        club.addProperty("name", request.param("name").trim());
        club.addProperty("pic", request.param("cover"));
        club.addProperty("banner", request.param("banner"));
        club.addProperty("introduce", request.param("intro"));
        return club;
    }

    private static JsonObject idContent(JsonObject club) {
        JsonObject content = new JsonObject();
        content.addProperty("id", Store.text(club, "id"));
        return content;
    }

    private static List<JsonObject> byMembers(Store store, JsonObject club, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (isMember(store, club, Store.text(row, "uid"))) rows.add(row);
        }
        Collections.reverse(rows);
        return rows;
    }
}
