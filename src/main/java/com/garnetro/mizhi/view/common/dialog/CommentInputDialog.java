/*
 * A bottom input sheet with a text box, a send button and a cancel control. It sends nothing
 * itself; it passes the trimmed text to a CommentInputListener. Sending disables the send button
 * at once, and the host re-enables it with setSendEnabled(true) when sending ends. Until then,
 * touches on the button are swallowed with at most a throttled "sending" toast. Cancel clears the
 * text, and both cancel and any touch on the top area report onInputDismissed.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.ktvlibrary.widget.BaseInputDialog;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.ClickThrottle;

/**
 * <p>
 * Description: 评论输入对话框
 * </p>
 */
public class CommentInputDialog extends BaseInputDialog {
    private static final String TAG = CommentInputDialog.class.getSimpleName();

    private TextView topTextView;
    private TextView cancelTextView;
    private TextView sendTextView;
    private EditText commentEditText;

    private CommentInputListener listener;

    private Activity activity;

    /**
     * The context must be an Activity because it is cast for keyboard handling.
     */
    public CommentInputDialog(Context context) {
        this(context, R.style.CommentInputDialogStyle);
        activity = (Activity) context;
    }

    private CommentInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views exist only after init runs here, so setSendEnabled, clearInput and
        // hideKeyboard check for null and do nothing before onCreate.
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 设置结果监听器
     */
    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    private void init() {
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        // setContentView comes first because the findViewById calls below only find views in the
        // inflated layout.
        setContentView(R.layout.dialog_comment_input);
        topTextView = (TextView) findViewById(R.id.tv_top);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        commentEditText = (EditText) findViewById(R.id.et_comment);
    }

    private void bindListeners() {
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before notifying means a second tap during the send is
                // caught by the touch listener below; the listener must be set, since it is called
                // without a null check.
                setSendEnabled(false);
                listener.onSend(commentEditText.getText().toString().trim());
            }
        });
        // 发送中时拦截点击，并在节流间隔外提示正在发送
        sendTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While send is disabled, every touch is consumed. The "sending" toast appears
                // only when ClickThrottle.isTooFrequent(1000) returns false, so rapid taps do not
                // stack toasts.
                if (!sendTextView.isClickable()) {
                    final boolean clickable = ClickThrottle.isTooFrequent(1000);
                    if (!clickable) {
                        ToastUtil.show("正在发送");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared before the listener learns of the dismissal, so a reopened
                // sheet starts empty.
                clearInput();
                listener.onInputDismissed();
            }
        });
        topTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on every touch event in the top area, so a single gesture can report
                // several dismissals; returning false leaves the event unconsumed.
                listener.onInputDismissed();
                return false;
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 300-character check as elsewhere: at length 300 or more, leftCount is zero
                // or below and a toast shows, but the text is not trimmed.
                int leftCount = 300 - temp.length();
                if (leftCount <= 0) {
                    ToastUtil.show("输入已达上线");
                }
            }
        });
    }

    /**
     * Clickability doubles as the "sending" flag that the touch listener reads.
     */
    public void setSendEnabled(boolean enabled) {
        if (sendTextView != null) {
            sendTextView.setClickable(enabled);
        }
    }

    public void clearInput() {
        if (commentEditText != null) {
            commentEditText.setText("");
        }
    }

    public void hideKeyboard() {
        if (activity != null && commentEditText != null) {
            ActivityUtils.hideSoftInput(activity, commentEditText);
        }
    }

    public interface CommentInputListener {
        void onSend(String comment);
        void onInputDismissed();
    }
}
