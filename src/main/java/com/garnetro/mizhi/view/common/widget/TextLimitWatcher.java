package com.garnetro.mizhi.view.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps an input to maxLength characters, cutting what goes past it, and shows how many are left
 * in counter.
 */
public class TextLimitWatcher implements TextWatcher {
    private final int maxLength;
    private final TextView counter;

    public TextLimitWatcher(int maxLength, TextView counter) {
        this.maxLength = maxLength;
        this.counter = counter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
        counter.setText(String.valueOf(maxLength - s.length()));
    }
}
