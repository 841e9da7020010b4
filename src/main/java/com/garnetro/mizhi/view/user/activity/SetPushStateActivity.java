/*
 * Lets the user switch comment, praise and system-message push notifications on or off. Each
 * toggle starts from the state that UserSession reports, and each change is written straight to
 * PreferenceUtils under its own key with an on or off toast. The back icon simply closes the
 * screen.
 */
package com.garnetro.mizhi.view.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.util.PreferenceUtils;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.widget.ToggleButton;

/**
 * 设置推送消息页面
 */
public class SetPushStateActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton commentToggle;
    private ToggleButton praiseToggle;
    private ToggleButton systemMessageToggle;
    private TextView titleText;
    private ImageView backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStatusBarStyle(this);
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_set_push_state);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_name);
        backIcon = (ImageView) findViewById(R.id.iv_title_back);
        commentToggle = (ToggleButton) findViewById(R.id.toggle_push_setting_comment);
        praiseToggle = (ToggleButton) findViewById(R.id.toggle_push_setting_praise);
        systemMessageToggle = (ToggleButton) findViewById(R.id.toggle_push_setting_system_message);
        // setupToggles runs after the toggles are bound, so none of them is null when it sets
        // their state.
        titleText.setText("推送设置");
        backIcon.setOnClickListener(this);
        setupToggles();
    }

    private void setupToggles() {
        // The starting states are set before any listener is attached, so these calls cannot write
        // preferences or show toasts.
        commentToggle.setChecked(UserSession.isCommentPushOn());
        praiseToggle.setChecked(UserSession.isPraisePushOn());
        systemMessageToggle.setChecked(UserSession.isSystemMessagePushOn());
        // Each change stores true or false under "comment_push_state" and shows "打开" or "关闭" to
        // match.
        commentToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.put(SetPushStateActivity.this, "comment_push_state", true);
                    ToastUtil.show("打开");
                } else {
                    PreferenceUtils.put(SetPushStateActivity.this, "comment_push_state", false);
                    ToastUtil.show("关闭");
                }
            }
        });
        // This toggle writes its state under "my_praise_push_state" in the same way.
        praiseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.put(SetPushStateActivity.this, "my_praise_push_state", true);
                    ToastUtil.show("打开");
                } else {
                    PreferenceUtils.put(SetPushStateActivity.this, "my_praise_push_state", false);
                    ToastUtil.show("关闭");
                }
            }
        });
        // This toggle writes its state under "system_message_push_state" in the same way.
        systemMessageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.put(SetPushStateActivity.this, "system_message_push_state", true);
                    ToastUtil.show("打开");
                } else {
                    PreferenceUtils.put(SetPushStateActivity.this, "system_message_push_state", false);
                    ToastUtil.show("关闭");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon only finishes, so the stored preferences remain whatever the last
            // toggle change wrote.
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
