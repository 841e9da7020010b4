package com.garnetro.mizhi.presenter2;

/**
 * Reports the selected item's position, opusId and title.
 */
public interface MixSelectView {
    void onSelected(int position, String opusId, String title);
    void onSelectStart();

}
