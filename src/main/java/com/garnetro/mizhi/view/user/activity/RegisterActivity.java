/*
 * Collects sign-up input, checks it locally and hands the phone and password to a
 * RegisterPresenter. The presenter reports back through showLoading, hideLoading,
 * onRegisterSuccess and onNetworkError, and a successful registration closes the screen. onCreate
 * sets the layout first, then initWindow creates the progress dialog and presenter, then initViews
 * binds the fields and click handlers. onDestroy cancels pending OkHttp requests tagged with this
 * class's simple name.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.util.NetworkUtil;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.RegisterContract;
import com.garnetro.mizhi.presenter.user.impl.RegisterPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.user.callback.RegisterView;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    /**
     * The simple class name, "RegisterActivity", is the tag whose requests are cancelled in
     * onDestroy.
     */
    public static final String REQUEST_TAG = RegisterActivity.class.getSimpleName();
    public Button registerButton;
    public Button authCodeButton;
    private ImageView backIcon;
    private TextView titleText;
    private EditText phoneInput;
    private EditText authCodeInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private TextView agreementText;
    private CheckBox checkBox;
    private ProgressDialog progressDialog;
    /**
     * Created in initWindow before any click handler is attached, so submitRegister can always
     * reach it.
     */
    private RegisterContract presenter;
    private String phone;
    private String authCode;
    private String password;
    private String confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initWindow();
        initViews();
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        // On KitKat and later both the status bar and the navigation bar are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The dialog is created here and only has its message set in submitRegister. The presenter
        // then shows and hides it through showLoading and hideLoading.
        progressDialog = new ProgressDialog(this);
        presenter = new RegisterPresenter(this);
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_title_back);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        registerButton = (Button) findViewById(R.id.bt_register_button);
        authCodeButton = (Button) findViewById(R.id.bt_regist_get_auth_code);
        phoneInput = (EditText) findViewById(R.id.et_register_phone);
        authCodeInput = (EditText) findViewById(R.id.et_register_get_auth_code);
        usernameInput = (EditText) findViewById(R.id.et_register_user_name);
        passwordInput = (EditText) findViewById(R.id.et_register_password);
        confirmInput = (EditText) findViewById(R.id.et_register_password_angin);
        agreementText = (TextView) findViewById(R.id.tv_register_user_agreement);
        checkBox = (CheckBox) findViewById(R.id.cb_register_checkbox);
        titleText.setText("注 册");
        backIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    public void requestAuthCode() {
    }

    /**
     * 提交注册
     */
    private void submitRegister() {

        progressDialog.setMessage("注册中...");
        // The fields are re-read on every submit, so the stored strings always reflect the last
        // press of the register button.
        phone = phoneInput.getText().toString();
        authCode = authCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmInput.getText().toString();
        // The checks stop at the first failure, in this order: phone, password, confirmation,
        // match, agreement, network. For example, a password "a" with confirmation "b" shows only
        // the mismatch toast, even if the agreement box is unchecked.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入账号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show("请再次输入密码");
        } else if (password != null && confirmPassword != null && !password.equals(confirmPassword)) {
            ToastUtil.show("两次输入的密码不一致");
        } else if (!checkBox.isChecked()) {
            ToastUtil.show("仔细阅读并同意用户协议");
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            // Only the phone and password reach the presenter.
            presenter.register(phone, password);
        } else {
            ToastUtil.show("当前网络不可用，请检查网络");
        }
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtil.show("注册成功");
        // Closing the screen on success returns the user to whatever screen started registration.
        finish();
    }

    @Override
    public void onNetworkError() {
        ToastUtil.show("网络连接失败，请检查网络");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://回退按钮
                finish();
                break;
            case R.id.bt_regist_get_auth_code://获取验证码
                requestAuthCode();
                break;
            case R.id.tv_register_user_agreement:
                ToastUtil.show("MiZhi用户协议");
                break;
            case R.id.bt_register_button://注册按钮
                submitRegister();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels any request tagged REQUEST_TAG that is still
        // pending.
        OkHttpManager.getInstance().cancelTag(REQUEST_TAG);
    }

}
