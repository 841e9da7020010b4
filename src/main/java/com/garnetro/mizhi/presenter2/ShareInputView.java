package com.garnetro.mizhi.presenter2;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Links an input field with its text view and submits the comment.
 */
public interface ShareInputView {
    void submit(String method, String comment);
    void bindInput(EditText editText, TextView textView);
    void clearInput();

}
