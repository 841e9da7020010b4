package com.garnetro.mizhi.view.common.widget.indicator;

/**
 * Older name of the indicator's transition listener.
 */
public class IndicatorBase {

    public interface OnTransitionListener extends IndicatorListeners.TransitionListener {
    }
}
