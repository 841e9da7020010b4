/*
 * Lists the device's stored JPG and PNG pictures in a three-column grid, and turns a chosen
 * picture or a new photo into a 736x414 image for the next screen. A background thread queries the
 * media store, sorts newest first and hands the list to the adapter on the UI thread. Choosing a
 * picture, or a finished capture (request 101), starts a crop with request 102. The crop result is
 * size-checked, overlaid, saved as a new JPEG, given to the media scanner and passed to
 * ChoosePictureTimeActivity. currentPath carries the working file across these activity results.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.model.javabean.PictureBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.publish.adapter.PictureResourceAdapter;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>描述：相册本地照片资源</p>
 */
public class PictureResourceActivity extends BaseActivity implements PictureResourceAdapter.OnPictureClickListener {

    @BindView(R.id.picture_resource_recyclerview)
    RecyclerView mRecyclerView;

    private PictureResourceAdapter adapter;
    /**
     * Set to the camera target before capture, then replaced by the crop output path inside
     * cropImage, so the 102 result decodes the cropped file rather than the source.
     */
    private String currentPath;
    /**
     * Set by saveBitmap; the 102 handler reads it right afterwards to scan and forward the saved
     * image.
     */
    private File currentFile;

    // 权限检查器
    private PermissionChecker permissionChecker;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
        setContentView(R.layout.act_picture_resource);
        ButterKnife.bind(this);
        // initData must run before initRecyclerView, because the adapter created there is attached
        // to the grid in the next step.
        initData();
        initRecyclerView();
        loadPictures();
    }

    private void initData() {
        adapter = new PictureResourceAdapter(this);
        permissionChecker = new PermissionChecker();
        adapter.setOnPictureClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.x5)));
        mRecyclerView.setHasFixedSize(true);//固定大小
        mRecyclerView.setAdapter(adapter);
    }

    private void loadPictures() {
        // 加载本地手机SD卡里的照片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled on the scan thread and read only after being posted to the UI thread.
                final List<PictureBean> beans = new ArrayList<>();

                String[] parameter = new String[]{
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_MODIFIED
                };
                // The projection's column order fixes the indexes read below: 0 name, 1 size, 2
                // path, 3 modified time.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, parameter, null, null, null);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    // Rows with no display name, or whose name lacks a lowercase image suffix, are
                    // skipped; for example "a.JPG" fails because endsWith is case-sensitive.
                    if (!TextUtils.isEmpty(name) && isImageFile(name)) {
                        PictureBean pictureBean = new PictureBean();
                        pictureBean.setFileName(name);
                        pictureBean.setFileSize(cursor.getLong(1));
                        pictureBean.setFilePath(cursor.getString(2));
                        pictureBean.setLastModifyTime(cursor.getLong(3));
                        beans.add(pictureBean);
                    }
                }

                // 按修改时间倒序
                Collections.sort(beans, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByTime((PictureBean) o1, (PictureBean) o2);
                    }

                    // Sorts descending: the larger timestamp returns -1 and so comes first; for
                    // example times 200, 100 and 300 end up ordered 300, 200, 100, and equal times
                    // keep their relative order.
                    public int compareByTime(PictureBean pictureBean1, PictureBean pictureBean2) {
                        if (pictureBean1.getLastModifyTime() > pictureBean2.getLastModifyTime()) {
                            return -1;
                        } else if (pictureBean1.getLastModifyTime() < pictureBean2.getLastModifyTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Adapter changes happen only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.addPictures(beans);
                        }
                    }
                });
            }
        }, "scan_picture_resource").start();
    }

    /**
     * Case-sensitive suffix check: only lowercase .jpg, .png and .jpeg pass.
     */
    private boolean isImageFile(String fileName) {
        return (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg"));
    }

    @Override
    public void onPictureClick(boolean isHaveTime, String filePath) {
        currentPath = filePath;
        // cropImage overwrites the currentPath set above with the crop output path, and the crop
        // result returns through onActivityResult with request code 102.
        cropImage(filePath, 736, 414, 102);
    }

    /**
     * The view binding class routes both the close button and the camera container to this method.
     */
    @OnClick({R.id.picture_resource_close, R.id.camera_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_container:
                //点击跳转拍照
                takePhoto();
                break;
            case R.id.picture_resource_close:
                finish();
                break;
            default:
                break;
        }
    }

    // 拍照
    private void takePhoto() {
        //启动拍照，并保存到临时文件
        currentPath = AppConstants.PICTURE_DIR + System.currentTimeMillis() + ".jpg";

        // 缺少权限时先申请权限，否则直接打开相机
        if (permissionChecker.lacksPermissions(this, AppConstants.PERMISSIONS)) {
            // When permissions are lacking, only the permission screen opens; the camera is not
            // started in this call, although currentPath has already been set.
            requestCameraPermission();
        } else {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // toUri creates the empty target file first, and the camera writes the photo into it;
            // request 101 brings control back to onActivityResult.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(new File(currentPath)));
            startActivityForResult(openCameraIntent, 101);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("拍照", "----@@@---curFilePath：" + currentPath);
        // Request 101: the photo at currentPath must exist before it is handed to cropping, which
        // then reports back under request 102.
        if (requestCode == 101 && resultCode == RESULT_OK) {//拍照
            File file = new File(currentPath);
            if (file == null || !file.exists()) {
                ToastUtil.showToast("图片未找到");
                return;
            }

            cropImage(currentPath, 736, 414, 102);
            return;
        }
        // Request 102: currentPath now names the crop output file assigned in cropImage.
        if (requestCode == 102 && resultCode == RESULT_OK
                && !TextUtils.isEmpty(currentPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(currentPath);
            if (bitmap == null) {
                ToastUtil.showToast("图片未找到");
                return;
            }
            // The crop must come back exactly 736x414; anything else, such as 640x360 from a
            // smaller source, is recycled, its file deleted and the user told it is too small.
            if (bitmap.getWidth() != 736 || bitmap.getHeight() != 414) {
                bitmap.recycle();
                new File(currentPath).delete();
                ToastUtil.showToast("图片尺寸过小");
                return;
            }
            // A small tinted bitmap is drawn onto the top-left corner of a mutable copy of the
            // crop.
            Bitmap topImage = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
            topImage.eraseColor(Color.parseColor("#38666fff"));
            Bitmap mergeBitmaps = mergeBitmaps(bitmap, topImage);
            // saveBitmap assigns currentFile, and the scan and the next screen both depend on
            // that.
            saveBitmap(mergeBitmaps);
            scanMediaFile(currentFile.getPath());
            ChoosePictureTimeActivity.start(this, currentFile.getPath());
            // Both source bitmaps are recycled only after the merged copy has been saved.
            bitmap.recycle();
            topImage.recycle();
        }
    }

    /**
     * Returns a new mutable ARGB_8888 copy of the back bitmap with the front one drawn at its
     * origin, so the inputs stay unchanged; null or recycled input yields null.
     */
    public static Bitmap mergeBitmaps(Bitmap backBitmap, Bitmap frontBitmap) {
        if (backBitmap == null || backBitmap.isRecycled() || frontBitmap == null || frontBitmap.isRecycled()) {
            L.e("蒙层", "backBitmap=" + backBitmap + ";frontBitmap=" + frontBitmap);
            return null;
        }
        Bitmap bitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(frontBitmap, 0, 0, null);
        return bitmap;
    }


    /**
     * Writes into the external picture directory when an SD card is available, otherwise into the
     * internal one, under a millisecond-timestamp name.
     */
    public void saveBitmap(Bitmap bitmap) {
        File file;
        if (FileUtils.isSdCardAvailable()) {
            //1.大容量存储卡
            file = new File(AppConstants.PICTURE_DIR);
        } else {
            //2.手机内存
            file = new File(AppConstants.INTERNAL_PICTURE_DIR);
        }
        FileUtils.chmod(file,"755");
        if (!file.exists()) {
            // If the directory cannot be created, the method returns early: currentFile keeps its
            // previous value and nothing is written.
            boolean boo = file.mkdirs();//如果该文件夹不存在，则进行创建
            if (boo == false) {
                L.e(TAG, "创建文件失败");
                return;
            }
        }
        currentFile = new File(file, System.currentTimeMillis() + ".JPEG");//将要保存图片的路径
        FileOutputStream stream = null;
        try {
            if (!currentFile.exists()) {
                boolean createFile = currentFile.createNewFile();
                if (createFile == false) {
                    L.e(TAG, "创建文件失败");
                }

            }
            stream = new FileOutputStream(currentFile);
            // Quality depends on the bitmap's in-memory size, not the file size. Above
            // 1024*1024*0.8 = 838,860.8 bytes it is written at quality 30, otherwise at 100. A
            // 736x414 ARGB_8888 bitmap uses 736*414*4 = 1,218,816 bytes, so this screen's output
            // takes the quality-30 branch.
            if (bitmap.getByteCount() > (1024 * 1024) * 0.8) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }

            stream.flush();
        } catch (Exception e) {
            L.e(TAG, "保存失败");
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 裁剪图片
     */
    public void cropImage(String currentPath, int mWidth, int mHeight, int requestForFragmentsCrop) {
        // 裁剪照片
        File origin = new File(currentPath);
        // A missing source returns silently: no crop starts, no result arrives, and currentPath
        // keeps its old value.
        if (origin == null || !origin.exists()) {
            return;
        }
        // Asks for a 16:9 crop scaled to the given size (736/414 ≈ 1.78 ≈ 16/9), written to a file
        // rather than returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(origin), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", mWidth);
        intent.putExtra("outputY", mHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // The output goes to PICTURE_DIR with a crop_ prefix on the source name, so 123.jpg
        // becomes crop_123.jpg; it is created ahead so a URI can be made for it.
        File cropFile = new File(AppConstants.PICTURE_DIR + "crop_" + origin.getName());
        ensureFileExists(cropFile);
        // The parameter shadows this field; assigning the field here is what makes the 102 branch
        // decode the crop output.
        this.currentPath = cropFile.getAbsolutePath();
        // The grant flags reach the output only through the clip data.
        Uri outputUri = toUri(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestForFragmentsCrop);
    }

    private Uri toUri(File file) {
        if (file == null) {
            throw new NullPointerException();
        }
        ensureFileExists(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getApplicationContext(), "com.garnetro.mizhi.FileProvider", file);
        } else
            return Uri.fromFile(file);
    }

    private void ensureFileExists(File file) {
        if (file == null) {
            return;
        }
        // Creates any missing parent directories, then an empty file; an IOException is printed
        // and ignored, so the file may still be absent afterwards.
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

    // 请求拍照权限
    private void requestCameraPermission() {
        // Opens the permission screen with request code 0 for the permission list in AppConstants.
        PermissionsActivity.startForResult(this, 0, AppConstants.PERMISSIONS);
    }


    /**
     * Does nothing for an empty path or a missing file; otherwise asks the media scanner to index
     * the file and, once that completes, also broadcasts a scan intent for the returned URI.
     */
    public void scanMediaFile(String photo) {
        if (TextUtils.isEmpty(photo))
            return;
        File localFile = new File(photo);
        if (!localFile.exists()) {
            return;
        }
        MediaScannerConnection.scanFile(this,
                new String[]{localFile.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    }
                });

    }
}
