package com.garnetro.mizhi.presenter2;

/**
 * Turns a control off or back on.
 */
public interface MixToggleView {
    void onDisable();
    void onEnable();

}
