/*
 * Lets the user scrub through a video with a seek bar, choose one frame as the cover, and save
 * that frame as a JPEG. On "next" it opens UploadVideoMaterialActivity with the video path and the
 * saved cover path. One MediaMetadataRetriever, opened in onCreate, serves both the duration
 * lookup and every frame grab, and onDestroy releases it. The seek bar range is the video length
 * in milliseconds, and getFrameAt turns a position into the microseconds the retriever expects.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.util.L;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChooseVideoCoverActivity extends BaseActivity {

    @BindView(R.id.iv_preview)
    ImageView iv_preview;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    private String videoPath = "";
    private String coverPath = "";
    /**
     * Latest seek bar position in milliseconds, updated on every change and read when the drag
     * ends.
     */
    private int progress;
    private MediaMetadataRetriever retriever;
    /**
     * The frame last shown in the preview; "next" saves this bitmap.
     */
    private Bitmap currentFrame;

    public static void start(Activity activity, String videoUri) {
        Intent intent = new Intent(activity, ChooseVideoCoverActivity.class);
        intent.putExtra("video_path", videoUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.act_choose_video_cover);
        ButterKnife.bind(this);

        getIntentData();
        // Without a video path the activity is already finishing
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        initRetriever();
        initSeekBar();

    }

    /**
     * The data source must be set before initSeekBar, which reads a frame and the duration from
     * it.
     */
    private void initRetriever() {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
    }

    private void initSeekBar() {
        currentFrame = getFrameAt(0);
        iv_preview.setImageBitmap(currentFrame);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration metadata is in milliseconds, so the bar range matches the video length; for
        // example a 12.5 s clip gives a max of 12500.
        long millis = Long.parseLong(duration);
        mSeekBar.setMax((int) millis);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A frame is decoded only when the drag ends, once per drag instead of once per
            // position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentFrame = getFrameAt(progress);
                if (iv_preview != null) {
                    iv_preview.setImageBitmap(currentFrame);
                }
            }
        });
    }

    /**
     * "video_path", the key start uses, wins over "video_uri". A missing or empty value finishes
     * the activity, and onCreate checks videoPath to stop setup.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("video_path"))
                videoPath = getIntent().getStringExtra("video_path");
            else if (getIntent().hasExtra("video_uri")) {
                videoPath = getIntent().getStringExtra("video_uri");
            }
            Log.i(TAG, "getIntentData: mVideoPath -- " + videoPath);
        }

        if (videoPath == null || videoPath.isEmpty()) {
            ToastUtil.show("视频路径有问题");
            finish();
        }
    }

    /**
     * The value is multiplied by 1000 because getFrameAtTime takes microseconds; seek bar position
     * 2500 becomes 2,500,000 µs, which is 2.5 s. OPTION_CLOSEST asks for the frame nearest that
     * time rather than a nearby key frame.
     */
    private Bitmap getFrameAt(long seconds) {
        return retriever.getFrameAtTime(seconds * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    @OnClick({R.id.choose_picture_close, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_picture_close:
                // close;
                finish();
                break;
            case R.id.tv_next:
                // Each press writes a new timestamped file. coverPath keeps the last path that was
                // saved, so a failed save can leave an earlier path in place.
                if (currentFrame != null ){
                    saveCover(currentFrame);
                }

                if (TextUtils.isEmpty(coverPath)){
                    ToastUtil.show("图片丢失");
                    return;
                }

                if (TextUtils.isEmpty(videoPath)){
                    ToastUtil.show("视频丢失");
                    return;
                }

                Intent intent = new Intent(ChooseVideoCoverActivity.this, UploadVideoMaterialActivity.class);
                intent.putExtra("video_path", videoPath);
                intent.putExtra("cover_path", coverPath);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Chooses external or internal app storage, creates the folder if needed, and writes the
     * bitmap to a file named after the current time in milliseconds. It sets coverPath only after
     * the data is flushed, and returns silently, leaving coverPath unchanged, if the folder cannot
     * be created.
     */
    public void saveCover(Bitmap bm) {
        File file;
        if (FileUtils.hasSdCard()) {
            file = new File(AppConstants.EXTERNAL_DIR);
        } else {
            file = new File(AppConstants.INTERNAL_DIR);
        }

        FileUtils.chmod(file,"755");

        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        FileOutputStream fos = null;
        File coverPic = new File(file, System.currentTimeMillis() + ".JPEG");
        try {
            if (!coverPic.exists()) {
                coverPic.createNewFile();
            }

            fos = new FileOutputStream(coverPic);
            // Large frames are compressed harder
            if (bm.getByteCount() > 0.8 * 1024 * 1024) {
                bm.compress(Bitmap.CompressFormat.JPEG, 30, fos);

            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

            fos.flush();
            coverPath = coverPic.getAbsolutePath();

            L.log(TAG,"mCoverPath -- "+coverPath);
        } catch (Exception e) {
            ToastUtil.show("图片错误，请重新选择");
            e.printStackTrace();
        } finally {
            // The stream is closed on both success and failure; an error during close is only
            // printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The retriever is null when onCreate returned early because the video path was missing.
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }
}
