/*
 * Starts ShareSDK authorization for WeChat, Sina Weibo or QQ, chosen by a type string, and wires
 * the given listener to receive the result; any other string does nothing.
 */
package com.garnetro.mizhi.model.extra.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 授权工具类
 */
public class PlatformAuthorizer {
    /**
     * 微信、微博、qq授权登录
     */
    public static void authorize(String loginType, PlatformActionListener plp) {

        Platform platform = null;
        if("Wechat".equals(loginType)){
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }else if("SinaWeibo".equals(loginType)){
            platform=ShareSDK.getPlatform(SinaWeibo.NAME);
        }else if("QQ".equals(loginType)){
            platform = ShareSDK.getPlatform(QQ.NAME);
        }

        if (platform != null) {
            // Clears the platform's stored account first, then attaches the listener before
            // authorize() so the result reaches it.
            platform.removeAccount(true);
            platform.setPlatformActionListener(plp);
            // true不使用SSO授权，false使用SSO授权
            platform.SSOSetting(false);
            platform.authorize();
        }
    }

}
