/*
 * Static per-channel store for user identity and session values, built on SPUtils. Each key is
 * mChannel + "_" + a KtvConstant key, so with mChannel "abc" the uid is stored under "abc_uid",
 * and changing mChannel switches to another set of values. Getters return a default when nothing
 * is stored, and most setters ignore empty input.
 */
package com.garnetro.ktvlibrary;

import android.text.TextUtils;

import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;
import com.garnetro.ktvlibrary.util.SPUtils;

public class UserModel {


    /**
     * Must be set before any accessor runs; if it is left null, concatenation produces keys such
     * as "null_uid".
     */
    public static String mChannel;//渠道号

    public static void setThirdUid(String thirdUid) {
        // Null or empty input is ignored, so these setters cannot clear a stored value, and the
        // old one stays in place.
        if (!TextUtils.isEmpty(thirdUid)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_UID, thirdUid);
        }
    }

    public static String getThirdUid() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_UID, "");
    }

    public static  String getUserName() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_NAME, "");
    }

    public static void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_NAME, userName);
        }
    }

    public static String getUserSpic() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_SPIC, "");
    }

    public static void setUserSpic(String userSpic) {
        if (!TextUtils.isEmpty(userSpic)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.THRID_SPIC, userSpic);

        }
    }

    public static void setUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.UID, uid);
        }
    }


    public static String getUid() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.UID, "");
    }


    public static void setCoopuid(String coopuid) {
        if (!TextUtils.isEmpty(coopuid)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.COOPUID, coopuid);
        }
    }


    public static  String getCoopuid() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.COOPUID, "");
    }

    public static String getTicket() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.TICKET, "");
    }

    public static void setTicket(String ticket) {
        if (!TextUtils.isEmpty(ticket)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.TICKET, ticket);
        }
    }

    public static String getUserOperateStatus() {
        // Defaults to "0" rather than an empty string when nothing is stored.
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.USER_OPERATE_STATUS, "0");
    }

    public static void setUserOperateStatus(String userOperateStatus) {
        // Unlike most setters here, this writes any value, including an empty one, without a
        // check.
        SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.USER_OPERATE_STATUS, userOperateStatus);
    }

    public static String getPushRegistrationID() {
        // Defaults to "-1" when no registration id has been stored.
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.REGISTRATIONID, "-1");
    }

    public static void setPushRegistrationID(String registrationid) {
        SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.REGISTRATIONID, registrationid);
    }

    public static String getRongCloudToken() {
        return (String) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.RONG_CLOUD_TOKEN, "");
    }

    public static void setRongCloudToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.RONG_CLOUD_TOKEN, token);
        }
    }


    public static  boolean isLogin() {
        // Defaults to false. The cast expects the stored value to be a Boolean, which is what
        // setLoginState writes.
        return (Boolean) SPUtils.get(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.LOGINSUCCESS, false);
    }


    public static void setLoginState(boolean isLogin) {
        SPUtils.put(KtvApplication.mAppContext, mChannel + "_" + KtvConstant.LOGINSUCCESS, isLogin);
    }


    public static void getOutLogin() {
        // This does not use mChannel, so what gets removed depends on SPUtils' removeAll, not on
        // the channel prefix.
        SPUtils.getInstance(KtvApplication.mAppContext).removeAll();
    }

}
