/*
 * Downloads one video file at a time in a started, unbound Android service and tracks it in a
 * local cache table. The static startDownload validates the bean, stores it and the save directory
 * in static fields, and sends an "action_download" intent. onStartCommand passes that intent to
 * handleIntent, which checks the target path, writes a cache row and starts an OkHttp GET. The
 * callbacks update a notification, send DownloadEventDispatcher events, and then rename and
 * media-scan the file, marking the row "102" on success or "103" on failure. cancelDownload sends
 * "action_cancel", and the static cancelled flag makes the later callbacks do nothing.
 */
package com.garnetro.mizhi.view.common.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.download.FileDownloadCallback;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.model.javabean.DownloadOpusBean;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.VideoCacheActivity;
import com.garnetro.mizhi.view.event.DownloadEventDispatcher;
import com.garnetro.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 描   述: 下载开始服务
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /**
     * Static so the static startDownload can refuse a second request. It is set true in
     * beginDownload and reset on finish, failure, cancel or a rejected path.
     */
    public static boolean downloading = false;

    /**
     * Hands the whole bean from startDownload to the service instance, since the intent extras
     * carry only its string fields; beginDownload relies on it being set first.
     */
    private static DownloadOpusBean pendingOpus;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Timestamp tag attached to the request, so abortDownload can cancel it through cancelTag on
     * the instance that receives the cancel intent.
     */
    private String requestTag;
    private OkHttpManager httpClient;
    /**
     * Set by startDownload with a trailing "/", so shouldDownload can build paths by plain
     * concatenation.
     */
    private static String saveDir;
    private String videoId, videoType, alias, coverUrl, downloadUrl, title;
    /**
     * Last whole percent shown in the notification; it is updated only when the percent changes.
     */
    private int lastProgress;
    /**
     * Cleared by handleIntent and set by abortDownload; onDownloadFinished and onDownloadFailed
     * return at once while it is true.
     */
    private static boolean cancelled;

    private VideoCacheDataBase cacheDataBase;
    private VideoCacheBean cacheBean;
    private ObjectCache prefStore;


    public DownloadService() {
        requestTag = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Checks are made in order: null bean, an active download, then a missing id or url. Only the
     * last step stores state and starts the service.
     */
    public static void startDownload(Context context, DownloadOpusBean opusBean) {
        if (opusBean == null) {
            showToast("下载失败，请稍后再试");
            downloading = false;
            return;
        }
        if (downloading) {
            // While a download runs, only a bean whose from is "101" gets a toast; any other
            // caller returns silently.
            if ("101".equals(opusBean.getFrom()))
                showToast("有作品正在下载中...");
            downloading = true;
            return;
        }
        if (TextUtils.isEmpty(opusBean.getId()) || TextUtils.isEmpty(opusBean.getUrl())) {
            showToast("下载失败，文件不存在");
            downloading = false;
            return;
        }
        saveDir = StoragePaths.downloadDir + "/";
        pendingOpus = opusBean;
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", opusBean.getId());
        intent.putExtra("alias", opusBean.getAlias());
        intent.putExtra("title", opusBean.getTitle());
        intent.putExtra("type", opusBean.getType());
        intent.putExtra("cover", opusBean.getCover());
        intent.putExtra("url", opusBean.getUrl());
        intent.setAction("action_download");
        context.startService(intent);
    }

    public static void cancelDownload(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("action_cancel");
        context.startService(intent);
    }

    private static void showToast(String message) {
        ToastUtil.showText(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            initHttpClient();
            // Only the two actions handled here have an effect; other action strings fall through
            // the switch.
            switch (intent.getAction()) {
                case "action_download":
                    handleIntent(intent);
                    break;
                case "action_cancel":
                    abortDownload();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initHttpClient() {
        if (httpClient == null) {
            // Timeouts are applied to the shared OkHttpManager instance once per service instance,
            // when httpClient is still null.
            httpClient = OkHttpManager.getInstance();
            httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
            httpClient.setReadTimeout(60, TimeUnit.SECONDS);
            httpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        }
    }

    private void handleIntent(Intent intent) {
        // Reset before each new download so that a cancel of an earlier one does not suppress this
        // one's callbacks.
        cancelled = false;
        videoId = intent.getStringExtra("id");
        videoType = intent.getStringExtra("type");
        alias = intent.getStringExtra("alias");
        coverUrl = intent.getStringExtra("cover");
        downloadUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (shouldDownload(downloadUrl, title)) {
            insertCacheRecord();
            beginDownload();
        }
    }

    private boolean shouldDownload(String url, String title) {
        if (url == null) {
            onDownloadFailed(true, "下载失败，请稍后再试");
            return false;
        }
        // This uses the same naming as DownloadManager: ".../v/clip.mp4" gives "/cli". Without a
        // dot after its last slash, the rest of the URL from that slash is used.
        int nameEnd = url.lastIndexOf(".") - 1;
        int nameStart = url.lastIndexOf("/");
        String fileName = nameEnd >= nameStart ? url.substring(nameStart, nameEnd) : url.substring(nameStart);
        boolean titleEmpty = TextUtils.isEmpty(title);
        // A non-empty title must resolve inside saveDir; for example, "../x" leaves the directory
        // and is rejected with a toast.
        if (!titleEmpty && !isInsideDir(saveDir, new File(saveDir, title))) {
            downloading = false;
            showToast("下载失败，请稍后再试");
            return false;
        }
        File file;
        // With no title the name comes from the URL: "dir/" + "/cli" + ".mp4", and File collapses
        // the doubled separator.
        if (titleEmpty) {
            file = new File(saveDir + fileName + ".mp4");
        } else {
            file = new File(saveDir + title + ".mp4");
        }
        // ".mp4" is added because onDownloadFinished gives the finished file that suffix, so an
        // earlier completed download is detected here.
        if (file.exists()) {
            downloading = false;
            showToast("文件已下载");
            return false;
        }
        return true;
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            // Canonical paths resolve ".." and links; a null dir becomes "", which resolves to the
            // working directory.
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            // The trailing separator stops a sibling such as "/dl2/a" from matching the base
            // "/dl".
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    //数据库操作
    private void insertCacheRecord() {
        cacheDataBase = new VideoCacheDataBase();
        prefStore = new ObjectCache<DownloadOpusBean>();
        // Removes any earlier row for this id, so a re-download leaves one row, which later gets
        // state "102" or "103".
        cacheDataBase.deleteOneData(videoId);
        cacheBean = new VideoCacheBean();
        cacheBean.setVideoid(videoId);
        cacheBean.setAlias(alias);
        cacheBean.setVideoType(videoType);
        cacheBean.setPic(coverUrl);
        cacheBean.setTitle(title);
        cacheBean.setSexs("101");
        cacheBean.setLable("101");
        cacheBean.setVideourl("");
        cacheBean.setSrturl("");
        cacheBean.setAudiourl("");
        cacheBean.setDubtype("");
        cacheBean.setWaitrole("");
        cacheBean.setRoles("");
        cacheBean.setDescri("");
        cacheBean.setCooptype("");
        cacheBean.setCoopid("");
        cacheBean.setMaterialVideoId("");
        cacheBean.setOrgin("");
        cacheBean.setSrtnum("");
        cacheBean.setSrtid("");
        RoleBean roleBean = new RoleBean();
        RoleBean.RoleA roleA = new RoleBean.RoleA();
        RoleBean.RoleB roleB = new RoleBean.RoleB();
        roleA.setAac("");
        roleA.setBgmvol("");
        roleA.setRolename("");
        roleA.setUid("");
        roleA.setRolesex("");
        roleA.setAac("");
        roleB.setBgmvol("");
        roleB.setRolename("");
        roleB.setUid("");
        roleB.setRolesex("");
        roleB.setAac("");
        roleBean.setRoleA(roleA);
        roleBean.setRoleB(roleB);
        cacheBean.setRoleBean(roleBean);
        cacheBean.setAudio_url("");
        cacheBean.setFromvid("");
        cacheBean.setRoleindex("");
        if (cacheDataBase != null)
            cacheDataBase.insertData(cacheBean);
    }

    /**
     * Order: start event, flag, persisting the bean under "download_key" with from cleared,
     * building the notification, then the request.
     */
    private void beginDownload() {
        DownloadEventDispatcher.notifyStart(videoId);
        downloading = true;
        showToast("文件下载中...");

        //保存当前下载的作品
        pendingOpus.setFrom("");
        prefStore.save(DownloadService.this, "download_key", pendingOpus);

        //开始下载
        showNotification();
        // FileDownloadCallback receives saveDir and title; the file it reports is renamed in
        // onDownloadFinished.
        httpClient.get().url(downloadUrl).tag(requestTag).build().execute(new FileDownloadCallback(saveDir, title) {
            @Override
            public void onResponse(Object response) {
                handleDownloadedFile((File) response);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress events go out on every callback. For example, progress 0.423 with total
                // 1000 gives 42 and setProgress(1000, 423).
                DownloadEventDispatcher.notifyProgress((int) (progress * 100), videoId);
                int newProgress = (int) (progress * 100);
                if (lastProgress != newProgress) {
                    // The notification built by showNotification is first posted here, under id
                    // 11, on the first change of percent.
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setProgress((int) total, (int) (total * progress), false);
                        notificationBuilder.setContentText(DownloadService.this.getString(R.string.apk_updata_notify_content, "" + newProgress));
                        notificationManager.notify(11, notificationBuilder.build());
                        lastProgress = newProgress;
                    }
                    // "download_state" is written true again on each percent change and set false
                    // on finish, failure or cancel.
                    PreferenceUtils.put(DownloadService.this, "download_state", true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                onDownloadFailed(true, "视频下载失败，请稍后再试");
                if (notificationManager != null)
                    notificationManager.cancel(11);
            }

            // Called from onResponse; it removes notification 11 before the success handling.
            public void handleDownloadedFile(File response) {
                if (notificationManager != null)
                    notificationManager.cancel(11);
                showToast("文件下载成功");
                onDownloadFinished(response);
            }
        });
    }

    private void abortDownload() {
        downloading = false;
        // Set before cancelTag, so the finish and failure callbacks of the cancelled call are
        // ignored.
        cancelled = true;
        if (httpClient != null) {
            httpClient.cancelTag(requestTag);
        }
        PreferenceUtils.put(DownloadService.this, "download_state", false);
        showToast("文件下载已取消");
        stopSelf();
    }

    private void showNotification() {
        // Falls back to the app name when the title is empty.
        String notityTitle = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
        Intent mIntent = new Intent(this, VideoCacheActivity.class);
        mIntent.putExtra("download_key", "download");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the tap
        // opens VideoCacheActivity with this extra.
        PendingIntent pi = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(notityTitle).setContentText(getString(R.string.apk_updata_notify_content, "0"))
                .setSmallIcon(R.mipmap.icon_app)
                .setWhen(System.currentTimeMillis()).setTicker("正在下载")
                .setAutoCancel(false).setContentIntent(pi)
                .setOngoing(true);
    }

    private void onDownloadFinished(File response) {
        if (cancelled)
            return;
        downloading = false;
        PreferenceUtils.put(DownloadService.this, "download_state", false);
        // The row and success event are updated before the file check, so a missing file still
        // counts as done, but stopSelf is reached only when the file exists.
        cacheDataBase.updateCacheState(videoId, "102");
        DownloadEventDispatcher.notifySuccess(videoId);
        // 文件下载到本地后需要加上后缀名
        if (response == null || !response.exists())
            return;
        // For example, a response file "clip" becomes "clip.mp4" in the same directory.
        String newFileName = response.getName() + ".mp4";
        File newFile = new File(response.getParentFile(), newFileName);
        response.renameTo(newFile);
        response.delete();
        scanMediaFile(newFile.getPath());
        stopSelf();
    }

    /**
     * showMessage picks between a toast of errMsg and a silent failure; the row gets state "103"
     * either way.
     */
    private void onDownloadFailed(boolean showMessage, String errMsg) {
        if (cancelled)
            return;
        downloading = false;
        PreferenceUtils.put(DownloadService.this, "download_state", false);
        if (showMessage) {
            ToastUtil.showText(errMsg);
        }
        cacheDataBase.updateCacheState(videoId, "103");
        DownloadEventDispatcher.notifyFailure(videoId);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * 扫描路径
     *
     * @param path 要加入媒体库的文件路径
     */
    public void scanMediaFile(String path) {
        // Empty or missing paths are skipped before scanning.
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (!file.exists())
            return;
        MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // After the scan, the URI returned by the scanner is broadcast with
                        // ACTION_MEDIA_SCANNER_SCAN_FILE.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    }
                });
    }
}
