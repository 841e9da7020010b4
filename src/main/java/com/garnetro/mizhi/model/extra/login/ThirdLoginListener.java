/*
 * Handles ShareSDK third-party login results and completes the app-side login. onComplete reads
 * the platform's stored user id, token and profile, keeps the profile in fields, and passes a
 * short platform type with the id and token to the LoginPresenter. When the login result arrives
 * through showError, it may open the profile-completion screen, then broadcasts LoginSuccess,
 * registers the push alias and tag, and signs in to the KTV SDK. Error, cancel and success each
 * end in a Handler message that hides the dialog's loading state.
 */
package com.garnetro.mizhi.model.extra.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ClickContract;
import com.garnetro.mizhi.cache.SimpleContract2;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.LoginPresenter;
import com.garnetro.mizhi.presenter.PushPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.user.activity.SupplementUserInfoActivity;
import com.garnetro.mizhi.view.user.callback.MessageView;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

public class ThirdLoginListener implements PlatformActionListener, MessageView {

	private Context context;
	private String userIcon;//个人头像
    private String userName;//个人姓名
    private String userGender;//用户性别
	private LoginDialog callback;
	private SimpleContract2 loginTask;
	private ClickContract tagRepository;
	/**
	 * Builds the LoginPresenter with this object as its MessageView, and a PushPresenter used for
	 * push tag updates.
	 */
	public ThirdLoginListener(Context context, LoginDialog callback) {
		this.context = context;
		this.callback = callback;
		loginTask = new LoginPresenter(this);
		tagRepository = new PushPresenter();
	}
	// 完成时触发
	@Override
	public void onComplete(Platform platform, int i,HashMap<String,Object> data) {

		// Only action code 1 is handled; any other code leaves the dialog untouched.
		if (i == 1) {
			String userId = platform.getDb().getUserId();
			String token = platform.getDb().getToken();
			 // Kept in fields because showError later passes them to the profile screen and the
			 // KTV SDK.
			 userIcon = platform.getDb().getUserIcon();
			 userName = platform.getDb().getUserName();
			 userGender = platform.getDb().getUserGender();
			L.error("login", "平台platform====" + platform.getName());
			L.error("login","第三方用户头像====" + userIcon);
			L.error("login", "第三方用户名字====" + userName);
			L.error("login", "第三方用户ID====" + userId);
			L.error("login", "第三方用户性别====" + userGender);
			// Platform names map to the login types "wx", "qq" and "wb"; an unmatched platform
			// sends no login request.
			if("Wechat".equals(platform.getName())){
				loginTask.onResult("wx", userId, token);
				MobclickAgent.onEvent(context, "MiZhi_WeChat_Login");
			}else if("QQ".equals(platform.getName())){
				MobclickAgent.onEvent(context, "MiZhi_QQ_Login");
				loginTask.onResult("qq", userId, token);
			} else if ("SinaWeibo".equals(platform.getName())){
				MobclickAgent.onEvent(context,"MiZhi_WeiBo_Login");
				loginTask.onResult("wb", userId, token);
			}

		}

	}

	/**
	 * Codes differ from ShareListener: 1 means WeChat is missing and 0 is the generic login error.
	 * Any other code (2 from cancel, 3 from success) shows no toast, and every message hides the
	 * dialog's loading state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			L.error("ThirdLoginListener", "-----------handleMessage------------");
			super.handleMessage(msg);
			if (msg.what == 1) {
				ToastUtil.show("请安装微信客户端");
			} else if (msg.what == 0) {
				ToastUtil.show(MyApplication.appContext.getResources().getString(R.string.login_error));
			}
			if (callback != null) {
				callback.hideLoading();
			}
		}
	};

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		L.error("login", "platform ====" + platform.getName() + "，i==============" + i+ ",throwable =======" + throwable);
		String s = throwable.getClass().getSimpleName();
		L.error("login", "第三方登录失败========" + s);
		// WeChat-missing exceptions map to 1 and everything else maps to 0, matching the handler
		// above.
		if ("WechatClientNotExistException".equals(s)
				|| "WechatTimelineNotSupportedException".equals(s)
				|| "WechatFavoriteNotSupportedException".equals(s)) {// 没有安装微信客户端
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onCancel(Platform platform, int i) {
		L.error("login", "登录取消,登录的平台=====" + platform.getName());
		ToastUtil.show("登录取消");
		// Code 2 adds no second toast and only hides the loading state.
		handler.sendEmptyMessage(2);
	}

	/**
	 * Serves as the login-finished callback: it always toasts success, and an initStatus of "0"
	 * also opens SupplementUserInfoActivity with the profile captured in onComplete.
	 */
	@Override
	public void showError(String initStatus) {
		ToastUtil.show("登录成功");
		if("0".equals(initStatus)){
			Intent intent = new Intent(context, SupplementUserInfoActivity.class);
			intent.putExtra("userName",userName);
			intent.putExtra("userIcon",userIcon);
			intent.putExtra("userSex",userGender);
			context.startActivity(intent);
		}

		// 用户登录成功时发送广播
		Intent intent = new Intent();
		intent.setAction("LoginSuccess");
		BroadcastUtil.send(intent);

		// Registers the session uid as this device's JPush alias; the result is only logged.
		JPushInterface.setAlias(context,UserSession.getUid(), new TagAliasCallback() {
			@Override
			public void gotResult(final int responseCode, String alias, Set<String> tags) {
				L.error("jpush", "极光推送别名=======" + alias);
			}
		});
		// Reports the push registration id with status "1" through the PushPresenter.
		tagRepository.onResult(UserSession.getRegistrationId(), "1");
		KtvSdkManager.getInstance().onLogIn(UserSession.getUid(), userName, userIcon);
		loginTask.onStart();

		// Code 3 shows no toast and only hides the loading state, which closes the success path.
		handler.sendEmptyMessage(3);
	}
}
