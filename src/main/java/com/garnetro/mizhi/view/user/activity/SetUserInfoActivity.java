/*
 * Shows the user's profile and lets each field be changed. initScreen draws the "user_bean" intent
 * extra at once and asks userDataPresenter for fresh data, which comes back through
 * showUserInfo(BeanUserInfo) and redraws the screen. Name and introduction are edited in child
 * activities, and their return triggers another reload. Sex and birthday are saved directly with
 * userInfoPresenter.saveUserField. A new avatar passes from avatarPresenter to
 * avatarUploadPresenter, and its URL is then saved. showError redraws avatar, birthday and sex
 * from iconUrl, dateBuilder and sexType.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter2.ImagePickView;
import com.garnetro.mizhi.presenter2.MixShareView;
import com.garnetro.mizhi.presenter2.MixToggleView;
import com.garnetro.mizhi.presenter.user.LogoutPresenter;
import com.garnetro.mizhi.presenter.user.PhotoPickPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter2;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.mizhi.view.user.callback.UserInfoView;
import com.garnetro.util.L;

import java.io.File;
import java.util.Calendar;

/**
 * 设置用户信息
 */
public class SetUserInfoActivity extends NormalBaseActivity implements ReportCallback,
        ProfileView, ProfileView.ProfileEditCallback, UploadView, UserInfoView {

    @BindView(R.id.rl_user_data_set_user_name)
    RelativeLayout mSetUserNameRelativeLayout;

    @BindView(R.id.rl_user_data_set_user_introduce)
    RelativeLayout mSetUserIntroduceRelativeLayout;

    @BindView(R.id.ll_user_data_show)
    LinearLayout mShowLinearLayout;

    @BindView(R.id.iv_user_data_user_icon)
    RoundImageView mUserIconImageView;

    @BindView(R.id.tv_user_data_user_name)
    TextView mUserNameTextView;

    @BindView(R.id.tv_user_data_user_sex)
    TextView mUserSexTextView;

    @BindView(R.id.tv_user_data_user_birthday)
    TextView mUserBirthdayTextView;

    @BindView(R.id.tv_user_data_user_introduce)
    TextView mUserIntroduceTextView;

    @BindView(R.id.checkbox_setuserinfo_man)
    ImageView mManImageView;

    @BindView(R.id.checkbox_setuserinfo_women)
    ImageView mWomenImageView;

    @BindView(R.id.pb_user_data_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_set_userinfo_vefrify)
    ImageView mVerifyImageView;

    /**
     * Verification state from the bean; showUserInfo maps "0", "1" and "2" to the badge image.
     */
    private String verify;

    private BeanUserInfo userBean;
    private String avatarUrl;
    private String sex;
    private String alias;
    private String birthday;
    private String introduce;
    private String headUrl;
    private MixToggleView userDataPresenter;
    private ImagePickView avatarPresenter;
    private ImageUploadContract avatarUploadPresenter;
    private MixShareView userInfoPresenter;
    /**
     * Avatar URL that showError falls back to; it starts as the bean's small picture and becomes
     * the uploaded URL in onReportSubmitted.
     */
    private String iconUrl;
    private ProgressDialog progressDialog;
    /**
     * Shared buffer: showUserInfo refills it from birthday, the date picker listener writes the
     * chosen date into it through TimeUtils.formatDate, and showError reformats whatever it holds.
     */
    private StringBuilder dateBuilder;
    /**
     * 1 is man, 2 is woman, and 3 is shown with set_user_info_string5; set by showUserInfo and by
     * the sex checkboxes, and read by showError.
     */
    private int sexType;
    private String verifyStatus = "-1";

    // 生日
    private int year, month, day;
    // 达人认证 和 达人标签
    private String applyJson, darenTitle;

    private PermissionChecker permissionUtil;
    private LogoutPresenter sessionPresenter;

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_set_user_info);
    }

    @Override
    protected void initScreen() {
        setTitleCenterText(R.string.set_user_info_string2);

        userBean = (BeanUserInfo) getIntent().getSerializableExtra("user_bean");
        // Without the extra, every profile field stays null until loadUserInfo answers.
        if (userBean != null) {
            avatarUrl = userBean.getContent().getSpic();
            iconUrl = avatarUrl;
            sex = userBean.getContent().getSex();
            alias = userBean.getContent().getAlias();
            birthday = userBean.getContent().getBirtady();
            introduce = userBean.getContent().getIntroduce();
            headUrl = userBean.getContent().getHpic();
            verify = userBean.getContent().getVerify();

            L.error("TAG", "生日===========" + birthday);
        }

        // dateBuilder and the presenters must exist before the calls below, because showUserInfo
        // writes into dateBuilder and loadUserInfo needs userDataPresenter.
        dateBuilder = new StringBuilder();
        progressDialog = new ProgressDialog(this);
        permissionUtil = new PermissionChecker();
        initPresenters();

        // Fresh data arrives through showUserInfo(BeanUserInfo); until then the intent copy drawn
        // next is what the user sees.
        userDataPresenter.loadUserInfo();
        showUserInfo();
    }

    /**
     * 初始化 逻辑层
     */
    private void initPresenters() {
        userDataPresenter = new UserInfoPresenter2(this);
        avatarPresenter = new PhotoPickPresenter(this,this);
        avatarUploadPresenter = new PictureUploadPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this,this);
        // The only presenter built without this activity.
        sessionPresenter = new LogoutPresenter();
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        ImageLoader2.loadImage(mUserIconImageView, avatarUrl);
        mUserNameTextView.setText(alias);
        mUserIntroduceTextView.setText(introduce);
        dateBuilder.setLength(0);
        // A null birthday is appended as the text "null", since StringBuilder.append writes null
        // that way.
        dateBuilder.append(birthday);
        mUserBirthdayTextView.setText(TimeUtils.formatDate(dateBuilder.toString()));
        // A verify value other than "0", "1" or "2" leaves the badge as it was.
        if("0".equals(verify)){
            mVerifyImageView.setVisibility(View.GONE);
        }else if("1".equals(verify)){
            mVerifyImageView.setVisibility(View.VISIBLE);
            mVerifyImageView.setImageResource(R.mipmap.icon_daren120);
        }else if("2".equals(verify)){
            mVerifyImageView.setVisibility(View.VISIBLE);
            mVerifyImageView.setImageResource(R.mipmap.icon_v120);
        }
        // An unknown sex value keeps the previous sexType and checkbox images; "3" sets the text
        // but updates neither checkbox.
        if ("1".equals(sex)) {
            mUserSexTextView.setText(R.string.set_user_info_string3);
            // 选择左侧 男
            updateSexCheckbox("man");
            sexType = 1;
        } else if ("2".equals(sex)) {
            mUserSexTextView.setText(R.string.set_user_info_string4);
            // 选择右侧 女
            updateSexCheckbox("women");
            sexType = 2;
        } else if ("3".equals(sex)) {
            mUserSexTextView.setText(R.string.set_user_info_string5);
            sexType = 3;
        }

    }

    // 请求权限，用于更换头像
    private void requestPermission() {
        // Request code 0 is the one case onActivityResult skips when the result code is 1.
        PermissionsActivity.requestPermissions(SetUserInfoActivity.this, 0,
                StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission);
    }

    // 点击事件
    @OnClick({R.id.rl_user_data_set_user_name, R.id.checkbox_setuserinfo_women,
            R.id.checkbox_setuserinfo_man, R.id.rl_user_data_set_user_introduce})
    public void clickView(View v) {
        Intent intent;
        // A new bundle is built for each click, and only the name and introduction cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_user_data_set_user_name:
                // 设置用户昵称
                intent = new Intent(this, SetUserNameActivity.class);
                bundle.putSerializable("user_bean", userBean);
                intent.putExtras(bundle);
                // Request code 4 here, and 5 for the introduction, makes onActivityResult reload
                // the profile whatever the result code, so even a cancelled edit reloads.
                startActivityForResult(intent, 4);
                break;

            case R.id.checkbox_setuserinfo_women:
                // sexType changes before the save is confirmed, and the checkbox images are not
                // redrawn here; field code 3 gets "2" for woman and "1" for man.
                sexType = 2;
                userInfoPresenter.saveUserField("2",3);
                break;

            case R.id.checkbox_setuserinfo_man:
                sexType = 1;
                userInfoPresenter.saveUserField("1",3);
                break;

            case R.id.rl_user_data_set_user_introduce:
                // No "type" extra is sent, so SetIntroduceActivity saves the text itself instead
                // of returning it.
                intent = new Intent(this, SetIntroduceActivity.class);
                bundle.putSerializable("user_bean", userBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
                break;

            default:
                break;
        }
    }

    // 达人认证
    @OnClick(R.id.rl_user_data_daren_verify)
    protected void darenVerify() {
        // Appends the user id to the apply URL; applyJson is null until the submit callback has
        // stored it.
        String url = ApiUrls.applyWithUidUrl + UserSession.getUid();

        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("webView_Url", url);
        intent.putExtra("apply_json", applyJson);
        intent.putExtra("webview_title", getStringById(R.string.set_user_info_string6));
        intent.putExtra("web_from_type", "1");
        startActivity(intent);
    }

    // 选择生日  年月日
    @OnClick(R.id.rl_user_data_set_user_birthday)
    protected void setBirthday() {
        try {
            if (birthday != null) {
                // Expects at least eight digits in year, month, day order. For example, "19900215"
                // gives year 1990, month 1 (zero-based, February) and day 15. Shorter or
                // non-numeric values open the picker at today's date. A null
                // birthday shows nothing.
                try {
                    year = Integer.valueOf(birthday.substring(0, 4));
                    month = Integer.valueOf(birthday.substring(4, 6)) - 1;
                    day = Integer.valueOf(birthday.substring(6, 8));
                } catch (Exception e) {
                    e.printStackTrace();
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                L.error("TAG", "生日年份=========" + year);
                L.error("TAG", "生日月份=========" + month);
                new DatePickerDialog(this, dateSetListener, year, month, day).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 年份改变监听
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            SetUserInfoActivity.this.year = year;
            SetUserInfoActivity.this.month = monthOfYear;
            SetUserInfoActivity.this.day = dayOfMonth;
            // The picker's month is zero-based: picking 15 February 1990 arrives as month 1 and is
            // formatted as 1990, 2, 15.
            TimeUtils.formatDate(dateBuilder, SetUserInfoActivity.this.year,
                    SetUserInfoActivity.this.month + 1, SetUserInfoActivity.this.day);// monthOfYear 加一
            // Field code 4 saves the birthday; the birthday field is not changed here, so
            // setBirthday keeps opening at the old stored date until a reload replaces it.
            userInfoPresenter.saveUserField(dateBuilder.toString(),4);
        }
    };

    // 退出登录
    @OnClick(R.id.ll_user_data_logout)
    protected void logout() {
        CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
        cleanCacheDialog.setContentWithButtons(
                getStringById(R.string.set_user_info_string9),
                getStringById(R.string.set_user_info_string10),
                getStringById(R.string.set_user_info_string7),
                getStringById(R.string.set_user_info_string11),
                new CleanCacheDialog.CleanCacheListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // Clears the local session before the presenter's logout call, then opens
                        // MainActivity and closes this screen.
                        UserSession.logout();
                        sessionPresenter.logout();
                        Intent intent = new Intent(SetUserInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        cleanCacheDialog.show();
    }

    // 设置用户头像
    @OnClick(R.id.rl_user_data_set_user_icon)
    protected void setUsetIcon() {
        // When checkPermissions returns true, the permissions are requested and the photo dialog
        // is not shown, so a tap does one or the other.
        if (permissionUtil.checkPermissions(this, StoragePaths.cameraPermission,
                StoragePaths.readExternalStoragePermission)) {
            requestPermission();
        } else {
            ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(this);
            threeButtonDialog.setButtonTexts(
                    getStringById(R.string.set_user_info_string12),
                    getStringById(R.string.set_user_info_string13),
                    getStringById(R.string.set_user_info_string7));
            threeButtonDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {

                @Override
                public void onRelease() {
                    // Results for request codes 2 and 3 are handed back to avatarPresenter in
                    // onActivityResult.
                    avatarPresenter.takePhoto();
                }

                @Override
                public void onDelete() {
                    avatarPresenter.pickPhoto();
                }

                @Override
                public void onCancel() {
                }
            });
            threeButtonDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 together with result 1 is ignored; for example, request 5 with any result
        // still reloads, and request 0 with result 2 falls through to the default branch.
        if (requestCode != 0 || resultCode != 1) {
            switch (requestCode) {
                case 4:
                case 5:
                    userDataPresenter.loadUserInfo();
                    break;
                case 2:
                case 3:
                    // The presenter gets the raw result together with the icon view.
                    avatarPresenter.onActivityResult(requestCode, resultCode, data, mUserIconImageView);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showUploaded(File file) {
        // Next step of the avatar chain: the chosen file goes to the upload presenter with type
        // "1".
        avatarUploadPresenter.onFileReady(file, "1");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Closes the upload progress dialog; hideLoading does nothing.
        progressDialog.dismiss();
    }

    @Override
    public void showError(String errorMessage) {
        // Redraws the values this activity holds: the avatar from iconUrl, the birthday text from
        // dateBuilder, and sex from sexType, where 3 sets the text only.
        ImageLoader2.loadImage(mUserIconImageView, iconUrl);
        mUserBirthdayTextView.setText(TimeUtils.formatDate(dateBuilder.toString()));
        if (sexType == 1) {
            updateSexCheckbox("man");
        } else if(sexType == 2){
            updateSexCheckbox("women");
        }else if(sexType == 3){
            mUserSexTextView.setText(R.string.set_user_info_string5);
        }
        onToast(errorMessage);
    }

    private void updateSexCheckbox(String value) {
        L.error("TAG", "-----选择性别-------'" + value);
        // Values other than "man" and "women" change neither image.
        if ("man".equals(value)) {
            mManImageView.setImageResource(R.mipmap.gouxuanon);
            mWomenImageView.setImageResource(R.mipmap.gouxuanoff);
        } else if ("women".equals(value)) {
            mManImageView.setImageResource(R.mipmap.gouxuanoff);
            mWomenImageView.setImageResource(R.mipmap.gouxuanon);
        }
    }

    @Override
    public void showSuccess(String success) {
        onToast(success);
    }

    @Override
    public void submit(String applyJson, String darenTitle, String value1, String value2, String value3) {
        // Only stores the values: applyJson is later sent to the verification web page, value1
        // becomes verifyStatus, and darenTitle is kept.
        this.applyJson = applyJson;
        this.verifyStatus = value1;
        this.darenTitle = darenTitle;
    }

    @Override
    public void select(String content) {
    }

    @Override
    public void showUploadProgress() {
        progressDialog.setMessage(getStringById(R.string.set_user_info_string15));
        progressDialog.show();
        
    }

    @Override
    public void hideUploadProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onReportSubmitted(String type, String content, String verify) {
        // Keeps the new URL for showError, then saves it with field code 1.
        iconUrl = content;
        userInfoPresenter.saveUserField(content,1);
    }

    @Override
    public void onReportFailed(String type, String error) {
        onToast(error);
    }

    @Override
    public void showUserInfo(BeanUserInfo bean) {
        // A null bean leaves the current values and screen unchanged; iconUrl is not refreshed
        // from the new bean.
        if (bean != null) {
            userBean = bean;
            avatarUrl = bean.getContent().getSpic();
            sex = bean.getContent().getSex();
            alias = bean.getContent().getAlias();
            birthday = bean.getContent().getBirtady();
            introduce = bean.getContent().getIntroduce();
            headUrl = bean.getContent().getHpic();
            showUserInfo();
        }
    }

    @Override
    public void showFollowSuccess() {
        onToast("请检查网络");
    }

    @Override
    public void showFollowFailure() {
        showToastById(R.string.set_user_info_string16);
        // A toast comes first, then a login dialog.
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the cancel calls ask each presenter to drop its pending
        // requests.
        avatarUploadPresenter.onStart();
        userDataPresenter.cancelUserInfo();
        userInfoPresenter.cancelRequests();
        sessionPresenter.cancelRequests();

    }
}
