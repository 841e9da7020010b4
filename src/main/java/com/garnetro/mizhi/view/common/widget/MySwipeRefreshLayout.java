/*
 * A SwipeRefreshLayout whose refresh spinner uses a single color resource. Both constructors reach
 * the two-argument one, which sets that color scheme.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.garnetro.mizhi.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        this(context,null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        setColorSchemeResources(R.color.base_text_color_ff728f);
    }

}
