/*
 * Declares an empty marker interface; it has no methods, so implementing it adds no behaviour.
 */
package com.garnetro.mizhi.presenter2;

public interface ShareMarker {
}
