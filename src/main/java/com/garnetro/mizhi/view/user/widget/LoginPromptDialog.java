/*
 * A dialog that shows a fixed "logging in" text over a partly transparent background, using its
 * own dialog style.
 */
package com.garnetro.mizhi.view.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

/**
 * Description : 登录中提示
 */
public class LoginPromptDialog extends Dialog {

    public LoginPromptDialog(@NonNull Context context) {
        super(context, R.style.promptLoginDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt_login);
        TextView mTextView = (TextView) findViewById(R.id.dialog_prompt_login_text_view);
        mTextView.setText("正在登陆...");
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.dialog_prompt_login_linear_layout);
        // An alpha of 210 out of 255 leaves the background about 82% opaque; the layout must give
        // this view a background, or getBackground returns null.
        mLinearLayout.getBackground().setAlpha(210);//0~255透明度值  
    }

}
