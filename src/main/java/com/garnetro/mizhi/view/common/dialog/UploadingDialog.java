/*
 * Shows an AlertDialog with a custom layout holding a title, a description and two buttons, used
 * while an upload is in progress. setData stores all texts, the cancelable flag and the listener,
 * and onCreate applies them on the first show. The button clicks notify the listener without
 * dismissing the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class UploadingDialog extends AlertDialog {
    private TextView leftButton, rightButton;
    private UploadDialogListener listener;
    private String title, desc;
    private String leftText, rightText;
    /**
     * The default is false, so the back key does not close the dialog unless setData asks for it.
     */
    private boolean cancelable = false;

    public UploadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here. The listener decides whether the dialog stays open,
                // and a null listener throws a NullPointerException.
                listener.onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRightClick();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_uploading);
        TextView titleView = (TextView) findViewById(R.id.tv_dialog_title);
        TextView descView = (TextView) findViewById(R.id.tv_dialog_desc);
        leftButton = (TextView) findViewById(R.id.btn_dialog_left);
        rightButton = (TextView) findViewById(R.id.btn_dialog_right);
        titleView.setText(title);
        descView.setText(desc);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // The flag is applied when the views are created, so a later setData does not change
        // cancelability after the first show.
        this.setCancelable(cancelable);
    }

    /**
     * Call this before the first show, because onCreate reads these fields once.
     */
    public void setData(String title, String desc, boolean cancelable, String leftText, String rightText, UploadDialogListener listener) {
        this.title = title;
        this.desc = desc;
        this.cancelable = cancelable;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    public interface UploadDialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
