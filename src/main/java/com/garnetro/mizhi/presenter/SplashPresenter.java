/*
 * Runs the app version check. onPrepared hands the installed version code to an AppVersionChecker,
 * which calls back onPublish with the server's release fields. handleVersionResult then picks one
 * of two view update prompts by updateType; when versions match, it calls onToggle(false) unless
 * this is the first launch. onCompleted starts the APK download service with the URL and text
 * stored by the last onPublish, so it must come after onPublish.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.remote.AppVersionChecker;
import com.garnetro.mizhi.model.service.DownLoadApkService;
import com.garnetro.mizhi.cache.PlayerContract.PlayerActionListener;
import com.garnetro.mizhi.cache.PlayerContract.PlayerStateListener;
import com.garnetro.mizhi.cache.PlayerContract.PlayerViewCallback;
import com.garnetro.mizhi.cache.PlayerContract.SelectionListener;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.util.PreferenceUtils;

public class SplashPresenter implements PlayerActionListener, PlayerStateListener {
    private PlayerViewCallback view;
    private SelectionListener model;
    private final String currentVersionCode;//当前app版本
    private String versionName;
    private String apkUrl;
    private String apkMd5;
    private String updateType;
    private String updateTitle;
    private String updateContent;

    public SplashPresenter(PlayerViewCallback callback) {
        this.view = callback;
        model = new AppVersionChecker(this);//检测版本更新
        currentVersionCode = Integer.toString(DeviceInfo.getVersionCode());
    }
    @Override
    public void onCompleted() {
        DownLoadApkService.start(view.getContext(), apkUrl, updateContent);
    }
    @Override
    public void onPrepared() {
        model.onSelected(currentVersionCode);
    }

    @Override
    public void onPublish(String content, String content1, String content2, String content3, String content4, String content5, String content6) {
        this.versionName = content;
        this.apkUrl = content2;
        this.apkMd5 = content3;
        this.updateType = content4;
        this.updateTitle = content5;
        this.updateContent = content6;
        handleVersionResult();
    }

    private void handleVersionResult() {
        // This is a string comparison: with version code 12, a server value of "12" matches, while
        // "13" or "12.0" take the update branch.
        if (!currentVersionCode.equals(versionName)) {
            if ("1".equals(updateType)) {
                view.onProgressUpdate(updateTitle, apkMd5);
            } else if ("0".equals(updateType)) {
                view.onSave(apkUrl, updateContent, updateTitle, apkMd5);
            }
        }else {
            if (!isFirstIn()) {
                view.onToggle(false);
            }
        }
    }
    /**
     * Reads the "firstIn" preference and defaults to true when it is unset; the stored value must
     * be a Boolean for the cast to work.
     */
    private boolean isFirstIn() {
        return (boolean) PreferenceUtils.getPreference(view.getContext(), "firstIn", true);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onSegmentChange(String s, String s1) {

    }

}
