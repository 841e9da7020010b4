/*
 * Drives a screen where the user names a recorded work, picks a category tab and a cover picture,
 * ticks an agreement, then uploads the work or saves it as a draft. The activity reads an
 * UploadOpusBean from the launching intent and builds the video path from the bean's source flag.
 * Uploading goes through worksUploadApi and cover pictures through coverPicUploadApi, and both
 * call back into the callback methods here. Progress, stop and draft-saved events reach the UI as
 * Handler messages 1, 3 and 4, and the uploading flag decides whether the Back key asks for
 * confirmation. Login and storage permission are checked before saving, uploading or changing the
 * cover.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.cache.UploadOpusContract;
import com.garnetro.mizhi.presenter.DraftSaver2;
import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter.UploadWorksPresenterImpl;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.callback.UploadWorksCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.util.L;
import com.garnetro.util.FileUtils;
import com.garnetro.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload works activity.
 */
public class UpLoadWorksActivity extends BaseActivity implements View.OnClickListener, DraftSaver2.SaveCallback, ReportCallback, UploadWorksCallback {
    /**
     * Static, so these are shared by every instance of this activity; afterTextChanged writes them
     * just before it uses them.
     */
    private static int selectionStart;
    private static int selectionEnd;
    /**
     * Assigned in beforeTextChanged, which Android calls before afterTextChanged for each edit, so
     * it is set by the time the length check reads it.
     */
    private static CharSequence lastText;
    /**
     * Limit for the work name: the counter shows this minus the current length, so a 12-character
     * name shows 18.
     */
    private int maxNameLength = 30;
    private int maxIntroLength = 140;
    private DraftSaver2 opusUploader;
    /**
     * Restored from preferences in initData, written back on every toggle, and returned by
     * isPrivate.
     */
    private boolean agreeChecked = false;
    private String videoPath;
    /**
     * True from onUploadError or onTitleChanged until a stop, pause or failure path clears it;
     * while true, onKeyDown turns Back into a stop-upload confirmation.
     */
    private boolean uploading = false;
    private ImageUploadContract coverPicUploadApi;
    private LoginDialog noLoginDialog;
    private OneButtonDialog uploadResultDialog;
    private PermissionChecker permissionChecker;
    private UploadOpusBean opusBean;
    private UploadOpusContract worksUploadApi;
    private String dialogMessage;
    /**
     * categoryList and categoryViews are kept index-aligned: the tab at position i shows the
     * category at position i, and tab listeners look categories up by that index.
     */
    private List<UploadWorksCategoryBean.ContentEntity> categoryList = new ArrayList<>();
    private List<TextView> categoryViews = new ArrayList<>();
    /**
     * Null until tabs are built, then the first category by default; getTagText returns it.
     */
    private String selectedCategory;
    /**
     * Created without a Looper while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread even when the progress or result callbacks come from
     * elsewhere.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the percentage as a String built in onProgressChanged, so the
            // value 45 is shown as "45%".
            if (msg.what == 1) {
                String progress = (String) msg.obj;
                if (mProgressTextView != null && progress != null) {
                    mProgressTextView.setText(progress + "%");
                }
                // 进度为空时重置上传进度显示
                if (progress == null && mProgressTextView != null && mShowUpLoadProgressRelativeLayout != null) {
                    onUploadStopped();
                    uploading = false;
                    mProgressTextView.setText("0 %");
                    mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {
                onUploadStopped();
                onPrivacyChanged(false);
                uploading = false;
                if (mProgressTextView != null && mShowUpLoadProgressRelativeLayout != null) {
                    mProgressTextView.setText("0 %");
                    mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                String worksString = getStringById(R.string.up_load_works_string1);
                onToast(worksString);
                if (uploadResultDialog != null) {
                    uploadResultDialog.setCancelable(false);
                    uploadResultDialog.setData(getStringById(R.string.up_load_works_string2),
                            worksString, getStringById(R.string.up_load_works_string3),
                            new OneButtonDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    uploadResultDialog.dismiss();
                                    startActivity(new Intent(UpLoadWorksActivity.this, MainActivity.class));
                                    finish();
                                }
                            });
                    uploadResultDialog.show();
                }
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_works);
        applyStatusBar();
        // Views must be bound before initData, because setupViews reads them.
        ButterKnife.bind(this);
        initData();
        // Listeners are attached after setupViews, so the name prefilled by refreshWorksInfo does
        // not run the length watcher.
        bindListeners();
    }

    @BindView(R.id.rl_title_back)
    RelativeLayout mBackRelativeLayout;
    @BindView(R.id.et_upload_works)
    EditText mEditText;
    @BindView(R.id.rl_upload_works_change_fover)
    TextView mChangeFoverRelativeLayout;
    @BindView(R.id.bt_upload_works)
    TextView mUploadWorksButton;
    @BindView(R.id.iv_upload_works_stop_upload)
    ImageView mStopUpLoadImageView;
    @BindView(R.id.rl_upload_works_agreement)
    RelativeLayout mChooseUploadAgreementTextView;
    @BindView(R.id.rl_uploadworks_agreement)
    RelativeLayout mChooseUploadAgreementRelativeLayout;
    @BindView(R.id.rl_upload_works_progerss)
    RelativeLayout mShowUpLoadProgressRelativeLayout;
    @BindView(R.id.tv_upload_works_progress)
    TextView mProgressTextView;
    @BindView(R.id.iv_uploadworks_agreement)
    ImageView mChooseUploadAgreementImageView;
    @BindView(R.id.iv_upload_works_fover)
    ImageView mFoverImageView;
    @BindView(R.id.tv_title_name)
    TextView mTitleTextView;
    @BindView(R.id.tv_title_clean)
    TextView mSaveDraftTextView;
    @BindView(R.id.tv_upload_works_hint_text)
    TextView mUploadTextHintTextView;
    @BindView(R.id.tv_upload_works_worksname_counts)
    TextView mNormalWorkNameCountTextView;
    @BindView(R.id.rl_uploadworks_tab_fenlei)
    RelativeLayout mTabFenleiRelativeLayout;
    @BindView(R.id.tv_upload_works_intro_counts)
    TextView mWorksIntroTextCountTextView;
    @BindView(R.id.flexbox_uploadworks_tabs)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.tv_upload_works_from_draft_hint_text)
    TextView mUploadFromDraftTextView;
    @BindView(R.id.tv_upload_works_from_draft_progress)
    ProgressBar mUploadFromDraftProgressBar;

    private void bindListeners() {
        mSaveDraftTextView.setOnClickListener(this);
        mBackRelativeLayout.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With maxNameLength 30, a 25-character name shows "5".
                mNormalWorkNameCountTextView.setText("" + (maxNameLength - s.length()));
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                // The check uses the length of the text captured in beforeTextChanged; when it is
                // over the limit, the range from one before the caret start to the selection end
                // is deleted.
                if (lastText.length() > maxNameLength) {
                    showToastById(R.string.up_load_works_string14);
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText below re-runs this watcher and overwrites the static selection
                    // fields, so the caret position is copied to a local first.
                    int tempSelection = selectionStart;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });
    }

    private void initData() {
        // Defaults to false when the preference has never been stored.
        agreeChecked = (boolean) PreferenceUtils.getPreference(this, "is_choose_agree_upload_ment", false);
        worksUploadApi = new UploadWorksPresenterImpl(this, this);
        coverPicUploadApi = new PictureUploadPresenter(this);
        uploadResultDialog = new OneButtonDialog(this);
        permissionChecker = new PermissionChecker();
        opusUploader = new DraftSaver2();
        noLoginDialog = new LoginDialog(this);
        // May be null when the intent has no such extra; setupViews then skips everything that
        // depends on the bean.
        opusBean = (UploadOpusBean) getIntent().getSerializableExtra("upload_works_bean");
        setupViews();
    }

    private void setupViews() {
        mSaveDraftTextView.setText(R.string.up_load_works_string7);
        updateAgreementIcon();
        if (opusBean != null) {
            // Works type "2" hides the category tab row; for other types, the works id goes to
            // worksUploadApi.onTitleChanged only when it is non-empty.
            if ("2".equals(opusBean.getWorksType())) {
                mTabFenleiRelativeLayout.setVisibility(View.GONE);
            } else {
                mTabFenleiRelativeLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(opusBean.getWorksId())) {
                    worksUploadApi.onTitleChanged(opusBean.getWorksId());
                }
            }
            mUploadWorksButton.getPaint().setFakeBoldText(true);
            if (!TextUtils.isEmpty(opusBean.getPic())) {
                // The cover is loaded only when the bean already has a picture URL; otherwise the
                // layout default stays.
                ImageLoader2.displayImage(mFoverImageView, opusBean.getPic());
            }
            refreshWorksInfo();
        }
        // These six views get click listeners whether or not a bean was supplied.
        setOnClickListeners(mChangeFoverRelativeLayout, mUploadWorksButton, mStopUpLoadImageView,
                mChooseUploadAgreementTextView, mChooseUploadAgreementRelativeLayout, mTabFenleiRelativeLayout);
    }

    /**
     * 重新显示最新信息
     */
    private void refreshWorksInfo() {
        // Works type "2" uses string8 for both the title and the button, and every other type uses
        // string9.
        if ("2".equals(opusBean.getWorksType())) {
            mTitleTextView.setText(R.string.up_load_works_string8);
            mUploadWorksButton.setText(R.string.up_load_works_string8);
        } else {
            mTitleTextView.setText(R.string.up_load_works_string9);
            mUploadWorksButton.setText(R.string.up_load_works_string9);
        }
        // Source "1" reads the video from tempOutDir and shows the save-draft action; source "2"
        // reads it from dubDraftDir/<time>/<name>, so time T and name v.mp4 give dubDraftDir +
        // "/T/v.mp4", hides save-draft and prefills the name. Any other source leaves videoPath
        // null.
        if ("1".equals(opusBean.getWorksFrom())) {
            mSaveDraftTextView.setVisibility(View.VISIBLE);
            videoPath = StoragePaths.tempOutDir + opusBean.getVideoPathName();
        } else if ("2".equals(opusBean.getWorksFrom())) {
            videoPath = StoragePaths.dubDraftDir + "/" + opusBean.getTime() + "/" + opusBean.getVideoPathName();
            mSaveDraftTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(opusBean.getWorksName())) {
                mEditText.setText(opusBean.getWorksName());
            }
        }
    }

    private void updateAgreementIcon() {
        if (agreeChecked) {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice1);
        } else {
            mChooseUploadAgreementImageView.setImageResource(R.mipmap.icon_choice2);
        }
    }

    private void setOnClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for every view registered in bindListeners and
        // setupViews.
        switch (v.getId()) {
            // 更换封面
            case R.id.rl_upload_works_change_fover:
                changeCover();
                break;
            case R.id.rl_uploadworks_tab_fenlei:
                ActivityUtils.hideKeyboard(this, mEditText);
                break;
                // 立即上传
            case R.id.bt_upload_works:
                mUploadTextHintTextView.setText(getStringById(R.string.up_load_works_string12));
                // "1" is passed as the draft argument to worksUploadApi.onUploadOpus.
                uploadWorks("1");
                break;
            case R.id.rl_uploadworks_agreement:
                toggleAgreement();
                break;
            case R.id.rl_upload_works_agreement:
                // Opens the upload agreement page in WebviewActivity with a fixed source type and
                // a localized title.
                Intent agreementIntent = new Intent(this, WebviewActivity.class);
                agreementIntent.putExtra("webView_Url", ApiUrls.uploadAgreementUrl);
                agreementIntent.putExtra("web_from_type", "2");
                agreementIntent.putExtra("webview_title", getStringById(R.string.up_load_works_string10));
                startActivity(agreementIntent);
                break;
            case R.id.iv_upload_works_stop_upload:
                stopUpload();
                break;
            case R.id.rl_title_back:
                // The title back arrow finishes at once; only the hardware Back key in onKeyDown
                // asks for confirmation during an upload.
                finish();
                break;
            case R.id.tv_title_clean:
                saveDraft();
                break;
        }
    }

    /**
     * 保存到草稿箱
     */
    private void saveDraft() {
        // Saving requires login, and a fresh LoginDialog is shown when the user is logged out.
        if(!UserSession.isLoggedIn()){
            new LoginDialog(this).show();
            return;
        }
        // 含权限申请的存储方法
        if (permissionChecker.lacksPermissions(this, StoragePaths.readExternalStoragePermission)) {
            requestStoragePermission();
        } else {
            String workName = mEditText.getText().toString();
            if (TextUtils.isEmpty(workName)) {
                showToastById(R.string.up_load_works_string13);
            } else {
                // Saves the bean, the resolved video path and the typed name, with this activity
                // as the callback.
                opusUploader.save(opusBean, videoPath, this, workName);
            }
        }
    }

    /**
     * 作品上传接口
     */
    private void uploadWorks(String draft) {
        // 含权限申请的视频上传方法
        if (permissionChecker.lacksPermissions(this, StoragePaths.readExternalStoragePermission)) {
            // The permission check comes before the login check, so a logged-out user without
            // permission sees the permission screen first.
            requestStoragePermission();
        } else {
            ActivityUtils.hideKeyboard(this, mEditText);
            if (UserSession.isLoggedIn()) {
                worksUploadApi.onUploadOpus(opusBean, draft, videoPath);
            } else {
                noLoginDialog.show();
            }
        }
    }

    /**
     * 切换上传协议勾选状态
     */
    private void toggleAgreement() {
        // Flips the agreement state, redraws the icon, and persists the new value so it survives
        // the next launch.
        agreeChecked = !agreeChecked;
        updateAgreementIcon();
        PreferenceUtils.putPreference(this, "is_choose_agree_upload_ment", agreeChecked);
    }

    /**
     * 停止上传并隐藏上传进度
     */
    private void stopUpload() {
        // The UI is reset before the presenter is told to cancel.
        onPrivacyChanged(false);
        mProgressTextView.setText("0 %");
        uploading = false;
        mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
        worksUploadApi.onCancel();
    }

    /**
     * 更换封面
     */
    private void changeCover() {
        // Changing the cover needs both camera and storage permission; if either is missing, both
        // are requested together.
        if (permissionChecker.lacksPermissions(this, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission)) {
            requestCameraAndStoragePermission();
        } else {
            if (UserSession.isLoggedIn()) {
                worksUploadApi.onSubmit();
            } else {
                noLoginDialog.show();
            }
        }
    }

    /**
     * 动态权限申请
     */
    private void requestStoragePermission() {
        // 申请权限接口
        PermissionsActivity.startForResult(this, 0, StoragePaths.readExternalStoragePermission);
    }

    private void requestCameraAndStoragePermission() {
        // 申请权限接口
        PermissionsActivity.startForResult(this, 0, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission);
    }

    /**
     * 封面选择结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 go to the presenter together with the cover view; every other code is
        // ignored.
        switch (requestCode) {
            case 1:
                worksUploadApi.onActivityResult(requestCode, resultCode, data, mFoverImageView);
                break;
            case 2:
                worksUploadApi.onActivityResult(requestCode, resultCode, data, mFoverImageView);
                break;
        }
    }

    /**
     * 上传完毕后，把video缓存目录内容清空
     */
    private void deleteVideoCache() {
        // Deletes the whole tempOutDir in the background, which includes the video that videoPath
        // points to for source "1".
        FileUtils.deleteAsync(new File(StoragePaths.tempOutDir));
    }

    @Override
    public void onFileReady(File mediaFile, int mediaType) {
        // The mediaType argument is not used; the file is always forwarded with type "2".
        coverPicUploadApi.onFileReady(mediaFile, "2");
    }

    public void onUploadStopped() {
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadPause() {
        // Resets the screen directly, the same way message 3 does, instead of going through the
        // handler.
        onPrivacyChanged(false);
        onUploadStopped();
        uploading = false;
        mProgressTextView.setText("0 %");
        mShowUpLoadProgressRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUploadResume() {
        // Shows the login dialog; onReportFailed also routes status "203" here.
        noLoginDialog.show();
    }

    @Override
    public void onUploadError(String workFrom) {
        // Marks an upload as running and shows the progress panel. Source "1" shows the percentage
        // text and hint, and source "2" shows the draft hint and progress bar instead.
        uploading = true;
        mShowUpLoadProgressRelativeLayout.setVisibility(View.VISIBLE);
        if("1".equals(workFrom)){
            mUploadFromDraftTextView.setVisibility(View.GONE);
            mUploadFromDraftProgressBar.setVisibility(View.GONE);
            mProgressTextView.setVisibility(View.VISIBLE);
            mUploadTextHintTextView.setVisibility(View.VISIBLE);
        }else if("2".equals(workFrom)){
            mUploadFromDraftTextView.setVisibility(View.VISIBLE);
            mUploadFromDraftProgressBar.setVisibility(View.VISIBLE);
            mProgressTextView.setVisibility(View.GONE);
            mUploadTextHintTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTitleChanged(String status, String msg) {
        // Status "1" picks the message by works type, status "2" uses string18, and any other
        // status keeps the previous dialogMessage.
        if("1".equals(status)){
            if("2".equals(opusBean.getWorksType())){
                dialogMessage = getStringById(R.string.up_load_works_string16);
            }else{
                dialogMessage = getStringById(R.string.up_load_works_string17);
            }
        }else if ("2".equals(status)) {
            dialogMessage = getStringById(R.string.up_load_works_string18);
        }
        uploading = true;
        onToast(msg);
        // 上传完毕后，将video缓存内容清空
        deleteVideoCache();
        if (uploadResultDialog != null) {
            uploadResultDialog.setCancelable(false);
            uploadResultDialog.setData(getStringById(R.string.up_load_works_string2), msg,
                    getStringById(R.string.up_load_works_string3),
                    new OneButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            uploadResultDialog.dismiss();
                            startActivity(new Intent(UpLoadWorksActivity.this, MainActivity.class));
                            finish();
                        }
                    });
            // Showing a dialog on a finishing activity can throw a window token error, so it is
            // shown only while the activity is still live.
            if (!isFinishing())
                uploadResultDialog.show();
        }
    }

    @Override
    public void onUploadFinish() {
        L.error("uploadworks", "------------上传失败回调--11-------");
        // Routed through message 3 so the reset runs on the UI thread.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Values above 100 are clamped: 130 becomes 100. Lower values pass through unchanged.
        int uploadProgress = progress > 100 ? 100 : progress;
        // 使用主线程更新progress控件
        //向主线程发送消息
        Message message = new Message();
        message.what = 1;
        // Sent as a String because handleMessage casts obj to String.
        message.obj = String.valueOf(uploadProgress);
        handler.sendMessage(message);
    }

    @Override
    public void onCategorySelected(UploadWorksCategoryBean category) {
        // A null result is ignored; an empty content list leaves the existing tabs in place.
        if (category != null) {
            categoryList.clear();
            categoryList.addAll(category.getContent());
            if (categoryList.size() > 0 && mFlexboxLayout != null) {
                //tab
                mFlexboxLayout.removeAllViews();
                categoryViews.clear();
                // The first category is selected by default every time the tabs are rebuilt.
                selectedCategory = categoryList.get(0).getCategory();
                for (int i = 0; i < categoryList.size(); i++) {
                    View tabLayout = View.inflate(this, R.layout.item_uploadworks_fenlei, null);
                    TextView fenleiTextView = (TextView) tabLayout.findViewById(R.id.tv_uploadworks_fenlei_1);
                    fenleiTextView.setText(categoryList.get(i).getName());
                    // The inflated TextView is detached from its wrapper layout, because Android
                    // refuses to add a view that already has a parent.
                    ViewGroup parent = (ViewGroup) fenleiTextView.getParent();

                    if (parent != null) {
                        parent.removeView(fenleiTextView);
                    }

                    mFlexboxLayout.addView(fenleiTextView);
                    categoryViews.add(fenleiTextView);
                    if (i == 0) {
                        // The first tab gets the selected colours and every other tab gets the
                        // normal ones, matching the default selectedCategory.
                        fenleiTextView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                        fenleiTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_select));
                    } else {
                        fenleiTextView.setTextColor(getResources().getColor(R.color.base_text_color_aab2bd));
                        fenleiTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_normal_white_));
                    }
                    // Each listener captures its position in categoryList and categoryViews.
                    fenleiTextView.setOnClickListener(new CategoryTabClickListener(i));
                }
            }
        }
    }


    /**
     * 分类点击
     */
    class CategoryTabClickListener implements View.OnClickListener {
        private int categoryIndex = 0;

        public CategoryTabClickListener(int index) {
            this.categoryIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Reads the category at the captured index; both lists are rebuilt together in
            // onCategorySelected.
            selectedCategory = categoryList.get(categoryIndex).getCategory();
            updateCategoryTabs();
        }

        private void updateCategoryTabs() {
            // Restyles every tab so that only the clicked index looks selected.
            for (int i = 0; i < categoryViews.size(); i++) {
                if (categoryIndex == i) {
                    categoryViews.get(i).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                    categoryViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_select));
                } else {
                    categoryViews.get(i).setTextColor(getResources().getColor(R.color.base_text_color_aab2bd));
                    categoryViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hot_tab_normal_white_));
                }
            }
        }
    }

    @Override
    public void onDraftSaved() {
        // Posted as message 4 so the result dialog is built on the UI thread.
        handler.sendEmptyMessage(4);
    }


    @Override
    public String getTitleText() {
        // Returns the bean's mcid, or null when the activity was started without a bean.
        return opusBean != null ? opusBean.getMcid() : null;
    }

    @Override
    public String getDescText() {
        // Returns the cover URL, which onReportSubmitted replaces after a new cover is uploaded.
        return opusBean != null ? opusBean.getPic() : null;
    }

    @Override
    public String getCategoryText() {
        // Returns the work name as typed in the edit field.
        return mEditText.getText().toString();
    }

    @Override
    public String getTagText() {
        return selectedCategory;
    }

    @Override
    public boolean isPrivate() {
        // Returns the persisted agreement state.
        return agreeChecked;
    }

    @Override
    public void onPrivacyChanged(boolean isPrivate) {
        // true disables the upload and draft buttons and false enables them; the null checks allow
        // calls when the views are not bound.
        if (mUploadWorksButton != null)
            mUploadWorksButton.setEnabled(!isPrivate);
        if (mSaveDraftTextView != null)
            mSaveDraftTextView.setEnabled(!isPrivate);
    }

    @Override
    public void onUploadSuccess(String code) {
    }

    // 上传中按返回键时弹出停止上传确认框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirmation dialog appears only while uploading is true. Back is consumed then, so
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && uploading) {
            // The left button runs stopUpload; the right button's callback does nothing.
            CleanCacheDialog dialog = new CleanCacheDialog(this);
            dialog.setContentWithButtons(getStringById(R.string.up_load_works_string2), getStringById(R.string.up_load_works_string20),
                    getStringById(R.string.up_load_works_string21), getStringById(R.string.up_load_works_string22),
                    new CleanCacheDialog.CleanCacheListener() {
                        @Override
                        public void onLeftClick() {
                            stopUpload();
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
            dialog.show();
            // Returning true consumes Back, so the activity stays open while the dialog is up.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRequestStart() {

    }

    public void onRequestFinish() {

    }

    @Override
    public void onReportSubmitted(String status, String msg, String url) {
        L.error("uploadworks", "上传图片成功url=======" + url);
        // Stores the returned URL on the bean so that getDescText returns it, then shows the new
        // cover.
        opusBean.setPic(url);
        ImageLoader2.displayImage(mFoverImageView, opusBean.getPic());
    }

    @Override
    public void onReportFailed(String status, String msg) {
        L.error("uploadworks", "上传图片失败=======" + msg);

        // Status "203" shows the login dialog; any other status shows the server message as a
        // toast.
        if ("203".equals(status)) {
            onUploadResume();
        } else {
            onToast(msg);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the dialog makes any later message 4 or onTitleChanged skip it.
        uploadResultDialog = null;
        // Drops queued progress and result messages so that none reaches views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        coverPicUploadApi.onStart();
        worksUploadApi.onInit();
    }
}
