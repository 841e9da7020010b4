/*
 * Handles the result of a ShareSDK share action. On success it shows a toast and maps the platform
 * name to a numeric channel code. It then posts a share record, built from user, content, flag and
 * channel, to the share callback URL, runs the optional ShareCallback and reports a "share"
 * page-stat event. On error it sends a message to its own Handler, which shows a WeChat-install
 * toast or a generic failure toast; a cancel is only logged. recordShareChannel writes the channel
 * field and reportShareResult reads it, so the two must run in that order.
 */
package com.garnetro.mizhi.model.extra.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;

public class ShareListener implements PlatformActionListener {

	/**
	 * Channel code sent with the share record; it stays at this initial value when
	 * recordShareChannel matches no platform.
	 */
	private String channel = "0'";
	private String contentId;
	private String userId;
	/**
	 * Raw flag from the caller; reportShareResult rewrites it in place to the value it actually
	 * sends.
	 */
	private String flag = "0";
//页面统计使用的字段
	private String extraInfo = "";
	private String itemId = "";
	private String source = "0";

	/**
	 * Short form used by ShareHelper.share: the page-stat fields keep their defaults and no
	 * callback is set, yet onComplete still reports a stat event with those defaults.
	 */
	public ShareListener(String id, String userId, String flag) {

		L.error("TAG","id================="+id);

		contentId = id;
		this.userId = userId;
		this.flag = flag;
	}

	private ShareCallback callback;

	public interface ShareCallback {

		void onShareFinished();

	}

	/**
	 * from, currentId and event feed the page-stat report as from page, item id and the value sent
	 * as current id; callback runs after a successful share.
	 */
	public ShareListener(String id, String userId, String flag, String from, String currentId, String event, ShareCallback callback) {

		L.error("TAG","id================="+id);

		contentId = id;
		this.userId = userId;
		this.flag = flag;
		this.extraInfo = from;
		this.itemId = currentId;
		this.source = event;
		this.callback = callback;
	}


	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> data) {

		ToastUtil.show("分享成功");

		L.error("share", "分享成功的平台====111====="+platform.getName());
		// Must run first because it sets channel, which reportShareResult puts into the request.
		recordShareChannel(platform.getName());
		reportShareResult();

		if(callback!=null){
			callback.onShareFinished();
		}

		//记录点击分享，页面统计
		PageStatParams pageStatParams = new PageStatParams(itemId);
		pageStatParams.setFromPage(extraInfo);
		pageStatParams.setCurrentId(source);
		pageStatParams.setEvent("share");
		StatReporter.getInstance().report(pageStatParams);
	}

	private void reportShareResult() {
		// Empty ids are sent as "0" rather than left empty.
		if(TextUtils.isEmpty(userId)){
			userId = "0";
		}
		if(TextUtils.isEmpty(contentId)){
			contentId = "0";
		}
		// The flag is inverted for the server: empty or "1" becomes "0", and any other value
		// becomes "1", so "2" is sent as "1".
		if(TextUtils.isEmpty(flag)){
			flag = "0";
		}else if("1".equals(flag)){
			flag = "0";
		}else{
			flag = "1";
		}


		// Fire-and-forget POST: both outcomes are only logged, so a failed record does not affect
		// the toast, the callback or the stat report.
		HttpPoster.post("share", ApiUrls.shareCallbackUrl, RequestParams.resourceParams(userId,contentId,flag,channel), new JsonResultCallback() {
			@Override
			public void onSuccess(String response) {
				L.error("TAG","-----------分享成功--------"+response);
			}

			@Override
			public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
				L.error("TAG","-----------FlagError--------flag:"+errorCode+"---------content:"+errorMsg);
			}
		});

	}

	/**
	 * Each test passes when the platform name equals, or is a suffix of, the literal; for example
	 * "QQ" gives channel "1" and a QQ analytics event. An unmatched name changes nothing.
	 */
	private void recordShareChannel(String name) {
		//QQ-1  qq空间-2 微信好友-3 微信朋友圈-4 新浪微博-5
		if ("QQ".endsWith(name)) {
			channel = "1";

			MobclickAgent.onEvent(MyApplication.appContext, "MiZhi_QQ_Share");
		} else if ("qzpne".endsWith(name)) {
			channel = "2";

			MobclickAgent.onEvent(MyApplication.appContext, "MiZhi_QQZone_Share");
		} else if ("SinaWeibo".endsWith(name)) {
			channel = "5";

			MobclickAgent.onEvent(MyApplication.appContext, "MiZhi_WeiBo_Share");
		} else if ("Wechat".endsWith(name)) {
			channel = "3";

			MobclickAgent.onEvent(MyApplication.appContext, "MiZhi_WeChat_Share");
		} else if ("moments".endsWith(name)) {
			channel = "4";

			MobclickAgent.onEvent(MyApplication.appContext, "MiZhi_WeChatZone_Share");
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

		L.error("share", "分享失败");

		L.error("share", "platform ====" + platform.getName() + "，i==============" + i+ ",throwable =======" + throwable);
		String s = throwable.getClass().getSimpleName();

		L.error("share", "第三方分享失败========" + s);

		// These three WeChat exception class names send message 0, which shows the install-WeChat
		// toast; every other error sends 1, which shows the generic failure toast.
		if ("WechatClientNotExistException".equals(s) || "WechatTimelineNotSupportedException".equals(s) || "WechatFavoriteNotSupportedException".equals(s)) {// 没有安装微信客户端
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onCancel(Platform platform, int i) {
		L.error("share", "取消分享");
	}

	/**
	 * Handler() with no Looper argument binds to the thread that built the listener, so the toasts
	 * run there and not on whichever thread delivers onError.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			L.error("ThirdShareListener", "-----------handleMessage------------");

			super.handleMessage(msg);
			if (msg.what == 0) {
				ToastUtil.show("请安装微信客户端");
			} else if (msg.what == 1) {
				ToastUtil.show("分享失败");
			}
		}
	};

}
