/*
 * Lets a user complete a profile by choosing an avatar, nickname, sex, birthday and introduction,
 * then sends them through a save presenter. The current profile is loaded through a second
 * presenter, and its values go into this activity's own fields (nickname, sex, introduction,
 * avatarUrl, birthdayBuilder). Both the click handlers and the presenter callbacks read and write
 * those fields. Name and introduction come back from child activities through onActivityResult.
 * Photo files are handed to the upload presenter, and onReportSubmitted stores the URL it receives
 * as avatarUrl. The back key is consumed, and in the shown code only showError finishes the
 * screen.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter.user.LogoutPresenter;
import com.garnetro.mizhi.presenter.user.PhotoPickPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter2;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.mizhi.view.user.callback.UserInfoView;
import com.garnetro.util.L;

import java.io.File;
import java.util.Calendar;

/**
 * 补充资料
 */

public class SupplementUserInfoActivity extends NormalBaseActivity implements View.OnClickListener, ReportCallback, ProfileView, ProfileView.ProfileEditCallback, UploadView, UserInfoView {


    /**
     * Set only by submit, the callback for the checkQualification request made in initScreen.
     */
    private String userToken;
    /**
     * Last bean passed to showUserInfo(BeanUserInfo); it is handed to the name and introduction
     * editors, so they receive null if opened before loading finishes.
     */
    private BeanUserInfo userInfo;

    @BindView(R.id.iv_set_userinfo_vefrify)
    ImageView mVerifyImageView;
    @BindView(R.id.pb_user_data_progressbar)
    ProgressBar mProgressBar;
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
    /**
     * Bound to the save button id despite its name; its clicks reach the bt_user_data_save case in
     * onClick.
     */
    @BindView(R.id.bt_user_data_save)
    TextView mLoginOutButton;
    @BindView(R.id.rl_user_data_set_user_icon)
    RelativeLayout mSetUserIconRelativeLayout;
    @BindView(R.id.rl_user_data_set_user_name)
    RelativeLayout mSetUserNameRelativeLayout;
    @BindView(R.id.rl_user_data_set_user_sex)
    RelativeLayout mSetUserSexRelativeLayout;

    @BindView(R.id.rl_user_data_set_user_birthday)
    RelativeLayout mSetUserBirthdayRelativeLayout;
    @BindView(R.id.rl_user_data_set_user_introduce)
    RelativeLayout mSetUserIntroduceRelativeLayout;

    @BindView(R.id.checkbox_setuserinfo_man)
    ImageView mManImageView;
    @BindView(R.id.checkbox_setuserinfo_women)
    ImageView mWomenImageView;

    private ProgressDialog progressDialog;

    /**
     * Keeps this default until submit overwrites it with the reported status.
     */
    private String verifyStatus = "-1";
    /**
     * Sex code from the loaded profile: "1" selects male, "2" female, and any other value leaves
     * both marks cleared.
     */
    private String sexCode;//用户性别代码

    private String nickname;
    /**
     * Code sent on save, "1" or "2"; set by the sex marks or copied from sexCode on load, and
     * required by saveUserInfo.
     */
    private String sex;
    private String introduction;
    /**
     * Raw picker values; birthMonth is zero-based, as DatePicker delivers it.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private String verifyType;

    /**
     * All presenters are created in initScreen and the request-making ones are cancelled in
     * onDestroy.
     */
    private UserInfoPresenter2 userInfoPresenter;
    private PhotoPickPresenter photoPresenter;
    private ImageUploadContract imageUploadPresenter;
    private UserInfoPresenter userInfoSavePresenter;
    private PermissionChecker permissionHelper;
    private LogoutPresenter sessionPresenter;
    /**
     * Birthday text sent on save; an empty builder means no date has been picked, which
     * saveUserInfo rejects.
     */
    private StringBuilder birthdayBuilder;
    /**
     * Avatar value sent on save; seeded from the loaded avatar and replaced by onReportSubmitted
     * after an upload.
     */
    private String avatarUrl;
    /**
     * Loaded avatar used for the first display; an empty value falls back to the default icon.
     */
    private String avatarPic;
    private String headPicUrl;
    private String userId;
    private boolean saveRequested = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Presenters are created before initViews because initViews starts loadUserInfo, and its
     * callback writes the bound views. checkQualification is requested first, and its answer
     * arrives through submit.
     */
    @Override
    protected void initScreen() {
        birthdayBuilder = new StringBuilder();
        progressDialog = new ProgressDialog(this);

        permissionHelper = new PermissionChecker();
        userInfoPresenter = new UserInfoPresenter2(this);
        photoPresenter = new PhotoPickPresenter(this, this);
        imageUploadPresenter = new PictureUploadPresenter(this);
        userInfoSavePresenter = new UserInfoPresenter(this, this);
        sessionPresenter = new LogoutPresenter();
        userInfoSavePresenter.checkQualification();
        initViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_supplement_user_info);
    }

    /**
     * Hides the left title control, so the title bar offers no way back, then starts the profile
     * load and attaches the click listeners.
     */
    private void initViews() {
        setTitleCenterText("补充资料");
        mLoginOutButton.getPaint().setFakeBoldText(true);
        setTitleLeftVisibility(View.GONE);
        userInfoPresenter.loadUserInfo();
        initListeners();
    }

    /**
     * Pushes the loaded fields into the views. An empty nickname or introduction leaves the layout
     * text in place. Sex codes "1" and "2" also copy into sex, so a loaded profile passes the save
     * check without a click. verifyType "0" hides the badge, "1" and "2" show one of two icons,
     * and other values leave the badge untouched.
     */
    private void showUserInfo() {
        if (TextUtils.isEmpty(avatarPic)) {
            mUserIconImageView.setImageResource(R.mipmap.me);
        } else {
            ImageLoader2.load(mUserIconImageView, avatarPic);
        }
        if (!TextUtils.isEmpty(nickname)) {
            mUserNameTextView.setText(nickname);
        }
        if (!TextUtils.isEmpty(introduction)) {
            mUserIntroduceTextView.setText(introduction);
        }
        if ("0".equals(verifyType)) {
            mVerifyImageView.setVisibility(android.view.View.GONE);
        } else if ("1".equals(verifyType)) {
            mVerifyImageView.setVisibility(android.view.View.VISIBLE);
            mVerifyImageView.setImageResource(R.mipmap.icon_daren120);
        } else if ("2".equals(verifyType)) {
            mVerifyImageView.setVisibility(android.view.View.VISIBLE);
            mVerifyImageView.setImageResource(R.mipmap.icon_v120);
        }
        if ("1".equals(sexCode)) {
            updateSexSelection("man");
            mUserSexTextView.setText("男");
            sex = "1";
        } else if ("2".equals(sexCode)) {
            updateSexSelection("women");
            mUserSexTextView.setText("女");
            sex = "2";
        } else {
            updateSexSelection("noselect");
        }
    }

    /**
     * Opens the permissions screen for camera and storage with request code 0, a code
     * onActivityResult has no case for.
     */
    private void requestStoragePermission() {
        PermissionsActivity.startForResult(this, 0, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission);
    }

    /**
     * The sex row gets no listener; sex is chosen only through the two check images.
     */
    private void initListeners() {
        mLoginOutButton.setOnClickListener(this);
        mSetUserIconRelativeLayout.setOnClickListener(this);
        mSetUserNameRelativeLayout.setOnClickListener(this);
        mSetUserBirthdayRelativeLayout.setOnClickListener(this);
        mSetUserIntroduceRelativeLayout.setOnClickListener(this);
        mManImageView.setOnClickListener(this);
        mWomenImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // A fresh Bundle is built on each click. The name and introduction editors get the loaded
        // bean plus type "1", and they answer with request codes 4 and 5, which onActivityResult
        // matches.
        Intent intent = null;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_user_data_set_user_icon:
                showAvatarPicker();
                break;
            case R.id.rl_user_data_set_user_name:
                intent = new Intent(this, SetUserNameActivity.class);
                bundle.putSerializable("user_bean", userInfo);
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;
            // The marks set the code sent on save ("1"/"2") and pass the separate "man"/"women"
            // keys to updateSexSelection.
            case R.id.checkbox_setuserinfo_man:
                sex = "1";
                updateSexSelection("man");
                break;
            case R.id.checkbox_setuserinfo_women:
                sex = "2";
                updateSexSelection("women");
                break;
            case R.id.rl_user_data_set_user_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_user_data_set_user_introduce:
                intent = new Intent(this, SetIntroduceActivity.class);
                bundle.putSerializable("user_bean", userInfo);
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
                break;
            // saveRequested is set before validation, so it is true even when saveUserInfo stops
            // at a missing field.
            case R.id.bt_user_data_save://执行保存操作
                saveRequested = true;
                saveUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Checks avatarUrl, nickname, sex and birthday in that order and stops at the first empty one
     * with a toast, so one tap shows one message. Introduction is not checked and may be null.
     * Only when all four pass does it show the progress dialog and call the save presenter, with
     * an empty string as the last argument.
     */
    private void saveUserInfo() {
        if (TextUtils.isEmpty(avatarUrl)) {
            onToast("头像不能为空哦");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            onToast("别忘了写用户名哦");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            onToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthdayBuilder.toString())) {
            onToast("请填写生日信息");
            return;
        }
        progressDialog.setMessage("资料保存中...");
        progressDialog.show();
        userInfoSavePresenter.saveUserInfo(avatarUrl, nickname, sex, birthdayBuilder.toString(), introduction, "");
    }

    /**
     * Opens the picker at today's date; Calendar.MONTH is zero-based like the picker's month, so
     * no shift is needed here. Any exception is printed and swallowed.
     */
    private void showBirthdayPicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, birthdayListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When hasPermissions returns true, this opens the permissions screen. Otherwise it shows a
     * three-button dialog: the first button (onRelease) takes a photo, the second (onDelete) picks
     * one from the gallery, and cancel does nothing.
     */
    private void showAvatarPicker() {
        if (permissionHelper.hasPermissions(this, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission)) {
            requestStoragePermission();
        } else {
            final ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(this);
            threeButtonDialog.setButtonTexts("拍照", "从相册选择", "取消");
            threeButtonDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onRelease() {
                    photoPresenter.takePhoto();
                }

                @Override
                public void onDelete() {
                    photoPresenter.pickPhoto();
                }
            });
            threeButtonDialog.show();
        }
    }

    /**
     * Codes 2 and 3 hand the result and the avatar view to the photo presenter. Code 4 acts only
     * on result 10 and code 5 only on result 11. A non-empty "name" or "introduce" extra replaces
     * the field and its text, and an empty one keeps the old value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                photoPresenter.onActivityResult(requestCode, resultCode, data, mUserIconImageView);
                break;
            case 3:
                photoPresenter.onActivityResult(requestCode, resultCode, data, mUserIconImageView);
                break;
            case 4:
                if (resultCode == 10) {
                    String name = data.getExtras().getString("name");
                    if (!TextUtils.isEmpty(name)) {
                        nickname = name;
                        mUserNameTextView.setText(nickname);
                    }
                }
            case 5:
                if (resultCode == 11) {
                    String introduce = data.getExtras().getString("introduce");
                    if (!TextUtils.isEmpty(introduce)) {
                        introduction = introduce;
                        mUserIntroduceTextView.setText(introduction);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the photo file and forwards it to the upload presenter with type "1".
     */
    @Override
    public void showUploaded(File file) {
        imageUploadPresenter.onFileReady(file, "1");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        progressDialog.dismiss();
    }

    /**
     * Any reported error closes the progress dialog, toasts the message and finishes the activity
     * without saving.
     */
    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        onToast(msg);
        finish();
    }

    /**
     * Guards against a dialog that was never created or is not currently showing.
     */
    private void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * DatePicker months are zero-based, so month + 1 is passed on: picking 5 March 1990 arrives as
     * (1990, 2, 5) and reaches appendBirthday as (1990, 3, 5). The builder's text is formatted for
     * display here, and saveUserInfo later sends it as is.
     */
    private DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            birthYear = year;
            birthMonth = month;
            birthDay = dayOfMonth;
            TimeUtils.appendBirthday(birthdayBuilder, birthYear, birthMonth + 1, birthDay);
            mUserBirthdayTextView.setText(TimeUtils.formatBirthday(birthdayBuilder.toString()));
        }
    };

    /**
     * Takes "man", "women" or "noselect" and sets the two checkmark images; any other key leaves
     * both images as they were.
     */
    private void updateSexSelection(String sex) {
        L.error("TAG", "-----选择性别-------'" + sex);
        if ("man".equals(sex)) {
            mManImageView.setImageResource(R.mipmap.gouxuanon);
            mWomenImageView.setImageResource(R.mipmap.gouxuanoff);
        } else if ("women".equals(sex)) {
            mManImageView.setImageResource(R.mipmap.gouxuanoff);
            mWomenImageView.setImageResource(R.mipmap.gouxuanon);
        } else if ("noselect".equals(sex)) {
            mManImageView.setImageResource(R.mipmap.gouxuanoff);
            mWomenImageView.setImageResource(R.mipmap.gouxuanoff);
        }
    }

    @Override
    public void showSuccess(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            onToast(tip);
        }
    }

    /**
     * Answer to checkQualification: stores the token, status and user id, while type and extra are
     * ignored.
     */
    @Override
    public void submit(String token, String userId, String status, String type, String extra) {
        userToken = token;
        this.verifyStatus = status;
        this.userId = userId;
    }

    @Override
    public void select(String key) {

    }

    /**
     * Uses the same progressDialog as saveUserInfo; hideUploading dismisses it whatever message it
     * shows.
     */
    public void showUploading() {
        progressDialog.setMessage("正在上传中...");
        progressDialog.show();
    }

    public void hideUploading() {
        progressDialog.dismiss();
    }

    /**
     * Stores the second argument as avatarUrl, the value saveUserInfo requires, and shows it in
     * the avatar view.
     */
    @Override
    public void onReportSubmitted(String tip, String from, String type) {
        avatarUrl = from;
        ImageLoader2.load(mUserIconImageView, avatarUrl);
    }


    /**
     * Toasts the type argument, not tip, and only when it is non-empty.
     */
    @Override
    public void onReportFailed(String tip, String type) {
        if (!TextUtils.isEmpty(type)) {
            onToast(type);
        }
    }


    /**
     * Ignores a null bean. Otherwise it copies the profile from getContent() into the fields and
     * seeds avatarUrl from the small picture, so an existing avatar passes the save check without
     * a new upload, then refreshes the views.
     */
    @Override
    public void showUserInfo(BeanUserInfo user) {
        if (user != null) {
            userInfo = user;
            avatarPic = user.getContent().getSpic();
            sexCode = user.getContent().getSex();
            nickname = user.getContent().getAlias();
            introduction = user.getContent().getIntroduce();
            headPicUrl = user.getContent().getHpic();
            avatarUrl = avatarPic;
            showUserInfo();
        }
    }

    @Override
    public void showFollowSuccess() {
        onToast("请检查网络");
    }

    /**
     * Shows a toast, then opens a login dialog over this screen.
     */
    @Override
    public void showFollowFailure() {
        onToast("票已过期，请重新登录");
        new LoginDialog(this).show();
    }


    /**
     * Back is consumed (returns true) and only shows the prompt, so back never closes this screen;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean check;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            check = true;
        } else {
            check = super.onKeyDown(keyCode, event);
        }
        return check;
    }

    /**
     * Both button listeners are empty, so whichever button is chosen, the prompt changes no state
     * in this activity.
     */
    private void showExitDialog() {
        CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
        cleanCacheDialog.setContentWithButtons("提示", "请完善信息", "取消", "继续", new CleanCacheDialog.CleanCacheListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                    }
                }
        );
        cleanCacheDialog.show();
    }

    /**
     * After the superclass teardown, outstanding requests are cancelled on the profile-load, save
     * and session presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageUploadPresenter.onStart();
        userInfoPresenter.cancelUserInfo();
        userInfoSavePresenter.cancelRequests();
        sessionPresenter.cancelRequests();
    }
}
