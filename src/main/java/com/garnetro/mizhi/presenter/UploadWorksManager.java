/*
 * Publishes a recorded script show by uploading its audio to storage and then posting the work's
 * details to the server. Callers set every value with setUploadParams, then call startUpload,
 * which runs doUpload on a new thread. doUpload clears the flags, starts the picture aac upload
 * and then zips and uploads the role audio according to the work type. AacUploader reports each
 * part through the callback methods at the bottom, which set the done flags. checkUploadReady and
 * tryPublish call publishWorks once both the picture part and the audio part are done. Every
 * failure goes through uploadFail, which ends the view and asks the handler to show a toast.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.AliUploadBean;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ZipUtils;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.dialog.PlayerCallbacks;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布作品管理类
 *
 */
public class UploadWorksManager implements AacUploader.RoleACallback, AacUploader.RoleBCallback,
        AacUploader.MixCallback, AacUploader.PictureCallback {
    /**
     * Millisecond time set per run; it keys the uploads for cancelUpload, and an empty value
     * blocks tryPublish.
     */
    private String uploadTimestamp;
    private boolean publishEnabled = true;
    private String publishType;
    private String worksType;

    private String worksTitle;
    private String mixWorksId;
    private String worksIntro;
    private String materialId;
    private String materialTitle;
    private String mixAacPath;
    private String mixRoleId;
    private String mixAac;
    private String mixRoleName;
    private String mixWaitSex;
    private String mixType;
    private String mixSubject;
    private Context appContext;
    private AacUploader uploader;
    private Thread uploadThread;
    private PlayerCallbacks uploadView;
    private boolean uploadFailed;
    private String failMessage;
    private String worksPic;
    private String mixUid;
    private String coverPath;
    private String srtPath;
    private AliUploadBean aliUploadInfo;
    private String roleAName;
    private String roleBWaitName;
    private String roleASex;
    private String audioTitle;
    /**
     * Defaults that setUploadParams always replaces.
     */
    private String waitSex = "0";
    private String waitAac = "0";
    private String materialLabel;
    private String mixId;
    private String materialFrom;
    private String worksName;
    private String imageTextPath;
    /**
     * True once a role's audio is uploaded or needs no upload; checkUploadReady needs both.
     */
    private boolean roleAZipDone = false;
    private boolean roleBZipDone = false;
    /**
     * After upload this holds the tag from AacUploader; when the file is not local it holds the
     * original aac value.
     */
    private String roleAAacPath = "";
    private String roleBAacPath = "";
    private String publishUrl;
    /**
     * Static, so shared by every instance; doUpload() clears both before each run. zipFinished
     * means the role or mix audio is done, and mixFinished means the picture aac upload succeeded
     * and the run has not published yet.
     */
    private static boolean zipFinished = false;
    private static boolean mixFinished = false;
    private List<ScriptDialogBean> scriptDialogs = new ArrayList<>();
    /**
     * Tag from a mix upload, passed to buildPictureMixJson for type "2" works.
     */
    private String mixWaitAac;
    private String scriptId;//脚本秀id
    private RoleBean roleInfo;

    public UploadWorksManager() {
        uploader = new AacUploader();
    }

    /**
     * 外界传递参数值
     */
    public void setUploadParams(String workTypes, String types, String title, String intro,
                                String resId, String resName, String aacUrl,
                                String videoId, String aac, String roleName, String mixWaitSex, String mixVersion, String subject, Context context,
                                PlayerCallbacks view, String worksPic, final String mixUid, String coverPath, String srtPath, AliUploadBean info,
                                String waitRoleSex, String waitAac, String materialLable, String mixId, String materialFrom,
                                RoleBean roleInfo, String worksName, List<ScriptDialogBean> scriptList, String path, String scriptID) {
        // Must be called before startUpload; scriptList must not be null, and roleInfo is also
        // given to the uploader.
        this.worksType = types;
        this.publishType = workTypes;
        this.worksTitle = title;
        this.worksIntro = intro;
        this.materialId = resId;
        this.materialTitle = resName;
        this.mixAacPath = aacUrl;
        this.mixRoleId = videoId;
        this.mixAac = aac;
        this.mixRoleName = roleName;
        this.mixWaitSex = mixWaitSex;
        this.mixType = mixVersion;
        this.mixSubject = subject;
        this.appContext = context;
        this.uploadView = view;
        this.worksPic = worksPic;
        this.mixUid = mixUid;
        this.coverPath = coverPath;
        this.srtPath = srtPath;
        this.aliUploadInfo = info;
        this.waitSex = waitRoleSex;
        this.waitAac = waitAac;
        this.materialLabel = materialLable;
        this.mixId = mixId;
        this.materialFrom = materialFrom;
        this.roleInfo = roleInfo;
        this.worksName = worksName;
        this.imageTextPath = path;
        this.scriptId = scriptID;
        scriptDialogs.clear();
        scriptDialogs.addAll(scriptList);
        uploader.setRoleBean(roleInfo);
    }


    /**
     * Created with the no-argument Handler, so messages run on the Looper of the thread that built
     * this object; worker threads post here to show the failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from uploadFail and shows failMessage.
            if (msg.what == 1) {
                if (uploadFailed) {
                    ToastUtil.showToast(failMessage);
                }
            } else if (msg.what == 2) {
                uploadFail(true, "上传已取消");
            }
        }
    };

    /**
     * Each call starts a new thread; the field keeps only the latest.
     */
    public void startUpload() {
        uploadThread = new Thread(new uploadRunnable());
        uploadThread.start();
    }

    class uploadRunnable implements Runnable {
        @Override
        public void run() {
            doUpload();
        }
    }

    /**
     * 开始上传AAC
     */
    private void doUpload() {
        // The static flags are shared by every instance, so a run started here also clears them
        // for any other instance.
        zipFinished = false;
        mixFinished = false;
        roleAZipDone = false;
        roleBZipDone = false;
        L.error("uploadworks", "作品类型=========" + worksType);
        // This value is used for cancelling and for the publish check, so it is set before any
        // upload starts.
        uploadTimestamp = String.valueOf(System.currentTimeMillis());

        //1.开始上传图文的aac
        uploadImageText();

        // Type "1" has no role audio, so only the picture upload is needed before publishing; type
        // "2" sends both roles as mix uploads, and every other type uploads role A and role B
        // separately.
        if ("1".equals(worksType)) {
            zipFinished = true;
        } else if ("2".equals(worksType)) {
            uploadRoles("mix");
        } else if ("3".equals(worksType) || "4".equals(worksType)) {
            uploadRoles("");
        } else {
            uploadRoles("");
        }
    }

    /**
     * 上传图文的aac
     */
    private void uploadImageText() {
        L.error("uploadworks", "-------图文的压缩路径地址-------" + imageTextPath);
        // The picture aac path is checked first; on failure uploadFail ends the view, but doUpload
        // still goes on to the role uploads.
        if (TextUtils.isEmpty(imageTextPath)) {
            uploadFail(true, "aac路径错误，请稍后再试");
        } else {
            if (FileUtils.fileExists(imageTextPath)) {
                File aacFile = new File(imageTextPath);
                uploader.uploadPictureAac(aacFile, uploadTimestamp, this);
            } else {
                uploadFail(true, "aac不存在，请稍后再试");
            }
        }
    }

    /**
     * 上传角色A和角色B的AAC
     *
     * @param tag 为mix时按合成音频压缩上传
     */
    private void uploadRoles(String tag) {
        // With no roleInfo, or with role A or role B missing, the run fails, but uploadFail does
        // not return, so role B is still handled after a role A failure.
        if (roleInfo != null) {
            if (roleInfo.getRoleA() != null) {
                String roleAacUrl = roleInfo.getRoleA().getAac();
                L.error("uploadworks", "----------roleAaac------路径-------" + roleAacUrl);
                if (!TextUtils.isEmpty(roleAacUrl)) {
                    if (FileUtils.fileExists(roleAacUrl)) {
                        // In mix mode each existing role folder is zipped and uploaded as a mix,
                        // and each mix success sets zipFinished directly through onSuccess.
                        if ("mix".equals(tag)) {
                            compressAndUpload(roleAacUrl, "");
                        } else {
                            compressAndUpload(roleAacUrl, "roleA");
                        }
                    } else {
                        // A value that is not a local file counts as already uploaded: it is kept
                        // as the path and the role is marked done.
                        roleAZipDone = true;
                        roleAAacPath = roleAacUrl;
                        checkUploadReady();
                    }
                } else {
                    // An empty role A aac is counted as an analytics event, then treated as done
                    // with an empty path.
                    MobclickAgent.onEvent(MyApplication.appContext, "upload_opus_aac_no_exist_count");
                    roleAZipDone = true;
                    roleAAacPath = roleAacUrl;
                    checkUploadReady();
                }
            } else {
                uploadFail(true, "上传失败，请稍后再试");
            }

            if (roleInfo.getRoleB() != null) {
                String roleAacUrl = roleInfo.getRoleB().getAac();
                L.error("uploadworks", "----------roleBaac-----路径--------" + roleAacUrl);
                if (!TextUtils.isEmpty(roleAacUrl)) {
                    if (FileUtils.fileExists(roleAacUrl)) {
                        if ("mix".equals(tag)) {
                            compressAndUpload(roleAacUrl, "");
                        } else {
                            compressAndUpload(roleAacUrl, "roleB");
                        }
                    } else {
                        roleBZipDone = true;
                        roleBAacPath = roleAacUrl;
                        checkUploadReady();
                    }
                } else {
                    roleBZipDone = true;
                    roleBAacPath = roleAacUrl;
                    checkUploadReady();
                }
            } else {
                uploadFail(true, "上传失败，请稍后再试");
            }
        } else {
            uploadFail(true, "上传失败，请稍后再试");
        }
    }

    /**
     * 对文件进行压缩并上传
     *
     * @param tag roleA、roleB，其他按合成音频处理
     */
    private void compressAndUpload(String roleAac, String tag) {
        L.error("uploadworks", "----------需要压缩的文件路径----------------" + roleAac);
        try {
            // The zip name is appended directly to tempZipDir, which is created if missing.
            String path = StoragePaths.tempZipDir;
            if (!FileUtils.fileExists(path)) {
                FileUtils.createDirectory(path);
            }
            File srcFile = new File(roleAac);
            // The aac value is treated as a directory; listFiles returns null when it is not a
            // directory.
            File[] zipFiles = srcFile.listFiles();
            if ("roleA".equals(tag)) {
                // Fixed zip names, so each run overwrites the previous roleA, roleB or mix_aac
                // zip.
                String roleAFilePath = path + "roleA" + ".zip";
                ZipUtils.zipFiles(zipFiles, roleAFilePath);
                File file = new File(roleAFilePath);
                uploader.uploadRoleAAac(file, this, uploadTimestamp);
            } else if ("roleB".equals(tag)) {
                String roleBFilePath = path + "roleB" + ".zip";
                ZipUtils.zipFiles(zipFiles, roleBFilePath);
                File file = new File(roleBFilePath);
                uploader.uploadRoleBAac(file, this, uploadTimestamp);
            } else {
                String mixFilePath = path + "mix_aac" + ".zip";
                ZipUtils.zipFiles(zipFiles, mixFilePath);
                File file = new File(mixFilePath);
                uploader.uploadMixAac(file, this, uploadTimestamp);
            }
        } catch (Exception e) {
            // Zip or upload-start errors end the run with a compression failure message.
            uploadFail(true, "文件压缩失败，请稍后再试");
            e.printStackTrace();
        }
    }


    /**
     * Sets zipFinished only when both role flags are true; for example, role A done and role B not
     * done returns without trying to publish.
     */
    private void checkUploadReady() {
        L.error("uploadworks", "-----------------------检测上传参数-----------------------");
        L.error("uploadworks", "---isUploadRoleAZipFinish---" + roleAZipDone);
        L.error("uploadworks", "---isUploadRoleBZipFinish---" + roleBZipDone);
        boolean isReady = roleAZipDone && roleBZipDone;
        if (isReady) {
            zipFinished = true;
            tryPublish();
        }
    }

    /**
     * 各部分上传完成后发布作品
     */
    public void tryPublish() {
        L.error("uploadworks", "------isUpLoadZipFinsh-----------------" + zipFinished);
        // Called after each part finishes, so whichever part finishes last triggers publishing.
        // Clearing mixFinished keeps a later part of the same run from publishing it again.
        if (!TextUtils.isEmpty(uploadTimestamp) && mixFinished && zipFinished) {
            mixFinished = false;
            publishWorks();
        }
    }

    /***
     * 开始发布作品
     *
     */
    private void publishWorks() {
        // A missing value is only logged; publishing goes on.
        boolean isNull = TextUtils.isEmpty(materialId) || TextUtils.isEmpty(mixAacPath) || TextUtils.isEmpty(materialTitle)
                || TextUtils.isEmpty(mixRoleId) || TextUtils.isEmpty(worksTitle) || TextUtils.isEmpty(roleASex) ||
                TextUtils.isEmpty(audioTitle) || TextUtils.isEmpty(roleAName) || TextUtils.isEmpty(roleBWaitName)
                || TextUtils.isEmpty(worksIntro);
        if (isNull) {
            L.error("uploadworks", "上传整个素材时，参数有空值");
        }
        String colType;
        String workInfo;
        String videoInfo;
        // Type "2" is sent as a picture mix with colType "3"; all other types are sent as
        // composite works with colType "2", and the same code is passed to buildWorkJson.
        if ("2".equals(worksType)) {
            workInfo = uploader.buildWorkJson(materialId, mixAacPath, materialTitle, "3");
            videoInfo = uploader.buildPictureMixJson(mixAac, mixRoleName, worksTitle, mixType, mixWaitAac, waitAac, scriptDialogs, mixWorksId, roleAAacPath);
            L.error("uploadworks", "----格式化求合体数据-------" + videoInfo);
            colType = "3";
        } else {
            workInfo = uploader.buildWorkJson(materialId, mixAacPath, materialTitle, "2");
            videoInfo = uploader.buildCompositeWorkJson(mixUid, worksTitle, worksIntro, waitAac,
                    materialLabel, mixId, materialFrom, worksPic, roleAAacPath, roleBAacPath, worksType, scriptDialogs, mixWorksId, scriptId);
            colType = "2";
        }
        // publishType "1" publishes the work, "2" saves it as a draft on the server.
        if ("1".equals(publishType) || "2".equals(publishType)) {
            publishUrl = "2".equals(publishType) ? ApiUrls.addDraftUrl : ApiUrls.addVideoUrl;
            L.error("uploadworks", "----发布作品参数-------------------" + videoInfo);
            // An empty build result ends the run before any request is made.
            if (TextUtils.isEmpty(colType) || TextUtils.isEmpty(workInfo) || TextUtils.isEmpty(videoInfo)) {
                uploadFail(true, "文件上传失败，请稍后再试");
                return;
            }
            Map<String, String> fileParams = RequestParams.uploadWorksParams(colType, workInfo, videoInfo);
            // Every request is marked as a script show.
            fileParams.put("is_script", "1");//是否为脚本秀
            HttpPoster.post("uploadworks", publishUrl, fileParams, new JsonResultCallback() {
                @Override
                public void onSuccess(String response) {
                    L.error("uploadworks", "作品上传成功==========" + response);
                    try {
                        // The reply must hold flag and content; if either is missing,
                        // JSONException is raised and the failure message is "解析失败".
                        JSONObject jsonObject = new JSONObject(response);
                        String flag = jsonObject.getString("flag");
                        String viewId = jsonObject.getString("content");
                        L.error("uploadworks", "----------------" + viewId);
                        // On "001", content is the new work's id, passed to the view with the
                        // publish type; any other flag uses content as the failure message.
                        if ("001".equals(flag)) {//成功
                            if ("1".equals(publishType)) {
                                uploadView.onResult("1", viewId);
                            } else if ("2".equals(publishType)) {//成功之后的回调
                                uploadView.onResult("2", viewId);
                            }
                            Intent intent = new Intent();
                            intent.setAction("upload_works_success");
                            //发送作品上传成功的广播
                            BroadcastUtil.sendBroadcast(intent);
                        } else {
                            uploadFail(true, viewId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadFail(true, "解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception ex, String flag, String content) {
                    L.error("uploadworks", "---作品上传失败---flag:" + flag + "---content:" + content);
                    uploadFail(true, content);
                }
            });
        } else if ("2".equals(publishType)) {

        }
    }

    /**
     * Called from upload threads and callbacks; it finishes the view, drops the thread reference,
     * and leaves the toast to the handler.
     */
    private void uploadFail(boolean failed, String message) {
        L.error("uploadworks", "------upLoadFail---" + message);
        uploadFailed = failed;
        failMessage = message;
        uploadView.onFinish();
        if (uploadThread != null) {
            uploadThread = null;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * 取消上传并重置上传状态
     */
    public void reset() {
        // Clearing uploadTimestamp makes tryPublish ignore any part that finishes after the
        // cancel.
        try {
            uploader.cancelUpload(uploadTimestamp);
            roleAZipDone = false;
            roleBZipDone = false;
            zipFinished = false;
            uploadTimestamp = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoleASuccess(String roleATag) {
        // Keeps the returned tag as role A's path for the publish JSON, then checks whether both
        // roles are done.
        roleAAacPath = roleATag;
        roleAZipDone = true;
        checkUploadReady();
    }

    @Override
    public void onRoleAFailure(String message) {
        // Role A is marked not done so checkUploadReady cannot go on.
        roleAZipDone = false;
        uploadFail(true, message);
    }

    @Override
    public void onRoleBSuccess(String roleBTag) {
        roleBAacPath = roleBTag;
        roleBZipDone = true;
        checkUploadReady();
    }

    @Override
    public void onRoleBFailure(String message) {
        roleBZipDone = false;
        uploadFail(true, message);
    }

    /**
     * 上传mix成功
     *
     * @param mixTag
     */
    @Override
    public void onSuccess(String mixTag) {
        // Sets zipFinished without checking the role flags, so the first mix upload to succeed
        // completes the audio part.
        mixWaitAac = mixTag;
        zipFinished = true;
        tryPublish();
    }

    @Override
    public void onMixFailure(String message) {
        uploadFail(true, message);
    }

    @Override
    public void onSuccess(String result, String response) {
        // The picture part is done, and its result becomes mixWorksId for the publish JSON.
        mixFinished = true;
        mixWorksId = result;
        tryPublish();
    }

    @Override
    public void onFailure(String message) {
        // The picture part failed, so it is marked not done and tryPublish cannot publish this
        // run.
        mixFinished = false;
        uploadFail(true, message);
    }
}
