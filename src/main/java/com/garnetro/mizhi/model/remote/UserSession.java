/*
 * Keeps the login session and user settings as static accessors over PreferenceUtils, under fixed
 * keys in the application context, and interprets the server's flag codes for login-dependent
 * requests. Getters return a preset default when a key is missing, such as "" for most strings,
 * true for the push and autoplay switches and "-1" for the registration id. parseLoginResponse and
 * handleErrorFlag call logout on flag "203". logout clears uid, encpass, the login flag and the
 * operate status, and deletes the cached message lists.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.ishumei.dfp.a_2;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.library.socket.protocol.Compression;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.presenter.PushPresenter;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.FileUtils;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.util.UrlUtils;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession
{
    public static String getUid()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "uid", "");
    }

    public static String getEncPass()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "encpass", "");
    }

    public static String getRongToken()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "rongcloudtoken", "");
    }

    /* 昵称和小头像，"我的"页取到用户信息时写入 */
    public static String getNickname()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "nickname", "");
    }

    public static String getAvatar()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "avatar", "");
    }

    public static void setUserInfo(String nickname, String avatar)
    {
        // A null argument is stored as "", which matches what the getters return for a missing
        // key.
        PreferenceUtils.putPreference(MyApplication.appContext, "nickname", nickname == null ? "" : nickname);
        PreferenceUtils.putPreference(MyApplication.appContext, "avatar", avatar == null ? "" : avatar);
    }

    public static String getOperateStatus()
    {
        // "0" is both the default and the value logout writes back, so after logout this reads "0"
        // until setOperateStatus is called again.
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "USER_OPERATE_STATUS", "0");
    }

    public static void setOperateStatus(String status)
    {
        PreferenceUtils.putPreference(MyApplication.appContext, "USER_OPERATE_STATUS", status);
    }

    public static String getDeviceId()
    {
        return a_2.a();
    }

    /**
     * Empty values are ignored, so these setters can't clear a stored value. logout removes uid
     * and encpass directly.
     */
    public static void setUid(String uid)
    {
        if (!TextUtils.isEmpty(uid))
            PreferenceUtils.putPreference(MyApplication.appContext, "uid", uid);
    }

    public static void setEncPass(String encPass)
    {
        if (!TextUtils.isEmpty(encPass))
            PreferenceUtils.putPreference(MyApplication.appContext, "encpass", encPass);
    }

    public static void setRongToken(String rongToken)
    {
        if (!TextUtils.isEmpty(rongToken))
            PreferenceUtils.putPreference(MyApplication.appContext, "rongcloudtoken", rongToken);
    }

    public static boolean isLoggedIn()
    {
        // LoginSuccess defaults to false, so a fresh install reads as logged out. It is kept apart
        // from uid, which is why KarTunModel checks both.
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "LoginSuccess", false);
    }

    public static void setLoggedIn(boolean isLoggedIn)
    {
        PreferenceUtils.putPreference(MyApplication.appContext, "LoginSuccess", isLoggedIn);
    }

    public static void logout()
    {
        // The Rong logout runs only when both Rong singletons exist, so logging out before the IM
        // SDK is set up skips it.
        if (RongIM.getInstance() != null && RongExtensionManager.getInstance() != null)
        {
            RongIM.getInstance().logout();
        }

        // Reports the stored registration id with "0" to PushPresenter before local state is
        // cleared; the registration id itself is kept.
        new PushPresenter().onResult(getRegistrationId(), "0");
        KtvSdkManager.getInstance().outLogin();
        PreferenceUtils.removePreference(MyApplication.appContext, "uid");
        PreferenceUtils.removePreference(MyApplication.appContext, "encpass");
        PreferenceUtils.putPreference(MyApplication.appContext, "LoginSuccess", false);
        UserSession.setOperateStatus("0");
        // The cached message list is deleted from external storage only when it is mounted, while
        // the app cache copy is always deleted; both paths use the same URL cache key.
        if (FileUtils.isExternalStorageMounted())
            FileUtils.deleteAsync(StoragePaths.listDir + UrlUtils.urlToCacheKey(ApiUrls.messageGetUrl));
        FileUtils.deleteAsync(StoragePaths.appCacheListDir + UrlUtils.urlToCacheKey(ApiUrls.messageGetUrl));
    }

    public static boolean isWifiAutoPlay()
    {
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "isWifiAutoPlay", true);
    }

    public static boolean isJpushEnabled()
    {
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "jpush_state", true);
    }

    /* 推送开关，设置页写入，默认打开 */
    public static boolean isCommentPushOn()
    {
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "comment_push_state", true);
    }

    public static boolean isPraisePushOn()
    {
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "my_praise_push_state", true);
    }

    public static boolean isSystemMessagePushOn()
    {
        return (Boolean) PreferenceUtils.getPreference(MyApplication.appContext, "system_message_push_state", true);
    }

    /* 所在社团的 id，"0" 表示没有加入社团 */
    public static void setClubId(String clubId)
    {
        PreferenceUtils.putPreference(MyApplication.appContext, "club_id", clubId);
    }

    public static String getClubId()
    {
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "club_id", "0");
    }

    public static void setRegistrationId(String RegistrationId)
    {
        PreferenceUtils.putPreference(MyApplication.appContext, "registrationID", RegistrationId);
    }

    public static String getRegistrationId()
    {
        // "-1" is what logout sends to PushPresenter if no registration id was ever stored.
        return (String) PreferenceUtils.getPreference(MyApplication.appContext, "registrationID", "-1");
    }

    /**
     * Returns true only when flag is "001". Flags "401", "402" and "203" show the content as a
     * toast, and "203" also logs out; other flags return false silently. A body without flag, or a
     * non-"001" body without content, throws JSONException and yields false with no toast.
     */
    public static boolean parseLoginResponse(String response)
    {
        boolean isLoginSuccess = false;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String flag = jsonObject.getString("flag");
            if ("001".equals(flag))
            {
                isLoginSuccess = true;
            }
            else
            {
                String content = jsonObject.getString("content");
                if ("402".equals(flag))
                {
                    ToastUtil.show(content);
                }
                else if ("401".equals(flag))
                {
                    ToastUtil.show(content);
                }
                else if ("203".equals(flag))
                {
                    ToastUtil.show(content);
                    UserSession.logout();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return isLoginSuccess;
    }

    //统一处理请求返回的错误码
    public static void handleErrorFlag(String flag, String content)
    {
        // Same flag handling as parseLoginResponse for a flag that is already split out, plus
        // "-1", which shows the network error string resource.
        if (flag.equals("401") || flag.equals("402"))
        {
            ToastUtil.show(content);
        }
        else if (flag.equals("203"))
        {
            ToastUtil.show(content);
            UserSession.logout();
        }
        else if (flag.equals("-1"))
        {
            ToastUtil.show(MyApplication.appContext.getResources().getString(R.string.error_request_net));
        }
    }

    /**
     * The DeviceInfo.getMzAgent() bytes are deflated and turned into text by
     * Base64 (unchunked). Then '+' becomes '(', '/' becomes ')' and '=' becomes '@', so
     * "x+/=" turns into "x()@".
     */
    public static String encodeUserAgent()
    {
        byte[] userAgent = Compression.deflate(DeviceInfo.getMzAgent().getBytes());
        // In replaceAll's replacement text a backslash escapes the next character, so "\\("
        // inserts a plain "(". The pattern "\\+" escapes '+' because '+' is a regex quantifier.
        String str = (new String(org.apache.commons.codec.binary.Base64.encodeBase64(userAgent, false))).replaceAll("\\+", "\\(");
        str = str.replaceAll("/", "\\)");
        str = str.replaceAll("=", "@");
        return str;
    }
}
