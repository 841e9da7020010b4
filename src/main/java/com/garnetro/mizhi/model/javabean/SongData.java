package com.garnetro.mizhi.model.javabean;

/**
 * The song that KtvMaterialAdapter adds to a room's queue, sent as JSON with the pick.
 */
public class SongData {
    public String cover;
    public String singer;
    public String title;
    public String url;
    public String duration;
    public String bgm;
}
