/*
 * Uploads one recorded work: the video file goes to object storage over one of two channels, the
 * audio tracks go through WorksUploader, and once both are done an optional subtitle file and then
 * the work record are posted to the server. startUpload must run first to store every parameter
 * and hand the role bean to the helper; begin then starts the video and audio branches one after
 * the other without waiting for either. Each branch sets its own flags (uploadSucceeded for video;
 * worksReady, and for role works the two role flags, for audio), and tryCommit goes on only when
 * both sides are ready and taskTimestamp is non-empty. Failures are reported through
 * showUploadError, directly or via messageHandler; success ends in onWorksUploadSuccess and a
 * broadcast.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.AliUploadBean;
import com.garnetro.mizhi.model.javabean.UpLoadBackBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.OssUploadHelper;
import com.garnetro.mizhi.util.SrtUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.dialog.PlayerCallbacks;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品数据上传控制器，管理视频文件上传（OSS/WCS 双通道）、
 * 音频文件上传、SRT 字幕上传以及作品信息提交的完整流程。
 * <p>
 * 上传流程说明：
 * <ol>
 *   <li>调用 {@link #startUpload} 设置上传参数</li>
 *   <li>调用 {@link #begin} 启动上传任务</li>
 *   <li>{@link #dispatchByWorksType} 根据作品类型分发音频上传</li>
 *   <li>视频与音频均处理完成后，先上传 SRT 字幕（如有），再提交作品数据</li>
 * </ol>
 * 支持通过 {@link #cancelUpload()} 随时取消正在进行的上传。
 *
 * @see WorksUploader
 * @see PlayerCallbacks
 */
public class OpusUploader implements WorksUploader.RoleACallback, WorksUploader.RoleBCallback, WorksUploader.MixCallback, WorksUploader.WorksCallback {

    /** 作品上传信息对象 */
    private UploadOpusBean opusBean;
    /**
     * Sent with the subtitle and work parameters; uploadSrt replaces an empty value with "0" and
     * writes that back into this field, so submitWorks then sees "0" too.
     */
    private String sessionId;
    /**
     * userId, opusName, uploadKey and serverToken are stored by startUpload and read only in
     * submitWorks, as arguments to buildMixUploadParams on the branch for local types other than
     * "2".
     */
    private String userId;
    /** 作品类型，决定上传成功后回调给界面的类型值 */
    private String opusType;
    private String opusName;
    private String uploadKey;
    private String serverToken;

    /** 上下文（用于 OSS/WCS 上传） */
    private Context context;
    /** 本地视频文件路径 */
    private String videoPath;
    /** WCS 上传凭证 */
    private String videoKey;
    /** 上传错误日志附带的标签 */
    private String logTag;
    /** 上传通道标识（"ali" 或 "wcs"） */
    private String uploadChannel;

    /** 视频文件对象 */
    private File videoFile;

    /** 音频上传时传递的混音标志 */
    private String mixFlag;
    /** 视频是否上传成功 */
    private boolean uploadSucceeded = false;
    /** 音频部分是否处理完成 */
    private boolean worksReady = false;
    /** A 角色音频是否处理完成 */
    private boolean roleAUploaded = false;
    /** B 角色音频是否处理完成 */
    private boolean roleBUploaded = false;

    /** 混音 AAC 上传结果 */
    private String mixAacPath;
    /** A 角色 AAC 上传结果 */
    private String roleAAacPath = "";
    /** B 角色 AAC 上传结果 */
    private String roleBAacPath = "";

    /** 阿里云上传信息 */
    private AliUploadBean aliUploadInfo;
    /** 文件上传结果 */
    private UpLoadBackBean uploadResult;

    /** UI 回调接口，用于通知上传进度和结果 */
    private PlayerCallbacks uploadView;

    /** 上传任务时间戳（用于取消） */
    private String taskTimestamp;
    /** 是否手动取消了上传 */
    private boolean uploadCancelled = false;
    /** 阿里云上传异步任务 */
    private OSSAsyncTask ossTask;
    /** 作品上传辅助工具 */
    private WorksUploader helper;

    /** 消息处理器，用于将子线程回调切回主线程更新 UI */
    private Handler messageHandler = new Handler() {
        // A no-argument Handler uses the looper of the thread that created this uploader, so the
        // OSS worker thread reports through it: what 1 is a failed upload and also clears the
        // video flag, what 2 is a cancellation.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                uploadSucceeded = false;
                showUploadError(true, "上传失败，请稍后再试");
            } else if (msg.what == 2) {
                showUploadError(true, "上传已取消");
            }
        }
    };
    
    /**
     * This object is handed to the helper as the receiver for its role A, role B, mix and work
     * results.
     */
    public OpusUploader() {
        helper = new WorksUploader(this);
    }

    /**
     * 初始化上传参数并绑定 UI 回调。
     *
     * @param opusBean       作品信息对象
     * @param videoPath      本地视频文件路径
     * @param videoKey       WCS 上传凭证
     * @param logTag         上传错误日志附带的标签
     * @param aliUploadInfo  阿里云上传信息（OSS 通道时使用）
     * @param opusType       作品类型
     * @param uploadChannel  上传通道标识（"ali" 或 "wcs"）
     * @param context        上下文
     * @param uploadView     UI 回调接口
     */
    public void startUpload(UploadOpusBean opusBean, String sessionId, String userId, String opusName,
                            String videoPath, String videoKey, String logTag,
                            AliUploadBean aliUploadInfo, String opusType,
                            String uploadKey, String serverToken, String uploadChannel,
                            Context context, PlayerCallbacks uploadView) {
        // Must run before begin, because begin and every upload step read these fields; the last
        // line dereferences opusBean, so a null bean throws here.
        this.opusBean = opusBean;
        this.sessionId = sessionId;
        this.userId = userId;
        this.opusName = opusName;
        this.videoPath = videoPath;
        this.videoKey = videoKey;
        this.logTag = logTag;
        this.aliUploadInfo = aliUploadInfo;
        this.opusType = opusType;
        this.uploadKey = uploadKey;
        this.serverToken = serverToken;
        this.uploadChannel = uploadChannel;
        this.context = context;
        this.uploadView = uploadView;
        helper.setRoleBean(opusBean.getRoleBean());
    }

    /** 启动上传流程：设置时间戳、开始视频上传、分发音频上传 */
    public void begin() {
        // A fresh timestamp tags this run's audio uploads and is the key cancelUpload passes to
        // the helper; tryCommit returns early while it is empty.
        taskTimestamp = String.valueOf(System.currentTimeMillis());
        // Clearing the flags lets a reused uploader start over, and the commit can only fire after
        // both branches set theirs again.
        uploadSucceeded = false;
        worksReady = false;
        roleAUploaded = false;
        roleBUploaded = false;
        // Video and audio are started back to back and their callbacks may arrive in any order;
        // the success paths of both end in tryCommit, so the later of the two performs the commit.
        uploadVideo();
        dispatchByWorksType();
    }

    /** 根据作品类型分发不同的音频上传策略 */
    private void dispatchByWorksType() {
        // Type "2" uploads one mixed file and waits for onMixUploadSuccess; type "1" needs no
        // audio; "3" and "5" upload both role tracks; any other value is treated like "1".
        String worksType = opusBean.getWorksType();
        if ("2".equals(worksType)) {
            uploadAacFile(opusBean.getMixWaitAAC(), "uploadMix");
            return;
        }
        if ("1".equals(worksType)) {
            worksReady = true;
            return;
        }
        if ("3".equals(worksType) || "5".equals(worksType)) {
            uploadRoleAudios();
            return;
        }
        worksReady = true;
    }

    /** 处理 A、B 两个角色的音频上传 */
    private void uploadRoleAudios() {
        // Both role uploads start one after the other; each reports into onAacFinished, which
        // waits until both flags are set.
        if (opusBean.getRoleBean() != null) {
            uploadRoleA();
            uploadRoleB();
        } else {
            showUploadError(true, "上传失败，请稍后再试");
        }
    }

    /** 上传 A 角色音频 */
    private void uploadRoleA() {
        if (opusBean.getRoleBean().getRoleA() != null) {
            String aacPath = opusBean.getRoleBean().getRoleA().getAac();
            L.debug("uploadworks", "----------roleAaac------路径-------" + aacPath);
            // An empty path or a file absent on disk is not uploaded: the role still counts as
            // done and its stored path keeps the local value as given, which is what submitWorks
            // later sends.
            if (!TextUtils.isEmpty(aacPath)) {
                if (FileUtils.fileExists(aacPath)) {
                    uploadAacFile(aacPath, "roleA");
                } else {
                    roleAUploaded = true;
                    roleAAacPath = aacPath;
                    onAacFinished();
                }
            } else {
                MobclickAgent.a(MyApplication.appContext, "upload_opus_aac_no_exist_count");
                roleAUploaded = true;
                roleAAacPath = aacPath;
                onAacFinished();
            }
        } else {
            showUploadError(true, "上传失败，请稍后再试");
        }
    }

    /** 上传 B 角色音频 */
    private void uploadRoleB() {
        // Same rules as uploadRoleA, except that the empty-path branch makes no MobclickAgent
        // call.
        if (opusBean.getRoleBean().getRoleB() != null) {
            String aacPath = opusBean.getRoleBean().getRoleB().getAac();
            L.debug("uploadworks", "----------roleBaac-----路径--------"+aacPath);
            if (!TextUtils.isEmpty(aacPath)) {
                if (FileUtils.fileExists(aacPath)) {
                    uploadAacFile(aacPath, "roleB");
                } else {
                    roleBUploaded = true;
                    roleBAacPath = aacPath;
                    onAacFinished();
                }
            } else {
                roleBUploaded = true;
                roleBAacPath = aacPath;
                onAacFinished();
            }
        } else {
            showUploadError(true, "上传失败，请稍后再试");
        }
    }

    /** 上传单个 AAC 文件 */
    private void uploadAacFile(String aacPath, String roleTag) {
        L.debug("uploadworks", "----------aac路径----------------" + aacPath);
        // Reached for the mix file and for role files; an empty or missing path stops here with an
        // error and sets no completion flag, so this run does not commit.
        if (TextUtils.isEmpty(aacPath)) {
            MobclickAgent.a(MyApplication.appContext, "upload_mix_aac_no_exist_count");
            showUploadError(true, "aac地址错误");
            return;
        }

        File aacFile = new File(aacPath);
        if (!aacFile.exists()) {
            showUploadError(true, "aac文件路径错误，上传失败");
            L.debug("uploadworks", "aac文件路径错误，上传失败");
            return;
        }

        // Maps the stored flag before each upload: "1" becomes "0", "2" becomes "1", anything else
        // including null becomes "0". The result is written back, so a second call in the same run
        // maps the first call's output, e.g. "2" gives "1" and then "0".
        if ("1".equals(mixFlag)) {
            mixFlag = "0";
        } else if ("2".equals(mixFlag)) {
            mixFlag = "1";
        } else {
            mixFlag = "0";
        }

        // roleTag selects the helper method; "uploadMix" and any unrecognised tag fall through to
        // the mix upload. Each call gets this object as callback and taskTimestamp as the cancel
        // key.
        if ("roleA".equals(roleTag)) {
            helper.uploadRoleAAac(aacFile, this, taskTimestamp, mixFlag);
        } else if ("roleB".equals(roleTag)) {
            helper.uploadRoleBAac(aacFile, this, taskTimestamp, mixFlag);
        } else {
            helper.uploadMixAac(aacFile, this, taskTimestamp, mixFlag);
        }
    }

    /** 音频上传完成后尝试提交 */
    private void onAacFinished() {
        L.debug("uploadworks", "---isUploadRoleAaacFinish---" + roleAUploaded);
        L.debug("uploadworks", "---isUploadRoleBaacFinish---" + roleBUploaded);
        // Called after each role finishes; only the call that sees both flags sets worksReady and
        // tries the commit, so A and B may finish in either order.
        if (roleAUploaded && roleBUploaded) {
            worksReady = true;
            tryCommit();
        }
    }

    /** 上传 SRT 字幕文件 */
    private void uploadSrt() {
        String srtPath = opusBean.getSrtUrl();
        // srtUrl still holds a local path here, and checkSrtThenSubmit has already found the file
        // on disk; after a successful reply the same field is overwritten with the remote url.
        String srtContent = SrtUtils.readSrt(srtPath);
        // Empty id, session and content are each replaced by "0" before the request is built, so
        // the server always receives three non-empty values.
        if (TextUtils.isEmpty(opusBean.getSrtId())) {
            opusBean.setSrtId("0");
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "0";
        }
        if (TextUtils.isEmpty(srtContent)) {
            srtContent = "0";
        }
        L.debug("uploadworks", "---开始上传srt字幕--------------啦啦啦阿拉----------------");
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.saveSrtUrl,
                RequestParams.handlerSrtParams(opusBean.getSrtId(), sessionId, srtContent), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                L.debug("uploadworks", "---srt字幕上传成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String flag = jsonObject.getString("flag");
                    // Only flag "001" continues to submitWorks; the reply's url and id replace the
                    // local path and id, with an empty url stored as "" and an empty id as "0". A
                    // missing key throws JSONException, which is caught below and reported as a
                    // subtitle failure.
                    if ("001".equals(flag)) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        String srtUrl = content.getString("url");
                        String srtId = content.getString("id");
                        L.debug("uploadworks", "————上传srt字幕的url——————"+srtUrl);
                        if (TextUtils.isEmpty(srtUrl)) {
                            opusBean.setSrtUrl("");
                        } else {
                            opusBean.setSrtUrl(srtUrl);
                        }
                        if (TextUtils.isEmpty(srtId)) {
                            opusBean.setSrtId("0");
                        } else {
                            opusBean.setSrtId(srtId);
                        }
                        submitWorks();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showUploadError(true, "srt字幕上传失败，请稍后再试");
                }
            }

            // A failed subtitle post ends the run; the work record is not submitted.
            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.debug("uploadworks", "---srt字幕上传失败---flag:"+ errorCode + "---content:" + errorMsg);
                showUploadError(true, "srt字幕上传失败，请稍后再试");
            }
        });
    }

    /** 上传视频文件（OSS 或 WCS 通道） */
    private void uploadVideo() {
        // Each early return here ends only the video branch; begin still dispatches the audio
        // uploads afterwards, and with uploadSucceeded false the commit does not run.
        if (TextUtils.isEmpty(videoPath)) {
            showUploadError(true, "视频文件路径错误，上传失败");
            return;
        }

        videoFile = new File(videoPath);
        if (videoFile == null) {
            showUploadError(true, "视频文件路径错误，上传失败");
            return;
        } else if (!videoFile.exists()) {
            showUploadError(true, "视频文件路径错误，上传失败");
            L.debug("uploadworks", "视频文件路径错误，上传失败");
            return;
        }

        // The field a_2.a is set from MyApplication.channel when that is non-empty, otherwise from
        // a fixed string, before either channel starts.
        if (!TextUtils.isEmpty(MyApplication.channel)) {
            com.chinanetcenter.wcs.android.a_2.a = MyApplication.channel;
        } else {
            com.chinanetcenter.wcs.android.a_2.a = "http://upload.example";
        }

        try {
            // A channel value other than "ali" or "wcs" starts no video upload, so uploadSucceeded
            // stays false and the run does not commit.
            if ("ali".equals(uploadChannel)) {
                L.debug("uploadworks", "-------------使用阿里云上传--------------");
                uploadToAli();
            } else if ("wcs".equals(uploadChannel)) {
                L.debug("uploadworks", "-------------使用网宿上传--------------");
                // 超过 1MB 的文件使用分片上传
                if (videoFile.length() > 1048576L) {
                    uploadVideoSliced(context, videoKey, videoPath);
                } else {
                    uploadVideoWcs(context, videoPath, videoKey);
                }
            }
        } catch (Exception e) {
            showUploadError(true, "video视频上传失败，请稍后再试");
            e.printStackTrace();
        }
    }

    /** 通过阿里云 OSS 上传视频 */
    private void uploadToAli() {
        if (aliUploadInfo != null) {
            // OSS setup and the request run off the calling thread; failures reach the view
            // through messageHandler, while progress and success call uploadView and tryCommit
            // directly from the callbacks.
            new Thread() {
                public void run() {
                    super.run();
                    String bucketName = aliUploadInfo.getContent().getBucket();
                    String objectKey = aliUploadInfo.getContent().getObjectkey();
                    aliUploadInfo.getContent().getCallback();
                    String callbackUrl = aliUploadInfo.getContent().getCallbackUrl();
                    String endponit = aliUploadInfo.getContent().getEndpoint();
                    String callbackBody = aliUploadInfo.getContent().getCallbackBody();
                    L.info("uploadworks", "--------bucketName----------" + aliUploadInfo.getContent().toString());
                    // Uploads the file at videoPath to the bucket and key from the server-issued
                    // info; the callback map asks OSS to call the given url with the given body
                    // after the upload, and that call's reply is read in onSuccess.
                    PutObjectRequest putRequest = new PutObjectRequest(bucketName, objectKey, videoPath);
                    Map<String, String> callbackParams = new HashMap<String, String>();
                    callbackParams.put("callbackUrl", callbackUrl);
                    callbackParams.put("callbackBody", callbackBody);
                    putRequest.setCallbackParam(callbackParams);
                    putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        // Percent is computed in long before the cast: 524288 of 2097152 bytes
                        // gives 52428800 / 2097152 = 25.
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            L.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            L.debug("PutObject", "进度==============" + (int) (currentSize * 100 / totalSize));
                            uploadView.onProgress((int) (currentSize * 100 / totalSize));
                        }
                    });
                    // OssUploadHelper builds the client configuration and credentials from
                    // aliUploadInfo; a null provider is reported like any upload failure (what 1).
                    OSSCredentialProvider provider = null;
                    OssUploadHelper helpla = new OssUploadHelper();
                    helpla.applyBean(aliUploadInfo);
                    ClientConfiguration conf = helpla.createConfiguration();
                    provider = helpla.createCredentialProvider();
                    if (provider == null) {
                        messageHandler.sendEmptyMessage(1);
                    } else {
                        OSS oss = new OSSClient(context, endponit, provider, conf);
                        // ossTask is assigned only here and is what cancelUpload cancels on the
                        // ali channel.
                        ossTask = oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                L.debug("PutObject", "----------------onSuccess------------------");
                                String serverBody = result.getServerCallbackReturnBody();
                                try {
                                    L.debug("uploadworks", "----------------上传阿里云成功，回调------------------" + serverBody);
                                    uploadResult = GsonUtils.fromJson(serverBody, UpLoadBackBean.class);
                                    // The server callback reply becomes uploadResult, which
                                    // submitWorks later sends; a reply for which isAllNull is true
                                    // counts as a failed upload.
                                    if (uploadResult.isAllNull()) {
                                        messageHandler.sendEmptyMessage(1);
                                        L.debug("uploadworks", "---parseJson---解析数据失败----111");
                                    } else {
                                        uploadSucceeded = true;
                                        tryCommit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }

                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                // Request exception
                                if (clientException != null) {
                                    clientException.printStackTrace();
                                    L.debug("uploadworks", "------上传失败-----" + clientException.isCanceledException());
                                    // A client exception marked as cancelled, as after
                                    // ossTask.cancel in cancelUpload, leads to what 2 and the
                                    // cancel toast; a service exception also sends its raw message
                                    // to the helper's error log with the ali tag.
                                    uploadCancelled = clientException.isCanceledException();
                                }
                                if (serviceException != null) {
                                    helper.uploadErrorLog("使用阿里云上传失败，日志:  " + serviceException.getRawMessage(), "ali", logTag);
                                }
                                if (uploadCancelled) {
                                    messageHandler.sendEmptyMessage(2);
                                } else {
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }
                        });
                    }
                }
            }.start();
        } else {
            //上传失败
            messageHandler.sendEmptyMessage(1);
        }

    }

    /** 通过网宿 WCS 分片上传视频 */
    private void uploadVideoSliced(Context context, String uploadToken, String path) {
        // The callback overloads differ by parameters: the JSONObject one passes the reply to
        // parseUploadResponse, the HashSet one reports failures, the two longs report progress.
        com.chinanetcenter.wcs.android.api.b.a(context, uploadToken, new File(path), null,
                new com.chinanetcenter.wcs.android.c.b() {
            @Override
            public void a(JSONObject response) {
                L.debug("uploadworks", "-----onSliceUploadSucceed---json:" + response.toString());
                parseUploadResponse(response);
            }

            @Override
            public void a(HashSet<String> failedMessages) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Each failure message is logged separately with an empty code, reusing one
                    // JSONObject; the toast is shown once after the loop, even when the set is
                    // empty.
                    for (String msg : failedMessages) {
                        jsonObject.put("code", "");
                        jsonObject.put("message", msg);
                        L.debug("uploadworks", "-----onSliceUploadFailure---" + jsonObject.toString());
                        helper.uploadErrorLog("使用网宿分片上传时失败,日志：" + jsonObject.toString(), "", logTag);
                    }
                    L.debug("uploadworks", "---onSliceUploadFailured---");
                    showUploadError(true, "分片上传时，视频上传失败，请稍后再试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(long uploaded, long total) {
                // Same long arithmetic as the OSS progress: 3 of 12 units gives 300 / 12 = 25
                // percent.
                L.debug("uploadworks", "----分片上传progress:" + uploaded * 100 / total + "%");
                uploadView.onProgress((int) (uploaded * 100 / total));
            }
        });

    }

    /** 通过网宿一次性上传视频 */
    private void uploadVideoWcs(Context context, String path, String videoKey) {
        // Here the overload with an int and a JSONObject is success and goes to
        // parseUploadResponse, the one with an error object logs and reports failure, and the two
        // ints report progress.
        com.chinanetcenter.wcs.android.api.b.a(context, videoKey, new File(path), null,
                new com.chinanetcenter.wcs.android.c.a() {
            @Override
            public void a(int statusCode, JSONObject response) {
                L.debug("uploadworks", "-----onSuccess--statusCode:" + statusCode + "---json:" + response.toString());
                parseUploadResponse(response);
            }

            @Override
            public void a(com.chinanetcenter.wcs.android.a.a error) {
                // Code and message from the error object are packed into JSON for the helper's
                // error log before the failure toast.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", error.a());
                    jsonObject.put("message", error.b());
                    helper.uploadErrorLog("使用网宿回调和通知上传时失败,日志：" + jsonObject.toString(), "", logTag);
                    showUploadError(true, "回调和通知上传，视频上传失败，请稍后再试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(int bytesWritten, int totalSize) {
                // This progress is computed in int: 1,000 of 4,000 bytes gives 100000 / 4000 = 25.
                L.debug("uploadworks", "----progress:" + bytesWritten * 100 / totalSize + "%---totalSize:" + FileUtils.formatSize(totalSize) + "---bytesWritten:" + FileUtils.formatSize(bytesWritten));
                uploadView.onProgress(bytesWritten * 100 / totalSize);
            }
        });
    }

    /** 解析上传结果 */
    private void parseUploadResponse(JSONObject jsonObject) {
        try {
            // Shared by both wcs success callbacks: the "response" string is the server body
            // parsed into uploadResult; an empty or all-null body is a parse failure, otherwise
            // the video flag is set and the commit is tried.
            String response = jsonObject.getString("response");
            if (!TextUtils.isEmpty(response)) {
                uploadResult = GsonUtils.fromJson(response, UpLoadBackBean.class);
                if (uploadResult.isAllNull()) {
                    showUploadError(true, "数据解析失败，请稍后再试");
                } else {
                    uploadSucceeded = true;
                    tryCommit();
                }
            } else {
                showUploadError(true, "数据解析失败，请稍后再试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showUploadError(true, "数据解析失败，请稍后再试");
        }
    }

    /**
     * 尝试提交作品数据。必须同时满足：任务未取消、视频已上传成功且音频已处理完成。
     * 提交前会先检测是否有 SRT 字幕需要上传。
     */
    public void tryCommit() {
        L.debug("uploadworks", "------isUpLoadOpusFinsh-----------------" + uploadSucceeded);
        // An empty or null timestamp means cancelUpload ran or begin never did, so late callbacks
        // from a cancelled run do nothing.
        if (TextUtils.isEmpty(taskTimestamp)) {
            return;
        }
        // Only the call that finds both flags set goes on: e.g. video success first with audio
        // pending just returns, and the later audio callback submits.
        if (uploadSucceeded && worksReady) {
            checkSrtThenSubmit();
        }
    }

    /** 检查 SRT 字幕文件是否存在，有则先上传字幕再提交作品 */
    private void checkSrtThenSubmit() {
        String srtPath = opusBean.getSrtUrl();
        L.debug("uploadworks", "-------开始检测上传的srt字幕文件----啦啦啦啦--" + srtPath);
        try {
            // A non-empty srtUrl naming an existing local file is uploaded first and submitWorks
            // runs from its reply; an empty or missing path submits at once without subtitles.
            if (!TextUtils.isEmpty(srtPath)) {
                if (new File(srtPath).exists()) {
                    uploadSrt();
                } else {
                    submitWorks();
                }
            } else {
                submitWorks();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showUploadError(true, "文件上传失败，请稍后再试");
        }
    }

    /** 根据作品类型构建参数并提交到服务端 */
    private void submitWorks() {
        String worksType;
        String waitParams;
        // The type sent to the server differs from the local one: local "2" is sent as "3" with
        // the mixed file path, every other local type as "2" with both role paths.
        if ("2".equals(opusBean.getWorksType())) {
            worksType = "3";
            waitParams = helper.buildWaitRoleParams(opusBean, mixAacPath);
        } else {
            waitParams = helper.buildMixUploadParams(opusBean, userId, opusName, uploadKey, serverToken, roleAAacPath, roleBAacPath);
            worksType = "2";
        }

        // The common parameters carry uploadResult from the video reply and the channel name, so
        // submission depends on a parsed video reply having set uploadSucceeded.
        String commonParams = helper.buildWorkParams(sessionId, opusBean, worksType, uploadResult, uploadChannel);

        helper.uploadWorks(worksType, commonParams, waitParams);
    }

    /** 显示上传失败提示 */
    private void showUploadError(boolean showToast, String message) {
        L.debug("uploadworks", "------upLoadFail---" + message);
        // The view is told the task finished before the toast; every call in this class passes
        // true.
        uploadView.onFinish();
        if (showToast) {
            ToastUtil.show(message);
        }
    }

    /** 取消上传（包括音频任务和视频上传） */
    public void cancelUpload() {
        try {
            // The helper cancels the audio tasks by the timestamp begin created; the flags and
            // timestamp are then cleared so a late success stops at the empty-timestamp check in
            // tryCommit.
            helper.cancelUpload(taskTimestamp);
            roleAUploaded = false;
            roleBUploaded = false;
            uploadSucceeded = false;
            taskTimestamp = "";

            // Only the channel in use is stopped; on ali the task's failure callback then reports
            // the cancel through what 2. Any exception from these steps is caught and printed.
            if ("ali".equals(uploadChannel)) {
                ossTask.cancel();
            } else if ("wcs".equals(uploadChannel)) {
                com.chinanetcenter.wcs.android.api.b.b(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoleAUploadSuccess(String aacPath) {
        // Stores the path the helper returns in place of the local one, then counts role A as
        // done.
        roleAAacPath = aacPath;
        roleAUploaded = true;
        L.debug("uploadworks", "------isUpLoadOpusFinsh------A角色-aac上传成功----------" + uploadSucceeded);
        onAacFinished();
    }

    @Override
    public void onRoleAUploadFailure(String msg) {
        // A failure clears the role flag and reports it; the other role may still finish, but
        // onAacFinished will not see both flags set, so nothing is submitted.
        roleAUploaded = false;
        showUploadError(true, msg);
    }

    @Override
    public void onRoleBUploadSuccess(String aacPath) {
        roleBAacPath = aacPath;
        roleBUploaded = true;
        onAacFinished();
    }

    @Override
    public void onRoleBUploadFailure(String msg) {
        roleBUploaded = false;
        showUploadError(true, msg);
    }

    @Override
    public void onMixUploadSuccess(String aacPath) {
        // The returned path is what submitWorks sends for local type "2"; setting worksReady here
        // lets whichever of video or mix finishes last commit.
        mixAacPath = aacPath;
        worksReady = true;
        tryCommit();
    }

    @Override
    public void onMixUploadFailure(String msg) {
        showUploadError(true, msg);
    }

    @Override
    public void onWorksUploadSuccess(String message) {
        // opusType decides only whether onResult is called and with which value; any other value
        // skips onResult, and the upload_works_success broadcast is sent either way.
        if ("1".equals(opusType)) {
            uploadView.onResult("1", message);
        } else if ("2".equals(opusType)) {
            uploadView.onResult("2", message);
        }
        Intent intent = new Intent();
        intent.setAction("upload_works_success");
        BroadcastUtil.sendBroadcast(intent);
    }

    @Override
    public void onWorksUploadFailure(String flag, String msg) {
        // A rejected work record ends the run; only msg reaches the toast, and flag is not used
        // here.
        showUploadError(true, msg);
    }
}
