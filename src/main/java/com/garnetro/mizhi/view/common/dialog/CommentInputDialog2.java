/*
 * Provides a comment input dialog built on BaseInputDialog, with an edit field and a touchable
 * area around it. The touch area and the keyboard's send action are passed to an optional
 * CommentInputListener. The dialog never clears or closes itself after a send. The caller reads
 * the EditText it is given and can call clearInput.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.ktvlibrary.widget.BaseInputDialog;
import com.garnetro.mizhi.R;

public class CommentInputDialog2 extends BaseInputDialog {
    private EditText inputEditText;
    private TextView touchView;
    private CommentInputListener listener;

    public CommentInputDialog2(Context context) {
        super(context, R.style.CommentInputDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        // A cancelable dialog lets the back key close it.
        this.setCancelable(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_videoplay_landscape_edittext);
        inputEditText = (EditText) findViewById(R.id.et_video_speak);
        touchView = (TextView) findViewById(R.id.tv_touch);
    }

    private void bindListeners() {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (listener != null) {
                    // This runs for each touch event that reaches the area, not once per tap.
                    listener.onTouchBackground();
                }
                // Returning false lets the touch continue to the view's normal handling after
                // onTouchBackground.
                return false;
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the send action with a listener present is consumed. Other actions return
                // false so the editor keeps its default handling, for example moving focus on a
                // next action.
                if (actionId == EditorInfo.IME_ACTION_SEND && listener != null) {
                    listener.onSend(inputEditText);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This returns null until onCreate has run, which happens on the first show.
     */
    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        // The null check allows a call before the views exist, in which case nothing happens.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    public interface CommentInputListener {
        void onTouchBackground();
        void onSend(EditText editText);
    }

}
