/*
 * Holds a share-ranking response: a flag plus content with a list of ranked user entries. The list
 * starts empty, and entries come from createShareBean because ShareBean is a non-static inner
 * class.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class VideoDetailsShareRankListBean {

    public String flag;
    public content content = new content();

    public content createContent() {
        return new content();
    }

    public class content {
        public ArrayList<ShareBean> list = new ArrayList<>();


        /**
         * Unlike the share-list entry, this one carries a verify field and no resid or tm.
         */
        public class ShareBean {
            public String num;
            public String uid;
            public String alias;
            public String spic;

            public String verify;

        }

        public ShareBean createShareBean() {
            return new ShareBean();
        }

    }
}
