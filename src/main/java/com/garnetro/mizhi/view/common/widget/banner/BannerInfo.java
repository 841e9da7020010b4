/*
 * Plain holder for one banner entry; BannerView reads only imgBig to load the page image, and
 * toString leaves out extra.
 */
package com.garnetro.mizhi.view.common.widget.banner;

public class BannerInfo {

    public String title;
    public String imgBig;
    public String imgSmall;
    public String url;
    public String type;
    public String extra;

    @Override
    public String toString() {
        return "Banner{" +
                "title='" + title + '\'' +
                ", imgBig='" + imgBig + '\'' +
                ", imgSmall='" + imgSmall + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
