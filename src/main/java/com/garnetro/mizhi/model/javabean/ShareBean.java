/*
 * Carries one local share's title, images, text, url and platform as public fields.
 */
package com.garnetro.mizhi.model.javabean;

/**
 *用于本地分享
 */

public class ShareBean {

    public String title;
    public String images;
    public String text;
    public String url;
    public String platform;
}
