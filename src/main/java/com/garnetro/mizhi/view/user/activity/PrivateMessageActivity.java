/*
 * Shows an otherwise static private-message screen whose only action is its title-bar back button.
 * Unlike the system back key, which just closes the screen, that button first opens
 * MyHomePagerActivity and then finishes.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;

public class PrivateMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBack;
    private TextView titleName;
    private TextView topText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStatusBarStyle(this);
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_private_message);
        initViews();
        setupViews();
    }

    private void initViews() {
        topText = (TextView) findViewById(R.id.tv_top);
        titleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
    }
    private void setupViews() {
        // The title text contains a space between its two characters.
        titleName.setText("私 信");
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                // The home page is started before finish, so it is shown in place of whatever
                // screen lies beneath this one.
                startActivity(new Intent(this, MyHomePagerActivity.class));
                finish();
                break;
        }
    }
}
