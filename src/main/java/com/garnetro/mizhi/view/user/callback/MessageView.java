/*
 * A single callback that receives an error message to show.
 */
package com.garnetro.mizhi.view.user.callback;

public interface MessageView
{
    void showError(String msg);
}
