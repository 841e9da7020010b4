/*
 * Sets up process-wide state when Android creates the app. attachBaseContext loads the secondary
 * dex files and records the process name for logging. onCreate then publishes static handles to
 * itself and runs the push, IM, image cache, crash report and StrictMode setup in a fixed order.
 * The developer switch is read first because the StrictMode setup at the end reads
 * DebugFlags.verboseLogging. An activity lifecycle counter reports a page-stat event when the app
 * goes to the background, and low memory closes local databases and clears an image cache.
 */
package com.garnetro.mizhi.view.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.tracking.client.TrackClient;
import com.tracking.client.TrackClientFactory;
import com.facebook.stetho.Stetho;
import com.ishumei.dfp.a_2;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garnetro.mizhi.model.constant.DebugFlags;
import com.garnetro.mizhi.model.db.DraftDateBase;
import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.model.extra.greendao.history.SearchHistoryDatabase;
import com.garnetro.mizhi.model.extra.rongcloud.extension.ExtensionModuleReplacer;
import com.garnetro.mizhi.model.extra.rongcloud.listener.MyConnectionStatusListener;
import com.garnetro.mizhi.model.extra.rongcloud.listener.MyConversationBehaviorListener;
import com.garnetro.mizhi.model.extra.rongcloud.listener.MyConversationListBehaviorListener;
import com.garnetro.mizhi.model.extra.rongcloud.listener.MyReceiveMessageListener;
import com.garnetro.mizhi.model.extra.rongcloud.message.CustomMessage;
import com.garnetro.mizhi.model.extra.rongcloud.message.CustomMessageProvider;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.File;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.widget.FloatRoomViewManager;
import com.garnetro.mizhi.view.ktv.KtvRoomEventListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 应用上下文
 * <p/>
 * 在AndroidManifest.xml注册
 */
public class MyApplication extends Application {

    private static String TAG = MyApplication.class.getSimpleName();


    /**
     * Set at the start of onCreate, so they are still null during attachBaseContext and in any
     * code that runs before onCreate.
     */
    public static Context appContext;
    public static MyApplication instance;

    /**
     * 渠道号
     */
    public static String channel = "";

    public static boolean devMode = false;

    /**
     * 用来记录当前的page
     */
    public static String currentTab = "home";


    public static boolean debugOverride = false;

    /**
     * 统计实例
     */
    private TrackClient analyticsClient;

    /**
     * 用来判断app是否运行在前台
     */
    private int startedCount;

    /**
     * Runs once in every process of the app. In this method only initRongIm checks the process
     * name; every other SDK here is initialised in each process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;

        // Must run before initStrictMode at the end of onCreate, because that method reads the
        // DebugFlags.verboseLogging value this call may overwrite.
        applyDevSwitch();

        ShareSDK.initSDK(this);

        //初始化极光推送
        JPushInterface.init(this);
        // Push SDK debug output stays off whatever DebugFlags says.
        JPushInterface.setDebugMode(false);

        //初始化融云
        initRongIm();

        /* 初始化greendao数据库
		 */
        SearchHistoryDatabase.getInstance();
        // channel is the static field, which this class never assigns, so it holds its
        // empty-string default unless other code has set it earlier.
        KtvSdkManager.getInstance().initSDK(this, channel);
        FloatRoomViewManager.init(this);
        // The room event listener is set only after initSDK and FloatRoomViewManager.init have
        // run.
        KtvSdkManager.getInstance().setRoomEventListener(new KtvRoomEventListener(this));

        initAntiFraud();

        //配置ImageLoader
        initImageLoader();
        L.init(getApplicationContext());

        analyticsClient = TrackClientFactory.create(this);

        initCrashReport();

        //进出前后台监听
        registerLifecycleCallbacks();
        // Runs after everything above, so in verbose mode the strict thread policy applies only to
        // main-thread work done after app setup.
        initStrictMode();
    }

    /**
     * Registers the crash reporter with the channel read from the manifest meta-data key
     * UMENG_CHANNEL. The local channel variable shadows the static field, so the static channel is
     * not changed here.
     */
    private void initCrashReport() {
        //初始化crash 统计
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        //获取渠道号
        String channel = null;
        try {
            // GET_META_DATA is needed, otherwise applicationInfo.metaData is not filled in.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            strategy.setAppChannel(channel);
            L.error(TAG, "渠道 -- " + channel);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the strategy carries no channel and crash reporting
            // still starts below.
            e.printStackTrace();
        }

        // The false argument keeps the crash SDK's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Every report is tagged mode=release, whatever DebugFlags says.
        CrashReport.putUserData(getApplicationContext(), "mode", "release");

    }

    /**
     * 初始化StrictMode,采用默认策略
     */
    private void initStrictMode() {
        if (!DebugFlags.verboseLogging && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //关闭N上的FileUriExposedException异常
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // In verbose mode Stetho debugging is enabled. The main thread gets a dialog, a log entry
        // and a screen flash on disk, network and custom slow calls. Leaked SQLite objects,
        // closables and activities are only logged. This VM policy enables no file-URI detection
        // either, so that check is off in both branches.
        if (DebugFlags.verboseLogging) {
            Stetho.initializeWithDefaults(this);
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder()
                            .detectCustomSlowCalls()
                            .detectDiskReads()
                            .detectDiskWrites()
                            .detectNetwork()
                            .penaltyDialog()
                            .penaltyLog()
                            .penaltyFlashScreen()
                            .build());
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                            .detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects()
                            .detectActivityLeaks()
                            .penaltyLog()
                            .build());
        }
    }

    /**
     * startedCount counts activities between onStart and onStop. When moving between screens the
     * new activity starts before the old one stops, so the count goes 1, 2, 1 and never touches 0.
     * It reaches 0 only when no activity of the app is started.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                L.info("onActivityStarted", "" + startedCount);
                if (startedCount == 1) {
                    //进入前台

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                L.info("onActivityStopped", "" + startedCount);
                // When the count reaches 0, a hangup event is reported with PageTracker's current
                // page, and the previous page as fromPage.
                if (startedCount == 0) {
                    //进入后台
                    PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());
                    params.setFromPage(PageTracker.getInstance().getPreviousPage());
                    params.setEvent("hangup");
                    StatReporter.getInstance().report(params);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * The stored isdev preference overrides DebugFlags.verboseLogging only when switch_in_eggs is
     * true; otherwise the flag keeps its existing value. Both preferences default to false when
     * not stored.
     */
    private void applyDevSwitch() {
        boolean isInEggs = (boolean) PreferenceUtils.getPreference(this, "switch_in_eggs", false);
        if (isInEggs) {
            boolean isDev = (boolean) PreferenceUtils.getPreference(this, "switch_in_eggs_isdev", false);
            DebugFlags.verboseLogging = isDev;
        }
    }

    private void initAntiFraud() {
        com.ishumei.dfp.c option = new com.ishumei.dfp.c();
        option.b("YOUR_SHUMEI_ORGANIZATION");
        a_2.a(getApplicationContext(), option);
    }

    /**
     * RongIM is initialised, and its listeners registered, only when the process name equals the
     * package name, which is the default main process name, or equals io.rong.push. All other
     * processes skip it.
     */
    private void initRongIm() {
        //是否为主进程或融云push进程
        if (getApplicationInfo().packageName.equals(DeviceInfo.getCurrentProcessName(getApplicationContext())) || "io.rong.push".equals(DeviceInfo.getCurrentProcessName(getApplicationContext()))) {
            //第一步 初始化
            RongIM.init(this);
            // Listeners are installed only after RongIM.init, because they are set through the
            // initialised RongIM instance.
            setupRongListeners();
        }
    }

    private void setupRongListeners() {
        ExtensionModuleReplacer.init(this);
        // Outgoing messages carry the current user's info.
        RongIM.getInstance().setMessageAttachedUserInfo(true);

        //连接状态监听
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        //消息监听
        RongIM.getInstance().setOnReceiveMessageListener(new MyReceiveMessageListener());
        //注册自定义消息
        RongIM.registerMessageType(CustomMessage.class);
        // The message type is registered before the template provider that displays it.
        RongIM.registerMessageTemplate(new CustomMessageProvider());
        //连接状态监听
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        //会话列表监听器
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
        //聊天界面监听器
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
    }

    /**
     * ImageLoader配置
     */
    private void initImageLoader() {
        // getOwnCacheDirectory falls back to the app's internal cache directory when external
        // storage can't be used.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "MiZhi/Cache");
        DiskCache diskCache;
        try {
            // 200 * 1024 * 1024 is 209,715,200 bytes, past which the LRU cache evicts the least
            // recently used files. If the cache can't be opened, the catch block uses an
            // UnlimitedDiscCache on the same folder, which has no size limit.
            diskCache = new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 200 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
            diskCache = new UnlimitedDiscCache(cacheDir);
        }
        // Three loader threads run at priority 3, which is NORM_PRIORITY 5 minus 2, below normal
        // threads. With LIFO order the most recently requested image loads first. WeakMemoryCache
        // holds bitmaps only through weak references, so GC may drop them.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(diskCache)
                .diskCacheSize(200 * 1024 * 1024)
                .build();
        // ImageLoader throws if it is used before init, so this must run before any image is
        // displayed.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns this process's name from three sources, tried in order: /proc/self/cmdline, then the
     * running-process list on API 21+, then ApplicationInfo.processName. Any error in the first
     * step is printed and falls through to the next.
     */
    public String resolveProcessName(Context context) {
        File cmdline = new File("/proc/self/cmdline");
        if (cmdline.exists() && !cmdline.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdline)));
                // cmdline holds NUL-separated arguments with no newline, so readLine returns the
                // whole content. trim strips every character up to U+0020, so the trailing NUL
                // padding is removed too.
                String cmdName = reader.readLine();
                if (!TextUtils.isEmpty(cmdName)) {
                    return cmdName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the reader even when the try returns early.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos =
                        manager.getRunningAppProcesses();
                if (processInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processInfos) {
                        // The entry whose pid matches this process gives its name.
                        if (process.pid == android.os.Process.myPid()) {
                            return process.processName.trim();
                        }
                    }
                }
            }
        }
        // ApplicationInfo.processName defaults to the package name. Reading it needs the base
        // context, which attachBaseContext attaches by calling super first.
        return getApplicationInfo().processName;
    }


    /**
     * MultiDex.install must follow super and come before any class from a secondary dex is used.
     * The process name is set here, before onCreate calls L.init.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        // Runs before onCreate, so appContext and instance are still null at this point; only base
        // and this are used.
        String processName = resolveProcessName(base);
        L.processName = processName;
    }

    /**
     * Called by the system when memory is low. It closes the video cache, look history and draft
     * databases through new wrapper instances, then clears ImageLoader2's cache.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.error(TAG, "-------onLowMemory----------");

        //内存不足时，关闭一些对象
        VideoCacheDataBase videoCacheDataBase = new VideoCacheDataBase();
        LookHistoryDataBase lookHistoryDataBase = new LookHistoryDataBase();
        DraftDateBase draftDateBase = new DraftDateBase();
        videoCacheDataBase.cloasDB();
        lookHistoryDataBase.closeDB();
        draftDateBase.cloasDB();

        ImageLoader2.clearCache();
    }
}
