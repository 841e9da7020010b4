/*
 * Lets the user edit a subtitle file that was downloaded for one media item, then save the result
 * as a new file. onCreate binds the views, shows a one-time tip, and parses the file named by the
 * "srturl" and "mid" extras into a list shared with the adapter. Pressing finish writes that list
 * to a timestamped .srt file in the same folder on a background thread. The activity then returns
 * RESULT_SAVED with the new path. Any other exit leaves the default RESULT_UNCHANGED in place.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.dub.adapter.EditSrtAdapter;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtParser;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.List;

public class EditSrtActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = EditSrtActivity.class.getSimpleName();
    @BindView(R.id.edit_srt_back)
    ImageView tv_back;
    @BindView(R.id.edit_srt_finish)
    TextView tv_success;
    @BindView(R.id.edit_srt_recycler)
    RecyclerView recycler;
    private String srtUrl;
    private String mediaId;
    private List<SrtBean> subtitles;
    /**
     * Result codes returned to the caller. The value 1 carries the new file path in the "srturl"
     * extra; the value 2 carries an empty Intent.
     */
    private final int RESULT_SAVED = 1;
    private final int RESULT_UNCHANGED = 2;
    private EditSrtAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setContentView(R.layout.activity_edit_srt);
        ButterKnife.bind(this);
        // The adapter is created in setupRecycler before loadSubtitles runs, so the parse callback
        // always has an adapter to fill.
        ActivityUtils.setOrientation(this, 21);
        setupRecycler();
        setClickListeners();
    }

    private void setClickListeners() {
        tv_back.setOnClickListener(this);
        tv_success.setOnClickListener(this);
    }

    private void setupRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EditSrtAdapter();
        recycler.setAdapter(adapter);
        showFirstEditTip();
        loadSubtitles();

    }

    private void showFirstEditTip() {
        // The preference defaults to true and is set to false as soon as the dialog is shown. The
        // tip therefore appears only on the first visit, whether or not it is confirmed.
        boolean isFirst = (Boolean) PreferenceUtils.getPreference(this, "is_first_edit_srt", true);
        if (isFirst) {
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setData(getStringById(R.string.edit_srt_string1), getStringById(R.string.edit_srt_string2), getStringById(R.string.edit_srt_string3),
                new OneButtonDialog.ConfirmListener() {
                    @Override public void onConfirm() {

                    }
                });
            dialog.show();
            PreferenceUtils.putPreference(this, "is_first_edit_srt", false);
        }
    }

    private void loadSubtitles() {
        // The default result is set before anything else. Leaving by back, by an early finish, or
        // after a failed write then reports "unchanged".
        setResult(RESULT_UNCHANGED, new Intent());
        srtUrl = getIntent().getStringExtra("srturl");
        mediaId = getIntent().getStringExtra("mid");
        if (!TextUtils.isEmpty(srtUrl) && !TextUtils.isEmpty(mediaId)) {
            SrtParser srtParser = new SrtParser();
            // The local file is found from the media ID folder plus the last segment of the URL.
            // For example, mid "42" and ".../x/7.srt" give StoragePaths.audioDir + "42/7.srt".
            // subtitles stays null until this callback runs.
            srtParser.parseFileAsync(StoragePaths.audioDir + mediaId + "/" + extractFileName(srtUrl), null,
                new SrtParser.Callback() {
                    @Override public void onParsed(List<SrtBean> srtBeanList) {
                        subtitles = srtBeanList;
                        adapter.setItems(srtBeanList);
                    }
                });
        } else {
            finish();
        }
    }

    /**
     * Returns the text after the last '/' of the trimmed URL. For example, "a/b/c.srt" gives
     * "c.srt". A string with no slash comes back whole, because lastIndexOf returns -1 and
     * substring starts at 0. Null or "" gives null.
     */
    private String extractFileName(String fileUrl) {
        String filename = null;
        if (fileUrl != null && !"".equals(fileUrl)) {
            String tmpStr = fileUrl.trim();
            int start = tmpStr.lastIndexOf("/");
            filename = tmpStr.substring(start + 1);
        }
        return filename;

    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_srt_back:
                finish();
                break;
            case R.id.edit_srt_finish:
                // Focus is taken off whatever list row holds it before the list is read. A tap on
                // finish before parsing has finished does nothing, because subtitles is still
                // null.
                recycler.clearFocus();
                if (subtitles == null) {
                    break;
                }
                L.error(TAG, "编辑完毕的文件：" + subtitles.toString());
                trySave();
                break;
        }
    }

    private void showToast(String msg) {
        onToast(msg);
    }

    private void trySave() {
        // This branch runs only when both extras are empty. loadSubtitles finishes the activity
        // when either one is empty.
        if (TextUtils.isEmpty(mediaId) && TextUtils.isEmpty(srtUrl)) {
            showToast(getStringById(R.string.edit_srt_string5));
            finish();
        } else {
            showToast(getStringById(R.string.edit_srt_string6));
            writeSrtFile();
        }
    }

    /**
     * A Handler built with no arguments is tied to the Looper of the thread that creates it.
     * Because this field is set up during activity construction, that is the main thread, so the
     * writer thread posts UI work through it.
     */
    private Handler handler = new Handler() {
    };

    private void writeSrtFile() {
        new Thread(new Runnable() {
            @Override public void run() {
                Writer srtWriter;
                // The new name comes from the current time in milliseconds, for example
                // "1234567890123.srt". The original file is left untouched, and each save creates
                // a separate file.
                final String srtName = System.currentTimeMillis() + ".srt";
                try {
                    srtWriter = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(
                            StoragePaths.audioDir + mediaId + "/" + srtName),
                            "UTF-8"));
                    // Each cue is written as: its zero-based index, then "start --> end", then the
                    // text, then a blank line. All lines end in CRLF. When a speaker is present,
                    // it goes before the text, separated by "》".
                    for (int i = 0; i < subtitles.size(); i++) {
                        srtWriter.write("" + i);    //写入序号
                        srtWriter.write("\r\n");
                        srtWriter.write(formatTime(subtitles.get(i).getStartTime())
                            + " --> " + formatTime(subtitles.get(i).getEndTime()));
                        srtWriter.write("\r\n");
                        if (!TextUtils.isEmpty(subtitles.get(i).getSpeaker())) {
                            srtWriter.write(subtitles.get(i).getSpeaker() + "》" + subtitles.get(i).getText()); //3.写入文本
                        } else {
                            srtWriter.write(subtitles.get(i).getText()); //3.写入文本
                        }
                        srtWriter.write("\r\n");
                        srtWriter.write("\r\n");
                        srtWriter.flush();
                    }
                    srtWriter.close();
                    if (null != handler) {
                        // Toasting, setting the result and finishing are posted to the main
                        // thread, because this code runs on the writer thread.
                        handler.post(new Runnable() {
                            @Override public void run() {
                                showToast(getStringById(R.string.edit_srt_string7));
                                Intent intent = new Intent();
                                intent.putExtra("srturl",
                                    StoragePaths.audioDir + mediaId + "/" + srtName);
                                setResult(RESULT_SAVED, intent);
                                finish();
                            }
                        });
                    }
                } catch (Exception exception) {
                    showToast(getStringById(R.string.edit_srt_string5));
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A single formatter is shared by every call to formatTime. It is used only from the writer
     * thread.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss,SSS");  //2.格式化时间

    /**
     * The time in milliseconds is formatted as minutes:seconds,millis under the default time zone,
     * and a fixed "00:" hour is put in front. For example, 75500 gives "00:01:15,500".
     */
    private String formatTime(int time) {
        return "00:" + timeFormat.format(time);
    }
}
