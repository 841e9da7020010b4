/*
 * Shows a text-input dialog, built on BaseInputDialog, with an edit field and a touch area, and
 * forwards their events to a SpeakListener. Callers share one static instance through getInstance,
 * and dismissInstance clears it. When the keyboard's send action fires, the edit field goes to
 * onSendAction; touches on the touch area go to onTouchBackground. setListener must be called
 * before either event, because neither handler checks for null.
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

public class VideoSpeakDialog extends BaseInputDialog {
    private SpeakListener listener;
    private EditText editText;
    private TextView touchView;
    /**
     * This static field holds the dialog, and with it the context it was first created with, until
     * dismissInstance clears it.
     */
    private static VideoSpeakDialog instance;

    public VideoSpeakDialog(Context context) {
        super(context);
    }

    /**
     * Once an instance exists, later calls return it and ignore the context they pass in.
     */
    public static VideoSpeakDialog getInstance(Context context) {
        if(instance == null) {
            instance = new VideoSpeakDialog(context);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        // The dialog is cancelable, so the back key can close it without going through
        // dismissInstance.
        setCancelable(true);
    }

    private  void initViews() {
        setContentView(R.layout.dialog_videoplay_landscape_edittext);
        editText = (EditText) findViewById(R.id.et_video_speak);
        touchView = (TextView) findViewById(R.id.tv_touch);
    }

    private  void bindListeners() {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                listener.onTouchBackground();
                // Returning false leaves the touch unconsumed, and onTouchBackground may be called
                // for each event in a single gesture.
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the IME send action is handled and consumed, returning true. Any other
                // action returns false, so the default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    listener.onSendAction(editText);
                    flag = true;
                }
                return flag;
            }
        });
    }
    public EditText getEditText(){
        return editText;
    }

    public void setListener(SpeakListener listener){
        this.listener = listener;
    }

    /**
     * This works on the shared static instance, not necessarily on the object it is called on.
     * Clearing the field makes the next getInstance create a fresh dialog.
     */
    public void dismissInstance() {
        if(instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    public void clearText(){
        // editText is null until onCreate has run, so this does nothing before the first show or
        // after dismissInstance.
        if(instance!= null&&editText!=null) {
            editText.setText("");
        }
    }

    public interface SpeakListener{
        void onSendAction(EditText et);
        void onTouchBackground();
    }


}
