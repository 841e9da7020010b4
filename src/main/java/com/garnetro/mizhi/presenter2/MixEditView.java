package com.garnetro.mizhi.presenter2;

import android.widget.EditText;
import android.widget.TextView;

/**
 * The calls that the screens make on CommentPresenter, typed by this name.
 */
public interface MixEditView {
    void postComment(String uid, String vid, String content, String byName, String byId);
    void cancelRequests();
    void limitInputLength(EditText et, TextView tvCount);
}
