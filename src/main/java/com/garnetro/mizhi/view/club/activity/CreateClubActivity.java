/*
 * Lets a user create a club, or edit an existing one, by entering a name, a description, an avatar
 * image and a cover image. initData reads the intent to choose create or edit mode, and in edit
 * mode it fills the form in advance. A click on the avatar or the cover sets isCoverMode and, once
 * the permissions are present, opens a camera or gallery chooser. Results come back to
 * onActivityResult under request codes 101 (gallery), 102 (camera) and 103 (crop), and each image
 * may be cropped before it is uploaded. onUploadSuccess stores the returned URL, and saveClub
 * needs all four values before it hands them to the club presenter, whose onClubSaved opens the
 * club home page.
 */
package com.garnetro.mizhi.view.club.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.club.ClubCreateContract;
import com.garnetro.mizhi.mvp.club.impl.ClubCreatePresenterImpl;
import com.garnetro.mizhi.mvp.common.ImageUploadContract;
import com.garnetro.mizhi.mvp.common.impl.ImageUploadPresenterImpl;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.ClubInfoBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.callback.ImageUploadView;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.dialog.BottomTwoButtonDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.LoadingProrgessBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.TextLimitWatcher;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.util.UriPathUtil;

import java.io.File;
import java.io.IOException;

/**
 * <p>Description: 编辑或创建社团<p>
 * <p>
 */
public class CreateClubActivity extends NormalBaseActivity implements ClubCreateContract.ClubCreateView, ImageUploadView {

    @BindView(R.id.club_icon)
    RoundImageView club_icon;
    @BindView(R.id.et_club_name)
    EditText et_club_name;
    @BindView(R.id.name_text_watcher)
    TextView name_text_watcher;
    @BindView(R.id.et_club_desc)
    EditText et_club_desc;
    @BindView(R.id.desc_text_watcher)
    TextView desc_text_watcher;
    @BindView(R.id.fl_club_cover_container)
    FrameLayout fl_club_cover_container;
    @BindView(R.id.iv_club_cover)
    ImageView iv_club_cover;
    @BindView(R.id.iv_add_club_cover)
    ImageView iv_add_club_cover;
    @BindView(R.id.tv_create_club)
    TextView tv_create_club;
    @BindView(R.id.pb_loading_progress)
    LoadingProrgessBar mLoadingProrgessBar;
    /**
     * Defaults to create mode, and the "is_create" intent extra can override it.
     */
    private boolean isCreateMode = true;

    /**
     * Set only from the "club_bean" extra. In edit mode saveClub sends nothing while this is
     * empty.
     */
    private String clubId;
    /**
     * Holds server URLs, not local paths, and saveClub requires both of them. They are filled in
     * advance in edit mode, or by onUploadSuccess.
     */
    private String avatarUrl;
    private String coverUrl;
    /**
     * Set by the avatar or cover click and read again in onActivityResult and onUploadSuccess, so
     * each result goes to whichever slot the latest click chose.
     */
    private boolean isCoverMode;
    private String avatarPath;
    private String coverPath;
    /**
     * Path of the latest camera output, gallery pick or crop output. It carries the file location
     * from the launch of the camera or crop to onActivityResult, because those results are not
     * read from the returned intent.
     */
    private String imagePath;

    //权限校验
    private PermissionChecker permissionChecker;
    private ClubCreatePresenterImpl clubPresenter;
    private ImageUploadContract imageUploadPresenter;

    @Override
    protected void initData() {
        // clubInfoBean stays null when no bean was passed, and then the create texts are shown
        // even if "is_create" was false.
        ClubInfoBean clubInfoBean = null;
        if (getIntent() != null) {
            isCreateMode = getIntent().getBooleanExtra("is_create", true);
            clubInfoBean = (ClubInfoBean) getIntent().getSerializableExtra("club_bean");
            if (clubInfoBean != null && clubInfoBean.getContent() != null) {
                clubId = clubInfoBean.getContent().getId();
            }
        }
        permissionChecker = new PermissionChecker();
        clubPresenter = new ClubCreatePresenterImpl(this);
        imageUploadPresenter = new ImageUploadPresenterImpl(this);
        if (!isCreateMode && clubInfoBean != null && clubInfoBean.getContent() != null) {
            setTitleRes(R.string.create_club_save_title);
            tv_create_club.setText(getResources().getString(R.string.create_club_save_btn));
            //设置头像和封面
            ImageLoader2.loadRoundImage(club_icon, clubInfoBean.getContent().getCover());
            ImageLoader2.loadImage(iv_club_cover, clubInfoBean.getContent().getBanner());
            et_club_name.setText(clubInfoBean.getContent().getName());
            et_club_desc.setText(clubInfoBean.getContent().getIntro());
            // A cover already exists in edit mode, so the add-cover placeholder is hidden.
            iv_add_club_cover.setVisibility(View.GONE);
            avatarUrl = clubInfoBean.getContent().getCover();
            coverUrl = clubInfoBean.getContent().getBanner();
        } else {
            setTitleRes(R.string.create_club_title);
            tv_create_club.setText(getResources().getString(R.string.create_club_btn));
        }
        // Lets the description wrap over several lines instead of scrolling sideways.
        et_club_desc.setSingleLine(false);
        et_club_desc.setHorizontallyScrolling(false);
        mLoadingProrgessBar.setLoadText("上传中...");
    }

    /**
     * The watchers receive 12 as the name limit and 100 as the description limit, each with the
     * TextView that displays its count.
     */
    @Override
    protected void initListener() {
        //社团名称输入监听
        et_club_name.addTextChangedListener(new TextLimitWatcher(12, name_text_watcher));
        //社团描述输入监听
        et_club_desc.addTextChangedListener(new TextLimitWatcher(100, desc_text_watcher));
    }

    @Override
    protected View getContentView() {
        return inflateLayout(R.layout.act_create_club);
    }

    @OnClick({R.id.club_icon, R.id.fl_club_cover_container, R.id.tv_create_club})
    public void onClick(View view) {
        // The id decides which image slot a pick will fill, and isCoverMode must be set before
        // selectImage because the result handlers read it later.
        switch (view.getId()) {
            case R.id.club_icon: //点击头像
                isCoverMode = false;
                selectImage();
                break;
            case R.id.fl_club_cover_container: //点击封面
                isCoverMode = true;
                selectImage();
                break;
            case R.id.tv_create_club:
                saveClub();
                break;
        }
    }

    /**
     * 创建或编辑社团
     */
    private void saveClub() {
        // The checks run in the order name, description, avatar, cover, and the first one that
        // fails shows its toast and stops. The image checks test the uploaded URLs, so a picked
        // image counts only after its upload has succeeded.
        String name = et_club_name.getText().toString().trim();
        String desc = et_club_desc.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("社团名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.show("社团描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtil.show("请选择社团头像");
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.show("请选择社团封面");
            return;
        }
        // In edit mode the request is made only when a club id is known.
        if (isCreateMode) {
            //创建社团
            clubPresenter.createClub(name, avatarUrl, coverUrl, desc);
        } else if (!TextUtils.isEmpty(clubId)) {
            //编辑社团
            clubPresenter.editClub(clubId, name, avatarUrl, coverUrl, desc);
        }
        mLoadingProrgessBar.setVisibility(View.VISIBLE);

    }

    /**
     * 打开相机或相册
     */
    private void selectImage() {
        // If either the camera or the storage permission is missing, the permission screen opens
        // with request code 100 instead of the chooser. onActivityResult has no case for 100, so
        // the user has to tap again after granting.
        if (permissionChecker.lacksPermissions(this, AppConstants.CAMERA_PERMISSION, AppConstants.STORAGE_PERMISSION)) {
            startPermissionsActivity();
        } else {
            final BottomTwoButtonDialog imageSourceDialog = new BottomTwoButtonDialog(this);
            imageSourceDialog.setButtonTexts(
                    getStringById(R.string.set_user_info_string12),
                    getStringById(R.string.set_user_info_string13));
            // The left button leads to the camera (result 102) and the right button to the gallery
            // (result 101).
            imageSourceDialog.setListener(new BottomTwoButtonDialog.BottomDialogListener() {
                @Override
                public void onLeftClick() {
                    takePhoto();
                }

                @Override
                public void onRightClick() {
                    pickFromGallery();
                }

                // Dismissing the dialog changes no state.
                public void onCancel() {

                }
            });
            imageSourceDialog.show();
        }
    }

    /**
     * 调用相机
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The name comes from the current time in milliseconds, for example IMAGE_DIR +
        // "<millis>.jpg". It is stored because the camera writes to this file and case 102 reads
        // the path back from here.
        imagePath = AppConstants.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        Uri cUri = toContentUri(new File(imagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cUri);
        startActivityForResult(intent, 102);
    }

    private Uri toContentUri(File file) {
        if (file != null) {
            ensureFileExists(file);
        } else {
            throw new NullPointerException();
        }
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.garnetro.mizhi.FileProvider", file);
        }
        return uri;
    }

    /**
     * Any IOException from createNewFile is only printed, so callers go on building a URI for a
     * file that may not have been created.
     */
    private void ensureFileExists(File file) {
        if (file == null) {
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用相册 Gallery
     */
    private void pickFromGallery() {
        // Picks from external images. The chosen item's URI arrives as the result data under code
        // 101.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 101);
    }

    /**
     * 权限申请
     */
    private void startPermissionsActivity() {
        // Request code 100 is passed to the permission screen, together with both permission
        // groups.
        PermissionsActivity.start(CreateClubActivity.this, 100, AppConstants.CAMERA_PERMISSION, AppConstants.STORAGE_PERMISSION);
    }

    /**
     * @param path       图路径
     * @param aspectX    裁剪框宽比例
     * @param aspectY    裁剪框高比例
     * @param requestCode 裁剪 code
     */
    public void cropImage(String path, int aspectX, int aspectY, int requestCode) {
        // An empty path and a path to a missing file each show their own toast and start no crop.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("图片找不到");
            return;
        }
        File documentFile = new File(path);
        if (documentFile != null && documentFile.exists()) {
            // Uses the system crop action. aspectX and aspectY fix the frame shape, 16:9 for a
            // cover and 1:1 for an avatar. return-data false makes the cropper write to the output
            // file instead of returning a bitmap in the intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(toContentUri(documentFile), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);// 裁剪框比例
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            // The output goes next to the others with a "crop_" prefix, so "123.jpg" becomes
            // "crop_123.jpg". imagePath now points there, and case 103 uploads that file.
            File newFile = new File(AppConstants.IMAGE_DIR + "crop_" + documentFile.getName());
            ensureFileExists(newFile);
            imagePath = newFile.getAbsolutePath();
            // The grant flags reach the output only through the clip data.
            Uri outputUri = toContentUri(newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
            // Bitmap.CompressFormat.JPEG.toString() yields "JPEG".
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, requestCode);
        } else {
            ToastUtil.show("文件不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves every path and URL unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The "is_ignore_crop" preference defaults to false. When it is true, picked and captured
        // images skip the crop step and are uploaded as they are.
        boolean isIgnorCrop = (boolean) PreferenceUtils.get(MyApplication.appContext, "is_ignore_crop", false);
        switch (requestCode) {
            //相册
            case 101:
                try {
                    // UriPathUtil turns the gallery URI into a file path. Any exception, such as
                    // from missing data, is printed and the case ends without an upload.
                    imagePath = UriPathUtil.getPath(this, data.getData());
                    if (isIgnorCrop) {
                        if (isCoverMode) {
                            coverPath = imagePath;
                            iv_add_club_cover.setVisibility(View.GONE);
                            // Across this class the second upload argument is "2" for the cover
                            // and "1" for the avatar. The cover placeholder is hidden as soon as a
                            // cover upload starts.
                            imageUploadPresenter.uploadImage(new File(coverPath), "2", "0");
                        } else {
                            avatarPath = imagePath;
                            imageUploadPresenter.uploadImage(new File(avatarPath), "1", "0");
                        }

                    } else {
                        if (isCoverMode) {
                            // A cover is cropped to 16:9 and an avatar to 1:1, and both crops
                            // answer with code 103.
                            cropImage(imagePath, 16, 9, 103);
                        } else {
                            cropImage(imagePath, 1, 1, 103);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //相机
            case 102:
                // The camera result intent is not read, because the photo sits at the imagePath
                // chosen in takePhoto.
                if (isIgnorCrop) {
                    if (isCoverMode) {
                        coverPath = imagePath;
                        iv_add_club_cover.setVisibility(View.GONE);
                        imageUploadPresenter.uploadImage(new File(coverPath), "2", "0");
                    } else {
                        avatarPath = imagePath;
                        imageUploadPresenter.uploadImage(new File(avatarPath), "1", "0");
                    }
                } else {
                    if (isCoverMode) {
                        cropImage(imagePath, 16, 9, 103);
                    } else {
                        cropImage(imagePath, 1, 1, 103);
                    }
                }
                break;
            //裁剪
            case 103:
                // The crop output is passed to the media scanner before it is uploaded. imagePath
                // already points to the "crop_" file set by cropImage.
                scanFile(imagePath);
                if (isCoverMode) {
                    coverPath = imagePath;
                    iv_add_club_cover.setVisibility(View.GONE);
                    imageUploadPresenter.uploadImage(new File(coverPath), "2", "0");
                } else {
                    avatarPath = imagePath;
                    imageUploadPresenter.uploadImage(new File(avatarPath), "1", "0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns without action for an empty name or a missing file. Otherwise it scans the file, and
     * when the scan completes it broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the URI the scan
     * returned.
     */
    public void scanFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) { //需要扫描的文件名有空的返回
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * The null check covers calls that arrive after the view binding has set the bar to null.
     */
    private void hideProgress() {
        if (mLoadingProrgessBar != null) {
            mLoadingProrgessBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-empty id leads anywhere. The id is stored in the session, and the home page opens
     * with FLAG_ACTIVITY_CLEAR_TOP before this screen finishes. With an empty id the progress bar
     * hides and the form stays open.
     */
    @Override
    public void onClubSaved(String clubId) { //社团创建或编辑成功
        hideProgress();
        if (!TextUtils.isEmpty(clubId)) {
            UserSession.setClubId(clubId);
            //进入社团首页
            Intent intent = new Intent(this, ClubHomePageActivity.class);
            intent.putExtra("clubId", clubId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hiding the progress bar leaves the form filled in, ready for another save.
     */
    @Override
    public void onClubSaveFailed(String message) {
        hideProgress();
    }

    @Override
    public void onNotLogin() {
        new LoginDialog(this).show();
    }

    @Override
    public void showLoading() {
        if (mLoadingProrgessBar != null) {
            mLoadingProrgessBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onUploadFailed(String message, String code) {

    }

    @Override
    public void onUploadSuccess(String message, String url, String code) {
        // The URL goes to the cover or the avatar according to isCoverMode at the moment the
        // upload answers, and the matching view reloads from that URL.
        if (isCoverMode) {
            coverUrl = url;
            ImageLoader2.loadImage(iv_club_cover, coverUrl);
        } else {
            avatarUrl = url;
            ImageLoader2.loadRoundImage(club_icon, avatarUrl);
        }
    }

    @Override
    protected void goBack() {
        onBackPressed();
    }

    /**
     * The transition is set after super.onBackPressed has finished the activity. Create mode
     * leaves through the bottom animations, and edit mode through the right-side ones.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isCreateMode) {
            overridePendingTransition(R.anim.publish_pop_enter_bottom, R.anim.publish_pop_exit_bottom);
        } else {
            overridePendingTransition(R.anim.ani_enter_right, R.anim.ani_exit_right);
        }
    }
}
