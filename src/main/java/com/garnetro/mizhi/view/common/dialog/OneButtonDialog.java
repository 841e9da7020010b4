/*
 * Shows a dialog with a title, a description and a single button. setData stores the texts and the
 * listener, and onCreate copies the texts into the views when the dialog is first shown. setData
 * must therefore be called before the first show, and later calls do not update the texts already
 * on screen. A tap on the button calls the listener and then dismisses the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnetro.mizhi.R;

/**
 * ClassName OneButtonDialog
 * Function: 一个按钮的dialog
 */
public class OneButtonDialog extends Dialog {

    private String title;
    private String desc;
    private String buttonText;
    private TextView titleView;
    private TextView descView;
    private TextView clickView;
    private ConfirmListener listener;


    public OneButtonDialog(Context context) {
        super(context, R.style.login_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindClicks();
    }

    private void initViews() {
        // The feature request comes before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_button_dialog);
        titleView = (TextView) findViewById(R.id.tv_one_button_title);
        descView = (TextView) findViewById(R.id.tv_one_button_desc);
        clickView = (TextView) findViewById(R.id.tv_one_button_click);
        titleView.setText(title);
        descView.setText(desc);
        clickView.setText(buttonText);
    }

    private void bindClicks() {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. A null listener throws here, and the dialog
                // then stays open.
                listener.onConfirm();
                OneButtonDialog.this.dismiss();
            }
        });
    }

    public void setData(String title, String desc, String buttonText, ConfirmListener listener) {
        this.listener = listener;
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
