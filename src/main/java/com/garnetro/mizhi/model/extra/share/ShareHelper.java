/*
 * Shares a titled web link through one of five ShareSDK platforms, chosen by a type string. Both
 * methods build the platform-specific ShareParams with share type 4, a title, text and an image,
 * attach a ShareListener and call share(). The result then flows through that listener's
 * callbacks. share uses the short ShareListener constructor, while shareWithCallback adds
 * page-stat fields and a callback that forwards the event to a ShareDialog.OnShareListener. An
 * unknown type or a null platform sends nothing.
 */
package com.garnetro.mizhi.model.extra.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garnetro.mizhi.model.extra.login.ShareListener;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;

public class ShareHelper {

	/**
	 * Each branch creates its own ShareListener, so the flag and channel that a listener rewrites
	 * stay separate for each share.
	 */
	public static void share(String shareType, String title, String content, String webUrl, String icPath, String uid, String id, String downloadFlag) {

		if ("Wechat".equals(shareType)) {
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, Wechat.NAME);
			Wechat.ShareParams params = new Wechat.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setImageUrl(icPath);
			// WeChat and Moments carry the link through setUrl, while QQ and QZone use
			// setTitleUrl.
			params.setUrl(webUrl);
			if (platform != null) {
				platform.setPlatformActionListener(new ShareListener(id, uid, downloadFlag));
				platform.share(params);
			}
		} else if ("moments".equals(shareType)) {// 朋友圈

			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, WechatMoments.NAME);
			WechatMoments.ShareParams params = new WechatMoments.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);

			params.setImageUrl(icPath);
			params.setUrl(webUrl);
			if (platform != null) {
				platform.setPlatformActionListener(new ShareListener(id, uid, downloadFlag));
				platform.share(params);
			}

		} else if ("SinaWeibo".equals(shareType)) {

			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, SinaWeibo.NAME);
			SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			// Weibo gets no URL parameter; the link is appended to the text together with the app
			// mention.
			params.setText(content + " " + webUrl +"来自@示例应用");
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(new ShareListener(id, uid, downloadFlag));
				platform.share(params);
			}
		} else if ("QQ".equals(shareType)) {
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, QQ.NAME);
			QQ.ShareParams params = new QQ.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setTitleUrl(webUrl);
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(new ShareListener(id, uid, downloadFlag));
				platform.share(params);
			}
		} else if ("qzpne".equals(shareType)) {
			// The "qzpne" type selects QZone; ShareListener matches the same string to set channel
			// 2.
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, QZone.NAME);
			QZone.ShareParams params = new QZone.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setTitleUrl(webUrl);
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(new ShareListener(id, uid, downloadFlag));
				platform.share(params);
			}
		}

	}

	public static void shareWithCallback(String shareType,
										 String title,
										 String content,
										 String webUrl,
										 String icPath,
										 String uid,
										 String id,
										 String downloadFlag,
										 String from,
										 String currentId,
										 String event,
										 final ShareDialog.OnShareListener callback) {
		// Wraps the dialog callback so that ShareListener triggers onShared(event) only after a
		// successful share; a null callback is tolerated.
		ShareListener.ShareCallback shareCallback = new ShareListener.ShareCallback() {
			@Override
			public void onShareFinished() {
				if(callback!=null){
					callback.onShared(event);
				}
			}
		};
		// Built once before the type check, so whichever branch runs attaches this same listener;
		// with an unknown type it goes unused.
		ShareListener shareListener = new ShareListener(id, uid, downloadFlag,from,currentId,event,shareCallback);

		// These branches mirror share() exactly and differ only in the listener they attach.
		if ("Wechat".equals(shareType)) {
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, Wechat.NAME);
			Wechat.ShareParams params = new Wechat.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setImageUrl(icPath);
			params.setUrl(webUrl);
			if (platform != null) {
				platform.setPlatformActionListener(shareListener);
				platform.share(params);
			}
		} else if ("moments".equals(shareType)) {// 朋友圈

			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, WechatMoments.NAME);
			WechatMoments.ShareParams params = new WechatMoments.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);

			params.setImageUrl(icPath);
			params.setUrl(webUrl);
			if (platform != null) {
				platform.setPlatformActionListener(shareListener);
				platform.share(params);
			}

		} else if ("SinaWeibo".equals(shareType)) {

			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, SinaWeibo.NAME);
			SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content + " " + webUrl + "来自@示例应用");
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(shareListener);
				platform.share(params);
			}
		} else if ("QQ".equals(shareType)) {
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, QQ.NAME);
			QQ.ShareParams params = new QQ.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setTitleUrl(webUrl);
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(shareListener);
				platform.share(params);
			}
		} else if ("qzpne".equals(shareType)) {
			final Platform platform = ShareSDK.getPlatform(MyApplication.appContext, QZone.NAME);
			QZone.ShareParams params = new QZone.ShareParams();
			params.setShareType(4);
			params.setTitle(title);
			params.setText(content);
			params.setTitleUrl(webUrl);
			params.setImageUrl(icPath);
			if (platform != null) {
				platform.setPlatformActionListener(shareListener);
				platform.share(params);
			}
		}

	}


}
