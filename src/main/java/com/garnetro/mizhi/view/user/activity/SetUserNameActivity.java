/*
 * Lets the user enter a new nickname and either hands it back to the caller or saves it through
 * the presenter. initScreen reads the user bean and a type string from the launching intent,
 * creates the progress dialog and the presenter, then sets the title bar and shows the current
 * nickname as the hint. onCleanClick starts the save. With type "1" the name is returned as an
 * activity result; otherwise the presenter saves it while the dialog is shown, and the ProfileView
 * callbacks dismiss the dialog.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.user.callback.ProfileView;

//设置用户名
public class SetUserNameActivity extends NormalBaseActivity implements ProfileView{
    public static final String TAG = SetUserNameActivity.class.getSimpleName();
    @BindView(R.id.et_set_username)
    EditText mEditText;
    private ProgressDialog progressDialog;
    public UserInfoPresenter userInfoPresenter;
    private BeanUserInfo userBean;
    private String type;
    //用于存储修改用户信息之前的值
    private String avatarUrl;
    private String sex;//性别
    private String alias;//昵称
    private String birthday;//生日
    private String introduce;//简介
    private String headPic;

    @Override
    protected void initScreen() {
        // loadUserInfo must run before initView because the hint comes from alias. The dialog and
        // presenter also exist before any save can start.
        loadUserInfo();
        progressDialog = new ProgressDialog(this);
        userInfoPresenter = new UserInfoPresenter(this);
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_setusername);
    }

    public void loadUserInfo() {
        // Both extras may be absent; with no bean the cached fields stay null and no hint is set.
        userBean = (BeanUserInfo) getIntent().getSerializableExtra("user_bean");
        type = getIntent().getStringExtra("type");
        if (userBean != null) {
            avatarUrl = userBean.getContent().getSpic();
            sex = userBean.getContent().getSex();
            alias = userBean.getContent().getAlias();
            birthday = userBean.getContent().getBirtady();
            introduce = userBean.getContent().getIntroduce();
            headPic = userBean.getContent().getHpic();
        }
    }

    private void initView() {
        setTitleCenterText(R.string.set_user_name_string1);
        setTitleRightState(2);
        setTitleRightText(R.string.set_user_name_string2);
        if (!TextUtils.isEmpty(alias)) {
            mEditText.setHint(alias);
        }
    }

    /**
     * This override is the trigger for saving, and the base behaviour runs before it.
     */
    @Override
    protected void onCleanClick() {
        super.onCleanClick();
        saveUserName();
    }

    private void saveUserName() {
        String name = mEditText.getText().toString();
        // An empty field only shows a toast. A name made of spaces, such as " ", is not empty and
        // passes this check.
        if (!TextUtils.isEmpty(name)) {
            if ("1".equals(type)) {//直接把用户名作为结果返回
                returnUserName(name);
            } else {
                // The dialog stays up until one of the ProfileView callbacks below dismisses it.
                progressDialog.setMessage(getStringById(R.string.set_user_name_string3));
                progressDialog.show();
                ActivityUtils.hideKeyboard(this, mEditText);
                userInfoPresenter.saveUserField(name, 2);
            }
        } else {
            showToastById(R.string.set_user_name_string4);
        }
    }
    //将用户名作为结果返回并关闭页面
    private void returnUserName(String name) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        // A caller must check for result code 10 and read the name from the "name" extra.
        setResult(10, intent);
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        // A failed save dismisses the dialog and closes the screen, discarding the typed name.
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void showSuccess(String msg) {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // userInfoPresenter is created in initScreen, so this cleanup relies on initScreen having
        // run.
        userInfoPresenter.cancelRequests();
    }
}
