/*
 * Shows a two-button choice dialog that is pinned to the bottom of the screen and spans its full
 * width. The caller sets the button texts and a listener before the first show(). The framework
 * runs onCreate on that first show, which inflates the layout, copies the texts in and wires both
 * buttons. A click reports left or right to the listener and then dismisses the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class BottomTwoButtonDialog extends Dialog {


    private RelativeLayout leftLayout, rightLayout;
    private TextView leftTextView, rightTextView;
    private BottomDialogListener listener;
    private Context context;
    private String leftText, rightText;

    public BottomTwoButtonDialog(Context context) {
        // Falls back to the share_dialog style when no theme is passed.
        this(context, R.style.share_dialog);
    }

    public BottomTwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button_no_title);
        // onCreate runs only once per instance, so the views are built and filled a single time.
        initViews();
    }

    private void initViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_two_button_no_title_one);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_two_button_no_title_two);
        leftTextView = (TextView) findViewById(R.id.tv_two_button_no_title_one);
        rightTextView = (TextView) findViewById(R.id.tv_two_button_no_title_two);
        // The texts are copied here only, so a setButtonTexts call after the first show leaves the
        // visible labels unchanged.
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
        bindListener();
    }

    private void bindListener() {
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the user can click, because a null listener
                // throws a NullPointerException here.
                listener.onLeftClick();
                dismiss();
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
                dismiss();
            }
        });
    }

    public void setListener(BottomDialogListener listener) {
        this.listener = listener;
    }

    public void setButtonTexts(String one, String two) {
        this.leftText = one;
        this.rightText = two;
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show() on every call, so each show places
        // the window at the bottom, full width and content height. Zero decor padding removes the
        // theme's inset so the width reaches both screen edges.
        super.show();
        android.view.WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    public interface BottomDialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
