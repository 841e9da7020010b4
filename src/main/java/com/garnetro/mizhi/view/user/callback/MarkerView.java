/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.garnetro.mizhi.view.user.callback;

public interface MarkerView
{
}
