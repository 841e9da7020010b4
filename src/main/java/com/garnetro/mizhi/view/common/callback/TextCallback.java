package com.garnetro.mizhi.view.common.callback;

/**
 * Result of a request on a list item: a message with the item's position, or a message alone.
 */
public interface TextCallback {

    void onItemSelected(String text, int position);

    void onItemChanged(String text, int position);

    void onTextSelected(String text);
}
