/*
 * Shows the same two-button layout as the bottom dialog, but uses a no-animation theme and no
 * bottom positioning. The button texts and the listener are set before the first show and applied
 * in onCreate. Clicks only notify the listener and never dismiss, so the listener must close the
 * dialog itself.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class NoAnimTwoButtonDialog extends Dialog {
    private RelativeLayout leftLayout, rightLayout;
    private TextView leftTextView, rightTextView;
    private NoAnimDialogListener listener;
    private Context context;
    private String leftText, rightText;
    public NoAnimTwoButtonDialog(Context context) {
        // The theme name is used exactly as it is spelled in the resources.
        this(context, R.style.share_no_aniamtion_andialog);
    }

    public NoAnimTwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button_no_title);
        initViews();
    }

    private void initViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_two_button_no_title_one);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_two_button_no_title_two);
        leftTextView = (TextView) findViewById(R.id.tv_two_button_no_title_one);
        rightTextView = (TextView) findViewById(R.id.tv_two_button_no_title_two);
        // The labels are read once here, so setButtonTexts has to be called before the first show.
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
        bindListener();
    }

    private void bindListener() {
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here, unlike BottomTwoButtonDialog, so the dialog stays open
                // until the caller closes it. A null listener throws a NullPointerException.
                listener.onLeftClick();
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRightClick();
            }
        });
    }

    public void setListener(NoAnimDialogListener listener) {
        this.listener = listener;
    }

    public void setButtonTexts(String one, String two) {
        this.leftText = one;
        this.rightText = two;
    }

    public interface NoAnimDialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
