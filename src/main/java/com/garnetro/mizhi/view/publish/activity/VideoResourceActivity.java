/*
 * Lists on-device MP4 videos larger than 5 MB in a three-column grid, newest first, and lets the
 * user open one for cover selection or record a new clip. onCreate builds the adapter, attaches it
 * to the grid, and then starts a background MediaStore scan whose results are handed to the
 * adapter on the main thread. Tapping the camera tile checks recording permissions first. When any
 * are missing, a permission screen is started with request code 110, and onActivityResult starts
 * recording from there.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdavo.smallvideorecord2.MediaRecorderActivity;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.AppConstants;
import com.garnetro.mizhi.model.javabean.VideoBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.publish.adapter.VideoResourceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoResourceActivity extends BaseActivity implements VideoResourceAdapter.OnVideoClickListener {
    @BindView(R.id.video_resource_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created in initAdapter before the grid is set up, and not reassigned afterward.
     */
    private VideoResourceAdapter videoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
        setContentView(R.layout.act_video_resource);
        // Binding has to follow setContentView so the grid can be found, and it has to precede
        // initRecyclerView, which dereferences mRecyclerView. initAdapter also runs before
        // initRecyclerView so the grid never receives a null adapter.
        ButterKnife.bind(this);
        initAdapter();
        initRecyclerView();
        scanVideos();
    }

    private void initAdapter() {
        videoAdapter = new VideoResourceAdapter(this);
        videoAdapter.setOnVideoClickListener(this);
    }

    /**
     * Queries, filters and sorts on a named worker thread. The adapter is only touched inside
     * runOnUiThread, because adapter changes and notify calls belong on the main thread.
     */
    private void scanVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VideoBean> videos = new ArrayList<>();
                // The cursor reads below use positions in this array: 0 id, 1 name, 2 size, 3
                // path, 4 modification time. Reordering the array means changing every index.
                String[] columns = new String[]{MediaStore.MediaColumns._ID, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED};
                Cursor mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, null);
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(3);
                    //过滤空的path
                    if (TextUtils.isEmpty(path) || !path.endsWith(".mp4")) {
                        continue;
                    }
                    //过滤掉小于5M的视频文件
                    if (mCursor.getLong(2) > 5 * 1024 * 1024) {
                        VideoBean video = new VideoBean();
                        video.setFileId(mCursor.getLong(0));
                        video.setFileName(mCursor.getString(1));
                        video.setFileSize(mCursor.getLong(2));
                        video.setFilePath(mCursor.getString(3));
                        video.setLastModify(mCursor.getLong(4));
                        videos.add(video);
                    }
                }

                // 按视频文件最后修改时间降序排列
                Collections.sort(videos, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        VideoBean p1 = (VideoBean) o1;
                        VideoBean p2 = (VideoBean) o2;
                        return compareByLastModify(p1, p2);
                    }

                    // Returns -1 when the first bean is newer, so larger timestamps sort first:
                    // times 200 and 100 come out as 200, 100. Comparing instead of subtracting
                    // means no long difference has to be narrowed to an int.
                    public int compareByLastModify(VideoBean object1, VideoBean object2) {
                        if (object1.getLastModify() > object2.getLastModify()) {
                            return -1;
                        } else if (object1.getLastModify() < object2.getLastModify()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoAdapter != null) {
                            videoAdapter.addVideos(videos);
                        }
                    }
                });
            }
        }, "scan_video_resource").start();
    }

    private void initRecyclerView() {
        // Three cells per row, spaced by the x5 dimension.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources()
                .getDimension(R.dimen.x5)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(videoAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter shuts down its thumbnail pool.
        mRecyclerView.setAdapter(null);
    }

    @OnClick({R.id.video_resource_close, R.id.camera_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_resource_close:
                finish();
                break;
            case R.id.camera_container:
                // The same request code, 110, is checked in onActivityResult to resume recording
                // after the permission screen returns.
                if (new PermissionChecker().lacksPermissions(this, AppConstants.RECORD_PERMISSIONS)) {
                    PermissionsActivity.startForResult(this, 110, AppConstants.RECORD_PERMISSIONS);
                } else {
                    startRecord();
                }
                break;
        }
    }

    private void startRecord() {
        // The frame rate and bitrate are parsed from string literals into Integer values before
        // reaching the builder.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .smallVideoWidth(480)
                .smallVideoHeight(720)
                .recordTimeMax(30000)
                .recordTimeMin(5000)
                .maxFrameRate(Integer.valueOf("20"))
                .videoBitrate(Integer.valueOf("580000"))
                .captureThumbnailsTime(1)
                .build();
        MediaRecorderActivity.goSmallVideoRecorder(this, ChooseVideoCoverActivity.class.getName(),
                config);
    }

    /**
     * Called by the adapter when a cell is tapped. An empty or null path only shows a toast and
     * opens nothing.
     */
    @Override
    public void onVideoClick(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show("文件路径有问题");
            return;
        }
        ChooseVideoCoverActivity.start(this, filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the permission request started in onClick
        if (requestCode == 110) {
            // Result code 0 from the permission screen starts recording, and any other code only
            // shows a toast. Results for other request codes are ignored.
            if (resultCode == 0) {
                startRecord();
            } else {
                ToastUtil.show("此功能需要必要的权限");
            }
        }
    }

}
