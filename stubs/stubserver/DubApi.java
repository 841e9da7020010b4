// Stand-in for the app's backend (see StubServer): the dub source of a material (DubSourceLoader):
// its video, subtitle and background-music files, its roles and the role to dub; or of a mix request
// to join, dubbing the role it waits for over its publisher's voice. The files are served back: the
// material's video (for a seeded one a placeholder MP4 as long as the material, see MaterialApi; no
// decoder or renderer is rebuilt), the music made once as a silent 16-bit stereo 44.1 kHz WAV as
// long as the material.
// A picture story (is_script 1, ScriptDubModel, kept in the seed's "scripts"): its roles, its lines with their pictures, and its
// background music as a zip (bgm_zip) that holds one such WAV under the lines' bgm_name.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DubApi {

    static void register(final StubServer server) {
        final Store store = server.store;

        // id: the material. A material with one role is a solo dub (type 1, that role first), one
        // with two lets the user pick (type 2). id a mix request (MixDetailsActivity and
        // MixPlayerDetailsActivity join with the mix's id), or srtid one (UserCooperateActivity's
        // row, through CommonPlayerActivityDialog): the role it waits for is role A, the
        // publisher's role with their voice role B (type 3), and the work joins the mix (coopid).
        server.route("/mobileapi/v2/dub/dub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject mix = store.find("mixes", "id", request.param("srtid"));
                JsonObject material = mix == null ? store.find("materials", "id", request.param("id")) : null;
                if (mix == null && material == null) mix = store.find("mixes", "id", request.param("id"));
                if (mix != null) material = store.find("materials", "id", Store.text(mix, "mid"));
                if (material == null) throw new StubServer.ApiError("402", "素材不存在");
                String[] roles = Store.text(material, "role").split(",");
                if (mix != null) roles = new String[]{Store.text(mix, "role"), MixApi.doneRole(store, mix)};
                JsonArray roleNames = new JsonArray();
                JsonArray roleSexes = new JsonArray();
                for (String role : roles) {
                    roleNames.add(role);
                    roleSexes.add(sex(material, role));
                }
                String music = files(store, material);
                JsonObject content = new JsonObject();
                content.addProperty("mp4", Store.text(material, "video"));
                content.addProperty("srt", MaterialApi.subtitleUrl(store, material));
                content.addProperty("mp3", music);
                content.addProperty("type", mix != null ? 3 : roles.length == 1 ? 1 : 2);
                content.addProperty("waitRole", roles[0]);
                content.addProperty("materialAlias", Store.text(material, "title"));
                content.addProperty("roles", roleNames.toString());
                content.addProperty("rolesex", roleSexes.toString());
                JsonObject video = Store.pick(material, "title", "pic");
                video.addProperty("describes", Store.text(material, "label"));
                content.add("video", video);
                JsonObject roleInfo = new JsonObject();
                for (int i = 0; i < roles.length && i < 2; i++) {
                    JsonObject role = new JsonObject();
                    role.addProperty("rolename", roles[i]);
                    role.addProperty("rolesex", roleSexes.get(i).getAsString());
                    role.addProperty("aac", mix != null && i == 1 ? voice(store, mix) : "");
                    role.addProperty("bgmvol", "100");
                    role.addProperty("uid", mix != null && i == 1 ? Store.text(mix, "uid") : "");
                    roleInfo.add(i == 0 ? "roleA" : "roleB", role);
                }
                JsonObject product = new JsonObject();
                product.addProperty("cooptype", mix != null ? "1" : "0");
                product.addProperty("coopid", mix != null ? Store.text(mix, "id") : "");
                product.addProperty("material_video_id", Store.text(material, "id"));
                product.addProperty("labels", Store.text(material, "label"));
                product.addProperty("origin", "");
                product.addProperty("srtid", "");
                product.addProperty("srtnum", "0");
                product.addProperty("community_id", "");
                product.addProperty("cid", Store.text(material, "category"));
                product.addProperty("audiourl", music);
                product.addProperty("from_vid", request.param("fromvid"));
                product.addProperty("roleinfo", roleInfo.toString());
                content.add("product", product);
                return content;
            }
        });

        // ScriptDubModel.requestDubScript: id the picture story, type "3" dubs the role left open
        // in the work fromvid (a two-role story), else a story with one role is type 1, with two
        // type 2 (roleindex picks).
        server.route("/mobileapi/v2/dub/scriptDub.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject material = script(store, request.param("id"));
                String[] roles = Store.text(material, "role").split(",");
                String sexes = Store.text(material, "rolesexs");
                boolean fromWork = "3".equals(request.param("type")) && roles.length > 1;
                JsonArray roleNames = new JsonArray();
                JsonArray roleSexes = new JsonArray();
                JsonObject roleInfo = new JsonObject();
                for (int i = 0; i < roles.length && i < 2; i++) {
                    roleNames.add(roles[i]);
                    roleSexes.add(i < sexes.length() ? sexes.substring(i, i + 1) : "1");
                    JsonObject role = new JsonObject();
                    role.addProperty("rolename", roles[i]);
                    role.addProperty("rolesex", roleSexes.get(i).getAsString());
                    role.addProperty("aac", "");
                    role.addProperty("bgmvol", "100");
                    role.addProperty("uid", "");
                    roleInfo.add(i == 0 ? "roleA" : "roleB", role);
                }
                JsonObject content = new JsonObject();
                content.addProperty("type", fromWork ? 3 : roles.length == 1 ? 1 : 2);
                content.addProperty("waitRole", fromWork ? roles[1] : roles[0]);
                content.addProperty("roles", roleNames.toString());
                content.addProperty("rolesex", roleSexes.toString());
                JsonObject video = Store.pick(material, "title", "pic");
                video.addProperty("describes", Store.text(material, "label"));
                content.add("video", video);
                JsonObject product = new JsonObject();
                product.addProperty("cooptype", fromWork ? "1" : "0");
                product.addProperty("coopid", fromWork ? request.param("fromvid") : "");
                product.addProperty("material_video_id", Store.text(material, "id"));
                product.addProperty("labels", Store.text(material, "label"));
                product.addProperty("origin", "");
                product.addProperty("bgm_zip", musicZip(store, material));
                product.addProperty("roleinfo", roleInfo.toString());
                content.add("product", product);
                return content;
            }
        });

        // ScriptDubModel.requestDubDialog: vid the picture story; its pictures and its lines, each
        // with the role it belongs to and the music it plays over.
        server.route("/mobileapi/v2/script/getScriptDialogs.php", new StubServer.Handler() {
            @Override
            public Object handle(Request request) throws StubServer.ApiError {
                JsonObject material = script(store, request.param("vid"));
                String[] roles = Store.text(material, "role").split(",");
                String music = musicZip(store, material);
                JsonArray pictures = new JsonArray();
                JsonArray dialog = new JsonArray();
                for (com.google.gson.JsonElement element : material.getAsJsonArray("lines")) {
                    JsonObject line = element.getAsJsonObject().deepCopy();
                    int pos = line.get("pic_pos").getAsInt();
                    while (pictures.size() <= pos) pictures.add(Store.text(material, "pic"));
                    String role = Store.text(line, "rolename");
                    line.addProperty("role_index", roles.length > 1 && roles[1].equals(role) ? "roleB" : "roleA");
                    line.addProperty("pic_url", pictures.get(pos).getAsString());
                    line.addProperty("pic_name", "pic_" + pos + ".png");
                    line.addProperty("rolespic", Store.text(material, "pic"));
                    line.addProperty("bgm_name", "bgm.wav");
                    line.addProperty("bgm_url", music);
                    line.addProperty("bgm_delay", "0");
                    line.addProperty("sound_name", "");
                    line.addProperty("sound_start", "0");
                    dialog.add(line);
                }
                JsonObject content = new JsonObject();
                content.add("picArr", pictures);
                content.add("dialog", dialog);
                return content;
            }
        });
    }

    private static JsonObject script(Store store, String id) throws StubServer.ApiError {
        JsonObject material = store.find("scripts", "id", id);
        if (material == null || !"1".equals(Store.text(material, "is_script")) || !material.has("lines")) {
            throw new StubServer.ApiError("402", "图文不存在");
        }
        return material;
    }

    /**
     * Saves the picture story's music zip once (bgm.wav, silent, as long as the story); returns
     * its URL.
     */
    private static synchronized String musicZip(Store store, JsonObject material) throws StubServer.ApiError {
        if (Store.text(material, "bgmzip").isEmpty()) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("bgm.wav"));
                out.write(silentWav(Integer.parseInt(Store.text(material, "duration"))));
                out.closeEntry();
            } catch (java.io.IOException e) {
                throw new StubServer.ApiError("500", "音乐打包失败");
            }
            material.addProperty("bgmzip", store.saveFile("script" + Store.text(material, "id") + "_bgm.zip", zip.toByteArray()));
        }
        return Store.text(material, "bgmzip");
    }

    /** The sex of one of the material's roles, from its rolesexs ("1" when it has none). */
    static String sex(JsonObject material, String role) {
        int index = java.util.Arrays.asList(Store.text(material, "role").split(",")).indexOf(role);
        String sexes = Store.text(material, "rolesexs");
        return index >= 0 && index < sexes.length() ? sexes.substring(index, index + 1) : "1";
    }

    /**
     * The voice of a mix's publisher: the audio the mix request was sent with; a seeded mix has no
     * recording, so it gets a silent WAV as long as its material, made once.
     */
    static synchronized String voice(Store store, JsonObject mix) {
        JsonObject material = store.find("materials", "id", Store.text(mix, "mid"));
        if (Store.text(mix, "aac").isEmpty() && material != null) {
            int seconds = Integer.parseInt(Store.text(material, "duration"));
            mix.addProperty("aac", store.saveFile("mix" + Store.text(mix, "id") + "_voice.wav", silentWav(seconds)));
        }
        return Store.text(mix, "aac");
    }

    /**
     * Saves the material's music file once; returns its URL.
     */
    private static synchronized String files(Store store, JsonObject material) {
        String id = Store.text(material, "id");
        if (Store.text(material, "dubmusic").isEmpty()) {
            int seconds = Integer.parseInt(Store.text(material, "duration"));
            material.addProperty("dubmusic", store.saveFile("material" + id + "_bg.wav", silentWav(seconds)));
        }
        return Store.text(material, "dubmusic");
    }

    private static byte[] silentWav(int seconds) {
        int data = seconds * 44100 * 4;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        header.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16);
        header.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + data);
        out.write(header.array(), 0, 44);
        out.write(new byte[data], 0, data);
        return out.toByteArray();
    }
}
