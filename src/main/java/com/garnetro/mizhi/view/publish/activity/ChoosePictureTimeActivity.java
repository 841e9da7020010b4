/*
 * Shows the chosen picture and lets the user pick a duration with a two-column picker, then passes
 * the path and the combined duration to UploadVideoMaterialActivity. The selected indices live in
 * hour and minute; the picker callback writes them, and clicks on the time row feed them back into
 * the picker. The first column comes from a string-array resource and the second from the 60
 * entries built in initTimePicker.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoosePictureTimeActivity extends NormalBaseActivity {

    private static final String TAG = "ChoosePictureTimeActivity";

    @BindView(R.id.iv_upload_pic_cover)
    ImageView mCoverIV;
    @BindView(R.id.tv_select_time)
    TextView mSelectTime;
    @BindView(R.id.tv_title_name)
    TextView mTitleTV;
    @BindView(R.id.tv_title_clean)
    TextView mNextTV;

    private String filePath = "";
    private OptionsPickerView pickerView;
    /**
     * Index into the first picker column; the default of 1 matches the label set at the end of
     * initTimePicker.
     */
    private int hour = 1;
    /**
     * Index into the second picker column, from 0 to 59.
     */
    private int minute = 0;
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ChoosePictureTimeActivity.class);
        intent.putExtra("file_path", path);
        activity.startActivity(intent);
    }

    /**
     * readIntent must run first, because setupViews reads filePath to show the cover.
     */
    @Override
    protected void init() {
        readIntent();
        setupViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View getContentView() {
        return inflateLayout(R.layout.act_upload_picture_material);
    }

    private void readIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("file_path")) {
                filePath = getIntent().getStringExtra("file_path");
            }
        }
    }

    private void setupViews() {
        mTitleTV.setText(getResources().getString(R.string.picture_title));
        mNextTV.setText(getResources().getString(R.string.next));
        mNextTV.setVisibility(View.VISIBLE);

        // With no path the image view keeps its layout default.
        if (!TextUtils.isEmpty(filePath)) {
            mCoverIV.setImageURI(Uri.fromFile(new File(filePath)));
        }
        initTimePicker();
    }

    @OnClick({R.id.rl_title_back, R.id.tv_title_clean, R.id.rl_time_container})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_title_clean:
                // The value passed on is hour * 60 + minute, using the picker indices; for example
                // indices 2 and 15 give 135, and the defaults give 60.
                UploadVideoMaterialActivity.start(ChoosePictureTimeActivity.this, filePath, hour * 60 + minute);
                finish();
                break;
            case R.id.rl_time_container:
                // Preselects the last confirmed indices, so reopening the picker starts from the
                // current choice.
                pickerView.setSelectOptions(hour, minute);
                pickerView.d();
                break;
        }
    }

    private void initTimePicker() {

        // Arrays.asList returns a fixed-size list, which replaces the empty list from the field.
        // The resource must hold at least two entries, because the last line of this method reads
        // index 1.
        hours = Arrays.asList(getResources().getStringArray(R.array.time_picker_minute));
        for (int i = 0; i < 60; i++) {
            // Pads single digits to two, so 5 becomes "05秒" and 12 becomes "12秒".
            if (i < 10) {
                minutes.add("0" + i + "秒");
            } else {
                minutes.add(i + "秒");
            }
        }
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mSelectTime.setText(hours.get(options1) + minutes.get(options2));
                hour = options1;
                minute = options2;
            }
        }).build();
        pickerView.setNPicker(hours, minutes, null);
        mSelectTime.setText(hours.get(1) + minutes.get(0));
    }
}
