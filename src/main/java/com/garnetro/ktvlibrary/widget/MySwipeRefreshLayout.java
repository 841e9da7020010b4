/*
 * A SwipeRefreshLayout subclass whose one-argument constructor goes through the two-argument one,
 * which then calls init, for views made in code and from XML.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }


}
