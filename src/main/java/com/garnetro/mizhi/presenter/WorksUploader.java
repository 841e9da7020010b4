/*
 * Builds the JSON request bodies for publishing a dubbed work, uploads the role A, role B and
 * combined aac audio files, and reports each result through one of four listener interfaces. The
 * builders nest: buildMixUploadParams embeds buildRoleInfo, which embeds buildRoleAInfo and
 * buildRoleBInfo. Those read the RoleBean given to setRoleBean, so setRoleBean must run first or
 * roleinfo comes out as an empty object. Each aac upload stores its file, listener and tag in
 * fields so its failure handler can resend, and passes the server's content.url to the listener.
 * uploadWorks posts the final work and reports to the WorksCallback supplied at construction.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.UpLoadBackBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交作品的业务处理类
 */
public class WorksUploader {
    /**
     * Fixed at construction; every outcome of uploadWorks, including the early exit for empty
     * arguments, is reported here.
     */
    private WorksCallback worksCallback;

    /**
     * Must be called before any build method. While roleBean is null, buildRoleInfo returns "{}"
     * and the per-role builders return an empty object.
     */
    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    /**
     * 角色信息
     */
    private RoleBean roleBean;

    //失败重试次数
    private int roleARetryCount = 0;
    /**
     * Role A's counter sits just above; each of the three counters counts retries already made for
     * its upload kind and gates the resend in that kind's onFailure.
     */
    private int roleBRetryCount = 0;
    private int mixRetryCount = 0;

    /**
     * The listener cannot be swapped later, unlike the per-upload listeners, which are replaced on
     * every upload call.
     */
    public WorksUploader(WorksCallback worksCallback) {
        this.worksCallback = worksCallback;
    }

    /**
     * 组装上传作品参数的方法
     *
     * @param title          作品标题
     * @param uploadopusbean 作品数据
     * @param type           类型
     * @param upLoadBackBean 上传的回调参数
     * @param uploadScope    用于获取scopeurl的参数
     * @return 返回作品上传的json参数
     */
    public String buildWorkParams(String title, UploadOpusBean uploadopusbean, String type, UpLoadBackBean upLoadBackBean, String uploadScope) {
        // A JSONException from put is only printed, so a failure partway returns the keys already
        // written rather than throwing.
        JSONObject workParamsObject = new JSONObject();
        try {
            workParamsObject.put("title", title);
            workParamsObject.put("pic", uploadopusbean.getPic());
            workParamsObject.put("describes", uploadopusbean.getWorksIntro());
            workParamsObject.put("type", type);
            workParamsObject.put("scope", upLoadBackBean.getScope());
            // The scope URL comes from the upload result and depends on the uploadScope argument,
            // while scope itself does not take it.
            workParamsObject.put("scopeurl", upLoadBackBean.getScopeUrl(uploadScope));
            workParamsObject.put("fsize", upLoadBackBean.getFsize());
            workParamsObject.put("duration", upLoadBackBean.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workParamsObject.toString();
    }


    /**
     * 组装上传作品发布的json参数
     *
     * @param uploadOpusBean 视频作品信息
     * @param style          风格
     * @return 返回作品上传的json参数
     */
    public String buildMixUploadParams(UploadOpusBean uploadOpusBean, String category, String mcid, String style, String soundRay, String roleAaacUrl, String roleBaacUrl) {
        // "-1" is handled as "no audio", just like null or empty, so a role without uploaded audio
        // sends an empty aac value instead of "-1".
        if (TextUtils.isEmpty(roleAaacUrl) || "-1".equals(roleAaacUrl)) {
            roleAaacUrl = "";
        }
        if (TextUtils.isEmpty(roleBaacUrl) || "-1".equals(roleBaacUrl)) {
            roleBaacUrl = "";
        }
        // Empty optional fields are normalised to "" so they are always present in the JSON with a
        // string value.
        if (TextUtils.isEmpty(style)) {
            style = "";
        }
        if (TextUtils.isEmpty(soundRay)) {
            soundRay = "";
        }
        if (TextUtils.isEmpty(category)) {
            category = "";
        }
        if (TextUtils.isEmpty(mcid)) {
            mcid = "";
        }
        L.info("uploadworks", "A角色roleAaacUrl=======" + roleAaacUrl);
        L.info("uploadworks", "B角色roleBaacUrl=======" + roleBaacUrl);
        JSONObject jsonObject = new JSONObject();
        try {
            //角色信息组装
            JSONObject roleinfoJO = new JSONObject(buildRoleInfo(roleAaacUrl, roleBaacUrl));
            // The cid and dialog values are fixed here and do not depend on any argument.
            jsonObject.put("cid", "1");
            jsonObject.put("origin", uploadOpusBean.getMaterialFrom());
            jsonObject.put("labels", uploadOpusBean.getMaterialLable());//标签
            jsonObject.put("material_video_id", uploadOpusBean.getWorksId());//作品ID
            jsonObject.put("coopid", uploadOpusBean.getMixId());//合作体ID
            jsonObject.put("srtid", uploadOpusBean.getSrtId());//字幕的id
            jsonObject.put("category", category);//类型
            jsonObject.put("mcid", mcid);
            jsonObject.put("style", style);//风格
            jsonObject.put("soundray", soundRay);//声线
            jsonObject.put("roleinfo", roleinfoJO);//角色信息
            jsonObject.put("dialog", "");
            jsonObject.put("community_id", uploadOpusBean.getCommunity_id());
            jsonObject.put("event_id", uploadOpusBean.getEvent_id());
            jsonObject.put("from_vid", uploadOpusBean.getForm_vid());
            jsonObject.put("coop_role", uploadOpusBean.getCoop_role());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 组装求合成的json参数
     *
     * @param mixData   待合作角色信息
     * @param auditRole aac音频是否开启审核
     * @return 返回作品上传的json参数
     */
    public String buildWaitRoleParams(UploadOpusBean mixData, String auditRole) {
        JSONObject jsonObject = new JSONObject();
        String roleName = mixData.getMixWaitRoleName();
        // A role name of "-1" is replaced with a fixed placeholder name before it is sent; any
        // other value, including null, passes through unchanged.
        if ("-1".equals(roleName)) {
            roleName = "未知";
        }
        try {
            jsonObject.put("todorolename", roleName);
            jsonObject.put("todorolesex", mixData.getMixWaitSex());
            jsonObject.put("material_video_id", mixData.getWorksId());
            jsonObject.put("cooptype", mixData.getMixType());
            jsonObject.put("aroleaudit", auditRole);
            jsonObject.put("arolesrtid", mixData.getSrtId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 组装角色信息，上传服务器
     *
     * @return 角色信息json串
     */
    public String buildRoleInfo(String roleAaacUrl, String roleBaacUrl) {
        // Each role key is added only when roleBean and that role are non-null. For example, a
        // bean with only role A set gives {"roleA":{...}}, with no roleB key.
        JSONObject jsonObject = new JSONObject();
        try {
            //角色信息组装
            if (roleBean != null) {
                if (roleBean.getRoleA() != null) {
                    // Built as a string and parsed back into an object so roleA nests as JSON; the
                    // null check above keeps buildRoleAInfo from reaching a null getRoleA().
                    JSONObject roleAJO = new JSONObject(buildRoleAInfo(roleAaacUrl));
                    jsonObject.put("roleA", roleAJO);
                }
                if (roleBean.getRoleB() != null) {
                    JSONObject roleBJO = new JSONObject(buildRoleBInfo(roleBaacUrl));
                    jsonObject.put("roleB", roleBJO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 组装角色A的aac音频等信息
     *
     * @param aacUrl 角色A的aac音频地址
     * @return 角色A的aac音频等信息json串
     */
    public String buildRoleAInfo(String aacUrl) {
        // Unlike buildRoleInfo, this checks only roleBean and not getRoleA(). The resulting
        // NullPointerException is caught below, leaving an object that holds only the aac key.
        JSONObject jsonObject = new JSONObject();
        try {
            if (roleBean != null) {
                jsonObject.put("aac", aacUrl);
                jsonObject.put("rolename", roleBean.getRoleA().getRolename());
                jsonObject.put("rolesex", roleBean.getRoleA().getRolesex());
                jsonObject.put("uid", roleBean.getRoleA().getUid());
                jsonObject.put("bgmvol", roleBean.getRoleA().getBgmvol());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }



    /**
     * 组装角色B的aac音频等信息
     *
     * @param aacUrl 角色B的aac音频地址
     * @return 角色B的aac音频等信息json串
     */
    public String buildRoleBInfo(String aacUrl) {
        // Mirrors buildRoleAInfo for role B, with the same null behaviour when getRoleB() is null.
        JSONObject jsonObject = new JSONObject();
        try {

            if (roleBean != null ) {
                jsonObject.put("aac", aacUrl);
                jsonObject.put("rolename", roleBean.getRoleB().getRolename());
                jsonObject.put("rolesex", roleBean.getRoleB().getRolesex());
                jsonObject.put("uid", roleBean.getRoleB().getUid());
                jsonObject.put("bgmvol", roleBean.getRoleB().getBgmvol());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * This listener, file and tag are overwritten on each uploadRoleAAac call, and the retry path
     * in onFailure reads them back. A second call before the first finishes therefore redirects
     * the first call's retries and results.
     */
    private RoleACallback roleACallback;
    private File roleAFile;
    private String roleATag;

    /**
     * 上传角色A的合成音频，失败时最多重试3次
     * isDraft 是否为草稿
     */
    public void uploadRoleAAac(File file, RoleACallback roleACallback, final String tag, final String isDraft) {
        // These are stored before the request so onFailure can resend the same file to the same
        // listener with the same tag.
        this.roleACallback = roleACallback;
        this.roleAFile = file;
        this.roleATag = tag;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // Timeouts are set on the instance from OkHttpManager.getInstance() before every attempt,
        // retries included: 10 s to connect, 60 s each to read and write, allowing for a large
        // file.
        okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
        // The tag goes on the request so cancelUpload(tag) can abort it. isDraft is sent as the
        // is_draft form field and is captured by the callback for resends.
        OkHttpManager.post().tag(tag).params(RequestParams.commonParams()).url(ApiUrls.uploadAacZipUrl).addFile("file", file.getName(), file).addParams("is_draft", isDraft).headers(RequestParams.userAgentParams()).build().execute(new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("uploadworks", "---角色A，aac音频上传成功---------------" + response);
                try {
                    // A success needs flag "001" plus a content object with a url. If parsing or
                    // the missing keys throw, the listener gets a failure message and no retry is
                    // made.
                    JSONObject jobj = new JSONObject(response);
                    String flag = jobj.getString("flag");
                    if ("001".equals(flag)) {
                        JSONObject jb = jobj.getJSONObject("content");
                        L.error("uploadworks", "————上传角色A的aacurl——————" + jb.getString("url"));
                        String url = jb.getString("url");
                        WorksUploader.this.roleACallback.onRoleAUploadSuccess(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WorksUploader.this.roleACallback.onRoleAUploadFailure("音频上传失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // A failure retries while fewer than 3 retries have been made, so a file gets at
                // most 4 attempts: failures with the counter at 0, 1 and 2 resend, and the fourth
                // failure is reported.
                if (roleARetryCount < 3) {
                    L.error("aacfaile", "---角色A，aac音频上传失败---重试");
                    roleARetryCount++;
                    uploadRoleAAac(roleAFile, WorksUploader.this.roleACallback, roleATag, isDraft);
                } else {
                    L.error("uploadworks", "---角色A，aac音频上传失败---flag:" + flag + "---content:" + content);
                    // The counter is reset before reporting so the next upload starts with a full
                    // set of retries.
                    roleARetryCount = 0;
                    // An empty content means no server message (typically a network error), so a
                    // generic network message is shown instead of the server text.
                    if (TextUtils.isEmpty(content)) {
                        WorksUploader.this.roleACallback.onRoleAUploadFailure("角色A,音频上传失败，请检查网络");
                    } else {
                        WorksUploader.this.roleACallback.onRoleAUploadFailure("角色A，音频上传失败," + content);
                    }
                    MobclickAgent.a(MyApplication.appContext, "upload_roleA_aac_fail");
                }
            }
        });
    }

    /**
     * Plays the same role for uploadRoleBAac as roleACallback, roleAFile and roleATag do for role
     * A, with the same overwrite-on-each-call behaviour.
     */
    private RoleBCallback roleBCallback;
    private File roleBFile;
    private String roleBTag;

    /**
     * 上传角色B的合成音频，失败时最多重试3次
     * isDraft 是否为草稿
     */
    public void uploadRoleBAac(File file, RoleBCallback roleBCallback, final String tag, final String isDraft) {
        this.roleBCallback = roleBCallback;
        this.roleBFile = file;
        this.roleBTag = tag;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
        // Same endpoint, timeouts and form fields as uploadRoleAAac; only the listener, counter
        // and messages differ.
        OkHttpManager.post().tag(tag).params(RequestParams.commonParams()).url(ApiUrls.uploadAacZipUrl).addFile("file", file.getName(), file).addParams("is_draft", isDraft).headers(RequestParams.userAgentParams()).build().execute(new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("uploadworks", "---角色B，aac音频上传成功---------------" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String flag = jobj.getString("flag");
                    if ("001".equals(flag)) {
                        JSONObject jb = jobj.getJSONObject("content");
                        L.error("uploadworks", "————上传求合体的aacurl——————" + jb.getString("url"));
                        String url = jb.getString("url");
                        WorksUploader.this.roleBCallback.onRoleBUploadSuccess(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WorksUploader.this.roleBCallback.onRoleBUploadFailure("音频上传失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // Same limit as role A: up to 3 resends, 4 attempts in all, using the stored
                // roleBFile and roleBTag.
                if (roleBRetryCount < 3) {
                    L.error("aacfaile", "---角色B，aac音频上传失败---重试");
                    roleBRetryCount++;
                    uploadRoleBAac(roleBFile, WorksUploader.this.roleBCallback, roleBTag, isDraft);
                } else {
                    L.error("uploadworks", "---角色B，aac音频上传失败---flag:" + flag + "---content:" + content);
                    roleBRetryCount = 0;
                    if (TextUtils.isEmpty(content)) {
                        WorksUploader.this.roleBCallback.onRoleBUploadFailure("角色B,音频上传失败，请检查网络");
                    } else {
                        WorksUploader.this.roleBCallback.onRoleBUploadFailure("角色B,音频上传失败" + content);
                    }
                    MobclickAgent.a(MyApplication.appContext, "upload_roleB_aac_fail");
                }
            }
        });
    }


    /**
     * Resend state for uploadMixAac, overwritten on each call like the role A and B fields.
     */
    private MixCallback mixCallback;
    private File mixFile;
    private String mixTag;

    /**
     * 上传求合体的合成音频，失败时最多重试3次
     * isDraft 是否为草稿
     */
    public void uploadMixAac(File file, MixCallback mixCallback, final String tag, final String isDraft) {
        this.mixCallback = mixCallback;
        this.mixFile = file;
        this.mixTag = tag;
        L.error("uploadworks", "---开始上传求合体aac文件--------------");
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
        // The combined audio goes to the same aac endpoint as the per-role files, with the same
        // tag and is_draft handling.
        OkHttpManager.post().tag(tag).params(RequestParams.commonParams()).url(ApiUrls.uploadAacZipUrl).addFile("file", file.getName(), file).addParams("is_draft", isDraft).headers(RequestParams.userAgentParams()).build().execute(new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("uploadworks", "---求合体，aac音频上传成功---------------" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String flag = jobj.getString("flag");
                    if ("001".equals(flag)) {
                        JSONObject jb = jobj.getJSONObject("content");
                        L.error("uploadworks", "————上传求合体的aacurl——————" + jb.getString("url"));
                        String url = jb.getString("url");
                        WorksUploader.this.mixCallback.onMixUploadSuccess(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WorksUploader.this.mixCallback.onMixUploadFailure("音频上传失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // Same limit of 3 retries. Unlike the role uploads, the final failure always shows
                // a fixed message and never the server content.
                if (mixRetryCount < 3) {
                    mixRetryCount++;
                    uploadMixAac(mixFile, WorksUploader.this.mixCallback, mixTag, isDraft);
                } else {
                    L.error("uploadworks", "---求合体，aac音频上传失败---flag:" + flag + "---content:" + content);
                    mixRetryCount = 0;
                    WorksUploader.this.mixCallback.onMixUploadFailure("音频上传失败，请稍后再试");
                    MobclickAgent.a(MyApplication.appContext, "upload_mix_aac_fail");
                }
            }
        });
    }


    /**
     * 上传作品
     */
    public void uploadWorks(String path_video, String upload_video, String ai_product) {
        // If any argument is null or empty, the failure is reported at once with flag "-1" and
        // nothing is posted.
        if (TextUtils.isEmpty(path_video) || TextUtils.isEmpty(upload_video) || TextUtils.isEmpty(ai_product)) {
            worksCallback.onWorksUploadFailure("-1", "文件上传失败，请稍后再试");
            return;
        }
        L.info("uploadworks", "上传video参数:" + upload_video);
        L.info("uploadworks", "上传product参数:" + ai_product);
        // The current time in milliseconds becomes the request tag, so cancelUpload cannot target
        // this request unless the caller knows that timestamp.
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.addVideoUrl, RequestParams.uploadWorksParams(path_video, upload_video, ai_product), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("uploadworks", "作品上传成功==========" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String flag = jobj.getString("flag");
                    // content is read before flag is checked, so a response without content fails
                    // through the JSONException branch even when flag is "001".
                    String content = jobj.getString("content");
                    L.error("uploadworks", "----------------" + content);
                    if ("001".equals(flag)) {
                        // On success, the listener runs first, and then the session's operate
                        // status is set to "1".
                        worksCallback.onWorksUploadSuccess(content);
                        UserSession.setOperateStatus("1");
                    } else {
                        // Any flag other than "001" is reported with flag "-1" and a generic
                        // message, not the server's own values.
                        worksCallback.onWorksUploadFailure("-1", "文件上传失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    worksCallback.onWorksUploadFailure("-1", "文件上传失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error("uploadworks", "---作品上传失败---flag:" + flag + "---content:" + content);
                // Transport or server failures pass the server's flag and content through
                // unchanged, so the listener may receive empty strings here; no retry is made.
                worksCallback.onWorksUploadFailure(flag, content);
            }

        });
    }

    /**
     * 上传错误日志
     *
     * @param faillog     错误日志
     * @param faillogname 错误日志名称
     * @param videoScope  视频上传参数scope
     */
    public void uploadErrorLog(String faillog, String faillogname, String videoScope) {
        L.error("uploadworks", "uid=====" + UserSession.getUid() + "------videoScope------" + videoScope + "----uploadFaillog-----" + faillog);
        // The log is sent only when the session uid, videoScope and faillog are all non-empty.
        // faillogname is not checked.
        if (!TextUtils.isEmpty(UserSession.getUid()) && !TextUtils.isEmpty(videoScope) && !TextUtils.isEmpty(faillog)) {
            HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.videoLockErrorUrl, RequestParams.uploadAliParams(UserSession.getUid(), videoScope, faillog, faillogname), new JsonResultCallback() {
                @Override
                public void onSuccess(String response) {
                    L.error("uploadworks", "------------错误信息上传成功--------------" + response);
                }

                // A failure to send the log is ignored on purpose, so nothing is reported back to
                // the caller.
                @Override
                public void onFailure(Call call, Exception e, String flag, String content) {
                }
            });
        }
    }





    /**
     * Aborts requests created with this tag, meaning those from the three aac upload methods when
     * the caller passes the same tag string.
     */
    public void cancelUpload(String tag) {
        OkHttpManager.getInstance().cancelTag(tag);
    }


    /**
     * Implemented by the caller of uploadRoleAAac; it receives the server url of the uploaded role
     * A audio or a user-facing error message.
     */
    public interface RoleACallback {
        void onRoleAUploadSuccess(String aacUrl);

        void onRoleAUploadFailure(String msg);
    }

    public interface RoleBCallback {
        void onRoleBUploadSuccess(String aacUrl);

        void onRoleBUploadFailure(String mst);
    }

    /**
     * Implemented by the caller of uploadMixAac; the failure message is always the same fixed
     * text.
     */
    public interface MixCallback {
        void onMixUploadSuccess(String aacUrl);

        void onMixUploadFailure(String msg);
    }

    /**
     * Receives the server content string on success. On failure, flag is "-1" for local and parse
     * errors, or the server's own flag when the request itself failed.
     */
    public interface WorksCallback {
        void onWorksUploadSuccess(String content);

        void onWorksUploadFailure(String flag, String mst);
    }

}
