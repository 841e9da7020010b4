/*
 * Collects a material's title, source, role name, sex, type and club choice for either a recorded
 * video or a still cover with a duration, and then uploads it in two stages. onCreate reads the
 * intent, shows the cover with a blurred copy, wires the radio groups and length counters, and
 * starts the material presenter; onMaterialTypesLoaded fills the type list when types arrive. The
 * upload button runs checkAndUpload, which validates the form and sends only the cover file
 * through the image presenter. startUploadTask then builds an UploadMaterialBean from the form and
 * its fileId argument and hands it to the material presenter. The uploading flag, read by
 * progressHandler, onKeyDown and the upload callbacks, marks the span from startUploadTask to
 * success, failure or a confirmed back press.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.upload.impl.ImageUploadPresenterImpl;
import com.garnetro.mizhi.presenter.upload.impl.MaterialUploadPresenterImpl;
import com.garnetro.mizhi.presenter.upload.ImageUploadContract;
import com.garnetro.mizhi.presenter.upload.MaterialUploadPresenter;
import com.garnetro.mizhi.util.ImageBlur;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.constant.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MaterialTypeBean;
import com.garnetro.mizhi.model.javabean.UploadMaterialBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.presenter.upload.ImageUploadContract.ImageUploadView;
import com.garnetro.mizhi.view.common.callback.UploadProgressListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.widget.AutoLineRadioGroup;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.user.activity.MyMaterialActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters and as their progress listener, so every callback below
 * runs against the same form state.
 */
public class UploadVideoMaterialActivity extends BaseActivity implements ImageUploadView, UploadProgressListener {

    /**
     * Uploads the cover image; it is created in initPresenters, so it is null until onCreate has
     * run.
     */
    private ImageUploadContract uploadPresenter;

    /**
     * Path of the recorded video; it stays null when the screen is opened through start, which
     * sends no video_path.
     */
    private String videoPath;

    /**
     * Read from time_duration with a default of 0; in picture mode it must be positive, and it is
     * sent as a string in the bean.
     */
    private int timeDuration;

    private String coverPath;

    /**
     * True when opened through start; it selects the picture-mode checks in readIntentExtras and
     * checkAndUpload, and sets is_script to "2" instead of "0".
     */
    private boolean isFromPic;

    /**
     * Blurred copy of the cover, shown behind the preview image.
     */
    private Bitmap coverBitmap;

    /**
     * Set true in startUploadTask and false on success, failure or a confirmed back press; while
     * it is false, progressHandler stops ticking and back behaves normally.
     */
    private boolean uploading;

    /**
     * "1" for sex_nan and "2" for sex_nv; because it starts at "1", the sex check in
     * checkAndUpload passes even if no button is touched.
     */
    private String sex = "1";

    /**
     * Tag of the checked type button, which holds the type id set in onMaterialTypesLoaded; an
     * upload is refused while it is empty.
     */
    private String typeId;

    /**
     * Text of the checked type button, used only in the fifth progress line.
     */
    private String typeName;

    /**
     * Set by the first positive progress report so that progressHandler is started only once.
     */
    private boolean progressStarted;

    /**
     * Progress lines shown during upload; they are cleared and refilled in startUploadTask.
     */
    private List<String> progressMessages;

    private MaterialUploadPresenter materialPresenter;

    // 协议
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    // 同意加入社团
    @BindView(R.id.cb_agree_club)
    CheckBox cb_agree_club;
    // 类型RadioGroup
    @BindView(R.id.radio_group)
    AutoLineRadioGroup mRadioGroup;
    // 性别RadioGroup
    @BindView(R.id.radiogroup_sex)
    RadioGroup mSexRadioGroup;
    @BindView(R.id.et_role_name)
    EditText et_role_name;
    @BindView(R.id.et_material_source)
    EditText et_material_source;
    @BindView(R.id.et_material_title)
    EditText et_material_title;
    @BindView(R.id.title_text_watcher)
    TextView title_text_watcher;
    @BindView(R.id.source_text_watcher)
    TextView source_text_watcher;
    @BindView(R.id.name_text_watcher)
    TextView name_text_watcher;
    // 上传进度
    @BindView(R.id.ll_uplaod_material_progress)
    RelativeLayout mUploadProgressRelativeLayout;
    // 素材信息
    @BindView(R.id.ll_uplaod_material_info)
    LinearLayout mUploadInfoLinearLayout;
    // 封面
    @BindView(R.id.iv_preview)
    ImageView mCoverIV;
    @BindView(R.id.iv_upload_cover)
    ImageView mGaosiCoverIV;
    @BindView(R.id.tv_progress_info)
    TextView tv_progress_info;
    @BindView(R.id.bt_upload_material)
    TextView bt_upload_material;
    @BindView(R.id.tv_check_material)
    TextView tv_check_material;

    /**
     * Opens the screen in picture mode with a cover and a duration and no video path, so
     * readIntentExtras closes the screen if the cover is empty or the time is not positive.
     */
    public static void start(Activity activity, String coverPath, int time) {
        Intent intent = new Intent(activity, UploadVideoMaterialActivity.class);
        intent.putExtra("is_form_pic", true);
        intent.putExtra("time_duration", time);
        intent.putExtra("cover_path", coverPath);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setTransparentStatusBar(this);
        setContentView(R.layout.act_upload_video_material);
        ButterKnife.bind(this);
        // Extras are read first because initViews needs coverPath, and progressMessages must exist
        // before any upload starts.
        readIntentExtras();
        initProgressList();
        initViews();
        initPresenters();
    }

    private void initProgressList() {
        progressMessages = new ArrayList<>();
    }

    /**
     * The keys here must match those used by start, including is_form_pic. finish only schedules
     * the close, so onCreate still runs initViews and initPresenters after a failed check.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("video_path");
            coverPath = getIntent().getStringExtra("cover_path");
            isFromPic = getIntent().getBooleanExtra("is_form_pic", false);
            timeDuration = getIntent().getIntExtra("time_duration", 0);
        }
        if (isFromPic) {
            if (TextUtils.isEmpty(coverPath) || timeDuration <= 0) {
                ToastUtil.show("数据错误");
                finish();
            }
        } else {
            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
                ToastUtil.show("视频或图片丢失");
                finish();
            }
        }
    }

    private void initViews() {
        if (!TextUtils.isEmpty(coverPath)) {
            mCoverIV.setImageURI(Uri.fromFile(new File(coverPath)));
            // Decodes the whole file again and blurs it for the background, separately from the
            // preview that is loaded from the URI.
            coverBitmap = ImageBlur.blur(BitmapFactory.decodeFile(coverPath), 10);
            mGaosiCoverIV.setImageBitmap(coverBitmap);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag holds the type id and its text holds the display name;
                // both are set in onMaterialTypesLoaded.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                typeId = (String) radioButton.getTag();
                typeName = (String) radioButton.getText();
            }
        });
        mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves sex unchanged.
                if (checkedId == R.id.sex_nan) {
                    sex = "1";
                } else if (checkedId == R.id.sex_nv) {
                    sex = "2";
                }
            }
        });
        et_material_title.setSingleLine(false);
        et_material_title.setHorizontallyScrolling(false);
        // The counters show remaining characters: 30 for the title, and 20 each for the source and
        // the role name.
        et_material_title.addTextChangedListener(new LimitTextWatcher(30, title_text_watcher));
        et_material_source.addTextChangedListener(new LimitTextWatcher(20, source_text_watcher));
        et_role_name.addTextChangedListener(new LimitTextWatcher(20, name_text_watcher));
    }

    private void initPresenters() {
        uploadPresenter = new ImageUploadPresenterImpl(this);
        materialPresenter = new MaterialUploadPresenterImpl(this, this);
        materialPresenter.start();
    }

    @OnClick({R.id.upload_video_close, R.id.ll_protocol, R.id.ll_agree_club,
            R.id.bt_upload_material, R.id.tv_check_material,
            R.id.tv_protocol, R.id.upload_title_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_video_close:
                finish();
                break;
            // 协议
            case R.id.tv_protocol:
                Intent i = new Intent(this, WebviewActivity.class);
                i.putExtra("webView_Url", Constants.UPLOAD_PROTOCOL_URL);
                i.putExtra("web_from_type", "2");
                i.putExtra("webview_title", "上传协议");
                startActivity(i);
                break;
            // 同意协议条款
            case R.id.ll_protocol:
                // Tapping the row toggles the checkbox, so the whole row works as its label.
                cb_protocol.setChecked(!cb_protocol.isChecked());
                break;
            // 同意加入社团
            case R.id.ll_agree_club:
                if (UserSession.isLoggedIn()) {
                    // A club id of "0" gets only a toast, so the box can be toggled only by users
                    // whose id is something else.
                    if (!"0".equals(UserSession.getClubId())) {
                        cb_agree_club.setChecked(!cb_agree_club.isChecked());
                    } else {
                        ToastUtil.show("您还没有加入社团,不用勾选");
                    }
                } else {
                    showLoginDialog();
                }
                break;
            // 上传
            case R.id.bt_upload_material:
                // Login is checked before validation, so a logged-out user sees the login dialog
                // even when the form is incomplete.
                if (UserSession.isLoggedIn())
                    checkAndUpload();
                else new LoginDialog(this).show();
                break;
            // 查看素材
            case R.id.tv_check_material:
                startActivity(new Intent(this, MyMaterialActivity.class));
                // Opening the list also closes this screen; this view is made unclickable in
                // startUploadTask and clickable again on success.
                finish();
                break;
            case R.id.upload_title_tips:
                ActivityUtils.hideKeyboard(this, et_material_title);
                ActivityUtils.hideKeyboard(this, et_material_source);
                ActivityUtils.hideKeyboard(this, et_role_name);
                break;

        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops, focusing the
     * matching field for the three text inputs. For example, a filled form with the protocol box
     * unchecked stops at the protocol toast without calling uploadFile.
     */
    private void checkAndUpload() {
        // In picture mode there is no video, so only the cover path is required.
        if (!isFromPic && TextUtils.isEmpty(videoPath)) {
            ToastUtil.show("视频丢失");
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            ToastUtil.show("封面丢失");
            return;
        }
        if (TextUtils.isEmpty(et_material_title.getText().toString().trim())) {
            ToastUtil.show("素材标题不能为空");
            et_material_title.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(et_material_source.getText().toString().trim())) {
            ToastUtil.show("素材来源不能为空");
            et_material_source.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(et_role_name.getText().toString().trim())) {
            ToastUtil.show("角色名不能为空");
            et_role_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show("请为角色选择一个性别");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请为素材选择一个类别");
            return;
        }
        if (!cb_protocol.isChecked()) {
            ToastUtil.show("您还未同意上传协议");
            return;
        }
        if (coverPath != null) {
            File coverFile = new File(coverPath);
            // Only the cover is sent here; the material itself is sent from startUploadTask with
            // the file id it receives.
            uploadPresenter.uploadFile(coverFile, "2", "1");
        } else {
            ToastUtil.show("封面地址错误");
        }
    }

    /**
     * Passing true shows the form and the upload button and hides the progress panel; passing
     * false shows the progress panel and hides and disables the button.
     */
    private void setUploadProgressVisible(boolean progress) {
        if (progress) {
            mUploadProgressRelativeLayout.setVisibility(View.GONE);
            mUploadInfoLinearLayout.setVisibility(View.VISIBLE);
            bt_upload_material.setVisibility(View.VISIBLE);
            bt_upload_material.setClickable(true);
        } else {
            mUploadProgressRelativeLayout.setVisibility(View.VISIBLE);
            mUploadInfoLinearLayout.setVisibility(View.GONE);
            bt_upload_material.setVisibility(View.GONE);
            bt_upload_material.setClickable(false);
        }
    }

    /**
     * Each message appends the next progress line and schedules another message one second later,
     * so lines appear at one per second. With the eight lines from startUploadTask, ticks show
     * indices 0 to 6 and then stop; onUploadSuccess writes all eight. A tick that arrives while
     * uploading is false does nothing and schedules nothing, which ends the chain.
     */
    private Handler progressHandler = new Handler() {
        private int progressIndex;
        private StringBuffer progressText = new StringBuffer();

        @Override
        public void handleMessage(Message msg) {
            if (!uploading) {
                return;
            }
            if (progressIndex < progressMessages.size() - 1) {
                progressText.append("\n");
                progressText.append(progressMessages.get(progressIndex));
                tv_progress_info.setText(progressText.toString());
                progressIndex++;
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * The material is built from the form as it is at this moment, so edits made afterwards are
     * not sent. fileId becomes the picture path, and is_script is "2" in picture mode and "0"
     * otherwise. The progress lines are built after upload is called, from the same trimmed field
     * values.
     */
    @Override
    public void startUploadTask(String fileId, String sId, String uId) {
        UploadMaterialBean materialBean = new UploadMaterialBean();
        materialBean.setVideoPath(videoPath);
        materialBean.setPicturePath(fileId);
        materialBean.setDuration(String.valueOf(timeDuration));
        materialBean.setIs_script(isFromPic ? "2" : "0");
        materialBean.setSex(sex);
        materialBean.setTypeId(typeId);
        materialBean.setTitle(et_material_title.getText().toString().trim());
        materialBean.setSource(et_material_source.getText().toString().trim());
        materialBean.setRoleName(et_role_name.getText().toString().trim());
        materialBean.setTo_club(getToClub());
        materialPresenter.upload(materialBean);
        uploading = true;
        setUploadProgressVisible(false);
        tv_check_material.setClickable(false);
        progressMessages.clear();
        progressMessages.add(getFormattedString(R.string.upload_progress_info0, et_material_title.getText().toString().trim()));
        progressMessages.add(getFormattedString(R.string.upload_progress_info1, et_material_source.getText().toString().trim()));
        progressMessages.add(getFormattedString(R.string.upload_progress_info2, et_role_name.getText().toString().trim()));
        // Any sex other than "1" is shown with the second label.
        progressMessages.add(getFormattedString(R.string.upload_progress_info3, sex.equals("1") ? "男" : "女"));
        progressMessages.add(getFormattedString(R.string.upload_progress_info4, typeName));
        progressMessages.add(getStringById(R.string.upload_progress_info5));
        progressMessages.add(getStringById(R.string.upload_progress_info6));
        progressMessages.add(getStringById(R.string.upload_progress_info7));
    }

    @Override
    public void onFileStatus(File file, int status) {

    }

    @Override
    public void onVideoCheckResult(boolean suc) {

    }

    @Override
    public void showLoginDialog() {
        new LoginDialog(this).show();
    }

    /**
     * Writes all progress lines at once, including the last one that progressHandler never
     * reaches, then makes the check link usable again.
     */
    @Override
    public void onUploadSuccess(String id, String path) {
        Log.i(TAG, "uploadOpusSuccess: ");
        uploading = false;
        StringBuffer buffer = new StringBuffer();
        for (String text : progressMessages) {
            buffer.append("\n");
            buffer.append(text);
        }
        tv_progress_info.setText(buffer.toString());
        tv_check_material.setClickable(true);
        tv_check_material.setText(getStringById(R.string.look_my_material));
    }

    @Override
    public void onUploadFailed() {
        // The flag is cleared before resetUploadState so that pending progress ticks stop.
        uploading = false;
        tv_check_material.setText("上传失败");
        resetUploadState();
    }

    /**
     * Progress above 100 is clamped, so 130 shows as 100%. A report of 0 updates the text but does
     * not start the line ticker.
     */
    @Override
    public void onUploadProgress(int progress) {
        Log.i(TAG, "uploadOpusProgress: ");
        if (progress > 0 && !progressStarted) {
            progressStarted = true;
            progressHandler.sendEmptyMessage(0);
        }
        int prog = progress > 100 ? 100 : progress;
        tv_check_material.setText(getFormattedString(R.string.upload_progress_num, String.valueOf(prog) + "%"));
    }

    @Override
    public void onDataError(String msg) {

    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onStateReset() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFinishNotified() {

    }

    @Override
    public void onResumeState() {

    }

    @Override
    public void onUploadError(String message, String description) {
        // Only the description is shown to the user; message is not used.
        ToastUtil.show(description);
    }

    /**
     * Adds one radio button per type, with the type's id as its tag; a null or empty result shows
     * a toast and adds nothing. The isFinishing check avoids inflating views into a closing
     * screen.
     */
    @Override
    public void onMaterialTypesLoaded(MaterialTypeBean typeBeen) {
        if (isFinishing()) {
            return;
        }
        if (typeBeen != null && typeBeen.getContent() != null && typeBeen.getContent().size() > 0) {
            for (MaterialTypeBean.ContentBean type : typeBeen.getContent()) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radiobutton, this.mRadioGroup, false);
                radioButton.setText(type.getName());
                radioButton.setTag(type.getId());
                mRadioGroup.addView(radioButton);
                mRadioGroup.requestLayout();
            }
        } else {
            ToastUtil.show("获取素材类别失败");
        }

    }

    @Override
    public void onWorksCategoryLoaded(UploadWorksCategoryBean categoryBean) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getSourceText() {
        return null;
    }

    @Override
    public String getRoleNameText() {
        return null;
    }

    @Override
    public String getCoverPathText() {
        return null;
    }

    /**
     * Read in startUploadTask: "1" when the club box is checked, otherwise "0".
     */
    @Override
    public String getToClub() {
        return cb_agree_club.isChecked() ? "1" : "0";
    }

    @Override
    public boolean isAgreeProtocol() {
        return false;
    }

    /**
     * Resolves the string from application resources, with arg inserted as its single format
     * argument.
     */
    private String getFormattedString(@StringRes int id, String arg) {
        return MyApplication.instance.getResources().getString(id, arg);
    }

    protected String getStringById(@StringRes int id) {
        return MyApplication.instance.getResources().getString(id);
    }

    /**
     * Resets the presenter, clears both status texts, and brings the form back with the button
     * clickable.
     */
    private void resetUploadState() {
        materialPresenter.reset();
        tv_check_material.setText("");
        tv_progress_info.setText("");
        setUploadProgressVisible(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During an upload, back opens a confirm dialog whose confirm ends the upload and resets
        // its state. The key event is consumed then; otherwise it is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && uploading) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setup(getResString(R.string.up_load_works_string2),
                    getResString(R.string.up_load_works_string20),
                    getResString(R.string.up_load_works_string21),
                    getResString(R.string.up_load_works_string22), new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            uploading = false;
                            resetUploadState();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            confirmDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Shows how many characters are left before the limit in the counter view
    static class LimitTextWatcher implements TextWatcher {

        private int maxLength;

        /**
         * Held weakly so that the watcher, which the EditText keeps, does not on its own keep the
         * counter view alive; if the reference has been cleared, the update is skipped.
         */
        private WeakReference<TextView> counterView;

        public LimitTextWatcher(int maxLength, TextView counterView) {
            this.maxLength = maxLength;
            this.counterView = new WeakReference<TextView>(counterView);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts only and does not cut input past the limit; for example, 32 characters with a
            // limit of 30 show -2.
            int currentLength = s.length();
            if (counterView.get() != null) {
                counterView.get().setText(String.valueOf(maxLength - currentLength));
            }
        }
    }


}
