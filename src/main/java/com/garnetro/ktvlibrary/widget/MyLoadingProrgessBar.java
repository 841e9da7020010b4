/*
 * Inflates the loading layout into itself and shows an optional message. It also takes every tap,
 * so views beneath it cannot be clicked while it is visible.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;

/**
 * description：加载框
 */

public class MyLoadingProrgessBar extends RelativeLayout {
    private Context context;
    private String loadText;
    private TextView mTextView;

    public MyLoadingProrgessBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyLoadingProrgessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyLoadingProrgessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.progress_loading_sdk_ktv, this, true);
        mTextView = (TextView) inflate.findViewById(R.id.tv_loading);
        // loadText is still null during construction, so this keeps the layout's own text;
        // setLoadText applies a real message later.
        setText();

        // Being clickable, with a listener that does nothing, makes this view consume every tap
        // that lands on it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Skips null or empty text, and any call made before the TextView has been found.
     */
    private void setText() {
        if (!TextUtils.isEmpty(loadText) && mTextView != null) {
            mTextView.setText(loadText);
        }
    }

    /**
     * 设置提示文字
     */
    public void setLoadText(String loadText) {
        this.loadText = loadText;
        setText();
    }


}
