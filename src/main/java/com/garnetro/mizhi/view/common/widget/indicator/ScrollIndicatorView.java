/*
 * Keeps the app's package name for the tab indicator while layout and drawing stay in the
 * library's ScrollIndicatorView; both constructors only forward to it.
 */
package com.garnetro.mizhi.view.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab indicator: the library's ScrollIndicatorView.
 */
public class ScrollIndicatorView extends com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView {

    public ScrollIndicatorView(Context context) {
        super(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
