/*
 * Drives the dubbing screen: it posts a hot-key request and parses the JSON into hot keys and an
 * unpaid list for the view, downloads a subtitle file unless it already exists and then parses it
 * asynchronously for the view, and runs a Handler loop that pushes the player's current time to
 * the view. The view is set at construction and the player through setPlayer, and startTimer and
 * stopTimer bracket the loop, which runs on the looper of the thread that built the presenter.
 */
package com.garnetro.mizhi.presenter.publish.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.download.ResumableFileCallback;
import com.garnetro.mizhi.model.javabean.PublishDubBean;
import com.garnetro.mizhi.presenter.publish.DubContract;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtParser;
import com.garnetro.util.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class DubPresenterImpl implements DubContract.DubPresenter {

    private DubContract.DubView view;

    /**
     * Stays null until setPlayer is called; syncTime does nothing while it is null.
     */
    private NewVideoPlayer player;

    /**
     * Millisecond timestamp fixed at construction, used as the tag of both the hot-key post and
     * the subtitle download and in download error logs.
     */
    private String sessionTag = String.valueOf(System.currentTimeMillis());

    private SrtParser srtParser = new SrtParser();

    public DubPresenterImpl(DubContract.DubView view) {
        this.view = view;
    }

    /**
     * 加载热词数据
     */
    @Override
    public void loadHotKeys(String act) {
        Map<String, String> params = new HashMap<>();
        params.put("act", act);

        HttpPoster.post(sessionTag, ApiUrls.dubHotKeyUrl, params, new JsonResultCallback() {

            @Override
            public void onSuccess(String json) {
                L.info("发布", "----发布数据---" + json);
                try {
                    PublishDubBean bean = new Gson().fromJson(json, PublishDubBean.class);
                    // The view is only updated when hot keys and list are both present; a JSON
                    // parse failure is printed and nothing is shown.
                    if (bean != null && bean.getContent() != null && bean.getContent().getHotKeys() != null && bean.getContent().getList() != null && view != null) {
                        view.showHotKeys(bean.getContent().getHotKeys(), bean.getContent().getList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String title, String msg) {
                if (view != null) {
                    view.showTip("你已进入异次元—02");
                }
            }

        });
    }

    @Override
    public void downloadSubtitle(final String url, final String subtitleDir) {

        L.error("发布", "下载字幕 " + url);

        // A file already under subtitleDir skips the download and goes straight to parsing.
        if (new File(subtitleDir + fileNameOf(url)).exists()) {
            loadSubtitles(url);
            return;
        }
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // Timeouts are set on the OkHttpManager instance before the GET is built: 10 s to connect,
        // 60 s each to read and write.
        okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);// 连接超时时间
        okHttpManager.setReadTimeout(60, TimeUnit.SECONDS); // 设置读取超时时间
        okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);// 设置写入超时时间

        OkHttpManager.get()
                .url(url)
                .tag(sessionTag)
                .build()
                .execute(new ResumableFileCallback(subtitleDir, fileNameOf(url)) {
                    @Override
                    public void onResponse(Object response) {
                        onDownloaded((File) response);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.error(sessionTag, "数据" + e.getMessage());
                        // A call that was already cancelled ends silently; any other error cancels
                        // the call and reports a subtitle error to the view.
                        if (!call.isCanceled()) {// 处理非用户取消下载的情况
                            call.cancel();
                            if (view != null) {
                                view.showError("字幕解析失败");
                            }
                        }
                    }

                    // 字幕下载成功后的操作
                    public void onDownloaded(File file) {
                        loadSubtitles(url);
                    }
                });
    }


    @Override
    public void startTimer() {
        // The first tick comes after 1000 ms; each tick then schedules the next 100 ms later, so
        // time updates run about ten times a second.
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void stopTimer() {
        // Removes every pending what-0 message, which ends the loop however many times startTimer
        // was called.
        timeHandler.removeMessages(0);
    }


    private void loadSubtitles(String url) {
        // Parses from StoragePaths.srtDir plus the URL's last segment, and the callback hands the
        // whole parsed list to the view.
        srtParser.parseFileAsync(MyApplication.appContext, StoragePaths.srtDir + fileNameOf(url), null, 15, new SrtParser.Callback() {
            // 字幕全部加载成功时的回调
            @Override
            public void onParsed(List<SrtBean> srtBeanList) {
                view.showSubtitles(srtBeanList);
            }
        });
    }

    /**
     * Returns the text after the last slash of the trimmed URL, so a/b/c.srt gives c.srt; with no
     * slash, lastIndexOf gives -1 and the whole trimmed string is returned; null or empty input
     * gives null.
     */
    private String fileNameOf(String url) {

        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            String halfBaked = url.trim();
            fileName = halfBaked.substring(halfBaked.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    @Override
    public void setPlayer(NewVideoPlayer player) {
        this.player = player;
    }

    // 每100ms同步一次播放进度
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                syncTime();
                timeHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    public void syncTime() {
        if (player != null) {
            long currentTime = player.getCurrentTime();
            // No update is sent while the player reports a zero duration.
            if (player.getDuration() != 0) {
                view.updateTime(currentTime);
            }
        }
    }


}
