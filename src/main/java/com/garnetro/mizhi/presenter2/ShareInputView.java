package com.garnetro.mizhi.presenter2;

import android.widget.EditText;
import android.widget.TextView;

/**
 * The calls that the screens make on FeedbackPresenter, typed by this name.
 */
public interface ShareInputView {
    void submitFeedback(String msg, String qq);
    void cancelRequests();
    void bindLimitWatcher(EditText editOpinion, TextView textLength);
}
