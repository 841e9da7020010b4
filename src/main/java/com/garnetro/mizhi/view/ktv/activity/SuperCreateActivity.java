/*
 * Lets the user create a live room. The user picks a live type from a server-loaded list, enters a
 * room theme and chooses either the type's preset background or an uploaded image. Selecting a
 * type resizes the preview frame and restores that type's own background choice. The background
 * choice is tracked separately for type 1 and for all other types, in mode flags and custom-key
 * fields. Confirming registers a create-room callback with KtvSdkManager, then asks it to create
 * the room with the theme, the type id and a Gson-built JSON of background data. On success the
 * room is saved through CreateRoomPresenter2 and the user enters it, and this screen closes.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.CreateLiveRoomListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.live.LiveTypeContract;
import com.garnetro.mizhi.presenter.live.impl.LiveTypePresenterImpl;
import com.garnetro.mizhi.mvp.common.impl.ImageUploadPresenterImpl;
import com.garnetro.mizhi.presenter.room.impl.CreateRoomPresenter2;
import com.garnetro.mizhi.presenter.image.impl.ImagePickPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.model.javabean.ExtData;
import com.garnetro.mizhi.model.javabean.LiveTypeResponse;
import com.garnetro.mizhi.view.common.iview.ImageUploadView;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.dialog.ImageSourceDialog;
import com.garnetro.mizhi.view.ktv.adapter.SuperCreateAdapter;
import com.garnetro.mizhi.view.user.iview.PickImageView;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;

import java.io.File;
import java.util.List;

public class SuperCreateActivity extends BaseActivity implements LiveTypeContract.LiveTypeView, ImageUploadView, PickImageView {
    @BindView(R.id.super_create_live_type_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.super_create_live_bg)
    ImageView ivbg;
    @BindView(R.id.super_create_bg_layout)
    RelativeLayout layoutBg;
    @BindView(R.id.super_create_center_bottom_icon)
    ImageView ivCenterBottom;
    @BindView(R.id.super_create_center_top_icon)
    ImageView ivCenterTop;
    @BindView(R.id.super_create_center_bottom_tv)
    TextView tvCenterBottom;
    @BindView(R.id.super_create_center_top_tv)
    TextView tvCenterTop;
    @BindView(R.id.super_create_second)
    TextView tvTip;
    @BindView(R.id.et_feedback_edittext)
    EditText etView;
    @BindView(R.id.tv_feedback_textcount)
    TextView mTextCountTextView;

    private LiveTypeContract.LiveTypePresenter presenter;
    private LoadingDialog loadingDialog;
    private SuperCreateAdapter adapter;
    /**
     * Starts as the first loaded type, then follows adapter taps. It stays null if the server
     * returns no types, and in that case confirming never creates a room.
     */
    private LiveTypeResponse.ContentBean selectedType;
    /**
     * Used only by the counter label: five typed characters display "5/12".
     */
    private int maxTextCount = 12;
    private PermissionChecker permissionChecker;
    private ImagePickPresenter imagePicker;
    private ImageUploadPresenterImpl uploadPresenter;
    private CreateRoomPresenter2 createRoomPresenter;
    /**
     * Holds the upload key of the custom background for type 1.
     */
    private String customSmallBg = "";
    /**
     * Holds the upload key of the custom background for every type other than 1.
     */
    private String customBigBg = "";
    /**
     * 0 means the type's preset small background and 1 means the uploaded image. type1BgMode is
     * for type 1, and type2BgMode covers all other types.
     */
    private int type1BgMode =0;
    private int type2BgMode =0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_create);
        ButterKnife.bind(this);
        ActivityUtils.setStatusBar(this, 21);
        initViews();

    }

    protected void initViews() {
        // Flexbox layout settings for the live type list
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.d(1);
        layoutManager.c(0);
        layoutManager.f(4);
        layoutManager.e(0);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SuperCreateAdapter(this);
        recyclerView.setAdapter(adapter);
        presenter = new LiveTypePresenterImpl(this);
        // The loaded list comes back through showLiveTypes, and failures come back through
        // showError.
        presenter.loadLiveTypes();
        loadingDialog = new LoadingDialog(this);
        imagePicker = new ImagePickPresenter(this, this);
        permissionChecker = new PermissionChecker();
        uploadPresenter = new ImageUploadPresenterImpl(this);
        createRoomPresenter = new CreateRoomPresenter2();
        adapter.setOnTypeSelectListener(new SuperCreateAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(LiveTypeResponse.ContentBean contentBean) {
                selectedType = contentBean;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutBg.getLayoutParams();
                // Type 2 gets a taller frame (x205 by y262). Every other type gets a square frame
                // (x205 by x205), and the image picker later crops to this size.
                if (contentBean.getId() == 2) {
                    layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.x205);
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.y262);
                } else {
                    layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.x205);
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x205);
                }
                layoutBg.setLayoutParams(layoutParams);
                // Restores the choice last made for this type. Switching from type 1 to type 3 and
                // back shows type 1's custom image again if one was uploaded.
                if (contentBean.getId() == 1) {
                    tvTip.setVisibility(View.INVISIBLE);
                    setIconVisibility(type1BgMode);
                    ImageLoader2.load(ivbg,type1BgMode==0? contentBean.getSmall_bg():customSmallBg);
                } else {
                    tvTip.setVisibility(View.VISIBLE);
                    setIconVisibility(type2BgMode);
                    ImageLoader2.load(ivbg, type2BgMode==0?contentBean.getSmall_bg():customBigBg);
                }
            }
        });
        etView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextCountTextView.setText(s.length() + "/" + maxTextCount);
            }
        });
    }


    @Override
    public void showLiveTypes(List<LiveTypeResponse.ContentBean> data) {
        // Index 0 is marked in the adapter and also stored as selectedType, so the list and the
        // preview start on the same type.
        adapter.setTypes(data, 0);
        if (data.size() > 0) {
            setIconVisibility(0);
            ImageLoader2.load(ivbg, data.get(0).getSmall_bg());
            selectedType = data.get(0);
        }
    }

    @Override
    public void showError(String code, String message) {
        ToastUtil.show(message);
    }

    @OnClick({R.id.super_create_center_bottom_layout, R.id.super_create_center_top_layout})
    public void clickIconSelect(View v) {
        switch (v.getId()) {
            case R.id.super_create_center_top_layout:
                // The top option reverts only the current type's group to its preset background.
                // The custom key stays stored for later.
                if (null != selectedType) {
                    if (1 == selectedType.getId()){
                        type1BgMode=0;
                    }else {
                        type2BgMode=0;
                    }
                    setIconVisibility(0);
                    ImageLoader2.load(ivbg, selectedType.getSmall_bg());
                }
                break;
            case R.id.super_create_center_bottom_layout:
                if (permissionChecker.hasPermissions(this, AppConstants.CAMERA_PERMISSION, AppConstants.STORAGE_PERMISSION)) {
                    requestPermissions();
                } else {
                    ImageSourceDialog dialog = new ImageSourceDialog(this);
                    dialog.setOptions(getResString(R.string.set_user_info_string12), getResString(R.string.set_user_info_string13), getResString(R.string.set_user_info_string7));
                    dialog.setListener(new ImageSourceDialog.ImageSourceListener() {
                        @Override
                        public void onTakePhoto() {
                            // The current pixel size of the preview frame is passed to the picker
                            // before it opens the camera or the gallery.
                            imagePicker.prepare("live", layoutBg.getWidth(), layoutBg.getHeight());
                            imagePicker.openCamera();
                        }

                        @Override
                        public void onPickAlbum() {
                            imagePicker.prepare("live", layoutBg.getWidth(), layoutBg.getHeight());
                            imagePicker.openGallery();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 0 marks the preset icon and 1 marks the custom icon. Any other value hides both.
     */
    private void setIconVisibility(int posiction) {
        ivCenterTop.setVisibility(posiction == 0 ? View.VISIBLE : View.GONE);
        ivCenterBottom.setVisibility(posiction == 1 ? View.VISIBLE : View.GONE);
    }

    private void requestPermissions() {
        PermissionsActivity.start(this, 0, AppConstants.CAMERA_PERMISSION, AppConstants.STORAGE_PERMISSION);
    }

    /**
     * Blocks a second confirm within 200 ms. The flag is cleared after that delay even when the
     * request is still running.
     */
    boolean submitting=false;
    @OnClick({R.id.super_create_confirm})
    public void clickCommit() {
        if (submitting) {
            return;
        }
        submitting = true;

        etView.postDelayed(new Runnable() {
            @Override
            public void run() {

                submitting = false;
            }
        }, 200);
        String content = etView.getText().toString();

        // An empty theme stops here, after the debounce has already started, with a toast and no
        // request.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("现场主题不能为空");
            return;
        }
        // The callback is set before createLiveRoom so that it is in place when the SDK answers.
        // Each confirm replaces the previous callback.
        KtvSdkManager.getInstance().setCreateLiveRoomListener(new CreateLiveRoomListener() {
            @Override
            public void onCreateLiveRoomSuccess(String ridStr) {
                loadingDialog.dismiss();
                // The room id is saved together with the type id before the user enters the room.
                // The screen is then finished, so back navigation skips it.
                createRoomPresenter.saveRoom(ridStr, String.valueOf(selectedType.getId()));
                KtvSdkManager.goToRoom(SuperCreateActivity.this, true, ridStr, false, false, false);
                finish();
            }

            @Override
            public void onCreateLiveRoomFail(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
        // With no selected type the callback is registered but no room is requested.
        if (selectedType != null) {
            loadingDialog.setMessage("现场开启中");
            loadingDialog.show();
            KtvSdkManager.getInstance().createLiveRoom(content, String.valueOf(selectedType.getId()), buildExtDataJson());
        }
    }

    /**
     * Requires selectedType to be non-null. big_bg is always the preset, and only small_bg
     * switches. For example, type 1 in mode 1 with upload key K gives small_bg K and custom_bg
     * "1". In mode 0, custom_bg is left unset.
     */
    private String buildExtDataJson() {
        ExtData extData = new ExtData();
        extData.big_bg = selectedType.getBig_bg();
        if (selectedType.getId()==1){
            if (type1BgMode==0){
                extData.small_bg = selectedType.getSmall_bg();
            }else{
                extData.small_bg = customSmallBg;
                extData.custom_bg = "1";
            }

        }else{
            if (type2BgMode==0){
                extData.small_bg = selectedType.getSmall_bg();
            }else{
                extData.small_bg = customBigBg;
                extData.custom_bg = "1";
            }


        }
        Gson gson = new Gson();
        return gson.toJson(extData);
    }

    /**
     * Every picked or captured file is uploaded right away with fixed arguments.
     */
    @Override
    public void onImageSelected(File file) {
        uploadPresenter.uploadImage(file, "9", "0");
    }

    /**
     * Uses the same dialog as room creation, but with the upload message.
     */
    @Override
    public void showLoading() {
        loadingDialog.setMessage(getResString(R.string.set_user_info_string15));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onPickImageSuccess(String path, String url, String key) {
        // A null selection falls into the else branch, so the key is stored for the non-type-1
        // group. Storing it also switches that group to mode 1 and shows the custom icon.
        if (null != selectedType && 1 == selectedType.getId()) {
            type1BgMode =1;
            customSmallBg = key;
        } else {
            type2BgMode =1;
            customBigBg = key;
        }
        setIconVisibility(1);
        ImageLoader2.load(ivbg, key);
    }

    @Override
    public void onPickImageError(String path, String message) {
        onToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one passed to PermissionsActivity.start, and a result of 1 from it
        // is ignored.
        if (requestCode == 0 && resultCode == 1) {
            return;
        }
        // Codes 1 to 3 are handed to the image picker so that it can finish the camera or gallery
        // flow.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                imagePicker.handleResult(requestCode, resultCode, data, null);
                break;
        }
    }
}
