/*
 * Runs the screen that publishes one media file as material. It reads the file path from the
 * intent, takes a video frame from that file as the default cover, and passes the cover to the
 * presenter. The presenter reads the form back through the ProfileViewCallback getters and answers
 * through the other callback methods. Three popups fill in audio type and language, and a fourth,
 * built once categories arrive, fills in the category. Upload progress comes from LogDispatcher
 * callbacks filtered to the "material" type, which drive the uploading dialog and the finish of
 * the screen.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.CategoryListBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.ProfileContract;
import com.garnetro.mizhi.presenter.MaterialUploadPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.UploadingDialog;
import com.garnetro.mizhi.view.common.popup.PopupHelper;
import com.garnetro.mizhi.view.dialog.LogDispatcher;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.user.activity.MyMaterialActivity;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.VideoThumbUtil;

import java.io.File;
import java.util.ArrayList;

public class UpLoadMaterialActivity extends NormalBaseActivity
        implements View.OnClickListener, ProfileContract.ProfileViewCallback, LogDispatcher.LogListener {
    private static final String TAG = UpLoadMaterialActivity.class.getSimpleName();
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_editCover)
    TextView tv_editCover;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_from)
    EditText et_from;
    @BindView(R.id.et_label)
    EditText et_label;
    @BindView(R.id.tv_chooseCategory)
    TextView tv_chooseCategory;
    @BindView(R.id.rl_chooseCategory)
    RelativeLayout rl_chooseCategory;
    @BindView(R.id.tv_chooseAudioType)
    TextView tv_chooseAudioType;
    @BindView(R.id.rl_chooseAudioType)
    RelativeLayout rl_chooseAudioType;
    @BindView(R.id.rl_chooseLanguage)
    RelativeLayout rl_chooseLanguage;
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    @BindView(R.id.ll_protocol)
    LinearLayout ll_protocol;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.btn_send)
    TextView btn_send;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.tv_chooseLanguage)
    TextView tv_chooseLanguage;

    /**
     * Created in loadCover rather than initViews; choosePhoto relies on initScreen having run
     * before any click.
     */
    private PermissionChecker permissionHelper;
    /**
     * Holds a MaterialUploadPresenter; cover bitmaps, camera or album choices, activity results
     * and the final submit all go through it.
     */
    private ProfileContract.ProfileImageListener presenter;
    private PopupWindow photoPopup;

    /**
     * Five display names; the language popup's selected position is an index into this list.
     */
    private ArrayList<String> languages;
    private PopupWindow languagePopup;

    private PopupWindow audioTypePopup;

    private PopupWindow categoryPopup;
    /**
     * The same list instance is handed to the category popup, so onCategoriesLoaded refills it in
     * place with clear and addAll instead of replacing it.
     */
    private ArrayList<CategoryListBean.Content.CategoryBean> categories = new ArrayList<>();
    private View rootView;
    /**
     * Stays null until onAvatarSelected stores a chosen image; submitMaterial passes whatever
     * value it holds.
     */
    private String coverPath;
    /**
     * Stays null until a category is picked; the presenter receives it through getBirthday.
     */
    private String categoryId;
    private String filePath;
    /**
     * Compared with MyMaterialActivity's simple name so that "view material" does not open that
     * screen on top of itself.
     */
    private String fromWhere;
    /**
     * Built lazily on the first upload-in-progress notice and nulled when either button closes it,
     * so the next notice builds a fresh one.
     */
    private UploadingDialog uploadDialog;

    @Override
    protected View createContentView() {
        // Kept as the anchor view for every popup's showAtLocation call.
        rootView = View.inflate(UpLoadMaterialActivity.this, R.layout.activity_upload_material, null);
        return rootView;
    }

    @Override
    protected void initScreen() {
        // Order matters: loadCover calls the presenter, so initPresenter must run first.
        initIntentData();
        initViews();
        initPresenter();
        loadCover();
        // The overlay stays visible until onCategoriesLoaded or onInfoChanged hides it.
        loading.setVisibility(View.VISIBLE);
        presenter.onResume();

        // Must be filled before initPopupWindows, because the language popup is built from this
        // list.
        languages = new ArrayList<>();
        languages.add("国语");
        languages.add("日语");
        languages.add("英语");
        languages.add("韩语");
        languages.add("其它");

        registerEventListener();
        initPopupWindows();
    }

    @Override
    protected void initData() {

    }

    private void initIntentData() {
        // Either extra may be absent, which leaves the field null.
        filePath = getIntent().getStringExtra("filePath");
        fromWhere = getIntent().getStringExtra("from_where");
    }

    private void initViews() {
        setTitleCenterText("发布素材");

        assert tv_protocol != null;
        tv_protocol.setOnClickListener(this);
        assert tv_editCover != null;
        tv_editCover.setOnClickListener(this);
        assert rl_chooseLanguage != null;
        rl_chooseLanguage.setOnClickListener(this);
        assert rl_chooseAudioType != null;
        rl_chooseAudioType.setOnClickListener(this);
        assert rl_chooseCategory != null;
        rl_chooseCategory.setOnClickListener(this);
        assert ll_protocol != null;
        ll_protocol.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new MaterialUploadPresenter(this, this);
    }

    /**
     * Any exception while reading the video frame falls back to the bundled default image, so the
     * presenter still gets a bitmap to work with.
     */
    private void loadCover() {
        permissionHelper = new PermissionChecker();

        try {
            Bitmap bitmap = VideoThumbUtil.getVideoFrame(filePath);
            presenter.onBitmapReady(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.onBitmapReady(BitmapFactory.decodeResource(getResources(), R.drawable.default_image_bg));
        }
    }

    private void registerEventListener() {
        LogDispatcher.addListener(this);
    }

    private void initPopupWindows() {
        // Each of the three callbacks writes one fixed label; getGender later reads that label
        // back from the text view.
        audioTypePopup = PopupHelper.createRolePopup(UpLoadMaterialActivity.this, new ViewStateCallbacks.ThreeStateCallback() {
            @Override
            public void onOpen() {
                tv_chooseAudioType.setText("男");
                audioTypePopup.dismiss();
            }

            @Override
            public void onClose() {
                tv_chooseAudioType.setText("女");
                audioTypePopup.dismiss();
            }

            @Override
            public void onReset() {
                tv_chooseAudioType.setText("混声");
                audioTypePopup.dismiss();
            }
        });

        // The position reported by the popup indexes languages directly, so the popup and the list
        // must keep the same order.
        languagePopup = PopupHelper.createStringListPopup(UpLoadMaterialActivity.this, languages, new ViewStateCallbacks.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_chooseLanguage.setText(languages.get(position));
                languagePopup.dismiss();
            }
        });

        // onOpen hands off to presenter.onCreateView and onClose to presenter.onDestroyView;
        // onReset only dismisses. Every path closes the popup.
        photoPopup = PopupHelper.createThreeItemPopup(UpLoadMaterialActivity.this, "拍照", "从相册选择", "取消", new ViewStateCallbacks.ThreeStateCallback() {
            @Override
            public void onOpen() {
                presenter.onCreateView();
                photoPopup.dismiss();
            }

            @Override
            public void onClose() {
                presenter.onDestroyView();
                photoPopup.dismiss();
            }

            @Override
            public void onReset() {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * Called only from onCategoriesLoaded; until then categoryPopup is null and taps on the
     * category row are ignored.
     */
    private void initCategoryPopup() {
        categoryPopup = PopupHelper.createCategoryPopup(this, categories, new ViewStateCallbacks.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_chooseCategory.setText(categories.get(position).name);
                categoryId = categories.get(position).id;
                categoryPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_editCover:
                choosePhoto();
                break;
            case R.id.rl_chooseCategory:
                if (null != categoryPopup) {
                    categoryPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_chooseAudioType:
                audioTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_chooseLanguage:
                languagePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_protocol:
                // Taps on the whole row flip the checkbox; isLoggedIn reports its state to the
                // presenter.
                if (cb_protocol.isChecked()) {
                    cb_protocol.setChecked(false);
                } else {
                    cb_protocol.setChecked(true);
                }
                break;
            case R.id.tv_protocol:
                // Opens the upload agreement in the in-app web view, passing the URL, a source
                // type of "2" and a title as extras.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("webView_Url", ApiUrls.uploadAgreementUrl);
                intent.putExtra("web_from_type", "2");
                intent.putExtra("webview_title", "上传协议");
                startActivity(intent);
                break;
            case R.id.btn_send:
                submitMaterial(coverPath, filePath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the one from the permission screen started with
        // request code 0.
        presenter.onResultReceived(requestCode, resultCode, data);
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // If either the camera or the storage permission is missing, the permission screen opens
        // instead of the photo popup.
        if (permissionHelper.lacksPermissions(this, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission)) {
            requestPermissions();
        } else {
            photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        PermissionsActivity.startForResult(this, 0, StoragePaths.cameraPermission, StoragePaths.readExternalStoragePermission);
    }

    private void submitMaterial(String coverPath, String filePath) {
        // When logged out, only a toast appears. Otherwise the send button is disabled to block
        // repeat taps until hideProgress, openCamera or onStateChanged enables it again.
        if (!UserSession.isLoggedIn()) {
            onToast("请先登录");
        } else {
            btn_send.setClickable(false);
            presenter.onPairReady(coverPath, filePath);
        }
    }

    /**
     * The presenter reads the form through these getters: name from et_name, getSignature from
     * et_from, getCity from et_label, with each text value trimmed.
     */
    @Override
    public String getNickname() {
        return et_name.getText().toString().trim();
    }

    @Override
    public String getSignature() {
        return et_from.getText().toString().trim();
    }

    @Override
    public String getCity() {
        return et_label.getText().toString().trim();
    }

    /**
     * Returns the selected category id, or null if no category has been picked.
     */
    @Override
    public String getBirthday() {
        return categoryId;
    }

    @Override
    public String getGender() {
        return tv_chooseAudioType.getText().toString().trim();
    }

    /**
     * Returns the chosen language label, not a URL.
     */
    @Override
    public String getAvatarUrl() {
        return tv_chooseLanguage.getText().toString().trim();
    }

    /**
     * Reports the agreement checkbox state, not the login state.
     */
    @Override
    public boolean isLoggedIn() {
        return cb_protocol.isChecked();
    }

    @Override
    public void onToast(String text) {
        super.onToast(text);
    }
    /**
     * 显示或隐藏素材上传中对话框
     */
    public void showUploadDialog(boolean isLogged) {
        if (uploadDialog == null && isLogged) {
            uploadDialog = new UploadingDialog(UpLoadMaterialActivity.this);
            uploadDialog.setData("素材上传中", "请到我的素材中查看", true, "我知道了", "查看素材", new UploadingDialog.UploadDialogListener() {
                @Override
                public void onLeftClick() {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }

                @Override
                public void onRightClick() {
                    // The right button opens MyMaterialActivity unless the screen was launched
                    // from there, and finishes this screen in both cases.
                    uploadDialog.dismiss();
                    uploadDialog = null;

                    if (!MyMaterialActivity.class.getSimpleName().equals(fromWhere)) {
                        Intent intent = new Intent(UpLoadMaterialActivity.this, MyMaterialActivity.class);
                        startActivity(intent);
                    }
                    UpLoadMaterialActivity.this.finish();
                }
            });
        }

        if (isLogged && null != uploadDialog && !uploadDialog.isShowing()) {
            uploadDialog.show();
        }

        if (!isLogged && null != uploadDialog && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the listener stops LogDispatcher from calling back into a destroyed
        // activity.
        uploadDialog = null;
        presenter.onPause();
        LogDispatcher.removeListener(this);
    }

    @Override
    public void onAvatarSelected(File filePath) {
        this.coverPath = filePath.getPath();
        L.error(TAG, "---保存后---file.size:" + FileUtils.formatSize(filePath.length())
                + "---filePath:" + filePath.getPath());
        // 选择图片时直接更新
        ImageLoader2.loadImage(iv_cover, "file://" + coverPath);
    }

    @Override
    public Context getContext() {
        return UpLoadMaterialActivity.this;
    }

    @Override
    public void showProgress() {
        // Clears the session and asks the user to log in again, the same way handleStatus203 does.
        UserSession.logout();
        LoginDialog loginDialog = new LoginDialog(UpLoadMaterialActivity.this);
        loginDialog.show();
    }

    @Override
    public void onInfoChanged(String code, String message) {
        // Every code except "-2" shows the message, so "203" and "500" both show a toast and "-2"
        // only hides the overlay.
        loading.setVisibility(View.GONE);
        if ("203".equals(code)) {
            onToast(message);
        } else if (!"-2".equals(code)) {
            onToast(message);
        }
    }

    @Override
    public void onCategoriesLoaded(ArrayList<CategoryListBean.Content.CategoryBean> categories) {
        // Each delivery replaces the list contents and rebuilds the category popup over them.
        loading.setVisibility(View.GONE);
        this.categories.clear();
        this.categories.addAll(categories);
        initCategoryPopup();
    }

    @Override
    public void hideProgress() {
        // Enables the send button again after a submit attempt.
        btn_send.setClickable(true);
    }

    @Override
    public void openCamera() {
        btn_send.setClickable(true);
    }

    @Override
    public void onStateChanged(boolean canSave) {
        // The presenter controls whether the send button responds to taps.
        btn_send.setClickable(canSave);
    }

    @Override
    public void handleStatus203() {
        UserSession.logout();
        new LoginDialog(this).show();
    }

    @Override
    public void openAlbum() {
        // Shows the loading overlay; onInfo and onError hide it again.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On each new touch, the keyboard is hidden first when ActivityUtils decides so, then
            // the event is dispatched normally.
            if (ActivityUtils.shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(UpLoadMaterialActivity.this.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // Events other than ACTION_DOWN bypass Activity.dispatchTouchEvent and go straight to
            // the window, falling back to onTouchEvent when the window leaves them unconsumed.
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return ret;
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInfo(String type) {
        // Only "material" events count. The overlay is hidden and the uploading dialog is shown or
        // reused.
        if (!TextUtils.isEmpty(type) && "material".equals(type)) {
            setLoadingVisible(false);
            showUploadDialog(true);
        }
    }

    @Override
    public void onWarn(String type) {
        // On success the dialog is closed, a toast confirms the upload and the screen finishes.
        if (!TextUtils.isEmpty(type) && "material".equals(type)) {
            showUploadDialog(false);
            onToast("素材上传成功");
            finish();
        }
    }

    @Override
    public void onError(String type) {
        // On failure the overlay and dialog are closed and a toast is shown, but the screen stays
        // open.
        if (!TextUtils.isEmpty(type) && "material".equals(type)) {
            setLoadingVisible(false);
            showUploadDialog(false);
            onToast("素材上传失败,请稍后再试");
        }
    }

    @Override
    public void onLog(int level, String logTag, String logMessage, String eventType) {
        // Plain log events are ignored by this screen.
        return;
    }
}
