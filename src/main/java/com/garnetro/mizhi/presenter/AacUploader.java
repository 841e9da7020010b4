/*
 * Assembles JSON strings for a work, its two roles and a scripted dialog, and uploads audio files
 * by multipart POST, handing the server URL back through small callback interfaces. The role JSON
 * reads the RoleBean set through setRoleBean, so that setter must run before
 * buildCompositeWorkJson or buildRolesJson, or roleinfo comes out as an empty object. The role A,
 * role B and mix uploads keep their file, callback and tag in fields, and re-call themselves on
 * failure up to three times each. The picture upload sends once. Each request carries a
 * caller-chosen tag, which cancelUpload passes to OkHttpManager.cancelTag.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品上传前组装json，以及上传aac文件
 */

public class AacUploader {

    /**
     * Kept in fields, not only passed to the request, because onFailure re-calls uploadRoleAAac
     * with these stored values. A second upload of the same kind on this instance overwrites them.
     */
    private RoleACallback roleACallback;
    private RoleBCallback roleBCallback;
    private MixCallback mixCallback;
    private RoleBean roleBean;
    /**
     * Resend counters, one per upload kind. Each allows 3 resends, so up to 4 attempts in total. A
     * counter goes back to 0 only after the final failure.
     */
    private int roleARetries = 0;
    private int roleBRetries = 0;
    private int mixRetries = 0;
    /**
     * File and tag of the last upload of each kind, reused unchanged when that upload is resent.
     */
    private File roleAFile;
    private File mixFile;
    private String roleATag;
    private File roleBFile;
    private String roleBTag;
    private String mixTag;


    /**
     * Read by buildRolesJson, buildRoleAJson and buildRoleBJson when they run, not copied here, so
     * later changes to the bean show up in JSON built afterwards.
     */
    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    //构建封面Json数据
    public String buildWorkJson(String title, String htmlUrl, String describes, String type) {
        // scope, scopeurl, fsize and duration are always sent as empty strings. Only the four
        // arguments vary.
        JSONObject coverJson = new JSONObject();
        try {
            coverJson.put("title", title);
            coverJson.put("pic", htmlUrl);
            coverJson.put("describes", describes);
            coverJson.put("type", type);
            coverJson.put("scope", "");
            coverJson.put("scopeurl", "");
            coverJson.put("fsize", "");
            coverJson.put("duration", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coverJson.toString();
    }

    /**
     *
     * @param label  素材类型
     * @param materiaVideoId  素材id
     * @param coopid  合体作品id
     * @param srtid  字幕id
     * @param category    分类（未使用）
     * @param vstyle    视频样式
     * @param soundray    合体作品背景音id
     * @param origin    作品来源字段，为空时为“安卓手机”
     * @param roleAAacUrl    合体作品中的roleA角色的aacurl
     * @param roleBaacUrl   合体作品中的roleB角色的aacurl
     * @param version   未使用
     * @param scriptDialogBeanList    合体作品剧本
     * @param mCompoundSoundUrl 合体作品合成音频
     * @param mcid     带皮肤id，默认为空
     * @return 合体作品的json串
     */
    //组成合体作品的json串
    public String buildCompositeWorkJson(String label, String materiaVideoId,
                                         String coopid, String srtid,
                                         String category,String vstyle, String soundray,
                                         String origin, String roleAAacUrl,
                                         String roleBaacUrl, String version, List<ScriptDialogBean> scriptDialogBeanList,
                                         String mCompoundSoundUrl,String mcid) {
        // Empty and "-1" both become "", so the server never receives the "-1" marker as an aac
        // URL.
        if (TextUtils.isEmpty(roleAAacUrl) || "-1".equals(roleAAacUrl)) {
            roleAAacUrl = "";
        }
        if (TextUtils.isEmpty(roleBaacUrl) || "-1".equals(roleBaacUrl)) {
            roleBaacUrl = "";
        }

        if (TextUtils.isEmpty(mCompoundSoundUrl)) {
            mCompoundSoundUrl = "";
        }
        if (TextUtils.isEmpty(mcid)) {
            mcid = "";
        }
        L.info("uploadworks", "A角色roleAaacUrl=======" + roleAAacUrl);
        L.info("uploadworks", "B角色roleBaacUrl=======" + roleBaacUrl);
        // origin is defaulted only when empty. Any other value, including "-1", is sent unchanged.
        if (TextUtils.isEmpty(origin)) {
            origin = "安卓手机";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // roles and dialog are built as strings by the methods below and parsed back into
            // JSONObjects, so they nest as objects rather than as quoted strings.
            // scriptDialogBeanList must not be null: buildDialogJson would throw a
            // NullPointerException, which this catch does not handle.
            JSONObject roles=new JSONObject(buildRolesJson(roleAAacUrl, roleBaacUrl));
            JSONObject dialog=new JSONObject(buildDialogJson(scriptDialogBeanList));
            // cid is fixed at "1". category is always "" whatever is passed, and version is not
            // read at all.
            jsonObject.put("cid", "1");
            jsonObject.put("origin", origin);
            jsonObject.put("labels", label);
            jsonObject.put("material_video_id", materiaVideoId);
            jsonObject.put("coopid", coopid);
            jsonObject.put("srtid", srtid);
            jsonObject.put("category", "");
            jsonObject.put("style", vstyle);
            jsonObject.put("soundray", soundray);
            jsonObject.put("roleinfo", roles);
            jsonObject.put("dialog", dialog);
            jsonObject.put("sound_url", mCompoundSoundUrl);
            jsonObject.put("mcid", mcid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public String buildPictureMixJson(String role,String todoRoleSex, String materialVideoId, String coopType, String soundzip_url,
                                      String arohlSrtId, List<ScriptDialogBean> scriptDialogBeanList, String aroleaudit,String version) {
        JSONObject jsonObject = new JSONObject();
        // "-1" is checked before the empty test, so it becomes "未知". A null or empty role becomes
        // "".
        if ("-1".equals(role)) {
            role = "未知";
        }
        if (TextUtils.isEmpty(role)) {
            role = "";
        }
        if (TextUtils.isEmpty(aroleaudit)) {
            aroleaudit = "";
        }
        if (TextUtils.isEmpty(soundzip_url)) {
            soundzip_url = "";
        }
        L.error("uploadworks", "--------上传求合体时图文aacurl-----" + aroleaudit);
        try {
            JSONObject dialog=new JSONObject(buildDialogJson(scriptDialogBeanList));
            jsonObject.put("todorolename", role);
            jsonObject.put("todorolesex", todoRoleSex);
            jsonObject.put("material_video_id", materialVideoId);
            jsonObject.put("cooptype", coopType);
            jsonObject.put("aroleaudit", aroleaudit);
            jsonObject.put("arolesrtid", arohlSrtId);
            jsonObject.put("soundzip_url", soundzip_url);
            jsonObject.put("dialog", dialog);
        } catch (JSONException e) {
            L.error("uploadworks", "-------图文求合体封装失败-----22---");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Produces an object keyed by list index rather than a JSON array. For two beans the result is
     * {"0":{...},"1":{...}}, each value being Gson's serialization of one ScriptDialogBean.
     */
    public String buildDialogJson(List<ScriptDialogBean> scriptDialogBeanList){
        StringBuilder mScript=new StringBuilder();
        mScript.append("{");
        Gson gson=new Gson();
        for (int i=0;i<scriptDialogBeanList.size();i++) {
            mScript.append("\""+i+"\"" +":"+gson.toJson(scriptDialogBeanList.get(i), ScriptDialogBean.class));
            // A comma follows every entry, so for a non-empty list the last character is always a
            // comma, and the step below removes it.
            mScript.append(",");
        }
        // The test only asks whether any comma exists. For an empty list the builder holds just
        // "{", with no comma, so nothing is deleted and the result is "{}". For a non-empty list
        // the deleted character is the trailing comma.
        if(mScript.lastIndexOf(",")!=-1){
            mScript.deleteCharAt(mScript.length()-1);
        }
        mScript.append("}");
        String script=mScript.toString();
        return script;

    }

    /**
     * 组成合体作品的角色信息json
     * @param roleAAacUrl   合体的A角色aacurl
     * @param roleBaacUrl   合体的B角色aacurl
     */
    public String buildRolesJson(String roleAAacUrl,String roleBaacUrl){
        JSONObject json = new JSONObject();
        try{

            // Without a RoleBean the result is "{}". A role whose getter returns null is left out,
            // so roleinfo may hold only roleA, only roleB, or neither.
            if (roleBean != null) {
                if (roleBean.getRoleA()!= null) {
                    // buildRoleAJson is called only after getRoleA() has been checked here, so its
                    // own roleBean.getRoleA() calls get a non-null role on this path.
                    JSONObject roleAJson=new JSONObject(buildRoleAJson(roleAAacUrl));
                    json.put("roleA", roleAJson);
                }
                if (roleBean.getRoleB() != null) {
                    JSONObject roleBJson=new JSONObject(buildRoleBJson(roleBaacUrl));
                    json.put("roleB", roleBJson);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * aac is put first. If getRoleA() returned null, the exception would be caught below and the
     * result would hold only the aac key. buildRolesJson avoids this by checking the role first.
     */
    public String buildRoleAJson(String aac){
        JSONObject json=new JSONObject();
        try{
            if (roleBean != null) {
                json.put("aac", aac);
                json.put("rolename", roleBean.getRoleA().getRolename());
                json.put("rolesex", roleBean.getRoleA().getRolesex());
                json.put("uid", roleBean.getRoleA().getUid());
                json.put("bgmvol", roleBean.getRoleA().getBgmvol());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same layout as buildRoleAJson, filled from getRoleB(). The same partial result follows if
     * that role is null.
     */
    public String buildRoleBJson(String aac){
        JSONObject json=new JSONObject();
        try{
            if (roleBean != null) {
                json.put("aac", aac);
                json.put("rolename", roleBean.getRoleB().getRolename());
                json.put("rolesex", roleBean.getRoleB().getRolesex());
                json.put("uid", roleBean.getRoleB().getUid());
                json.put("bgmvol", roleBean.getRoleB().getBgmvol());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }
    //角色A上传合体zip包
    public void uploadRoleAAac(final File file,RoleACallback callback,String tag) {

        // Stored before the existence check so the retry path in onFailure can pass the same
        // values back in.
        this.roleACallback =callback;
        roleAFile = file;
        roleATag = tag;

        // A missing file fails at once through the callback. No request is sent and the retry
        // counter is unchanged.
        if (!file.exists()) {
            roleACallback.onRoleAFailure("aac文件路径错误，上传失败");
            L.error("uploadworks", "aac文件路径错误，上传失败");
        } else {
            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            // Timeouts are set on the instance returned by getInstance() before each request: 10 s
            // to connect, 60 s to read and to write.
            okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
            okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
            // Multipart POST of the file under form field "file", with the common params and
            // user-agent headers. The tag lets cancelUpload cancel this call, and every resend
            // uses the same stored tag.
            OkHttpManager
                    .post()
                    .tag(tag)
                    .params(RequestParams.commonParams())
                    .url(ApiUrls.uploadAacZipUrl)
                    .addFile("file", file.getName(), file)
                    .headers(RequestParams.userAgentParams())
                    .build()
                    .execute(new JsonResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            L.error("uploadworks",
                                    "---角色A，aac音频压缩包上传成功---------------" + result);
                            // A body that is not JSON, or lacks flag, content or url, throws and
                            // ends in onRoleAFailure. This path does not retry.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only flag "001" leads to onRoleASuccess. Any other flag calls
                                // neither callback method, so the caller hears nothing.
                                if ("001".equals(jsonObject.getString("flag"))) {
                                    JSONObject object =
                                            jsonObject.getJSONObject("content");
                                    L.error("uploadworks",
                                            "————上传角色A的aacurl——————" + object.getString("url"));
                                    String aacUrl = object.getString("url");
                                    roleACallback.onRoleASuccess(aacUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                roleACallback.onRoleAFailure("音频压缩包上传失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String msg) {
                            // With the counter at 0, 1 and 2 the upload is resent. The fourth
                            // failure takes the else branch. A successful attempt does not reset
                            // the counter, so a later upload on this instance starts from the
                            // count left behind.
                            if (roleARetries < 3) {
                                L.error("aacfaile",
                                        "---角色A，aac音频压缩包上传失败---重试");
                                roleARetries++;
                                // Passes the stored fields rather than the method's arguments.
                                // They hold the same values unless another uploadRoleAAac call has
                                // overwritten them in the meantime.
                                uploadRoleAAac(roleAFile,roleACallback,roleATag);
                            } else {
                                // Reset before reporting, so the next upload of role A starts with
                                // three resends again.
                                roleARetries = 0;
                                L.error("uploadworks",
                                        "---角色A，aac音频上传失败---" + "flag:" + flag + "---" + "content:" + msg);
                                // With no server message, the tip asks the user to check the
                                // network. Otherwise the server message is added to the tip.
                                if (TextUtils.isEmpty(msg)) {
                                    roleACallback.onRoleAFailure("角色A,音频压缩包上传失败，请检查网络");
                                } else {
                                    roleACallback.onRoleAFailure("角色A，音频压缩包上传失败," + msg);
                                }
                                //添加统计事件：角色Aaac音频上传失败
                                MobclickAgent.a(MyApplication.appContext,
                                        "upload_roleA_aac_fail");
                            }
                        }
                    });
        }
    }

    /**
     * Receives the outcome of uploadRoleAAac. Failure is reported once: after a missing file, a
     * response that cannot be read, or the last failed attempt.
     */
    public interface RoleACallback{
        void onRoleASuccess(String aacUrl);//成功后返回上传的aac文件在服务器上的url
        void onRoleAFailure(String tip);//失败时给出提示语
    }


    //角色B上传合体zip包
    public void uploadRoleBAac(final File file,RoleBCallback callback,String tag) {
        // Mirrors uploadRoleAAac in every step, but uses the role B fields, counter and callback,
        // so A and B uploads can be in progress at the same time without sharing retry state.
        this.roleBCallback =callback;
        roleBFile = file;
        roleBTag = tag;
        if (!file.exists()) {
            roleBCallback.onRoleBFailure("aac文件路径错误，上传失败");
            L.error("uploadworks", "aac文件路径错误，上传失败");
        } else {
            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
            okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
            OkHttpManager
                    .post()
                    .tag(tag)
                    .params(RequestParams.commonParams())
                    .url(ApiUrls.uploadAacZipUrl)
                    .addFile("file", file.getName(), file)
                    .headers(RequestParams.userAgentParams())
                    .build()
                    .execute(new JsonResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            L.error("uploadworks",
                                    "---角色B，aac音频压缩包上传成功---------------" + result);
                            // As for role A, only flag "001" calls onRoleBSuccess. Any other flag
                            // calls neither callback method.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if ("001".equals(jsonObject.getString("flag"))) {
                                    JSONObject object =
                                            jsonObject.getJSONObject("content");
                                    L.error("uploadworks",
                                            "————上传求合体的aacurl——————" + object.getString("url"));
                                    String aacUrl = object.getString("url");
                                    roleBCallback.onRoleBSuccess(aacUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                roleBCallback.onRoleBFailure("音频上传失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String msg) {
                            // Same retry rule as role A: up to 3 resends, then one onRoleBFailure.
                            if (roleBRetries < 3) {
                                L.error("aacfaile",
                                        "---角色B，aac音频上传失败---重试");
                                roleBRetries++;
                                uploadRoleBAac(roleBFile,roleBCallback,roleBTag);
                            } else {
                                roleBRetries = 0;
                                L.error("uploadworks",
                                        "---角色B，aac音频上传失败---" + "flag:" + flag + "---" + "content:" + msg);
                                if (TextUtils.isEmpty(msg)) {
                                    roleBCallback.onRoleBFailure("角色B,音频压缩包上传失败，请检查网络");
                                } else {
                                    roleBCallback.onRoleBFailure("角色B,音频压缩包上传失败" + msg);
                                }
                                //添加统计事件：角色Baac音频上传失败
                                MobclickAgent.a(MyApplication.appContext,
                                        "upload_roleB_aac_fail");
                            }
                        }
                    });
        }
    }
    /**
     * Receives the outcome of uploadRoleBAac, with the same failure cases as RoleACallback.
     */
    public interface RoleBCallback{
        void onRoleBSuccess(String aacUrl);//成功后返回上传的aac文件在服务器上的url
        void onRoleBFailure(String tip);//失败时给出提示语
    }

    //合体所用zip包上传
    public void uploadMixAac(final File file,MixCallback callback,String tag) {
        // Same flow as the role uploads, with its own fields and counter, and the same endpoint,
        // uploadAacZipUrl.
        this.mixCallback=callback;
        mixFile = file;
        mixTag = tag;
        if (!file.exists()) {
            mixCallback.onMixFailure("aac文件路径错误，上传失败");
            L.error("uploadworks", "aac文件路径错误，上传失败");
        } else {
            L.error("uploadworks","---开始上传求合体aac文件--------------");

            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
            okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
            OkHttpManager
                    .post()
                    .tag(tag)
                    .params(RequestParams.commonParams())
                    .url(ApiUrls.uploadAacZipUrl)
                    .addFile("file", file.getName(), file)
                    .headers(RequestParams.userAgentParams())
                    .build()
                    .execute(new JsonResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            L.error("uploadworks",
                                    "---求合体，aac音频上传成功---------------" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only flag "001" calls onSuccess. Any other flag calls neither
                                // callback method.
                                if ("001".equals(jsonObject.getString("flag"))) {
                                    JSONObject object =
                                            jsonObject.getJSONObject("content");
                                    L.error("uploadworks",
                                            "————上传求合体的aacurl——————" + object.getString("url"));
                                    String aacUrl = object.getString("url");
                                    mixCallback.onSuccess(aacUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mixCallback.onMixFailure("音频上传失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String msg) {
                            // Resends up to three times, like the role uploads, but without
                            // logging each retry.
                            if (mixRetries < 3) {
                                mixRetries++;
                                uploadMixAac(mixFile,mixCallback,mixTag);
                            } else {
                                mixRetries = 0;
                                L.error("uploadworks",
                                        "---求合体，aac音频上传失败---" + "flag:" + flag + "---" + "content:" + msg);
                                // The final tip is fixed here. Unlike the role uploads, the
                                // server's msg is not shown to the user.
                                mixCallback.onMixFailure("音频上传失败，请稍后再试");
                                //添加统计事件：合体作品aac音频上传失败
                                MobclickAgent.a(MyApplication.appContext,
                                        "upload_mix_aac_fail");
                            }
                        }
                    });
        }
    }

    /**
     * onSuccess gets the uploaded file's URL. onMixFailure gets a tip that can be shown to the
     * user.
     */
    public interface MixCallback{
        void onSuccess(String aacUrl);
        void onMixFailure(String tip);
    }


    /**
     * Sends to uploadAudioUrl rather than uploadAacZipUrl. There is no existence check, no timeout
     * setup and no retry: one failed request goes straight to callback.onFailure.
     */
    public void uploadPictureAac(final File file,String tag,final PictureCallback callback){
        OkHttpManager.post()
                .tag(tag)
                .params(RequestParams.commonParams())
                .url(ApiUrls.uploadAudioUrl)
                .addFile("file", file.getName(), file)
                .headers(RequestParams.userAgentParams())
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        L.error("uploadworks", "-------图文aac上传成功----------"+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On flag "001" both content.url and content.size are read. If size is
                            // missing, a JSONException is thrown before onSuccess runs.
                            if ("001".equals(jsonObject.getString("flag"))) {
                                JSONObject object = jsonObject.getJSONObject("content");
                                L.error("uploadworks",
                                        "————上传图文音频成功的aacurl——————" + object.getString("url"));
                                final String aacUrl = object.getString("url");
                                String aacsize = object.getString("size");
                                callback.onSuccess(aacUrl, aacsize);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String msg) {
                        L.error("uploadworks",
                                "----图文---aac上传失败----------"+flag+"------------"+msg);
                        // The server's msg is passed through unchanged, even when it is empty or
                        // null.
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Unlike the other callbacks, success also carries the size reported by the server, as the
     * string read from content.size.
     */
    public interface PictureCallback{
        void onSuccess(String aacUrl,String aacSize);
        void onFailure(String msg);
    }


    /**
     * 取消上传
     */
    public void cancelUpload(String tag) {
        // Covers the first attempt and any resends, since each resend reuses the stored tag. It
        // does not reset the retry counters.
        OkHttpManager.getInstance().cancelTag(tag);
    }

}
