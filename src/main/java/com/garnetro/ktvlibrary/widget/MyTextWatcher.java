/*
 * Shows an input-length counter as "count/total" in a separate TextView each time the edited text
 * changes.
 */
package com.garnetro.ktvlibrary.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * description：输入内容监听
 */
public class MyTextWatcher implements TextWatcher {

    /**
     * Held weakly, so the watcher does not keep the counter view alive; once that view is
     * collected, updates stop without error.
     */
    private WeakReference<TextView> mTextViewRef;
    private int mTotalNum;

    public MyTextWatcher(int totalNum, TextView textView) {
        mTotalNum = totalNum;
        mTextViewRef = new WeakReference<TextView>(textView);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int number = editable.length();
        if (mTextViewRef.get() != null) {
            // E.g. 12 characters with a total of 50 shows 12/50; the total is only displayed here
            // and is not enforced.
            mTextViewRef.get().setText(String.valueOf(number) + "/" + String.valueOf(mTotalNum));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
