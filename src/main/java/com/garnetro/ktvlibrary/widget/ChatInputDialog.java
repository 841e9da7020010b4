/*
 * Shows a one-line message input with a send button. onCreate lays out the view and wires the send
 * click, which passes the trimmed text to the registered listener without clearing the field or
 * closing the dialog. Every dismissal hides the soft keyboard.
 */
package com.garnetro.ktvlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.util.UIUtils;

/**
 * 直播间弹幕输入法对话框
 */
public class ChatInputDialog extends BaseInputDialog {

    private ImageView iv_send;
    private EditText edittext;
    private Activity mContext;

    private onClickListener mListener;

    public interface onClickListener {
        void onClickSend(String msg);
    }

    public ChatInputDialog(Context context) {
        this(context, R.style.inputDialog);
        // Only this constructor keeps the context, cast to Activity, so it must be given an
        // Activity; with the two-argument constructor mContext stays null and hideSoft does
        // nothing.
        this.mContext = (Activity) context;
    }

    public ChatInputDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setClickListener(onClickListener mListener) {
        this.mListener = mListener;
    }

    private void init() {
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_chat_message_sdk_ktv);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        edittext = (EditText) findViewById(R.id.edittext);
        iv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, a tap on send is ignored.
                if (mListener != null)
                    // 返回发送的内容
                    mListener.onClickSend(edittext.getText().toString().trim());
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoft();
            }
        });
        // Touching outside cancels the dialog, and cancelling dismisses it, so the dismiss
        // listener above also hides the keyboard then.
        setCanceledOnTouchOutside(true);
    }

    public void hideSoft() {
        if (mContext != null && edittext != null) {
            UIUtils.hideSoftInput(mContext, edittext);
        }
    }

}
