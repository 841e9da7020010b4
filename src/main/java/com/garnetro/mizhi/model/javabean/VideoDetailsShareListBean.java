/*
 * Holds a share-list response: a flag plus content with a user count and a list of share entries.
 * The list starts empty, and entries are made through createShareBean because ShareBean is a
 * non-static inner class.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class VideoDetailsShareListBean {

    public String flag;
    public content content = new content();

    public content createContent() {
        return new content();
    }

    public class content {

        /**
         * Kept as a string like every other value here, so callers must parse it before treating
         * it as a count.
         */
        public String shareUserCount;

        public ArrayList<ShareBean> list = new ArrayList<>();

        public class ShareBean {
            public String num;
            public String uid;
            public String alias;
            public String spic;
            public String resid;
            public String tm;

        }

        public ShareBean createShareBean() {
            return new ShareBean();
        }

    }
}
