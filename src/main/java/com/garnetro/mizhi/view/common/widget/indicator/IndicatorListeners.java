package com.garnetro.mizhi.view.common.widget.indicator;

import com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView;

/**
 * Listeners of the app's tab indicator.
 */
public class IndicatorListeners {

    /** Told, for each tab, how far it is selected (0 to 1). */
    public interface TransitionListener extends ScrollIndicatorView.OnTransitionListener {
    }
}
