package com.garnetro.mizhi.model.javabean;

/**
 * The backgrounds of a new live room, sent as JSON with createLiveRoom; custom_bg is "1" when
 * small_bg is the user's uploaded image.
 */
public class ExtData {
    public String big_bg;
    public String small_bg;
    public String custom_bg;
}
