/*
 * Publishes a graphic work prepared in the dubbing flow. It reads a ScriptDubBean from the
 * launching intent, fills the title, cover and category views, and hands publishing, draft saving
 * and cover picking to UploadWorksPresenter, while PictureUploadPresenter uploads the chosen cover
 * image. onCreate must run loadIntentData before initComponents, because the presenter's
 * onUploadOpus call receives the loaded fields, and initComponents before setupViews, which uses
 * that presenter. Progress, failure and draft-saved events are posted to a Handler as message
 * codes 1, 3 and 4, so their view updates run on the main thread's looper. The uploading flag
 * decides whether the back key opens a confirmation dialog; the error and result callbacks set it,
 * and stopping, pausing or failing clears it.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter.UploadWorksPresenter;
import com.garnetro.mizhi.presenter.DraftSaver;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.callback.UploadWorksCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图文作品
 */

public class
UpLoadGraphicActivity extends BaseActivity implements View.OnClickListener, DraftSaver.DraftCallback, ReportCallback, UploadWorksCallback {

    @BindView(R.id.rl_title_back) RelativeLayout mTitleBackRelativeLayout;
    /**
     * Despite the field name this is a TextView; clicking it runs onChangeCoverClick.
     */
    @BindView(R.id.rl_upload_works_change_fover) TextView mChangeFoverRelativeLayout;
    /**
     * Clicking this title-bar text saves a draft through onSaveDraftClick rather than clearing
     * anything.
     */
    @BindView(R.id.tv_title_clean) TextView mSaveLoaclTextView;
    @BindView(R.id.iv_upload_works_fover) ImageView mFoverImageView;
    @BindView(R.id.et_upload_works) EditText mEditText;
    @BindView(R.id.tv_upload_works_worksname_counts) TextView mNormalWorkNameCountTextView;
    @BindView(R.id.flexbox_uploadworks_tabs) FlexboxLayout mFlexboxLayout;
    @BindView(R.id.rl_uploadworks_tab_fenlei) RelativeLayout mTabFenleiRelativeLayout;
    @BindView(R.id.et_upload_works_intro) EditText mWorksIntroEdittext;
    @BindView(R.id.tv_upload_works_intro_counts) TextView mWorksIntroTextCountTextView;
    @BindView(R.id.iv_uploadworks_agreement) ImageView mChooseUploadAgreementImageView;
    @BindView(R.id.rl_uploadworks_agreement) RelativeLayout mChooseUploadAgreementRelativeLayout;
    /**
     * This is a RelativeLayout; clicking it opens the upload agreement page in WebviewActivity.
     */
    @BindView(R.id.rl_upload_works_agreement) RelativeLayout mChooseUploadAgreementTextView;
    @BindView(R.id.bt_upload_works) TextView mUploadWorksButton;
    @BindView(R.id.rl_upload_works_progerss) RelativeLayout mShowUpLoadProgressRelativeLayout;
    @BindView(R.id.iv_upload_works_stop_upload) ImageView mStopUpLoadImageView;
    @BindView(R.id.tv_upload_works_progress) TextView mProgressTextView;
    @BindView(R.id.tv_upload_works_hint_text) TextView mUploadTextHintTextView;
    @BindView(R.id.tv_upload_works_from_draft_hint_text) TextView mUploadFromDraftTextView;
    @BindView(R.id.tv_upload_works_from_draft_progress) ProgressBar mUploadFromDraftProgressBar;
    @BindView(R.id.tv_title_name) TextView mTitleTextView;

    private ScriptDubBean scriptBean;
    /**
     * Fallback image source passed to ImageLoader2 when the intent supplies no cover URL.
     */
    private String defaultCoverUrl = "drawable://2130837591";
    private String savedFilePath;
    private String fileName;
    /**
     * Starts empty, so the title box is blank when no bean arrives; loadIntentData replaces it
     * with the bean's title.
     */
    private String title = "";
    private String description;
    private String category;
    private String thirdCategory;
    private String subCategory;
    private String uploadSource;
    /**
     * The initial true is overwritten in initComponents by the stored preference, which defaults
     * to false.
     */
    private boolean agreedToTerms = true;
    /**
     * While true, the back key shows a confirm dialog instead of leaving; set by onUploadError and
     * onTitleChanged, cleared by stopUpload, onUploadPause and handler codes 1 (null progress) and
     * 3.
     */
    private boolean uploading = false;
    private String origin;
    private String label;
    /**
     * Work type copied from the bean, 0 when no bean arrives; updateTitles combines it with
     * roleIndex to pick the heading text.
     */
    private int type;
    private String graphicPath;

    private UploadWorksPresenter uploadPresenter;
    private PictureUploadPresenter imageUploader;
    private RoleBean roleBean;
    private String sourceType;
    private String materialVideoId;
    private String coopId;
    private String coverPath;
    private String coopType;    // 合成合体类型
    private String coverUrl;
    private String resultMessage;
    private String roleIndex;
    private ProgressDialog progressDialog;
    private String filePath;
    private String defaultCoverPath;
    private PermissionChecker permissionChecker;
    private DraftSaver draftSaver;
    private OneButtonDialog alertDialog;
    private LoginDialog networkTipDialog;

    private int titleMaxLength = 30;    // 标题最大字数
    private int introMaxLength = 140;   // 简介最大字数

    /**
     * Static, so shared by every instance of this screen; each holds the text captured in
     * beforeTextChanged and is read in afterTextChanged for the length-limit check.
     */
    private static CharSequence lastTitleText;
    private static CharSequence lastIntroText;
    /**
     * Shared by the title and intro watchers; each watcher overwrites both values before it uses
     * them.
     */
    private static int selectionStartIndex;   // 记录光标的位置
    private static int selectionEndIndex;     // 记录光标的位置

    private List<String> roleNames = new ArrayList<>();
    private List<String> sexes = new ArrayList<>();
    private List<String> unusedNames = new ArrayList<>();
    private List<String> unusedNameList = new ArrayList<>();
    /**
     * dialogs and dialogsCopy are filled with the same entries from the bean; dialogs is the one
     * passed to the presenter.
     */
    private List<ScriptDialogBean> dialogs = new ArrayList<>();
    private List<ScriptDialogBean> dialogsCopy = new ArrayList<>();
    /**
     * categories and categoryTextViews are parallel lists: entry i of one belongs to entry i of
     * the other, which CategoryClickListener relies on.
     */
    private List<UploadWorksCategoryBean.ContentEntity> categories = new ArrayList<>();
    private List<TextView> categoryTextViews = new ArrayList<>();

    // 更新UI界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 carries the percent as a String from onProgressChanged, e.g. obj "42" shows
            // "42 %". A null obj closes the dialog, clears uploading and hides the progress panel.
            if (msg.what == 1) {
                String progress = (String) msg.obj;
                mProgressTextView.setText(progress + " %");
                if (progress == null) {
                    dismissUploadProgress();
                    uploading = false;
                    mProgressTextView.setText("0 %");

                    mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {
                // Code 3, posted by onUploadFinish, closes the dialog, re-enables the publish and
                // draft buttons, clears uploading and resets the progress panel to "0 %".
                dismissUploadProgress();
                enableButtons();
                uploading = false;
                mProgressTextView.setText("0 %");
                mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
            } else if (msg.what == 4) {
                // Code 4, posted by onDraftSaved, shows a toast, then a non-cancelable dialog
                // whose confirm opens MainActivity and finishes this screen. onDestroy nulls
                // alertDialog, hence the null check.
                onToast("保存草稿箱成功，请到我的草稿箱查看");
                if (alertDialog != null) {
                    alertDialog.setCancelable(false);
                    alertDialog.setData("提示", "保存草稿箱成功，请到我的草稿箱查看", "确定", new OneButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            alertDialog.dismiss();
                            startActivity(new Intent(UpLoadGraphicActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_works);

        // Binding must follow setContentView, so that every @BindView field finds its view in the
        // inflated layout.
        ButterKnife.bind(this);

        ActivityUtils.setupWindow(this);

        // Order matters: intent fields feed the presenter call in initComponents, and setupViews
        // needs that presenter.
        loadIntentData();
        initComponents();
        setupViews();
    }

    public void loadIntentData() {
        // 从配音传来的bean类
        scriptBean = (ScriptDubBean) getIntent().getSerializableExtra("upload_graphic_bean");
        List<String> namesA = (List<String>) getIntent().getSerializableExtra("upload_graphic_names_a");
        List<String> namesB = (List<String>) getIntent().getSerializableExtra("upload_graphic_names_b");
        // Without a bean, every field keeps its default and the lists keep their initial empty
        // contents.
        if (scriptBean != null) {
            roleIndex = scriptBean.getRoleindex();    // 配音传过来的roleindex
            roleBean = scriptBean.getRoleinfo();
            title = scriptBean.getTitle();
            materialVideoId = scriptBean.getMaterial_video_id();
            description = scriptBean.getDescrition();
            coopType = scriptBean.getCooptype();
            coverUrl = scriptBean.getPic();
            coopId = scriptBean.getCoopid();
            origin = scriptBean.getOrigin();
            label = scriptBean.getLable();
            type = scriptBean.getType();
            graphicPath = scriptBean.getTotalAAC();

            // 清空旧数据
            dialogs.clear();
            roleNames.clear();
            sexes.clear();
            unusedNames.clear();
            unusedNameList.clear();
            dialogsCopy.clear();

            // Each list is copied only when the bean's list is non-null, so a missing list leaves
            // an empty list rather than null for onUploadOpus.
            if (scriptBean.getDialog() != null) {
                dialogs.addAll(scriptBean.getDialog());
                dialogsCopy.addAll(scriptBean.getDialog());
            }
            if (scriptBean.getRoles() != null) {
                roleNames.addAll(scriptBean.getRoles());
            }
            if (scriptBean.getSexs() != null) {
                sexes.addAll(scriptBean.getSexs());
            }

            L.error("uploadworks", "--------配音间传过来的roleindex---：" + roleIndex);
            L.error("uploadworks", "--------配音间传过来的roleBean：" + roleBean);
            L.error("uploadworks", "--------配音间传过来的图文路径：" + graphicPath);
        }

    }

    private void initComponents() {
        // Restores the user's last agreement choice; a missing key gives false, so a first-time
        // user starts without agreement.
        agreedToTerms = (boolean) PreferenceUtils.getPreference(this, "is_choose_agree_upload_ment", false);

        // 初始化basePresenter
        uploadPresenter = new UploadWorksPresenter(this, this);
        // Handles the cover image upload; its result comes back through onReportSubmitted or
        // onReportFailed.
        imageUploader = new PictureUploadPresenter(this);

        progressDialog = new ProgressDialog(this, R.style.Dialog_FullScreen);
        alertDialog = new OneButtonDialog(this);
        permissionChecker = new PermissionChecker();
        draftSaver = new DraftSaver();
        networkTipDialog = new LoginDialog(this);

        // Replaces the full-screen ProgressDialog created above; this plain, non-cancelable dialog
        // is the one that showUploadProgress and dismissUploadProgress use.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Hands the intent values to the presenter; fields not yet assigned at this point, such as
        // sourceType, category and coverPath, are still null.
        uploadPresenter.onUploadOpus("1", type, sourceType, roleIndex, materialVideoId, coopId, coverPath, coopType, origin, label, category, thirdCategory, subCategory, roleBean, uploadSource, dialogs, graphicPath, roleNames, sexes);
    }

    /**
     * 显示数据，处理点击事件
     */
    private void setupViews() {
        // Lets the presenter attach its content to the category tab area; the category list later
        // arrives through onCategorySelected.
        uploadPresenter.onAddLayout(mTabFenleiRelativeLayout);
        mEditText.setText(title);

        // 填充封面
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.displayImage(mFoverImageView, coverUrl);
        } else {
            ImageLoader2.displayImage(mFoverImageView, defaultCoverUrl);
        }

        // Watchers are added after setText(title), so filling in the initial title triggers
        // neither the counter nor the limit check.
        addTextWatchers();
        updateAgreementIcon();
        updateTitles();
        // Every listed view routes its clicks to onClick, which dispatches on the view id.
        setClickListeners(mTitleBackRelativeLayout, mChangeFoverRelativeLayout, mUploadWorksButton,
                mStopUpLoadImageView, mSaveLoaclTextView, mChooseUploadAgreementTextView,
                mChooseUploadAgreementRelativeLayout, mTabFenleiRelativeLayout);
    }

    // region 支持函数

    private void updateTitles() {
        // && binds tighter than ||, so roleIndex "1" alone gives the combined-work heading. For
        // example, type 1 with roleIndex "1" shows "发布合体", while type 1 with roleIndex "0" shows
        // "发布作品".
        if (type == 2 && "0".equals(roleIndex) || "1".equals(roleIndex)) {
            mTitleTextView.setText("发布合体");
            mUploadWorksButton.setText("发布合体");
        } else {
            mTitleTextView.setText("发布作品");
            mUploadWorksButton.setText("发布作品");
        }
        // Builds the output path from the temp directory plus fileName, and resets coverPath to
        // defaultCoverPath.
        filePath = StoragePaths.tempOutDir + fileName;
        coverPath = defaultCoverPath;
    }

    private void updateAgreementIcon() {
        if (agreedToTerms) {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice1);
        } else {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice2);
        }
    }

    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_upload_works_change_fover:
                onChangeCoverClick();
                break;
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.rl_uploadworks_tab_fenlei:
                // 点击空白部分隐藏键盘
                ActivityUtils.hideKeyboard(this, mEditText);
                ActivityUtils.hideKeyboard(this, mWorksIntroEdittext);
                break;
            case R.id.rl_uploadworks_agreement:
                // Buttons are re-enabled before the toggle, whatever the new agreement state turns
                // out to be.
                enableButtons();
                toggleAgreement();
                break;
            case R.id.rl_upload_works_agreement:
                Intent intent_mizhi_member = new Intent(UpLoadGraphicActivity.this, WebviewActivity.class);
                intent_mizhi_member.putExtra("webView_Url", ApiUrls.uploadAgreementUrl);
                intent_mizhi_member.putExtra("webview_title", "上传协议");
                intent_mizhi_member.putExtra("web_from_type", "2");
                startActivity(intent_mizhi_member);
                break;
            case R.id.bt_upload_works:
                // The hint is set before startUpload, so it is already in place when the progress
                // panel appears.
                mUploadTextHintTextView.setText("作品上传中...");
                startUpload("1");
                break;
            case R.id.iv_upload_works_stop_upload:
                stopUpload();
                break;
            case R.id.tv_title_clean:
                onSaveDraftClick();
                break;
        }
    }

    private void onSaveDraftClick() {
        // When read-storage permission is missing, PermissionsActivity starts with request code 0
        // and the click ends there. onActivityResult does not handle code 0, so the user taps
        // again after granting.
        if (permissionChecker.lacksPermissions(this, StoragePaths.readExternalStoragePermission)) {
            requestStoragePermission();
        } else {
            title = mEditText.getText().toString();
            description = mWorksIntroEdittext.getText().toString();
            // Sends the current box contents, not the values loaded from the intent, along with
            // the latest uploaded cover URL.
            uploadPresenter.onShareImage(title, description, coverUrl, this);
        }
    }

    private void disableButtons() {
        mUploadWorksButton.setEnabled(false);
        mSaveLoaclTextView.setEnabled(false);
    }

    private void enableButtons() {
        mUploadWorksButton.setEnabled(true);
        mSaveLoaclTextView.setEnabled(true);
    }

    private void startUpload(String type) {
        if (permissionChecker.lacksPermissions(this, StoragePaths.readExternalStoragePermission)) {
            requestStoragePermission();
        } else {
            ActivityUtils.hideKeyboard(this, mEditText);
            ActivityUtils.hideKeyboard(this, mWorksIntroEdittext);

            // A user who is not logged in gets the LoginDialog, and both buttons stay enabled.
            if (!UserSession.isLoggedIn()) {
                enableButtons();
                networkTipDialog.show();
            } else {
                // Buttons are locked only when the user has agreed. Without agreement they stay
                // enabled, and onPublish still receives false.
                if (agreedToTerms) {
                    disableButtons();
                } else {
                    enableButtons();
                }

                title = mEditText.getText().toString();
                description = mWorksIntroEdittext.getText().toString();
                // Title and intro are re-read from the boxes here, so edits made after loading are
                // the ones published.
                uploadPresenter.onPublish(title, description, coverUrl, agreedToTerms, category);
            }
        }
    }

    /**
     * 用户是否接受协议
     */
    private void toggleAgreement() {
        // Each toggle flips the icon, the field and the stored preference together, so the choice
        // survives to the next visit.
        if (agreedToTerms) {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice2);
            agreedToTerms = false;
            PreferenceUtils.putPreference(this, "is_choose_agree_upload_ment", false);
        } else {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice1);
            agreedToTerms = true;
            PreferenceUtils.putPreference(this, "is_choose_agree_upload_ment", true);
        }
    }

    private void stopUpload() {
        // Resets the local UI first, then tells the presenter through onClear.
        enableButtons();
        mProgressTextView.setText("0 %");
        uploading = false;

        mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
        uploadPresenter.onClear();
    }

    // endregion

    // region 处理封面

    private void onChangeCoverClick() {
        // Changing the cover needs both camera and read-storage permission; if either is missing,
        // both are requested.
        if (permissionChecker.lacksPermissions(this, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission)) {
            requestCameraAndStoragePermission();
        } else {
            // When logged in, the presenter's onCancel handles the cover change; otherwise the
            // LoginDialog is shown.
            if (UserSession.isLoggedIn()) {
                uploadPresenter.onCancel();
            } else {
                networkTipDialog.show();
            }
        }
    }

    // 请求存储权限
    private void requestStoragePermission() {
        // Request code 0 is not matched in onActivityResult, so the permission result leads to no
        // further action here.
        PermissionsActivity.startForResult(this, 0, StoragePaths.readExternalStoragePermission);
    }

    // 请求相机/存储权限
    private void requestCameraAndStoragePermission() {
        PermissionsActivity.startForResult(this, 0, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 has no break, so it also runs case 2's logging and a second presenter
        // call with the same arguments; code 2 makes a single call. Both pass the cover view so
        // the presenter can show the result.
        switch (requestCode) {
            case 1:
                uploadPresenter.onActivityResult(requestCode, resultCode, intent, mFoverImageView);
            case 2:
                L.error("uploadworks", "data=========" + intent);
                uploadPresenter.onActivityResult(requestCode, resultCode, intent, mFoverImageView);
                break;
        }
    }

    private void deleteTempFiles() {
        // Deletes the whole temp output directory in the background; called after a publish or
        // draft result arrives.
        FileUtils.deleteAsync(new File(StoragePaths.tempOutDir));
    }

    /**
     * 标题和简介文本输入框监听
     */
    private void addTextWatchers() {

        // Title watcher: updates the remaining-characters counter and trims input beyond
        // titleMaxLength.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastTitleText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is max minus current length, e.g. 28 characters gives "2", and
                // 31 characters gives "-1".
                mNormalWorkNameCountTextView.setText((titleMaxLength - s.length()) + "");
                selectionStartIndex = mEditText.getSelectionStart();
                selectionEndIndex = mEditText.getSelectionEnd();
                // Compares the text captured before the edit. When it is over the limit, the
                // watcher removes from one character before the cursor up to the selection end;
                // e.g. with the cursor at 31, delete(30, 31) drops that one character. setText
                // then runs this watcher again on the shortened text.
                if (lastTitleText.length() > titleMaxLength) {
                    onToast("你输入的字数超过了限制");
                    s.delete(selectionStartIndex - 1, selectionEndIndex);
                    int tempSelection = selectionStartIndex;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });

        // 简介
        mWorksIntroEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastIntroText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the title watcher, with the intro counter and introMaxLength of
                // 140.
                mWorksIntroTextCountTextView.setText((introMaxLength - s.length()) + "");
                selectionStartIndex = mWorksIntroEdittext.getSelectionStart();
                selectionEndIndex = mWorksIntroEdittext.getSelectionEnd();
                if (lastIntroText.length() > introMaxLength) {
                    onToast("你输入的字数超过了限制");
                    s.delete(selectionStartIndex - 1, selectionEndIndex);
                    int tempSelection = selectionStartIndex;
                    mWorksIntroEdittext.setText(s);
                    mWorksIntroEdittext.setSelection(tempSelection);
                }
            }
        });
    }
    // endregion

    // region ReportCallback region - 图片上传

    @Override
    public void onFileReady(File saveFile, int index) {
        // Remembers where the prepared cover file was written, then passes it to the image
        // uploader with type "2".
        savedFilePath = saveFile.getPath();
        L.error("uploadworks", "---保存后---file.size:==============" + FileUtils.formatSize(saveFile.length()) + "---filePath:" + saveFile.getPath());
        imageUploader.onFileReady(saveFile, "2");

    }

    public void showUploadProgress() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("正在上传中...");
            progressDialog.show();
        }
    }

    public void dismissUploadProgress() {
        // The isShowing check makes this safe to call when the dialog was never shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // endregion

    // region UploadCallback

    public void onUploadCancel() {

    }

    public void onUploadComplete() {

    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadPause() {
        // Unlocks both buttons, closes the dialog and resets the progress panel, the same reset
        // that handler code 3 performs.
        enableButtons();

        mUploadWorksButton.setEnabled(true);
        dismissUploadProgress();
        uploading = false;
        mProgressTextView.setText("0 %");
        mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUploadResume() {
        // This callback only shows the LoginDialog; nothing else is resumed here.
        networkTipDialog.show();
    }

    @Override
    public void onUploadError(String message) {
        // Sets uploading, so the back key now asks for confirmation, and shows the progress
        // dialog.
        uploading = true;
        showUploadProgress();
    }

    @Override
    public void onTitleChanged(String successResult, String msg) {


        // resultMessage depends on the result code: "1" means published (sourceType "2" picks the
        // combined-work text), and "2" means saved as a draft. The dialog below shows the
        // callback's msg.
        if ("1".equals(successResult)) {
            if ("2" .equals(sourceType)) {
                resultMessage = "求合体发布成功，请到我的合体里查看";
            } else {
                resultMessage = "作品发布成功，请到我的作品里查看";
            }
        } else if ("2".equals(successResult)) {
            resultMessage = "保存草稿箱成功，请到我的草稿箱查看";
        }
        // Set before the dialog appears, so a back press while it is up still asks before leaving.
        uploading = true;

        dismissUploadProgress();
        onToast(msg);
        // The temp output is deleted once the server has answered, whatever the result code.
        deleteTempFiles();

        if (alertDialog != null) {
            alertDialog.setCancelable(false);
            alertDialog.setData("提示", msg, "确定", new OneButtonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                    startActivity(new Intent(UpLoadGraphicActivity.this, MainActivity.class));
                    finish();
                }
            });
            // Showing a dialog on a finishing activity can fail, so the dialog is skipped in that
            // state.
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    public void onUploadSuccess(String postMessage) {
    }

    // 上传失败回调
    @Override
    public void onUploadFinish() {
        L.error("uploadworks", "------------上传失败回调--11-------");
        // Failure handling goes through the handler so the view reset runs on the main thread.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Clamps the value to 100, e.g. 105 becomes "100"; the value is sent as a String because
        // handler code 1 treats a null obj as the end of the upload.
        if (progress >= 100) {
            progress = 100;
        }
        String message = String.valueOf(progress);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    // 获取分类列表
    @Override
    public void onCategorySelected(UploadWorksCategoryBean categoryBean) {
        // A null bean leaves the current tabs untouched, and an empty content list also keeps the
        // old views.
        if (categoryBean != null) {
            categories.clear();
            categories.addAll(categoryBean.getContent());
            if (categories.size() > 0) {
                mFlexboxLayout.removeAllViews();
                categoryTextViews.clear();
                // The first category becomes the default selection, so publishing without a tap
                // sends categories[0].
                category = categories.get(0).getCategory();
                for (int i = 0; i < categories.size(); i++) {
                    View topView = View.inflate(this, R.layout.item_uploadworks_fenlei, null);
                    TextView categoryRight = (TextView) topView.findViewById(R.id.tv_uploadworks_fenlei_1);
                    categoryRight.setText(categories.get(i).getName());
                    // addView throws if the child already has a parent, so the TextView is
                    // detached from its inflated wrapper first.
                    if (categoryRight.getParent() != null) {
                        ((ViewGroup) categoryRight.getParent()).removeView(categoryRight);
                    }
                    mFlexboxLayout.addView(categoryRight);
                    categoryTextViews.add(categoryRight);
                    if (i == 0) {
                        categoryRight.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                        categoryRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_select));
                    } else {
                        categoryRight.setTextColor(getResources().getColor(R.color.base_text_color_aab2bd));
                        categoryRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_normal_white_));
                    }
                    // Each listener keeps its own index into the parallel lists.
                    categoryRight.setOnClickListener(new CategoryClickListener(i));
                }
            }
        }
    }

    // 处理分类点击事件
    class CategoryClickListener implements View.OnClickListener {
        private int index = 0;

        public CategoryClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Records the chosen category for onPublish, clears every tab's highlight, then
            // highlights only the tapped one.
            category = categories.get(index).getCategory();
            resetCategoryViews();
            categoryTextViews.get(index).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
            categoryTextViews.get(index).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_select));
        }
    }

    @Override
    public void onDraftSaved() {
        // Posted to the handler so the draft-saved dialog is built on the main thread.
        handler.sendEmptyMessage(4);
    }

    @Override
    public String getTitleText() {
        // The DraftCallback getters return fixed values: an empty title, null for description,
        // category and tag, and false for privacy.
        return "";
    }

    @Override
    public String getDescText() {
        return null;
    }

    @Override
    public String getCategoryText() {
        return null;
    }

    @Override
    public String getTagText() {
        return null;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public void onPrivacyChanged(boolean isChecked) {
    }

    /**
     * Puts every category tab back to the unselected text colour and background.
     */
    private void resetCategoryViews() {
        for (int i = 0; i < categoryTextViews.size(); i++) {
            categoryTextViews.get(i).setTextColor(getResources().getColor(R.color.base_text_color_aab2bd));
            categoryTextViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_normal_white_));
        }
    }
    // endregion

    // 上传中按返回键时弹出提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while uploading is the back key intercepted; otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && uploading) {
            CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
            cleanCacheDialog.setContentWithButtons("提示", "正在上传作品", "结束", "等待", new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {
                    stopUpload();
                }

                @Override
                public void onRightClick() {
                }
            });
            cleanCacheDialog.show();
            // Returning true consumes the key, so the screen stays open until the user picks "结束",
            // which calls stopUpload, or "等待", which does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReportSubmitted(String error, String data, String message) {
        L.error("uploadworks", "上传图片成功url=======" + data);
        // The returned data becomes the cover URL, which onPublish and onShareImage later send.
        coverUrl = data;
        ImageLoader2.displayImage(mFoverImageView, coverUrl);

    }

    // 失败回调
    @Override
    public void onReportFailed(String error, String errorMsg) {
        L.error("uploadworks", "上传图片失败=======" + errorMsg);
        // Error code "203" shows the LoginDialog; any other code shows its message as a toast.
        if ("203".equals(error)) {
            networkTipDialog.show();
        } else {
            onToast(errorMsg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理Presenter
        alertDialog = null;
        // Drops pending messages, so no handler code touches views or starts MainActivity after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Calls the presenters' onStart and onShow as the final step of teardown.
        imageUploader.onStart();
        uploadPresenter.onShow();
    }
}
