/*
 * Settings screen that shows the app version and cache size, stores two toggles for Wi-Fi autoplay
 * and JPush, opens the help and about pages in a web view, and clears caches. initScreen creates
 * the history manager, the permission checker and the two databases, measures the cache size, then
 * calls initView to fill the views and attach the toggle listeners. Clearing goes through a
 * confirmation dialog and a storage permission check. It then starts a background thread for file
 * and image caches and wipes the history and video cache records synchronously. The cacheSize
 * field is shared: the clearing thread recomputes it, and the UI thread displays it.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.CacheManager;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.model.extra.greendao.history.SearchHistoryManager;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.util.FileUtils;
import com.garnetro.util.PreferenceUtils;

import java.io.File;

//设置
public class SettingActivity extends NormalBaseActivity {
    @BindView(R.id.tv_setting_app_cache)
    TextView mCacheTextView;

    @BindView(R.id.toggle_setting_wifi_autoplay)
    ToggleButton mSetWifiStateButton;

    @BindView(R.id.tv_setting_version_num)
    TextView mVersionTextView;

    @BindView(R.id.toggle_setting_jpush_state)
    ToggleButton mSetJpushStateButton;

    @BindView(R.id.rl_setting_push)
    RelativeLayout mPushRelativeLayout;


    @BindView(R.id.rl_setting_common_question)
    RelativeLayout mQuestionRelativeLayout;

    @BindView(R.id.rl_setting_version_num)
    RelativeLayout mVersionRelativeLayout;

    @BindView(R.id.rl_setting_about)
    RelativeLayout mAboutRelativeLayout;

    @BindView(R.id.rl_setting_clean_cache)
    RelativeLayout mCleanCacheRelativeLayout;

    private PermissionChecker settingPresenter;

    /**
     * Boxed values are unboxed by setChecked in initView, so the session values read into them
     * must not be null.
     */
    private Boolean wifiAutoPlayEnabled, jpushEnabled; //wifi自动播放,开启极光推送
    /**
     * Size text shown in the cache row and in the clear dialog. It stays null if measuring fails
     * in initScreen, and the clearing thread rewrites it.
     */
    private String cacheSize; //缓存大小

    //历史记录dao层
    private SearchHistoryManager lookHistoryDao;

    //历史看视频数据库
    private LookHistoryDataBase lookHistoryDataBase;

    //视频缓存数据库
    private VideoCacheDataBase videoCacheDataBase;

    @Override
    protected void initScreen() {
        lookHistoryDao = new SearchHistoryManager();
        settingPresenter = new PermissionChecker();
        lookHistoryDataBase = new LookHistoryDataBase();
        videoCacheDataBase = new VideoCacheDataBase();

        // A failure while measuring is only logged, so the screen still opens with cacheSize
        // unchanged.
        try {
            cacheSize = CacheManager.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_setting);
    }

    private void initView() {
        setTitleCenterText(R.string.setting_string1);
        mVersionTextView.setText("v" + DeviceInfo.getVersionName());

        wifiAutoPlayEnabled = UserSession.isWifiAutoPlay();
        jpushEnabled = UserSession.isJpushEnabled();

        // Initial states are set before the listeners are attached, so loading them does not write
        // the preferences back or stop or resume push.
        mSetWifiStateButton.setChecked(wifiAutoPlayEnabled);
        mSetJpushStateButton.setChecked(jpushEnabled);

        mSetWifiStateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The autoplay toggle only stores its new state under the key isWifiAutoPlay.
                PreferenceUtils.putPreference(SettingActivity.this, "isWifiAutoPlay", Boolean.valueOf(isChecked));
            }
        });

        mSetJpushStateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The push toggle stores its state under jpush_state and stops or resumes JPush at
                // once, so the preference and the push service change together.
                PreferenceUtils.putPreference(SettingActivity.this, "jpush_state", Boolean.valueOf(isChecked));
                if (isChecked) {
                    JPushInterface.resumePush(SettingActivity.this);
                } else {
                    JPushInterface.stopPush(SettingActivity.this);
                }
            }
        });
        showCacheSize();
    }


    private void showCacheSize() {
        mCacheTextView.setText(cacheSize);
    }


    @OnClick({R.id.rl_setting_common_question, R.id.rl_setting_version_num, R.id.rl_setting_about, R.id.rl_setting_clean_cache})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_common_question://常见问题
                // The question and about rows both open WebviewActivity with from-type "2" and
                // differ only in their URL and title extras.
                Intent qustionIntent = new Intent(SettingActivity.this, WebviewActivity.class);
                qustionIntent.putExtra("webView_Url", ApiUrls.problemUrl);//常见问题链接
                qustionIntent.putExtra("web_from_type", "2");
                qustionIntent.putExtra("webview_title", getStringById(R.string.setting_string3));//常见问题
                startActivity(qustionIntent);
                break;
            case R.id.rl_setting_about://关于
                Intent aboutIntent = new Intent(SettingActivity.this, WebviewActivity.class);
                aboutIntent.putExtra("webView_Url", ApiUrls.aboutUrl);//关于页面链接
                aboutIntent.putExtra("web_from_type", "2");
                aboutIntent.putExtra("webview_title", getStringById(R.string.setting_string4));//关于
                startActivity(aboutIntent);
                break;
            case R.id.rl_setting_clean_cache://清除缓存
                showClearCacheDialog();
                break;
        }
    }

    /**
     * 显示清除缓存的提示对话框
     */
    private void showClearCacheDialog() {
        CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(SettingActivity.this);
        // The dialog shows the size measured earlier. Only the right button leads to clearing; the
        // left callback does nothing.
        cleanCacheDialog.setContent(getStringById(R.string.setting_string5), cacheSize, new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                clearCache();
            }
        });
        cleanCacheDialog.show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Without the read permission, the permission screen is launched and nothing is cleared on
        // this tap.
        if (settingPresenter.lacksPermissions(SettingActivity.this, StoragePaths.readExternalStoragePermission)) {
            requestStoragePermission();
        } else {
            try {
                // sureClear returns at once, so the record wipes below and the toast happen while
                // file deletion may still be running on the worker thread.
                sureClear();

                lookHistoryDao.clearAll();
                lookHistoryDataBase.deleteAllData();
                videoCacheDataBase.deleteAllData();

            } catch (Exception e) {
                // An exception in any step skips the remaining steps, but the toast below still
                // runs.
                e.printStackTrace();
            }
            showToastById(R.string.setting_string6);
        }
    }

    /**
     * Runs on a new thread so the file deletion stays off the UI thread. The caller does not wait
     * for it to finish; the thread shows the new cache size once the cache is cleared.
     */
    private void sureClear() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                CacheManager.clearCache(SettingActivity.this);
                ImageLoader2.clearMemoryCache();
                ImageLoader2.clearDiskCache();

                FileUtils.deleteAsync(new File(StoragePaths.audioDir));
                FileUtils.deleteAsync(new File(StoragePaths.tempOutDir));
                FileUtils.deleteAsync(new File(StoragePaths.tempDir));
                FileUtils.deleteAsync(new File(StoragePaths.cacheDir));
                FileUtils.deleteAsync(new File(StoragePaths.danmuDir));
                FileUtils.deleteAsync(new File(StoragePaths.srtDir));
                FileUtils.deleteAsync(new File(StoragePaths.publishDir));

                clearWebViewCache();

                // cacheSize is written on the worker thread, and the view is updated through
                // runOnUiThread because views may only be touched on the main thread.
                cacheSize = CacheManager.getCacheSize(SettingActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCacheSize();
                    }
                });
            }
        }.start();
    }

    /**
     * Deletes the WebView databases by name, then deletes each of two cache directories only if it
     * exists. A failed database delete is only logged, and the directory cleanup still runs.
     */
    public void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        }catch (Exception e){
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath()+"/webcache");
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()+"/webviewCache");
        //删除webviewCache目录
        if(webviewCacheDir.exists()){
            FileUtils.deleteAsync(webviewCacheDir);
        }
        //删除webcache目录
        if(appCacheDir.exists()){
            FileUtils.deleteAsync(appCacheDir);
        }
    }

    /**
     * 申请读取存储空间读写权限
     */
    private void requestStoragePermission() {
        // Opens the shared permission screen with request code 0 for the storage permission.
        PermissionsActivity.launch(SettingActivity.this, 0, StoragePaths.readExternalStoragePermission);
    }
}
