// Stand-in for the app's backend (see StubServer): publishing. The upload route (uploadswitch),
// the WCS upload token and the upload itself (upload.php, where the WCS stand-in sends the file:
// the answer's "response" holds the JSON text of fsize, scope, url and duration), the categories a
// work is published under, and the new work itself (addVideo.php), which then shows under the
// user's works with its material, category and label, in the mix it joined (a picture story,
// is_script 1, has no video: its audio, uploaded through uploadAudio.php or uploadAacZip.php, is
// named in its product, its length is its script's); type 3 is a mix request instead, kept in "mixes"; a draft saved on the
// server (addDraft.php).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UploadApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // UploadModel: which upload route to use, "wcs" (the upload.php below).
        server.route("/api/uploadswitch.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return "wcs";
            }
        });

        // GetUpLoadUrlModel: the domain of the upload route, this server.
        server.route("/api/wcs/uploaderDomain.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                return store.baseUrl;
            }
        });

        // A one-time token for one file; its scope names the file on the upload route.
        server.route("/api/wcs/uploaderToken.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                String file = request.param("fname");
                if (file == null || file.isEmpty()) throw new StubServer.ApiError("402", "缺少文件名");
                JsonObject token = new JsonObject();
                token.addProperty("uploadToken", Store.md5(uid + ":" + store.newId() + ":" + file));
                token.addProperty("scope", "mizhi:" + uid + "/" + file);
                token.addProperty("uid", uid);
                store.insert("uploadTokens", token);
                return Store.pick(token, "uploadToken", "scope");
            }
        });

        server.route("/upload.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject token = store.find("uploadTokens", "uploadToken", request.param("token"));
                if (token == null) throw new StubServer.ApiError("401", "上传凭证无效");
                Request.Upload file = request.files.get("file");
                if (file == null || file.data.length == 0) throw new StubServer.ApiError("402", "没有收到文件");
                store.delete("uploadTokens", "uploadToken", request.param("token"));
                JsonObject result = new JsonObject();
                result.addProperty("fsize", String.valueOf(file.data.length));
                result.addProperty("scope", Store.text(token, "scope"));
                result.addProperty("url", store.saveFile(file.fileName, file.data));
                result.addProperty("duration", String.valueOf(durationSeconds(file.data)));
                JsonObject body = new JsonObject();
                body.addProperty("response", result.toString());
                return new StubServer.Reply(body);
            }
        });

        // AacUploader.uploadPictureAac: a picture story's dubbed audio; AacUploader's role uploads:
        // a role's audio zip.
        for (final String path : new String[]{"/mobileapi/v2/upload/audio/uploadAudio.php", "/mobileapi/v2/upload/uploadAacZip.php"}) {
            server.route(path, new StubServer.Handler() {
                @Override
                public Object handle(Request request) throws StubServer.ApiError {
                    store.requireUser(request);
                    Request.Upload file = request.files.get("file");
                    if (file == null || file.data.length == 0) throw new StubServer.ApiError("402", "没有收到文件");
                    JsonObject result = new JsonObject();
                    result.addProperty("url", store.saveFile(file.fileName, file.data));
                    result.addProperty("size", String.valueOf(file.data.length));
                    return result;
                }
            });
        }

        // UploadModel / UploadWorksPresenter: the categories a work can be published under.
        server.route("/mobileapi/v2/opus/publishCategory.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) {
                JsonArray list = new JsonArray();
                for (JsonObject category : store.table("materialCategories")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("category", Store.text(category, "id"));
                    item.addProperty("name", Store.text(category, "name"));
                    list.add(item);
                }
                return list;
            }
        });

        // WorksUploader.uploadWorks: "video" is the JSON of the uploaded work (title, pic,
        // describes, type, scope, scopeurl, fsize, duration); "product" that of its material
        // (material_video_id, coopid: the mix it joins, category, labels), or for type 3 of the mix
        // request (material_video_id, todorolename: the role it waits for, aroleaudit: the voice).
        server.route("/mobileapi/v2/video/addVideo.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                JsonObject video;
                try {
                    video = new JsonParser().parse(request.param("video")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new StubServer.ApiError("402", "作品信息有误");
                }
                String url = Store.text(video, "scopeurl");
                if ("1".equals(request.param("is_script"))) url = scriptAudio(request.param("product"));
                if (url == null || url.isEmpty() || Store.text(video, "title") == null) throw new StubServer.ApiError("402", "作品信息有误");
                JsonObject product;
                try {
                    product = new JsonParser().parse(request.param("product")).getAsJsonObject();
                } catch (RuntimeException e) {
                    product = new JsonObject();
                }
                if ("3".equals(request.param("type"))) {
                    JsonObject mix = new JsonObject();
                    mix.addProperty("id", store.newId());
                    mix.addProperty("uid", uid);
                    mix.addProperty("mid", Store.text(product, "material_video_id"));
                    mix.addProperty("title", Store.text(video, "title"));
                    mix.addProperty("pic", Store.text(video, "pic"));
                    mix.addProperty("role", Store.text(product, "todorolename"));
                    mix.addProperty("aac", Store.text(product, "aroleaudit"));
                    mix.addProperty("video", url);
                    mix.addProperty("status", "0");
                    store.insert("mixes", mix);
                    return "发布成功";
                }
                JsonObject opus = new JsonObject();
                opus.addProperty("id", store.newId());
                opus.addProperty("uid", uid);
                opus.addProperty("title", Store.text(video, "title"));
                opus.addProperty("pic", Store.text(video, "pic"));
                opus.addProperty("video", url);
                opus.addProperty("describes", Store.text(video, "describes"));
                // A picture story's upload sends no length: the work is as long as its story.
                JsonObject script = "1".equals(request.param("is_script")) ? store.find("scripts", "id", Store.text(product, "material_video_id")) : null;
                opus.addProperty("duration", Store.text(script != null ? script : video, "duration"));
                opus.addProperty("type", request.param("type"));
                opus.addProperty("is_script", request.param("is_script"));
                opus.addProperty("mid", Store.text(product, "material_video_id"));
                opus.addProperty("coop", store.find("mixes", "id", Store.text(product, "coopid")) == null ? "" : Store.text(product, "coopid"));
                opus.addProperty("category", Store.text(product, "category"));
                opus.addProperty("label", Store.text(product, "labels"));
                opus.addProperty("time", String.valueOf(Store.now()));
                store.insert("opus", opus);
                return "发布成功";
            }
        });
        registerDrafts(server);
    }

    /** A picture story's audio: the product's mixed sound, else its first role's; "" when none. */
    private static String scriptAudio(String product) {
        try {
            JsonObject json = new JsonParser().parse(product).getAsJsonObject();
            if (!Store.text(json, "sound_url").isEmpty()) return Store.text(json, "sound_url");
            JsonObject roles = json.getAsJsonObject("roleinfo");
            return roles == null || !roles.has("roleA") ? "" : Store.text(roles.getAsJsonObject("roleA"), "aac");
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A draft kept on the server (UploadWorksManager, publish type "2"), listed by draftList.php. */
    static void registerDrafts(final StubServer server) {
        final Store store = server.store;
        server.route("/mobileapi/v2/draft/addDraft.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                JsonObject video;
                JsonObject product;
                try {
                    video = new JsonParser().parse(request.param("video")).getAsJsonObject();
                    product = new JsonParser().parse(request.param("product")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new StubServer.ApiError("402", "草稿信息有误");
                }
                JsonObject draft = new JsonObject();
                draft.addProperty("draftid", store.newId());
                draft.addProperty("uid", uid);
                draft.addProperty("type", request.param("type"));
                draft.addProperty("scopeurl", Store.text(video, "scopeurl"));
                draft.addProperty("createtm", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                draft.add("video", video);
                draft.add("product", product);
                store.insert("drafts", draft);
                return Store.text(draft, "draftid");
            }
        });
    }

    /**
     * The length of an MP4 in whole seconds, from its movie header (mvhd); 0 when it has none.
     */
    static long durationSeconds(byte[] data) {
        for (int i = 4; i + 28 < data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                boolean wide = data[i + 4] == 1;
                int at = i + 8 + (wide ? 16 : 8);
                long scale = number(data, at, 4);
                long length = number(data, at + 4, wide ? 8 : 4);
                return scale > 0 ? length / scale : 0;
            }
        }
        return 0;
    }

    private static long number(byte[] data, int at, int size) {
        long value = 0;
        for (int i = 0; i < size && at + i < data.length; i++) value = (value << 8) | (data[at + i] & 0xff);
        return value;
    }
}
