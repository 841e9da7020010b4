/*
 * Runs a two-step background upload: the cover image is posted to the app server to obtain
 * coverUrl, then the video file goes to cloud storage, and its returned scope, url, size and
 * duration are posted with the other metadata. onStartCommand copies the Intent extras into
 * instance fields, and the network callbacks chain uploadImage, uploadVideo, handleUploadResponse
 * and then uploadMaterial or uploadOpus, all reading those fields. The static uploading flag
 * blocks a second upload from startUpload while one is running, and the static cancelled flag
 * silences the success and failure handlers once a cancel has been processed. Every failure path
 * ends in onUploadFailure and every success in onUploadSuccess; both stop the service.
 */
package com.garnetro.mizhi.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinanetcenter.wcs.android.a_2;
import com.chinanetcenter.wcs.android.c.b;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UpLoadBackBean;
import com.garnetro.mizhi.model.javabean.UpLoadPicBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.dialog.LogDispatcher;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.util.HashSet;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频上传后台服务
 */
public class UpLoadService extends Service {

    /**
     * Static and set from the fileType extra; it decides which final request handleUploadResponse
     * sends, and it is passed along with every LogDispatcher call.
     */
    private static String uploadType;// material（素材） or opus（作品）
    private static final String logTag = UpLoadService.class.getSimpleName();
    /**
     * Static so startUpload can check it before a service instance exists; it is set once the
     * cover image file is found and cleared by cancel, success or failure.
     */
    public static boolean uploading = false;//是否正在上传
    /**
     * Static; reset to false on each new upload action and set true by cancelUpload, after which
     * onUploadSuccess and onUploadFailure do nothing until the next upload starts.
     */
    private static boolean cancelled = false;//是否取消上传
    private String materialId;//素材id
    private String videoPath;//视频路径
    private String imagePath;//封面图片路径
    private String uploadToken;
    private String role;//角色
    /**
     * Filled by the image step and then read by the progress logging and by the final material or
     * opus request; it is not cleared between uploads.
     */
    private String coverUrl;//封面图片URL
    private String lang;
    private String title;
    private String categoryId;
    private String from;
    private String label;
    private String channelId;

    /**
     * 上传素材
     * 先上传封面图片,用coverUrl接收返回的地址,再上传视频
     *
     * @param context
     * @param uploadToken
     * @param imagePath
     * @param videoPath
     * @param title
     * @param from
     * @param label
     * @param categoryId
     * @param role
     * @param lang
     */
    public static void startUpload(Context context, String uploadToken, String imagePath, String videoPath,
                                   String title, String from, String label, String categoryId,
                                   String role, String lang) {
        // Only shows a toast when an upload is running; the new request is dropped rather than
        // queued.
        if (uploading) {
            ToastUtil.show("您有文件正在上传，请稍后再试");
        } else {
            Intent intent = new Intent(context, UpLoadService.class);
            // Marks this as a material upload, so onStartCommand reads the material extras;
            // material uploads need from, role, lang, categoryId and label, which opus uploads do
            // not use.
            intent.putExtra("fileType", "material");
            intent.putExtra("uploadToken", uploadToken);
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("title", title);
            intent.putExtra("from", from);
            intent.putExtra("role", role);
            intent.putExtra("lang", lang);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("label", label);
            // onStartCommand dispatches on this action string; a cancel request uses action_cancel
            // instead.
            intent.setAction("action_upLoad");
            context.startService(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, so nothing happens on a restart that comes with no intent.
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case "action_upLoad":
                    uploadType = intent.getStringExtra("fileType");
                    // Cleared before any callback can run, otherwise a cancel from an earlier
                    // upload would swallow every result of this one.
                    cancelled = false;
                    // A fileType that is neither opus nor material reads no extras and starts
                    // nothing.
                    if ("opus".equals(uploadType)) {
                        // 作品上传
                        readOpusExtras(intent);
                    } else if ("material".equals(uploadType)) {
                        // 素材上传
                        readMaterialExtras(intent);
                    }
                    break;
                case "action_cancel":
                    cancelUpload();
                    break;
                default:
                    break;
            }
        }
        // The base implementation's return value decides restart behaviour; the null-intent check
        // above makes a restart do nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 作品上传
     *
     * @param intent
     */
    private void readOpusExtras(Intent intent) {
        // Opus uploads carry channelId and materialId instead of the material fields; both then
        // enter the same image-then-video chain.
        uploadToken = intent.getStringExtra("uploadToken");
        videoPath = intent.getStringExtra("videoPath");
        imagePath = intent.getStringExtra("imagePath");
        title = intent.getStringExtra("title");
        channelId = intent.getStringExtra("channelId");
        materialId = intent.getStringExtra("materialId");
        uploadImage();
    }

    /**
     * 素材上传
     *
     * @param intent
     */
    private void readMaterialExtras(Intent intent) {
        uploadToken = intent.getStringExtra("uploadToken");
        imagePath = intent.getStringExtra("imagePath");
        videoPath = intent.getStringExtra("videoPath");
        title = intent.getStringExtra("title");
        from = intent.getStringExtra("from");
        role = intent.getStringExtra("role");
        lang = intent.getStringExtra("lang");
        categoryId = intent.getStringExtra("categoryId");
        label = intent.getStringExtra("label");
        uploadImage();
    }

    /**
     * step 1 上传图片到自己服务器，获取coverUrl
     */
    private void uploadImage() {
        // Step one of the chain; a missing file fails straight away without setting uploading.
        File file = new File(imagePath);// 图片
        // 判断文件路径是否正确
        if (file.exists()) {
            uploading = true;
            // Falls back to a fixed name when the file has no name, so the multipart part always
            // has a filename.
            String imageName = TextUtils.isEmpty(file.getName()) ? "无名" : file.getName();
            OkHttpManager.post()
                    .params(RequestParams.typeParams("2"))
                    .url(ApiUrls.uploadImageUrl)
                    .addFile("file", imageName, file)
                    .headers(RequestParams.userAgentParams())
                    .build()
                    .execute(new JsonResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UpLoadPicBean upLoadPicBean = gson.fromJson(response, UpLoadPicBean.class);
                            if (upLoadPicBean != null && upLoadPicBean.content != null) {
                                // Takes the first link present in the order b, then s, then url;
                                // coverUrl is then checked for emptiness before the video step is
                                // allowed to start.
                                if (upLoadPicBean.content.b != null) {
                                    coverUrl = upLoadPicBean.content.b.link;
                                } else if (upLoadPicBean.content.s != null) {
                                    coverUrl = upLoadPicBean.content.s.link;
                                } else if (upLoadPicBean.content.url != null) {
                                    coverUrl = upLoadPicBean.content.url.link;
                                } else {
                                    onUploadFailure(true, "图片上传失败，请稍后再试");
                                }
                                if (!TextUtils.isEmpty(coverUrl)) {
                                    uploadVideo();
                                } else {
                                    onUploadFailure(true, "图片上传失败，请稍后再试");
                                }
                            } else {
                                onUploadFailure(true, "图片上传失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String content) {
                            L.error(logTag, "----图片上传失败--content:" + content);
                            // Flag 203 is shown as a login prompt, -1 and -2 as a generic retry
                            // message, and any other flag shows the server's content text as the
                            // toast.
                            if ("203".equals(flag)) {
                                onUploadFailure(true, "图片上传失败，请先登录");
                            } else if ("-2".equals(flag) || "-1".equals(flag)) {
                                onUploadFailure(true, "图片上传失败，请稍后再试");
                            } else {
                                onUploadFailure(true, content);
                            }
                        }
                    });
        } else {
            onUploadFailure(true, "图片路径错误，请重新选择");
        }
    }

    /**
     * step 2 图片上传成功后，上传视频到云存储
     */
    private void uploadVideo() {
        // Step two, reached only after coverUrl is non-empty.
        File videoFile = new File(videoPath);// 视频
        if (videoFile.exists()) {
            // TextUtils.isEmpty treats null as empty, so the fixed fallback is used when
            // MyApplication.channel is null or empty.
            if (!TextUtils.isEmpty(MyApplication.channel)) {
                a_2.a = MyApplication.channel;
            } else {
                a_2.a = "http://6.up1.v1.wcsapi.com";
            }
            L.error(logTag, "---UpLoadUrl---" + a_2.a);
            // 大于1M 采用分片上传 反之 直传
            try {
                // The threshold is 1,048,576 bytes; a file of exactly that size takes the direct
                // path, one byte more takes the sliced path.
                if (videoFile.length() > 1024 * 1024) {
                    uploadVideoSliced(this, uploadToken, videoPath);
                } else {
                    uploadVideoDirect(this, videoPath, uploadToken);
                }
                // Logged once the chosen upload call returns without throwing.
                LogDispatcher.logInfo(uploadType);
            } catch (Exception e) {
                onUploadFailure(true, "视频上传失败，请稍后再试");
                e.printStackTrace();
            }
        } else {
            onUploadFailure(true, "视频文件路径错误，上传失败");
            L.error(logTag, "视频文件路径错误，上传失败");
        }
    }

    /**
     * 分片上传
     *
     * @param context
     * @param uploadToken
     * @param videoPath
     */
    private void uploadVideoSliced(Context context, String uploadToken, String videoPath) {
        com.chinanetcenter.wcs.android.api.b.a(context, uploadToken, new File(videoPath), null, new b() {
            @Override
            public void a(JSONObject json) {
                // The JSON object is forwarded to handleUploadResponse, the same handler the
                // direct path uses.
                L.error(logTag, "-----onSliceUploadSucceed---json:" + json.toString());
                handleUploadResponse(json);
            }

            @Override
            public void a(HashSet<String> failedBlocks) {
                // Each failed block is logged on its own before one failure is reported for the
                // whole upload.
                for (String temp : failedBlocks) {
                    L.error(logTag, "-----onSliceUploadFailure---" + temp);
                }
                L.error(logTag, "---onSliceUploadFailured---uploadToken:" + uploadToken);
                onUploadFailure(true, "视频上传失败，请稍后再试");
            }

            @Override
            public void a(long progress, long totalSize) {
                // Re-set on every progress report, so the flag stays true while progress keeps
                // arriving.
                uploading = true;
                // Uses long arithmetic: progress 3,145,728 of a 10,485,760 total gives 314,572,800
                // / 10,485,760 = 30 percent, rounded down by integer division.
                L.error(logTag, "----分片上传progress:" + (progress * 100 / totalSize) + "%");
                LogDispatcher.logEvent((int) (progress * 100 / totalSize), title, coverUrl, uploadType);
            }
        });
    }

    /**
     * 直传
     *
     * @param context
     * @param videoPath
     * @param uploadToken
     */
    private void uploadVideoDirect(Context context, String videoPath, final String uploadToken) {
        com.chinanetcenter.wcs.android.api.b.a(context, uploadToken, new File(videoPath), null,
                new com.chinanetcenter.wcs.android.c.a() {
            @Override
            public void a(int statusCode, JSONObject json) {
                L.error(logTag, "-----onSuccess--statusCode:" + statusCode + "---json:" + json.toString());
                handleUploadResponse(json);
            }

            @Override
            public void a(com.chinanetcenter.wcs.android.a.a error) {
                L.error(logTag, "-----onFailure---code:" + error.a() + "-----operationMessage:" + error.b());
                L.error(logTag, "---callBackOrNotifyUploadFile---uploadToken:" + uploadToken);
                onUploadFailure(true, "视频上传失败，请稍后再试");
            }

            @Override
            public void a(int bytesWritten, int totalSize) {
                // Re-set on every progress report, as on the sliced path.
                uploading = true;
                L.error(logTag, "----progress:" + (bytesWritten * 100 / totalSize) + "%"
                        + "---totalSize:" + FileUtils.formatSize(totalSize)
                        + "---bytesWritten:" + FileUtils.formatSize(bytesWritten)
                );
                // Uses int arithmetic; on this path the file is at most 1,048,576 bytes, so with
                // bytesWritten up to that size the product is at most 104,857,600, well within int
                // range.
                LogDispatcher.logEvent(bytesWritten * 100 / totalSize, title, coverUrl, uploadType);
            }
        });
    }

    /**
     * 处理上传成功返回的数据 获取 fSize、url、scope、duration
     *
     * @param response
     */
    private void handleUploadResponse(JSONObject response) {
        // Gets the string under the key response and parses it with Gson; org.json's getString
        // throws JSONException when the key is missing, and that lands in the catch below.
        try {
            String responseFored = response.getString("response");
            if (!TextUtils.isEmpty(responseFored)) {
                UpLoadBackBean upLoadBackBean = GsonUtils.fromJson(responseFored, UpLoadBackBean.class);
                String scope = upLoadBackBean.getScope();//返回的文件scope
                String url = upLoadBackBean.getUrl();//返回的文件url
                String fSize = upLoadBackBean.getFsize();//返回的文件大小
                String duration = upLoadBackBean.getDuration();//返回的视频音频时长
                // All four values must be non-empty before any final request is sent; an unknown
                // uploadType also fails here rather than sending nothing.
                if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(url)
                        || TextUtils.isEmpty(fSize) || TextUtils.isEmpty(duration)) {
                    onUploadFailure(true, "数据解析失败，请稍后再试");
                    L.error(logTag, "---parseJson---解析数据失败----111");
                } else if ("material".equals(uploadType)) {
                    // 素材上传
                    uploadMaterial(scope, fSize, url, duration);
                } else if ("opus".equals(uploadType)) {
                    uploadOpus(scope, fSize, url, duration);
                } else {
                    onUploadFailure(true, "数据解析失败，请稍后再试");
                    L.error(logTag, "---parseJson---解析数据失败----222");
                }
            } else {
                L.error(logTag, "---video parse error");
                onUploadFailure(true, "数据解析失败，请稍后再试");
                L.error(logTag, "---parseJson---解析数据失败----333");
            }
        } catch (JSONException e) {
            L.error(logTag, "---video parse error");
            e.printStackTrace();
            onUploadFailure(true, "数据解析失败，请稍后再试");
        }
    }

    /**
     * 素材上传
     *
     * @param scope
     * @param fSize
     * @param url
     * @param duration
     */
    private void uploadMaterial(String scope, String fSize, String url, String duration) {
        // Checks all eleven values the material request needs, including coverUrl from step one
        // and the extras read at start; any empty one fails the upload before the request is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(role)
                || TextUtils.isEmpty(lang) || TextUtils.isEmpty(from) || TextUtils.isEmpty(fSize)
                || TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(scope)
                || TextUtils.isEmpty(duration) || TextUtils.isEmpty(url) || TextUtils.isEmpty(label)) {
            L.error(logTag, "上传整个素材时，参数有空值");
            onUploadFailure(true, "上传失败，请稍后再试");
            return;
        }
        OkHttpManager.post()
                .headers(RequestParams.userAgentParams())
                .params(RequestParams.uploadMaterialParams(title, coverUrl, role, lang, from, fSize, categoryId, scope, duration, url, label))
                .url(ApiUrls.addMaterialUrl).addParams(RequestParams.commonParams())
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.error(logTag, "---素材上传成功");
                        onUploadSuccess();
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(logTag, "---素材上传失败---flag:" + flag + "---content:" + content);
                        onUploadFailure(true, "素材上传失败，请稍后再试");
                    }
                });
    }

    /**
     * 作品(视频影片)上传
     *
     * @param scope
     * @param fSize
     * @param url
     * @param duration
     */
    private void uploadOpus(String scope, String fSize, String url, String duration) {
        // Logs every value the opus request depends on, including materialId and channelId from
        // the start extras.
        L.error(logTag, "---sendOpus---title:" + title + "--imageUrl:" + coverUrl +
                "--materialId:" + materialId + "--channelId:" + channelId + "--duration:" + duration
                + "--scope:" + scope + "--url:" + url + "--fSize:" + fSize);
        OkHttpManager.post()
                .headers(RequestParams.userAgentParams())
                .build()
                .execute(new JsonResultCallback() {
                    // A successful response ends the chain through onUploadSuccess, as the
                    // material path does.
                    @Override
                    public void onSuccess(String response) {
                        L.error(logTag, "---作品上传成功");
                        onUploadSuccess();
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(logTag, "---作品上传失败---flag:" + flag + "---content:" + content);
                        onUploadFailure(true, "作品上传失败，请稍后再试");
                    }
                });
    }

    /**
     * 取消上传
     */
    private void cancelUpload() {
        // onUploadFailure runs before cancelled is set, so the cancel toast is shown and the
        // service stops; setting cancelled afterwards makes any later callback from the aborted
        // upload a no-op.
        com.chinanetcenter.wcs.android.api.b.b(this);
        uploading = false;
        onUploadFailure(true, "文件上传已取消");
        cancelled = true;
        L.error(logTag, "---cancelRequest---");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignored after a cancel; otherwise clears uploading so startUpload accepts a new request,
     * then stops the service.
     */
    private void onUploadSuccess() {
        if (!cancelled) {
            LogDispatcher.logWarning(uploadType);
            uploading = false;
            stopSelf();
        }
    }

    /**
     * Every caller in this class passes true for isToast. Ignored after a cancel; otherwise logs,
     * shows the message, clears uploading and stops the service.
     */
    private void onUploadFailure(boolean isToast, String msg) {
        if (!cancelled) {
            L.error(logTag, "------upLoadFail---" + msg);
            if (isToast) {
                ToastUtil.show(msg);
            }
            LogDispatcher.logError(uploadType);
            uploading = false;
            stopSelf();
        }
    }
}
