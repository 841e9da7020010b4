// Stand-in for the app's backend (see StubServer): the KTV library's endpoints (ktvlibrary's
// retrofit.MyApi, "ktv/<method>.php", form fields from ApiRetrofit). Rooms, the songs each room
// has queued, the mic seats, favourites, gifts and private chats are kept in the store: rooms
// ("rooms", seeded), songs ("songs", seeded), themes ("ktvThemes"), members ("ktvMembers"),
// queue ("ktvQueue"), favourites ("ktvFavorites"), gifts ("ktvGifts"), chats ("ktvChats").
// What happens in a room is also posted to its chat room ("ktvMessages", chat room "ktv" + rid) as
// a room message {"flag":"001","content":{"typeID":..,"content":..}}, which the IM stand-in's
// clients read from rong/chatRoomMessages.php (after: how many of the room's messages they have;
// at: when each was posted, in ms),
// each as the app's custom message (CH2VideoMessage) that carries the room message as its text.
// The IM stand-in's private messages ("rongMessages") are posted to rong/sendPrivateMessage.php and
// handed once to their addressee's client by rong/privateMessages.php; both name the client's user
// by the IM token that /api/chat/getToken.php gave it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class KtvApi {

    private static final int PAGE_SIZE = 20;

    interface Step {
        Object run(Request request, JsonObject user) throws StubServer.ApiError;
    }

    private static void route(final StubServer server, String method, final boolean login, final Step step) {
        server.route("/ktv/" + method + ".php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject user = login ? server.store.requireUser(request) : server.store.user(request);
                return step.run(request, user);
            }
        });
    }

    static void register(final StubServer server) {
        final Store store = server.store;
        // Each song's MV: a placeholder MP4 as long as the song, where the MV player reads its length.
        for (JsonObject song : store.table("songs")) {
            if (!song.has("url")) song.addProperty("url", store.saveFile("song" + Store.text(song, "id") + ".mp4", Store.mp4(Integer.parseInt(Store.text(song, "duration")))));
        }

        // KtvHelper.bindAccount: the host app's user (channel + third uid) gets the KTV account
        // of the same uid and a ticket for acgencpass.
        route(server, "bindAccount", false, (request, ignored) -> {
            String uid = request.param("uid");
            if (uid.isEmpty()) throw new StubServer.ApiError("402", "缺少用户");
            JsonObject user = store.find("users", "uid", uid);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uid", uid);
                user.addProperty("alias", request.param("alias"));
                user.addProperty("spic", request.param("avatar"));
                store.insert("users", user);
            }
            JsonObject content = new JsonObject();
            content.addProperty("uid", uid);
            content.addProperty("coopuid", uid);
            content.addProperty("ticket", store.issueTicket(uid));
            return content;
        });

        route(server, "getRoomThemeList", false, (request, user) -> {
            JsonArray themes = new JsonArray();
            for (JsonObject theme : store.table("ktvThemes")) themes.add(Store.pick(theme, "id", "name", "big_bg"));
            return themes;
        });

        // CreateRoomActivity / SuperCreateActivity: a user has one open room; creating closes the old.
        // A room's id is its owner's uid: the app opens a room as its host's (owner_uid).
        route(server, "sendRoomThemeInfo", true, (request, user) -> {
            String title = request.param("title");
            if (title.trim().isEmpty()) throw new StubServer.ApiError("402", "请输入房间名称");
            String uid = Store.text(user, "uid");
            store.delete("rooms", "uid", uid);
            store.delete("ktvMembers", "rid", uid);
            store.delete("ktvQueue", "rid", uid);
            JsonObject room = new JsonObject();
            room.addProperty("id", uid);
            room.addProperty("uid", uid);
            room.addProperty("title", title);
            room.addProperty("topic", request.param("topic"));
            JsonObject theme = store.find("ktvThemes", "id", request.param("topic"));
            room.addProperty("pic", theme == null ? "" : Store.text(theme, "big_bg"));
            room.addProperty("ext", request.param("ext"));
            room.addProperty("time", String.valueOf(Store.now()));
            store.insert("rooms", room);
            JsonObject content = new JsonObject();
            content.add("rid", room.get("id"));
            return content;
        });

        route(server, "getLiveList", false, (request, user) -> {
            List<JsonObject> rooms = store.table("rooms");
            JsonArray list = new JsonArray();
            for (JsonObject room : Store.page(rooms, request, PAGE_SIZE)) {
                JsonObject item = roomItem(store, room);
                JsonArray chats = new JsonArray();
                for (JsonObject chat : store.where("ktvChats", "rid", Store.text(room, "id"), "type", "room")) {
                    JsonObject line = Store.pick(chat, "content");
                    line.add("spic", userOf(store, Store.text(chat, "uid")).get("spic"));
                    chats.add(line);
                }
                item.add("chatlist", chats);
                list.add(item);
            }
            JsonObject content = new JsonObject();
            content.add("list", list);
            return content;
        });

        // RoomActivity / CreateRoomActivity: the room, and lastRid, the user's own open room when it
        // is not this one (RoomActivity leaves it first; CreateRoomActivity offers to go back to it).
        route(server, "getRoomInfo", true, (request, user) -> {
            String uid = Store.text(user, "uid");
            JsonObject own = store.find("rooms", "uid", uid);
            JsonObject content = new JsonObject();
            if (!request.param("rid").isEmpty()) {
                JsonObject room = room(store, request);
                JsonObject owner = userOf(store, Store.text(room, "uid"));
                content = roomItem(store, room);
                content.add("coopuid", room.get("uid"));
                content.addProperty("chatroom", "ktv" + Store.text(room, "id"));
                content.addProperty("channelid", "ktv" + Store.text(room, "id"));
                content.add("topicbg", room.get("pic"));
                content.addProperty("isFollow", isFollow(store, uid, Store.text(owner, "uid")));
            }
            if (own != null && request.param("rid").isEmpty()) content.add("name", own.get("title"));
            content.addProperty("lastRid", own == null || Store.text(own, "id").equals(request.param("rid")) ? "" : Store.text(own, "id"));
            return content;
        });

        route(server, "sendJoinChannelOk", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            if (store.find("ktvMembers", "rid", rid, "uid", Store.text(user, "uid")) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("rid", rid);
                member.add("uid", user.get("uid"));
                member.addProperty("seen", String.valueOf(Store.now()));
                store.insert("ktvMembers", member);
            }
            postQueue(store, room(store, request));
            return "加入成功";
        });

        // Leaving as the owner closes the room.
        route(server, "leaveRoom", true, (request, user) -> {
            JsonObject room = room(store, request);
            String rid = Store.text(room, "id");
            String uid = Store.text(user, "uid");
            store.delete("ktvMembers", "rid", rid, "uid", uid);
            if (uid.equals(Store.text(room, "uid"))) {
                post(store, rid, "228", new JsonObject());
                store.delete("rooms", "id", rid);
                store.delete("ktvMembers", "rid", rid);
                store.delete("ktvQueue", "rid", rid);
            }
            return "退出成功";
        });

        route(server, "sendHeartBeat", true, (request, user) -> {
            JsonObject member = store.find("ktvMembers", "rid", Store.text(room(store, request), "id"), "uid", Store.text(user, "uid"));
            if (member == null) throw new StubServer.ApiError("402", "不在房间中");
            member.addProperty("seen", String.valueOf(Store.now()));
            return "ok";
        });

        route(server, "getRoomMember", true, (request, user) -> {
            List<JsonObject> members = store.where("ktvMembers", "rid", Store.text(room(store, request), "id"));
            JsonArray list = new JsonArray();
            for (JsonObject member : Store.page(members, request, PAGE_SIZE)) {
                JsonObject item = userItem(store, Store.text(member, "uid"));
                item.addProperty("isFollow", isFollow(store, Store.text(user, "uid"), Store.text(member, "uid")));
                list.add(item);
            }
            return pageContent(list, Store.pageCount(members.size(), request, PAGE_SIZE));
        });

        route(server, "sendChatMessage", true, (request, user) -> {
            if (request.param("content").trim().isEmpty()) throw new StubServer.ApiError("402", "请输入内容");
            String rid = Store.text(room(store, request), "id");
            chat(store, rid, "room", Store.text(user, "uid"), "", request.param("content"));
            JsonObject message = new JsonObject();
            message.addProperty("content", request.param("content"));
            message.add("user", userItem(store, Store.text(user, "uid")));
            post(store, rid, "200", message);
            return "发送成功";
        });

        // Gift 1000 is a flower, 2000 a like.
        route(server, "sendGift", true, (request, user) -> {
            room(store, request);
            JsonObject gift = new JsonObject();
            gift.addProperty("rid", request.param("rid"));
            gift.add("from", user.get("uid"));
            gift.addProperty("to", request.param("tuid"));
            gift.addProperty("gift", request.param("gift"));
            gift.addProperty("num", String.valueOf(Math.max(1, request.intParam("num", 1))));
            store.insert("ktvGifts", gift);
            JsonObject message = new JsonObject();
            JsonObject kind = new JsonObject();
            kind.add("id", gift.get("gift"));
            message.add("gift", kind);
            message.add("from", userItem(store, Store.text(user, "uid")));
            message.add("to", userItem(store, request.param("tuid")));
            post(store, request.param("rid"), "210", message);
            return "赠送成功";
        });

        route(server, "attention", true, (request, user) -> {
            String uid = Store.text(user, "uid");
            String tuid = request.param("tuid");
            if (store.find("users", "uid", tuid) == null) throw new StubServer.ApiError("402", "用户不存在");
            if (uid.equals(tuid)) throw new StubServer.ApiError("402", "不能关注自己");
            // The API's comment names act "del" for unfollowing; AttentionPresenter sends "2".
            if ("del".equals(request.param("act")) || "2".equals(request.param("act"))) {
                store.delete("follows", "uid", uid, "tuid", tuid);
                return "已取消关注";
            }
            if (store.find("follows", "uid", uid, "tuid", tuid) == null) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("tuid", tuid);
                follow.addProperty("time", String.valueOf(Store.now()));
                store.insert("follows", follow);
            }
            return "关注成功";
        });

        route(server, "getUserInfo", true, (request, user) ->
                userItem(store, request.param("uid").isEmpty() ? Store.text(user, "uid") : request.param("uid")));

        route(server, "getRoomUserInfo", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            String uid = request.param("uid");
            JsonObject content = userItem(store, uid);
            content.addProperty("isFollow", isFollow(store, Store.text(user, "uid"), uid));
            content.addProperty("publicMic", store.find("ktvMembers", "rid", rid, "uid", uid, "mic", "1") == null ? "0" : "1");
            content.addProperty("publicMicTime", "");
            content.addProperty("isPrivateChat", store.find("ktvPrivate", "rid", rid, "state", "open") == null ? "0" : "1");
            return content;
        });

        // RoomDialog LIVE_FINISH: what the user did in the room.
        route(server, "getQuirRoomInfo", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            String uid = Store.text(user, "uid");
            JsonObject content = Store.pick(user, "alias", "spic");
            List<JsonObject> sung = store.where("ktvQueue", "rid", rid, "uid", uid, "status", "2");
            int seconds = 0;
            for (JsonObject song : sung) seconds += Integer.parseInt(Store.text(song, "duration").isEmpty() ? "0" : Store.text(song, "duration"));
            content.addProperty("song", String.valueOf(sung.size()));
            content.addProperty("songTime", String.valueOf(seconds));
            content.addProperty("inFlower", String.valueOf(flowers(store, rid, "to", uid)));
            content.addProperty("outFlower", String.valueOf(flowers(store, rid, "from", uid)));
            return content;
        });

        // Mic: applyMai asks, upDownMic and userEditorMic ("1" up, else down) seat or unseat, pauseMic
        // mutes ("2") or opens ("1") a seat's mic.
        route(server, "applyMai", true, (request, user) -> {
            JsonObject room = room(store, request);
            member(store, room, Store.text(user, "uid")).addProperty("mic", "apply");
            JsonObject message = new JsonObject();
            message.addProperty("content", "申请上麦");
            message.addProperty("state", "0");
            message.add("user", userItem(store, Store.text(user, "uid")));
            post(store, Store.text(room, "id"), "229", message);
            return "申请已发送";
        });
        route(server, "upDownMic", true, (request, user) -> {
            JsonObject room = room(store, request);
            String act = request.param("act");
            member(store, room, request.param("tuid")).addProperty("mic", "1".equals(act) ? "1" : "0");
            if ("1".equals(act)) {
                JsonObject message = new JsonObject();
                message.addProperty("content", "房主同意了你的上麦申请");
                message.add("user", userItem(store, request.param("tuid")));
                post(store, Store.text(room, "id"), "225", message);
            }
            postQueue(store, room);
            JsonObject content = new JsonObject();
            content.addProperty("act", act);
            content.addProperty("content", "1".equals(act) ? "已上麦" : "已下麦");
            return content;
        });
        route(server, "pauseMic", true, (request, user) -> {
            JsonObject room = room(store, request);
            member(store, room, request.param("uid")).addProperty("mute", request.param("act"));
            postQueue(store, room);
            return "ok";
        });
        route(server, "userEditorMic", true, (request, user) -> {
            JsonObject room = room(store, request);
            member(store, room, request.param("tuid")).addProperty("mic", "1".equals(request.param("act")) ? "1" : "0");
            postQueue(store, room);
            return "1".equals(request.param("act")) ? "已上麦" : "已下麦";
        });
        route(server, "requestMQueue", true, (request, user) -> {
            JsonObject queue = new JsonObject();
            queue.add("micList", Store.array(store.where("ktvMembers", "rid", Store.text(room(store, request), "id"), "mic", "1")));
            return queue;
        });

        // Songs.
        route(server, "getSongHotInfo", false, (request, user) -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject song : store.table("songs")) {
                if (contains(song, request.param("keyword"), "name", "singer")) songs.add(song);
            }
            return songPage(store, songs, request, user);
        });
        route(server, "getSongSingerMusicInfo", false, (request, user) ->
                songPage(store, request.param("singer").isEmpty() ? store.table("songs") : store.where("songs", "singer", request.param("singer")), request, user));
        route(server, "getSongFavoriteInfo", true, (request, user) -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject favorite : store.where("ktvFavorites", "uid", Store.text(user, "uid"))) {
                JsonObject song = store.find("songs", "id", Store.text(favorite, "mid"));
                if (song != null) songs.add(song);
            }
            return songPage(store, songs, request, user);
        });
        route(server, "getUserCollectSong", true, (request, user) -> {
            String uid = request.param("uid").isEmpty() ? Store.text(user, "uid") : request.param("uid");
            return Store.array(store.where("ktvFavorites", "uid", uid));
        });
        route(server, "setSongFavorite", true, (request, user) -> {
            String uid = Store.text(user, "uid");
            String mid = request.param("mid");
            if (store.find("songs", "id", mid) == null) throw new StubServer.ApiError("402", "歌曲不存在");
            if ("2".equals(request.param("act"))) {
                store.delete("ktvFavorites", "uid", uid, "mid", mid);
                return "已取消收藏";
            }
            if (store.find("ktvFavorites", "uid", uid, "mid", mid) == null) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("uid", uid);
                favorite.addProperty("mid", mid);
                store.insert("ktvFavorites", favorite);
            }
            return "收藏成功";
        });
        route(server, "getSongSingerInfo", false, (request, user) -> {
            List<JsonObject> singers = new ArrayList<>();
            for (JsonObject song : store.table("songs")) {
                // Type "0" is the first tab of song_singer_type, all singers.
                if (!request.param("type").isEmpty() && !"0".equals(request.param("type")) && !request.param("type").equals(Store.text(song, "type"))) continue;
                if (!contains(song, request.param("keyword"), "singer")) continue;
                JsonObject singer = null;
                for (JsonObject s : singers) if (Store.text(s, "singer").equals(Store.text(song, "singer"))) singer = s;
                if (singer == null) {
                    singer = new JsonObject();
                    // SongSingerActivity asks for a singer's songs by this id, sent as "singer".
                    singer.add("id", song.get("singer"));
                    singer.add("singer", song.get("singer"));
                    singer.add("cover", song.get("cover"));
                    singer.addProperty("total", "0");
                    singers.add(singer);
                }
                singer.addProperty("total", String.valueOf(Integer.parseInt(Store.text(singer, "total")) + 1));
            }
            return pageContent(Store.array(Store.page(singers, request, PAGE_SIZE)), request, singers.size());
        });

        // The room's queue: status "1" is playing, "0" waiting, "2" sung.
        route(server, "setSelectSong", true, (request, user) -> {
            JsonObject room = room(store, request);
            String rid = Store.text(room, "id");
            JsonObject song = store.find("songs", "id", request.param("mid"));
            // The app's own pickers queue a dubbing material; its title, singer, cover and length come as "content".
            if (song == null && !request.param("content").isEmpty()) {
                song = JsonParser.parseString(request.param("content")).getAsJsonObject();
                song.add("name", song.get("title"));
                song.addProperty("id", request.param("mid"));
            }
            if (song == null) throw new StubServer.ApiError("402", "歌曲不存在");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", store.newId());
            entry.addProperty("rid", rid);
            entry.add("mid", song.get("id"));
            entry.add("uid", user.get("uid"));
            entry.addProperty("status", waiting(store, rid).isEmpty() && store.find("ktvQueue", "rid", rid, "status", "1") == null ? "1" : "0");
            entry.add("duration", song.get("duration"));
            entry.add("song", song);
            store.insert("ktvQueue", entry);
            postQueue(store, room);
            JsonObject content = new JsonObject();
            content.addProperty("total", String.valueOf(waiting(store, rid).size() + store.count("ktvQueue", "rid", rid, "status", "1")));
            content.addProperty("select_num", String.valueOf(store.count("ktvQueue", "rid", rid, "mid", Store.text(song, "id"))));
            return content;
        });
        route(server, "getDeleteSong", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            if (store.delete("ktvQueue", "rid", rid, "id", request.param("id"), "status", "0") == 0) throw new StubServer.ApiError("402", "歌曲不在队列中");
            return "删除成功";
        });
        route(server, "getSongSelectInfo", false, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            List<JsonObject> queue = new ArrayList<>(store.where("ktvQueue", "rid", rid, "status", "1"));
            for (JsonObject entry : waiting(store, rid)) {
                if (request.param("uid").isEmpty() || request.param("uid").equals(Store.text(entry, "uid"))) queue.add(entry);
            }
            JsonArray list = new JsonArray();
            for (JsonObject entry : Store.page(queue, request, PAGE_SIZE)) {
                JsonObject song = entry.getAsJsonObject("song");
                JsonObject item = Store.pick(entry, "id", "mid", "status");
                item.add("title", song.get("name"));
                item.add("cover", song.get("cover"));
                item.addProperty("control", Store.text(entry, "uid").equals(user == null ? "" : Store.text(user, "uid")) ? "1" : "0");
                item.addProperty("select_num", String.valueOf(store.count("ktvQueue", "rid", rid, "mid", Store.text(entry, "mid"))));
                list.add(item);
            }
            JsonObject content = new JsonObject();
            content.addProperty("total", String.valueOf(queue.size()));
            content.addProperty("pageTotal", String.valueOf(Store.pageCount(queue.size(), request, PAGE_SIZE)));
            content.add("list", list);
            return content;
        });
        // order: [{"id": queue id, "order": "0"}, ...] for the waiting songs.
        route(server, "getSongSortInfo", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            JsonArray order = JsonParser.parseString(request.param("order").isEmpty() ? "[]" : request.param("order")).getAsJsonArray();
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement item : order) {
                JsonObject entry = store.find("ktvQueue", "rid", rid, "id", Store.text(item.getAsJsonObject(), "id"), "status", "0");
                if (entry != null) sorted.add(entry);
            }
            for (JsonObject entry : sorted) store.delete("ktvQueue", "id", Store.text(entry, "id"));
            for (JsonObject entry : sorted) store.insert("ktvQueue", entry);
            return "排序成功";
        });
        // Skips or ends the playing song; the first waiting one plays next.
        route(server, "changeMusic", true, (request, user) -> {
            JsonObject room = room(store, request);
            String rid = Store.text(room, "id");
            for (JsonObject playing : store.where("ktvQueue", "rid", rid, "status", "1")) playing.addProperty("status", "2");
            List<JsonObject> next = waiting(store, rid);
            if (!next.isEmpty()) next.get(0).addProperty("status", "1");
            postQueue(store, room);
            return next.isEmpty() ? "没有下一首了" : "切歌成功";
        });
        route(server, "updateSongStatus", true, (request, user) -> {
            JsonObject entry = store.find("ktvQueue", "rid", Store.text(room(store, request), "id"), "id", request.param("id"));
            if (entry == null) throw new StubServer.ApiError("402", "歌曲不在队列中");
            entry.addProperty("status", "1");
            return "ok";
        });
        for (final String method : new String[]{"preStartOrPause", "send15sTips", "changeBanZou"}) {
            route(server, method, true, (request, user) -> {
                JsonObject entry = store.find("ktvQueue", "rid", Store.text(room(store, request), "id"), "id", request.param("id"));
                if (entry == null) throw new StubServer.ApiError("402", "歌曲不在队列中");
                entry.addProperty(method, request.param("act"));
                JsonObject message = new JsonObject();
                message.add("id", entry.get("id"));
                message.addProperty("act", request.param("act"));
                message.addProperty("mvsecond", request.param("mvsec"));
                // 224: the singer starts ("3") or pauses ("4") at mvsecond; 231: accompaniment ("2") or original ("1").
                if (!method.equals("send15sTips")) post(store, Store.text(entry, "rid"), method.equals("changeBanZou") ? "231" : "224", message);
                return "ok";
            });
        }

        // 1:1 private chat in a room.
        route(server, "applyPrivateChat", true, (request, user) -> {
            String rid = Store.text(room(store, request), "id");
            if (store.find("users", "uid", request.param("tuid")) == null) throw new StubServer.ApiError("402", "用户不存在");
            JsonObject chat = new JsonObject();
            chat.addProperty("uniqueId", store.newId());
            chat.addProperty("rid", rid);
            chat.add("uid", user.get("uid"));
            chat.addProperty("tuid", request.param("tuid"));
            chat.addProperty("state", "apply");
            store.insert("ktvPrivate", chat);
            postPrivate(store, rid, "1", chat, Store.text(user, "uid"), request.param("tuid"));
            chat(store, rid, "private", Store.text(user, "uid"), request.param("tuid"), "申请私聊");
            return Store.pick(chat, "uniqueId");
        });
        route(server, "agreePrivateChat", true, (request, user) -> {
            JsonObject chat = privateChat(store, request);
            chat.addProperty("state", "open");
            postPrivate(store, Store.text(chat, "rid"), "2", chat, Store.text(user, "uid"), Store.text(chat, "uid"));
            return "已同意";
        });
        route(server, "closePrivateChat", true, (request, user) -> {
            JsonObject chat = privateChat(store, request);
            chat.addProperty("state", "closed");
            // act "1" refuses an invitation, "2" ends a chat.
            postPrivate(store, Store.text(chat, "rid"), "1".equals(request.param("act")) ? "3" : "4", chat, Store.text(user, "uid"), request.param("tuid"));
            return "已结束";
        });
        route(server, "getPrivateChatHistory", true, (request, user) -> {
            // The user's own calls: "1" made (with whom), "2" received (from whom).
            String uid = Store.text(user, "uid");
            List<JsonObject> chats = new ArrayList<>();
            for (JsonObject chat : store.where("ktvChats", "rid", Store.text(room(store, request), "id"), "type", "private")) {
                if (uid.equals(Store.text(chat, "uid")) || uid.equals(Store.text(chat, "tuid"))) chats.add(chat);
            }
            JsonArray list = new JsonArray();
            for (JsonObject chat : Store.page(chats, request, PAGE_SIZE)) {
                boolean made = uid.equals(Store.text(chat, "uid"));
                JsonObject item = Store.pick(userOf(store, Store.text(chat, made ? "tuid" : "uid")), "alias", "spic");
                item.add("content", chat.get("content"));
                item.add("tm", chat.get("tm"));
                item.addProperty("type", made ? "1" : "2");
                list.add(item);
            }
            return pageContent(list, Store.pageCount(chats.size(), request, PAGE_SIZE));
        });

        route(server, "getRoundToken", true, (request, user) -> store.issueTicket(Store.text(user, "uid")));

        server.route("/rong/chatRoomMessages.php", request -> {
            List<JsonObject> messages = store.where("ktvMessages", "chatroom", request.param("chatroom"));
            JsonArray list = new JsonArray();
            for (JsonObject message : messages.subList(Math.min(Math.max(0, request.intParam("after", 0)), messages.size()), messages.size())) {
                // Sent as the app's own registered message type, its text in "content".
                JsonObject content = new JsonObject();
                content.add("content", message.get("body"));
                JsonObject item = new JsonObject();
                item.addProperty("objectName", "CH2VideoMessage");
                item.addProperty("content", content.toString());
                item.add("at", message.get("at"));
                list.add(item);
            }
            return list;
        });
        server.route("/rong/sendPrivateMessage.php", request -> {
            JsonObject message = new JsonObject();
            message.addProperty("from", imUser(store, request));
            message.addProperty("to", request.param("to"));
            message.addProperty("objectName", request.param("objectName"));
            message.addProperty("content", request.param("content"));
            message.addProperty("delivered", "0");
            store.insert("rongMessages", message);
            return "";
        });
        // The token's user and the private messages not yet handed to it, oldest first.
        server.route("/rong/privateMessages.php", request -> {
            String uid = imUser(store, request);
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonObject message : store.where("rongMessages", "to", uid, "delivered", "0")) {
                    message.addProperty("delivered", "1");
                    list.add(Store.pick(message, "from", "objectName", "content"));
                }
            }
            JsonObject content = new JsonObject();
            content.addProperty("userId", uid);
            content.add("messages", list);
            return content;
        });
    }

    /** The user whose IM token the request sends. */
    static String imUser(Store store, Request request) throws StubServer.ApiError {
        for (JsonObject user : store.where("users")) {
            if (Store.md5("chat" + Store.text(user, "uid")).equals(request.param("token"))) return Store.text(user, "uid");
        }
        throw new StubServer.ApiError("401", "token 无效");
    }

    private static void post(Store store, String rid, String typeID, JsonObject content) {
        JsonObject inner = new JsonObject();
        inner.addProperty("typeID", typeID);
        inner.add("content", content);
        JsonObject body = new JsonObject();
        body.addProperty("flag", "001");
        body.add("content", inner);
        JsonObject message = new JsonObject();
        message.addProperty("chatroom", "ktv" + rid);
        message.addProperty("body", body.toString());
        message.addProperty("at", System.currentTimeMillis());
        store.insert("ktvMessages", message);
    }

    private static void postPrivate(Store store, String rid, String act, JsonObject chat, String from, String to) {
        JsonObject message = new JsonObject();
        message.addProperty("act", act);
        message.add("uniqueid", chat.get("uniqueId"));
        message.add("from", userItem(store, from));
        message.add("to", userItem(store, to));
        post(store, rid, "222", message);
    }

    // The owner's seat (role "1", "4" once down) and the seated users (role "3"); whoever's song
    // plays sings (role "2"). mic: "1" open, "2" muted. The song playing and the next.
    private static void postQueue(Store store, JsonObject room) {
        String rid = Store.text(room, "id");
        String owner = Store.text(room, "uid");
        JsonObject playing = store.find("ktvQueue", "rid", rid, "status", "1");
        String singer = playing == null ? "" : Store.text(playing, "uid");
        JsonObject ownerRow = store.find("ktvMembers", "rid", rid, "uid", owner);
        JsonArray micList = new JsonArray();
        micList.add(seat(store, owner, ownerRow, singer, ownerRow != null && "0".equals(Store.text(ownerRow, "mic")) ? "4" : "1"));
        for (JsonObject member : store.where("ktvMembers", "rid", rid)) {
            String uid = Store.text(member, "uid");
            if (!uid.equals(owner) && ("1".equals(Store.text(member, "mic")) || uid.equals(singer))) micList.add(seat(store, uid, member, singer, "3"));
        }
        JsonObject message = new JsonObject();
        message.add("micList", micList);
        message.add("music", queueSong(store, playing));
        List<JsonObject> next = waiting(store, rid);
        message.add("nextMusic", queueSong(store, next.isEmpty() ? null : next.get(0)));
        post(store, rid, "221", message);
    }

    private static JsonObject seat(Store store, String uid, JsonObject member, String singer, String role) {
        JsonObject seat = userItem(store, uid);
        seat.addProperty("role", uid.equals(singer) ? "2" : role);
        seat.addProperty("owner", role.equals("3") ? "0" : "1");
        seat.addProperty("mic", member != null && "2".equals(Store.text(member, "mute")) ? "2" : "1");
        return seat;
    }

    private static JsonObject queueSong(Store store, JsonObject entry) {
        if (entry == null) return new JsonObject();
        JsonObject song = Store.pick(userOf(store, Store.text(entry, "uid")), "uid", "alias", "spic");
        JsonObject row = entry.getAsJsonObject("song");
        song.add("id", entry.get("id"));
        song.add("coopuid", song.get("uid"));
        song.add("title", row.get("name"));
        song.add("singer", row.get("singer"));
        song.add("duration", row.get("duration"));
        song.addProperty("url", Store.text(row, "url"));
        song.addProperty("bgm", Store.text(row, "bgm"));
        return song;
    }

    private static JsonObject room(Store store, Request request) throws StubServer.ApiError {
        JsonObject room = store.find("rooms", "id", request.param("rid"));
        if (room == null) throw new StubServer.ApiError("402", "房间已关闭");
        return room;
    }

    private static JsonObject member(Store store, JsonObject room, String uid) throws StubServer.ApiError {
        JsonObject member = store.find("ktvMembers", "rid", Store.text(room, "id"), "uid", uid);
        if (member == null) throw new StubServer.ApiError("402", "不在房间中");
        return member;
    }

    private static JsonObject privateChat(Store store, Request request) throws StubServer.ApiError {
        JsonObject chat = store.find("ktvPrivate", "uniqueId", request.param("unique_id"));
        if (chat == null) throw new StubServer.ApiError("402", "私聊不存在");
        return chat;
    }

    private static JsonObject userOf(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        return user == null ? new JsonObject() : user;
    }

    private static JsonObject userItem(Store store, String uid) {
        JsonObject item = Store.pick(userOf(store, uid), "uid", "alias", "spic");
        item.addProperty("coopuid", uid);
        return item;
    }

    private static JsonObject roomItem(Store store, JsonObject room) {
        JsonObject owner = userOf(store, Store.text(room, "uid"));
        JsonObject item = Store.pick(owner, "alias", "spic");
        item.add("rid", room.get("id"));
        item.add("name", room.get("title"));
        item.add("topic_id", room.get("topic"));
        item.add("bg", room.get("pic"));
        item.add("custom_bg", room.get("pic"));
        item.addProperty("audience", String.valueOf(store.count("ktvMembers", "rid", Store.text(room, "id"))));
        return item;
    }

    private static String isFollow(Store store, String uid, String tuid) {
        if (uid.equals(tuid)) return "-1";
        return store.find("follows", "uid", uid, "tuid", tuid) == null ? "0" : "1";
    }

    private static void chat(Store store, String rid, String type, String uid, String tuid, String content) {
        JsonObject chat = new JsonObject();
        chat.addProperty("rid", rid);
        chat.addProperty("type", type);
        chat.addProperty("uid", uid);
        chat.addProperty("tuid", tuid);
        chat.addProperty("content", content);
        chat.addProperty("tm", String.valueOf(Store.now()));
        store.insert("ktvChats", chat);
    }

    private static int flowers(Store store, String rid, String side, String uid) {
        int total = 0;
        for (JsonObject gift : store.where("ktvGifts", "rid", rid, side, uid, "gift", "1000")) total += Integer.parseInt(Store.text(gift, "num"));
        return total;
    }

    private static List<JsonObject> waiting(Store store, String rid) {
        return store.where("ktvQueue", "rid", rid, "status", "0");
    }

    private static boolean contains(JsonObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String key : keys) if (Store.text(row, key).contains(keyword)) return true;
        return false;
    }

    private static JsonObject songPage(Store store, List<JsonObject> songs, Request request, JsonObject user) {
        String rid = request.param("rid");
        String uid = user == null ? "" : Store.text(user, "uid");
        JsonArray list = new JsonArray();
        for (JsonObject song : Store.page(songs, request, PAGE_SIZE)) {
            JsonObject item = Store.pick(song, "id", "singer", "cover");
            item.add("title", song.get("name"));
            item.addProperty("select", store.find("ktvQueue", "rid", rid, "mid", Store.text(song, "id")) == null ? "0" : "1");
            item.addProperty("favorite", store.find("ktvFavorites", "uid", uid, "mid", Store.text(song, "id")) == null ? "0" : "1");
            list.add(item);
        }
        return pageContent(list, request, songs.size());
    }

    private static JsonObject pageContent(JsonArray list, Request request, int rows) {
        JsonObject content = new JsonObject();
        content.addProperty("page", String.valueOf(Math.max(1, request.intParam("page", 1))));
        content.addProperty("pageTotal", String.valueOf(Store.pageCount(rows, request, PAGE_SIZE)));
        content.add("list", list);
        return content;
    }

    private static JsonObject pageContent(JsonArray list, int pageTotal) {
        JsonObject content = new JsonObject();
        content.addProperty("page_total", String.valueOf(pageTotal));
        content.add("list", list);
        return content;
    }
}
