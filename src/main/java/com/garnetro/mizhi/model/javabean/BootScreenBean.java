/*
 * Holds a flag and image entries with url, type and pic; content and list start non-null and
 * empty.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class BootScreenBean {
    public String flag;
    public Content content = new Content();

    public static class Content {
        public ArrayList<ImgBean> list = new ArrayList<>();

        public class ImgBean {
            public String url, type, pic;
        }
    }
}
