// Stand-in for the app's backend (see StubServer): a material uploaded from the material upload
// screen (MaterialUploadPresenterImpl). The video, if any, went up through upload.php first; the
// new material then shows under the user's materials (myMaterails.php).
package stubserver;

import com.google.gson.JsonObject;

public class MaterialUploadApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // title, pic (the uploaded cover), from, role, sex, categoryId, is_script, to_club,
        // duration, and for a video scope, scopeUrl and fsize.
        server.route("/mobileapi/v2/material/addMaterial.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                String uid = Store.text(store.requireUser(request), "uid");
                if (request.param("title").isEmpty() || request.param("pic").isEmpty()) throw new StubServer.ApiError("402", "素材信息有误");
                if (!"2".equals(request.param("is_script")) && request.param("scopeUrl").isEmpty()) throw new StubServer.ApiError("402", "没有收到视频");
                JsonObject material = new JsonObject();
                material.addProperty("id", store.newId());
                material.addProperty("uid", uid);
                material.addProperty("title", request.param("title"));
                material.addProperty("pic", request.param("pic"));
                material.addProperty("video", request.param("scopeUrl"));
                material.addProperty("from", request.param("from"));
                material.addProperty("role", request.param("role"));
                material.addProperty("rolesexs", request.param("sex"));
                material.addProperty("category", request.param("categoryId"));
                material.addProperty("is_script", request.param("is_script"));
                material.addProperty("duration", request.param("duration"));
                material.addProperty("time", String.valueOf(Store.now()));
                store.insert("materials", material);
                return Store.pick(material, "id", "video");
            }
        });
    }
}
