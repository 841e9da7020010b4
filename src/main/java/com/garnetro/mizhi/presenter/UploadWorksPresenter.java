/*
 * Prepares a work for upload: it collects the work's details, picks a cover image, validates the
 * form and hands everything to UploadWorksManager, or saves a draft through DraftSaver.
 * onUploadOpus must run first. It stores the work fields, deep-copies the script dialogs and
 * settles worksMode from role and tag. onPublish then validates and starts the upload, while
 * onShareImage saves a draft. Cover selection runs through the dialog from onCancel, the camera or
 * gallery intents, and onActivityResult. Progress, result, finish and draft-saved callbacks from
 * the upload and draft objects are forwarded unchanged to the UploadWorksCallback.
 */
package com.garnetro.mizhi.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.AliUploadBean;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.mizhi.cache.OpusEditContract;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.callback.UploadWorksCallback;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.dialog.PlayerCallbacks;
import com.garnetro.util.L;
import com.garnetro.util.UriPathUtil;
import com.garnetro.util.VideoThumbUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UploadWorksPresenter implements DraftSaver.DraftCallback, OpusEditContract, PlayerCallbacks {
    /**
     * Fixed once per presenter, so every camera capture from this instance writes to the same
     * file.
     */
    private String photoPath = StoragePaths.iconDir + System.currentTimeMillis() + ".jpg";//原生相机拍的照片路径
    private List<String> imagePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private UploadWorksCallback uploadView;//上传回调
    private UploadWorksManager uploadModel;// 上传
    /**
     * Created fresh on each onShareImage call, and startAliUpload depends on that.
     */
    private DraftSaver aliUploader;
    /**
     * Passed to UploadWorksManager as the upload method; nothing here changes it.
     */
    private String uploadType = "ali";//上传方式
    private Activity activity;
    private Uri photoUri;
    private String workName;//作品名称
    private String categoryTag;//作品分类标签
    private String coopType;
    private String intro;//作品简介
    private String coverImage;//作品封面
    private String selectionStartIndex;
    private String selectionEndIndex;
    private boolean agreedToTerms;//是否同意上传协议
    private String coopId;
    private String worksId;
    private String subtitle;
    private String lastTitleText;
    private String materialTitle;
    private String fileName;
    private String origin;
    private String coverUrl;
    private String roleIntro;
    private String worksMode;
    private String videoId;
    private String title;
    private String categoryId;
    private RoleBean roleBean;
    /**
     * Holds the caller's own ScriptDialogBean objects, whose sound names convertSoundNames
     * rewrites, and is the list the upload sends.
     */
    private List<ScriptDialogBean> scriptDialogs = new ArrayList<>();
    /**
     * Holds deep copies made before renaming, so drafts keep the original sound file names.
     */
    private List<ScriptDialogBean> scriptDialogsCopy = new ArrayList<>();

    public UploadWorksPresenter(Activity activity, UploadWorksCallback callback) {
        this.uploadView = callback;
        this.activity = activity;
        this.uploadModel = new UploadWorksManager();
    }

    public void openCamera() {//照相获取图片
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // onActivityResult case 1 reads photoUri back instead of using the returned Intent.
        photoUri = Uri.fromFile(new File(photoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 selects the camera branch in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    public void openGallery() {// 从相册中去获取图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Request code 2 selects the gallery branch.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView coverView) {
        switch (requestCode) {
            case 1:
                //跳转给相机，传入路径，返回路径即可
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // Any exception from the path lookup, decoding or the MediaStore insert lands in
                // the catch, which shows the too-large toast and skips handleImagePath.
                try {
                    String imagePath = UriPathUtil.getPath(activity, photoUri);
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtil.show("图片路径有误，请重新选择");
                        return;
                    }
                    // The decoded bitmap only serves the preview, saved to MediaStore so
                    // ImageLoader2 can load it by URI. The original file path is what
                    // handleImagePath passes on, even when decoding returns null.
                    Bitmap bitmap = VideoThumbUtil.decodeSampledBitmap(imagePath, 800, 400);
                    if (bitmap != null) {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                        ImageLoader2.loadImage(coverView, uri.toString());
                    }
                    handleImagePath(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("图片太大，请重新选择");
                }
                break;
            case 2:
                //拿到路径，返回
                if (data != null) {
                    // A null Intent, as when the picker is cancelled, is ignored.
                    handlePickedImage(data, coverView);
                }
                break;
        }
    }

    @Override
    public void onUploadOpus(String worksId, int role, String choice, String tag, String playUrl, String singleId, String content, String famous, String coopId, String coopName, String coopType, String coopUrl, String coverUrl, RoleBean roleBean, String content2, List<ScriptDialogBean> singleWorkCues, String type, List<String> imagePaths, List<String> videoPaths) {
        // choice is kept only when selectMode does not overwrite it. Roles 1, 3 and 4, and role 2
        // with tag "0", "1" or "2", replace it.
        this.worksMode = choice;
        this.worksId = worksId;
        this.videoId = playUrl;
        this.subtitle = singleId;
        this.lastTitleText = content;
        this.materialTitle = famous;
        this.coopId = coopId;
        this.fileName = coopName;
        this.coopType = coopType;
        this.origin = coopUrl;
        this.coverUrl = coverUrl;
        this.roleBean = roleBean;
        this.roleIntro = content2;
        this.categoryId = type;
        // Both lists are cleared first, so each call replaces the previous work's dialogs rather
        // than appending to them.
        scriptDialogs.clear();
        this.scriptDialogsCopy.clear();
        scriptDialogs.addAll(singleWorkCues);
        Gson gson = new Gson();
        // A JSON round-trip through Gson gives independent beans. This must happen before
        // selectMode, or its renaming would also reach the copies.
        for (ScriptDialogBean cue : singleWorkCues) {
            scriptDialogsCopy.add(gson.fromJson(gson.toJson(cue), ScriptDialogBean.class));
        }
        this.imagePaths.clear();
        this.videoPaths.clear();
        this.imagePaths.addAll(imagePaths);
        this.videoPaths.addAll(videoPaths);
        selectMode(role, tag);
    }

    /**
     * For example, role 3 sets worksMode to "3", role 2 defers to the tag, and any other role
     * keeps the caller's choice.
     */
    private void selectMode(int role, String type) {//选择上传哪种类型作品
        convertSoundNames();
        if (role == 1) {
            worksMode = "1";
        } else if (role == 3){
            worksMode = "3";
        }else if (role == 4){
            worksMode = "4";
        }else if (role == 2){
            handleCoverChoice(type);
        }
    }

    /**
     * Tag "0" takes the second entry of each list and tag "1" the first, but only when that list
     * holds at least two paths. Shorter lists leave the previous selection fields untouched. For
     * example, imagePaths [a, b] with tag "0" gives selectionStartIndex b. Tag "2" sets worksMode
     * to empty, and other tags change nothing.
     */
    private void handleCoverChoice(String type) {
        if ("0".equals(type)) {
            worksMode = "2";
            if (imagePaths.size() >= 2) {
                selectionStartIndex = imagePaths.get(1);
            }
            if (videoPaths.size() >= 2) {
                selectionEndIndex = videoPaths.get(1);
            }
        } else if ("1".equals(type)) {
            worksMode = "2";
            if (imagePaths.size() >= 2) {
                selectionStartIndex = imagePaths.get(0);
            }
            if (videoPaths.size() >= 2) {
                selectionEndIndex = videoPaths.get(0);
            }
        } else if ("2".equals(type)) {
            worksMode = "";
        }
    }

    // 音频文件统一改为 .aac 后缀
    private void convertSoundNames() {
        for (int i = 0; i < scriptDialogs.size(); i++) {
            String soundFile = scriptDialogs.get(i).getSound_name();
            if (soundFile != null) {
                // Replaces everything after the last dot: "line1.mp3" becomes "line1.aac" and
                // "a.b.wav" becomes "a.b.aac". Names without a dot, and null names, stay as they
                // are.
                int lastDotIndex = soundFile.lastIndexOf(".");
                if (lastDotIndex != -1) {
                    String baseName = soundFile.substring(0, lastDotIndex);
                    scriptDialogs.get(i).setSound_name(baseName + ".aac");
                }
            }
        }
    }

    @Override// 上传
    public void onPublish(String workName, String intro, String coverImage, boolean isOriginal, String categoryTag) {
        this.workName = workName;
        this.intro = intro;
        this.coverImage = coverImage;
        // The isOriginal flag is what checkUploadInfo tests as terms agreement.
        this.agreedToTerms=isOriginal;
        this.categoryTag=categoryTag;
        // State "1" is passed through checkUploadInfo to the view before the upload starts.
        checkUploadInfo("1");
    }

    @Override
    public void onShareImage(String workName, String intro, String coverImage, Context context) {
        aliUploader = new DraftSaver();
        this.workName = workName;
        this.intro = intro;
        this.coverImage = coverImage;
        // Saves a draft through the new DraftSaver, using the fields just set and those stored by
        // onUploadOpus.
        startAliUpload();
    }

    @Override
    public void onAddLayout(RelativeLayout layout) {
        // Mode "2" hides the layout and skips the category request. This matches checkUploadInfo,
        // which skips the category check in that mode.
        if ("2".equals(worksMode)){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoId)) {
                loadWorksCategory(videoId);
            }
        }
    }

    private void startAliUpload() {
        // Passes scriptDialogsCopy, the unrenamed copies, along with this presenter, which
        // implements DraftSaver.DraftCallback.
        aliUploader.saveDraft(videoId, worksMode, coverImage, workName, intro, fileName, coopId, subtitle, "", selectionStartIndex, selectionEndIndex, materialTitle, roleBean, this, scriptDialogsCopy);
    }

    /**
     * Checks run in order and stop at the first failure: cover, name, terms, then category unless
     * worksMode is "2". The terms check shows its toast without calling onUploadPause.
     */
    private void checkUploadInfo(String state) {
        L.error("TAG", "作品简介==============" + intro);
        if (TextUtils.isEmpty(coverImage)) {
            uploadView.onUploadPause();
            ToastUtil.show("请选择封面");
        } else if (TextUtils.isEmpty(workName)) {
            uploadView.onUploadPause();
            ToastUtil.show("作品名不能为空");
        } else if (!agreedToTerms) {
            ToastUtil.show("请同意上传协议");
        } else if (!"2".equals(worksMode) && TextUtils.isEmpty(categoryTag)) {
            uploadView.onUploadPause();
            ToastUtil.show("请选择分类标签");
        } else {
            // The view is told the state before startUpload runs, and this route always sends an
            // empty path and name and a null AliUploadBean.
            uploadView.onUploadError(state);
            startUpload("", "", null);
        }
    }

    private void startUpload(String uploadPath, String uploadName, AliUploadBean aliUploadBean) {
        // setUploadParams must come before startUpload, since startUpload takes no arguments.
        uploadModel.setUploadParams(worksId, worksMode, videoId, subtitle, workName, intro, coverImage, title, selectionStartIndex, selectionEndIndex, lastTitleText, materialTitle, uploadPath, activity, this, coopId, fileName, uploadName, uploadType, aliUploadBean, "", "", coopType, origin, coverUrl, roleBean, roleIntro, scriptDialogs, categoryId, categoryTag);
        uploadModel.startUpload();
        uploadView.onUploadStart();
    }

    @Override
    public void onClear() {
        if (uploadModel != null) {
            uploadModel.reset();
        }
    }

    /**
     * actor_id is sent as the "vid" parameter, and onAddLayout calls this with videoId.
     */
    public void loadWorksCategory(String actor_id) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", actor_id);
        // Tagged "uploadworks", the same string onShow passes to cancelTag.
        HttpPoster.post("uploadworks", ApiUrls.publishCategoryUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("uploadworks", "------获取上传作品分类---------" + response);
                try {
                    UploadWorksCategoryBean worksCategory = new Gson().fromJson(response, UploadWorksCategoryBean.class);
                    uploadView.onCategorySelected(worksCategory);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Parse failures and request failures both report through onUploadSuccess with
                    // a message.
                    uploadView.onUploadSuccess("电波解析失败");
                }

            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error("uploadworks", "------上传作品分类失败---------" + content);
                uploadView.onUploadSuccess(content);
            }
        });
    }

    public void handlePickedImage(Intent data, ImageView coverView) {
        try {
            Uri originalUri = data.getData();
            String str = UriPathUtil.getPath(activity, originalUri);
            L.error("uploadworks", "文件路径======" + str);
            // Gallery path lookup errors are only printed; no toast or view callback follows.
            handleImagePath(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleImagePath(String imagePath) {
        // An empty path is ignored silently; a real path is wrapped in a File and passed with the
        // fixed number 1.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            uploadView.onFileReady(file, 1);
        }
    }

    @Override
    public void onShow() {
        // Cancels under the tag that loadWorksCategory uses.
        OkHttpManager.getInstance().cancelTag("uploadworks");
    }

    @Override
    public void onCancel() {
        // Offers camera, gallery and cancel; the first two callbacks open the matching intents and
        // the third does nothing.
        ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
        dialog.setButtonTexts("拍照", "从相册选择", "取消");
        dialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
            @Override
            public void onRelease() {
                //拍照
                openCamera();
            }

            @Override
            public void onDelete() {
                //从相册选择
                openGallery();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void onProgress(int progress) {
        uploadView.onProgressChanged(progress);
    }

    @Override
    public void onResult(String titleText, String descText) {
        uploadView.onTitleChanged(titleText, descText);
    }

    @Override
    public void onFinish() {
        uploadView.onUploadFinish();
    }

    @Override
    public void onDraftSaved() {
        uploadView.onDraftSaved();
    }

}
