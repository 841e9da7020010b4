/*
 * Lets the user pick one audio track and returns it as a BgMp3Bean in the result intent. The track
 * is either the original track whose path arrives in the "ori_bgm_path" extra, or a local MP3
 * found in the device's media store. onCreate reads the two path extras, attaches the adapter and
 * starts a background scan. The scan hands the filtered list and a preselected index to the
 * adapter on the UI thread. Two signals share the selection: the original-track checkbox, and
 * curBgmPath, which onBgSelected updates whenever a list row is tapped. confirmSelection checks
 * the checkbox first and falls back to curBgmPath.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.BgMp3Bean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.dub.adapter.ChooseBgPcmAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择音乐页面
 */
public class ChooseBgPcmActivity extends BaseActivity implements ChooseBgPcmAdapter.OnBgSelectedListener {
    @BindView(R.id.choose_bg_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_choose_bg_add)
    TextView mAddTextView;

    @BindView(R.id.ori_bgm_container) // 原视频音乐
    RelativeLayout ori_bgm_container;
    @BindView(R.id.cb_ori_bgm_state)
    CheckBox    cb_ori_bgm_state;
    @BindView(R.id.tv_ori_name)
    TextView    tv_ori_name;

    private ChooseBgPcmAdapter adapter;
    private String oriBgmPath;
    /**
     * Starts as the "cur_bgm_path" extra and is replaced by onBgSelected; confirmSelection
     * re-validates its size before returning it.
     */
    private String curBgmPath;
    /**
     * 过滤后最小容量为 1m
     */
    private long minFileSize =  1024*1024;
    /**
     * 过滤后最大容量为 50m
     */
    private long maxFileSize =  50*1024*1024;

    /**
     * An index into the filtered list, not into the cursor rows; -1 means no row is selected and
     * is passed to the adapter as is.
     */
    private int selectedIndex = -1;
    private BgMp3Bean selectedBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBarMode(this, 21);
        setContentView(R.layout.act_choose_bg_pcm);

        // Binding has to come before initViews because that method touches the bound views;
        // initData also runs first because the row visibility depends on oriBgmPath.
        ButterKnife.bind(this);
        initData();
        initViews();
        // Runs last so the adapter is already attached to the RecyclerView when the scan results
        // arrive.
        loadLocalMusic();

    }

    private void initData() {
        if (getIntent() != null) {
            oriBgmPath = getIntent().getStringExtra("ori_bgm_path");
            curBgmPath = getIntent().getStringExtra("cur_bgm_path");
        }
        adapter = new ChooseBgPcmAdapter(this);
        adapter.setOnBgSelectedListener(this);
    }

    private void initViews() {
        if(TextUtils.isEmpty(oriBgmPath)){
            ori_bgm_container.setVisibility(View.GONE);
        }else{
            ori_bgm_container.setVisibility(View.VISIBLE);

            File oriBgmfile = new File(oriBgmPath);
            // The name label is only set when the file exists; otherwise the layout's own text
            // stays.
            if(oriBgmfile != null && oriBgmfile.exists()){
                tv_ori_name.setText(oriBgmfile.getName());
            }

        }
        // When the current track is the original one, the checkbox starts checked; the scan below
        // then skips marking any list row.
        if(!TextUtils.isEmpty(oriBgmPath) && oriBgmPath.equals(curBgmPath)){
            this.cb_ori_bgm_state.setChecked(true);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadLocalMusic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BgMp3Bean> bgMp3Beans = new ArrayList<>();
                Uri localUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] cursorArgs = new String[]{ //本地音频数据库的常用列
                        MediaStore.Audio.Media._ID,//音频ID
                        MediaStore.Audio.Media.DISPLAY_NAME,//文件名
                        MediaStore.Audio.Media.SIZE,//文件大小（byte）
                        MediaStore.Audio.Media.DATA,//文件绝对路径
                        MediaStore.Audio.Media.DURATION//歌曲时长
                };
                // No selection or sort order is given, so every external audio row is read. The
                // column indexes used below follow cursorArgs: 1 is the name, 2 the size, 3 the
                // path and 4 the duration.
                Cursor cursor = getContentResolver().query(localUri, cursorArgs, null, null, null);
                // j counts only accepted rows, so it matches adapter positions. Example: if cursor
                // rows 0 and 2 pass the filter and row 2 has the current path, selectedIndex
                // becomes 1.
                int j = 0;
                while (cursor.moveToNext()) { //遍历本地音频文件
                    String name = cursor.getString(1);
                    long size = cursor.getLong(2);
                    //只收集mp3,且大小在1m到50m之间的音频文件
                    if (!TextUtils.isEmpty(name) && name.endsWith(".mp3") && size > minFileSize && size < maxFileSize) {
                        BgMp3Bean mp3Bean = new BgMp3Bean();
                        mp3Bean.setFileDuration(cursor.getLong(4));//文件时长
                        mp3Bean.setFileName(cursor.getString(1));
                        mp3Bean.setFilePath(cursor.getString(3));
                        mp3Bean.setFileSize(cursor.getLong(2));
                        bgMp3Beans.add(mp3Bean);

                        // A list row is preselected only when the current track is not the
                        // original, so the checkbox and a row are never both marked on entry.
                        if (!TextUtils.isEmpty(curBgmPath) && !curBgmPath.equals(oriBgmPath) && curBgmPath.equals(cursor.getString(3))) {
                            selectedIndex = j;
                        }
                        j++;
                    }
                }
                cursor.close();
                // The adapter and its views may only be changed on the UI thread, so the results
                // are posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.addItems(bgMp3Beans);
                            adapter.setSelectedPosition(selectedIndex);
                        }
                    }
                });
            }
        }, "scan_video_resource").start();
    }

    @OnClick({R.id.iv_choose_bg_back, R.id.tv_choose_bg_add, R.id.ori_bgm_container})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_bg_back:
                finish();
                break;
            case R.id.tv_choose_bg_add:
                confirmSelection();
                break;
            // Clearing the list highlight leaves curBgmPath unchanged; that is harmless because
            // confirmSelection reads the checkbox before curBgmPath.
            case R.id.ori_bgm_container: // 选取原视频音乐
                this.cb_ori_bgm_state.setChecked(true);
                adapter.setSelectedPosition(-1);

                break;
            default:
                break;
        }
    }

    private void confirmSelection(){
        // The original track skips the size checks, and its duration is not set.
        if(this.cb_ori_bgm_state.isChecked()){ // 选取原视频音乐
            File mp3File = new File(oriBgmPath);
            BgMp3Bean mp3Bean = new BgMp3Bean();
            mp3Bean.setFilePath(mp3File.getAbsolutePath());
            mp3Bean.setFileName(mp3File.getName());
            mp3Bean.setFileSize(mp3File.length());

            Intent intent = new Intent();
            intent.putExtra("mp3Bean", mp3Bean);
            setResult(12, intent);//选择背景音乐
            finish();
            return;
        }

        // With no track chosen, a toast is shown and the screen stays open.
        if(TextUtils.isEmpty(curBgmPath)){
            onToast(getResources().getString(R.string.add_faild));
        }else{
            File mp3File = new File(curBgmPath);
            // The size is read from disk at confirm time. File.length returns 0 for a missing
            // file, so a missing file gets the too-small message.
            long size = mp3File.length();
            // Unlike the scan filter, these bounds are inclusive, so a file of exactly 1 MiB is
            // accepted here.
            if (size < minFileSize) {
                onToast(getResources().getString(R.string.file_more_small));
            } else if(size > maxFileSize){
                onToast(getResources().getString(R.string.file_more_big));
            } else{
                BgMp3Bean mp3Bean = new BgMp3Bean();

                mp3Bean.setFileSize(size);
                mp3Bean.setFileName(mp3File.getName());
                mp3Bean.setFilePath(mp3File.getAbsolutePath());
                Intent intent = new Intent();
                intent.putExtra("mp3Bean", mp3Bean);
                setResult(12, intent);//选择背景音乐
                finish();
            }
        }
    }


    @Override
    public void onBgSelected(BgMp3Bean bean) {
        // Tapping any row makes the add button visible and gives the list priority over the
        // original track.
        mAddTextView.setVisibility(View.VISIBLE);
        this.cb_ori_bgm_state.setChecked(false);
        curBgmPath = bean.getFilePath();
        selectedBean = bean;
    }


}
