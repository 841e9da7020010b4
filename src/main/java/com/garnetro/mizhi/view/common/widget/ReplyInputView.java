/*
 * Inflates a reply panel (cancel, send, name label, remaining-character count and comment field)
 * into this RelativeLayout and relays cancel and send to a ReplyCallback. Send makes itself
 * unclickable. While it is unclickable, its touch listener swallows touches and shows a toast,
 * until the caller calls setSendButtonClickAble(true). A TextWatcher keeps the count label at 300
 * minus the typed length and turns it red near the limit.
 */
package com.garnetro.mizhi.view.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.ClickThrottle;

public class ReplyInputView extends RelativeLayout {

    private static final String TAG = ReplyInputView.class.getSimpleName();

    public interface ReplyCallback {

        void onCancel();

        void onSend(String content);
    }

    private Activity activity;
    private TextView cancelView;
    private TextView sendView;
    private TextView nameView;
    private TextView charCountView;
    private EditText commentEdit;
    /**
     * Created with the constructing thread's Looper. Any message, whatever its content, hides the
     * soft keyboard for commentEdit.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (commentEdit != null){
                ActivityUtils.hideSoftInput(MyApplication.appContext,commentEdit);
            }
        }
    };
    private ReplyCallback callback;

    public ReplyInputView(Context context) {
        this(context, null);
    }

    public ReplyInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity or this cast throws. The activity is then used for
        // inflation and resource lookups.
        activity = (Activity) context;
        init();
    }

    public void setCallback(ReplyCallback callback) {
        this.callback = callback;
    }

    private void init() {
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        // With this view as root, the layout's children are attached here and the findViewById
        // calls search them.
        View view = View.inflate(activity, R.layout.pop_reply_input, this);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        charCountView = (TextView) view.findViewById(R.id.tv_char_count);
        commentEdit = (EditText) view.findViewById(R.id.et_comment);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback must be set before cancel or send is tapped. Clearing the text also
                // runs the TextWatcher, which already writes 300 and the gray colour.
                callback.onCancel();
                commentEdit.setText("");
                charCountView.setText("300");
                nameView.setText("");
            }
        });
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first routes repeated taps to the touch listener below while the send
                // is pending. The content is trimmed and may be empty.
                setSendButtonClickAble(false);
                callback.onSend(commentEdit.getText().toString().trim());
            }
        });
        sendView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // Returning true consumes the touch, so the click listener cannot fire while send
                // is disabled. The toast is shown only when ClickThrottle.isTooFrequent(1000)
                // returns false.
                if (!sendView.isClickable()){
                    flag = true;
                    if (!ClickThrottle.isTooFrequent(1000)) {
                        ToastUtil.show("正在发送");
                    }
                }
                return flag;
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {

            CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 295 characters leave 5 and turn red; 310 characters go negative and are
                // shown as 0. The text itself is not shortened here.
                int count = 300 - text.length();
                if (count < 0){
                    count = 0;
                }
                charCountView.setText(Integer.toString(count));
                if (count < 10){
                    charCountView.setTextColor(activity.getResources().getColor(R.color.redFE5d7b));
                }else {
                    charCountView.setTextColor(activity.getResources().getColor(R.color.gray9ea2a6));
                }
            }
        });
    }

    public void setSendButtonClickAble(boolean clickAble){
        if (sendView != null){
            sendView.setClickable(clickAble);
        }
    }

    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

}
