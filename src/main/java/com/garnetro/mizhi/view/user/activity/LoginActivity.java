/*
 * Collects an account and password, checks them and the network locally, then hands them to a
 * LoginPresenter, which answers through the LoginView callbacks. On success the soft keyboard is
 * closed, the session user id is set as the JPush alias and the screen closes; on failure a toast
 * is shown. Title-bar back, login and register clicks share one onClick.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.LoginPresenter;
import com.garnetro.mizhi.presenter.user.impl.LoginPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.user.views.LoginView;

import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView  {

	private ImageView backView;
	private TextView titleView;
	private TextView registerView;
	private TextView forgetPasswordView;
	private Button loginButton;
	private LoginPresenter presenter;
	private EditText accountInput;
	private EditText passwordInput;
	private String account;
	private String password;
	private ProgressDialog progressDialog;
	public static final String className = LoginActivity.class.getSimpleName();

	/**
	 * Besides the window flags, this creates the presenter and progress dialog, so it must run
	 * before any click can reach doLogin.
	 */
	private void initWindow() {
		//透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		presenter = new LoginPresenterImpl(this);
		progressDialog = new ProgressDialog(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_login_username);
		passwordInput = (EditText) findViewById(R.id.et_login_password);
		registerView = (TextView) findViewById(R.id.tv_login_register);
		forgetPasswordView = (TextView) findViewById(R.id.tv_login_forget_password);
		loginButton = (Button) findViewById(R.id.bt_login_loginin);

		backView = (ImageView) findViewById(R.id.iv_title_back);
		titleView = (TextView) findViewById(R.id.tv_title_name);
		titleView.setText("登  录");

		// Listeners are attached only after every view has been found, since bindListeners
		// dereferences them.
		bindListeners();
	}

	private void bindListeners() {
		registerView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.bt_login_loginin:
				doLogin();
				break;
			case R.id.tv_login_register:
				//注册
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				this.startActivity(registerIntent);
				break;
		}
	}

	/** 
	 * 登录
	 */
	private void doLogin() {
		// Checks stop at the first problem, so only one toast appears: an empty account is
		// reported before an empty password, and the network is checked only when both are filled
		// in.
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show("请输入账号");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show("请输入密码");
		} else {
			boolean connected = NetworkUtil.isConnected(this);
			if (connected) {
				presenter.login(account, password);
			} else {
				ToastUtil.show("当前网络不可用，请检查网络");
			}
		}
	}

	@Override
	public void onLoginFailed() {
		progressDialog.dismiss();
		ToastUtil.show("登录失败");
	}

	@Override
	public void onLoginSuccess(String message) {
		ActivityUtils.hideSoftInput(this, accountInput);
		ActivityUtils.hideSoftInput(this, passwordInput);
		L.debug("jpush","极光推送的设备号======="+ UserSession.getRegistrationId());
		// The alias is the session user id, tying this device's push registration to the logged-in
		// account; the callback only logs the reply text.
		JPushInterface.setAlias(this, UserSession.getUid(), new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {
				L.debug("jpush","设置极光推送别名============="+s);
			}
		});
		ToastUtil.show("登录成功");
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews so its findViewById calls can find the views.
		setContentView(R.layout.activity_login);
		initWindow();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released together with the activity.
		presenter.destroy();
	}

}
