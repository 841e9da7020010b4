/*
 * Shows a confirm dialog with a title, a description and two buttons for the cache-cleaning
 * prompt. setContent or setContentWithButtons stores the strings and the listener, and onCreate
 * copies them into the views when the dialog is first shown. Either button reports to the listener
 * and then dismisses the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class CleanCacheDialog extends Dialog {
    private CleanCacheListener listener;
    private TextView titleView, descView, leftButton, rightButton;
    /**
     * The default button labels mean "Cancel" and "OK". setContentWithButtons replaces them, while
     * setContent keeps whatever labels were stored last.
     */
    private String title, desc, leftText = "取消", rightText = "确定";

    public CleanCacheDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    /**
     * requestWindowFeature must come before setContentView, because Android throws once content
     * has been added.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_cache);
        leftButton = (TextView) findViewById(R.id.btn_clean_cache_left);
        rightButton = (TextView) findViewById(R.id.btn_clean_cache_right);
        titleView = (TextView) findViewById(R.id.tv_clean_cache_title);
        descView = (TextView) findViewById(R.id.tv_clean_cache_desc);
        titleView.setText(title);
        descView.setText(desc);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be supplied through one of the setters before a click, or this
                // throws a NullPointerException.
                listener.onLeftClick();
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
                dismiss();
            }
        });
    }

    /**
     * Call this before the first show, because the views read these fields only in onCreate.
     */
    public void setContent(String title, String desc, CleanCacheListener listener) {
        this.listener = listener;
        this.title = title;
        this.desc = desc;
    }

    public void setContentWithButtons(String title, String desc, String leftText, String rightText, CleanCacheListener listener) {
        this.listener = listener;
        this.title = title;
        this.desc = desc;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public interface CleanCacheListener {
        void onLeftClick();

        void onRightClick();
    }

}
