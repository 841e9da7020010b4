/*
 * Lets the user publish a video file as material: it shows a cover image taken from the video,
 * takes a title and description with live remaining-character counters, and sends the upload
 * through UploadPresenter. The activity is the presenter's view. The presenter reports back
 * through callbacks such as onFileSaved, setSendEnabled and onUploadAborted. Upload progress for
 * the "material" module arrives separately through LogDispatcher's onInfo, onWarn and onError. The
 * cover can be replaced by camera or album through a bottom popup, gated by a permission check.
 * Sending needs a logged-in session and disables the send button until a callback re-enables it.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.VideoThumbUtil;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.base.impl.UploadPresenter;
import com.garnetro.mizhi.presenter.base.UploadContract;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.popup.PopupHelper;
import com.garnetro.mizhi.view.dialog.LogDispatcher;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.UploadingDialog;
import com.garnetro.mizhi.view.user.activity.MyMaterialActivity;

import java.io.File;

public class UpLoadMixtureActivity extends BaseActivity implements View.OnClickListener, UploadContract.UploadView, LogDispatcher.LogListener {

    /**
     * Created in onCreate before initCover, because initCover, the popup callbacks,
     * onActivityResult, upload and onDestroy all call into it.
     */
    private UploadPresenter presenter;


    /**
     * Path of the source video from the "filePath" intent extra; initCover reads a frame from it
     * to build the default cover.
     */
    private String filePath;

    private View rootView;

    /**
     * Path of the cover file most recently saved; assigned only in onFileSaved, so it stays null
     * until the presenter reports a saved file.
     */
    private String savedPath;
    /**
     * Simple class name of the launching screen, if supplied; used to avoid stacking a second
     * MyMaterialActivity on top of an existing one.
     */
    private String fromWhere;
    private static final String TAG = UpLoadMixtureActivity.class.getSimpleName();
    private ImageView coverView;
    private EditText titleEdit;
    private TextView titleCountView;
    private TextView descCountView;

    private EditText descEdit;
    private RelativeLayout loadingLayout;
    private CheckBox protocolCheckBox;
    private TextView sendView;
    private PermissionChecker permissionHelper;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_upload_mixture, null);
        setContentView(rootView);
        // Order matters: extras must be read before initCover uses filePath, and views and
        // presenter must exist before initCover touches protocolCheckBox and presenter.saveCover.
        readExtras();
        initViews();
        initPresenter();
        initCover();
        initPopup();
        initListeners();
    }


    /**
     * 读取入参
     */
    private void readExtras() {
        filePath = getIntent().getStringExtra("filePath");
        fromWhere = getIntent().getStringExtra("from_where");
    }

    private void initViews() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title_name);
        RelativeLayout rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        LinearLayout llProtocol= (LinearLayout) findViewById(R.id.ll_protocol);
        findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
        TextView saveLocalTV = (TextView) findViewById(R.id.tv_title_clean);
        TextView tvEditCover = (TextView) findViewById(R.id.tv_editCover);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        TextView protocolTV = (TextView) findViewById(R.id.tv_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        sendView = (TextView) findViewById(R.id.tv_send);
        titleEdit = (EditText) findViewById(R.id.et_mixtureTitle);
        descEdit = (EditText) findViewById(R.id.et_desc);
        titleCountView = (TextView) findViewById(R.id.tv_titleCount);
        descCountView = (TextView) findViewById(R.id.tv_descCount);

        assert saveLocalTV != null;
        saveLocalTV.setText("保存本地");
        saveLocalTV.setVisibility(View.VISIBLE);
        saveLocalTV.setOnClickListener(this);
        assert titleTV != null;
        titleTV.setText("发布合体");
        assert rlTitleBack != null;
        rlTitleBack.setOnClickListener(this);
        protocolTV.setOnClickListener(this);
        assert tvEditCover != null;
        tvEditCover.setOnClickListener(this);
        assert llProtocol!= null;
        llProtocol.setOnClickListener(this);
        sendView.setOnClickListener(this);
        loadingLayout.setVisibility(View.INVISIBLE);
        // The box cannot be toggled directly; only a click on the surrounding ll_protocol row
        // flips it, and that path also persists the choice.
        protocolCheckBox.setClickable(false);
        // The title field starts with no input type so the keyboard does not open on entry; the
        // touch listener in initListeners switches it to plain text on first touch.
        titleEdit.setInputType(InputType.TYPE_NULL);
    }

    private void initPresenter() {
        presenter = new UploadPresenter(this, this);
    }

    private void initCover() {
        permissionHelper = new PermissionChecker();
        // Restores the agreement choice saved under the "protocol" preference key by onClick;
        // defaults to unchecked when nothing was stored.
        Boolean isChecked = (Boolean) PreferenceUtils.get(this, "protocol", false);
        if (isChecked) {
            protocolCheckBox.setChecked(true);
        }
        try {
            // Any failure while extracting the video frame falls through to the bundled default
            // image, so a cover is always handed to the presenter.
            Bitmap videoCover = VideoThumbUtil.getVideoFrame(filePath);
            presenter.saveCover(videoCover);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.saveCover(BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbg2));
        }
    }

    private void initListeners() {
        LogDispatcher.addListener(this);
        titleEdit.setOnClickListener(this);
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself (cursor
                // placement, focus) after its input type is enabled.
                titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                return false;
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters out of 30, clamped at zero; for example a 12-character
                // title shows 18 and a 35-character one shows 0. The watcher's own text field
                // holds the full text captured in onTextChanged.
                int ii = 30 - text.length();
                if (ii < 0) {
                    ii = 0;
                }
                titleCountView.setText(Integer.toString(ii));
            }
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description with a 200-character budget; 150 characters
                // shows 50, anything above 200 shows 0.
                int ii = 200 - text.length();
                if (ii < 0) {
                    ii = 0;
                }
                descCountView.setText(Integer.toString(ii));
            }
        });
    }

    private void initPopup() {
        // onOpen starts the camera and onClose the album through the presenter, while onReset only
        // closes the popup; each path dismisses the popup itself.
        popupWindow = PopupHelper.createThreeItemPopup(this, "拍照", "从相册选择", "取消", new ViewStateCallbacks.ThreeStateCallback() {
            @Override
            public void onOpen() {
                presenter.takePhoto();
                popupWindow.dismiss();
            }

            @Override
            public void onClose() {
                presenter.pickFromAlbum();
                popupWindow.dismiss();
            }

            @Override
            public void onReset() {
                popupWindow.dismiss();
            }
        });
    }

    private void showPhotoChoice() {
        // If the checker reports missing camera or storage permissions, PermissionsActivity is
        // launched instead and the popup is not shown on this tap.
        if (permissionHelper.lacksPermissions(this, Constants.PERMISSION_CAMERA, Constants.PERMISSION_WRITE_STORAGE)) {
            requestStoragePermission();
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void requestStoragePermission() {
        PermissionsActivity.start(this, 0, Constants.PERMISSION_CAMERA, Constants.PERMISSION_WRITE_STORAGE);
    }

    @Override
    public void onLog(int result, String assetBaseUrl, String videoName, String photoName) {
    }

    @Override
    public void onFileSaved(File file) {
        savedPath = file.getPath();
        L.debug(TAG, "---保存后---file.size:" + FileUtils.formatFileSize(file.length())
                + "---filePath:" + file.getPath());
        ImageLoader2.displayLocalImage(coverView, "file://" + savedPath);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(text);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        // Uses clickability rather than setEnabled, so the button looks the same whether or not it
        // accepts taps.
        sendView.setClickable(enabled);
    }

    @Override
    public boolean isProtocolChecked() {
        return protocolCheckBox.isChecked();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInfo(String modules) {
        // Only events tagged with the "material" module are handled; empty or other module names
        // are ignored.
        if (!TextUtils.isEmpty(modules)) {
            if ("material".equals(modules)) {
                setLoadingVisible(false);
                setMaterialDialogVisible(true);
            }
        }
    }

    /**
     * Creates the dialog lazily on the first request to show it. Both buttons dismiss it and clear
     * the field, so the next show builds a fresh one. Hiding through this method keeps the
     * instance for reuse.
     */
    public void setMaterialDialogVisible(final boolean isVisible) {
        if (materialDialog == null && isVisible) {
            materialDialog = new UploadingDialog(this);
            materialDialog.setData("素材上传中", "请到我的素材中查看",
                    true, "我知道了", "查看素材", new UploadingDialog.UploadDialogListener() {
                        @Override
                        public void onLeftClick() {
                            materialDialog.dismiss();
                            materialDialog = null;
                        }

                        @Override
                        public void onRightClick() {
                            materialDialog.dismiss();
                            materialDialog = null;
                            // Opens the material list only when this screen was not launched from
                            // it; the activity finishes in both cases.
                            if (!MyMaterialActivity.class.getSimpleName().equals(fromWhere)) {
                                Intent intent = new Intent(UpLoadMixtureActivity.this, MyMaterialActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    });
        }
        // The isShowing checks make repeated show or hide calls harmless no-ops.
        if (isVisible && materialDialog != null && !materialDialog.isShowing()) {
            materialDialog.show();
        }

        if (!isVisible && materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }
    /**
     * Cleared by the dialog's button handlers and by onDestroy.
     */
    private UploadingDialog materialDialog;

    @Override
    public void enableSend() {
        // Counterpart of upload(), which makes the button unclickable before calling the
        // presenter.
        sendView.setClickable(true);
    }

    @Override
    public void onWarn(String modules) {
        if (!TextUtils.isEmpty(modules)) {
            if ("material".equals(modules)) {
                setMaterialDialogVisible(false);
                showToast("素材上传成功");
                // A successful material upload closes the screen after dismissing the progress
                // dialog.
                finish();
            }
        }
    }

    @Override
    public void onUploadAborted() {
        sendView.setClickable(true);
    }

    @Override
    public void onError(String modules) {
        if (!TextUtils.isEmpty(modules)) {
            if ("material".equals(modules)) {
                // On failure the screen stays open with loading and dialog hidden, and the user
                // can retry.
                setLoadingVisible(false);
                setMaterialDialogVisible(false);
                showToast("素材上传失败,请稍后再试");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // On a press, the keyboard is hidden when ActivityUtils decides the touch falls outside
        // the focused view; the press is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ActivityUtils.shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // Non-down events take the framework's default route: the window's view hierarchy
            // first, then the activity's own onTouchEvent if nothing consumed them.
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public void showPromptDialog() {
        // The login prompt is shown and the stored session is then cleared, so the next upload
        // attempt hits the not-logged-in branch of upload().
        new LoginDialog(this).show();
        UserSession.logout();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results, and the return from PermissionsActivity, are all forwarded to
        // the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void upload(String filePath, String coverPath) {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.show("请先登录");
        } else {
            // Blocks repeated taps while a request is in flight; enableSend, setSendEnabled and
            // onUploadAborted are the calls that restore it.
            sendView.setClickable(false);
            presenter.upload(filePath, coverPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_editCover:
                showPhotoChoice();
                break;
            case R.id.ll_protocol:
                // Flips the check state and writes it straight to the "protocol" preference, which
                // initCover reads on the next launch.
                if(protocolCheckBox.isChecked()){
                    protocolCheckBox.setChecked(false);
                }else{
                    protocolCheckBox.setChecked(true);
                }
                PreferenceUtils.put(this, "protocol", protocolCheckBox.isChecked());
                break;
            case R.id.tv_protocol:
                // The extra keys "webView_Url" and "webview_title" match the ones
                // WebViewActivity.readExtras reads.
                Intent webIntent = new Intent(this,WebViewActivity.class);
                webIntent.putExtra("webView_Url","http://www.app.example/w/other/uploadAgreement.php");
                webIntent.putExtra("webview_title","上传协议");
                startActivity(webIntent);
                break;
            case R.id.tv_send:
                upload(savedPath, filePath);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and the listener added in initListeners is removed, so
        // LogDispatcher stops calling back into the finished activity.
        materialDialog = null;
        presenter.release();
        LogDispatcher.removeListener(this);
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses GONE here, while initViews starts the layout as INVISIBLE; showLoading
            // and this method both make it VISIBLE.
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
