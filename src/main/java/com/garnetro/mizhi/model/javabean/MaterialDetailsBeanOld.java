/*
 * Holds detail data as public fields on non-static inner classes: the outer bean owns a content
 * object, which owns an InnerContent, which can hold a list of TranscodeBean. Callers read and
 * assign the fields directly, and nothing is checked.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MaterialDetailsBeanOld {

    public String flag;
    /**
     * Created along with the bean, as is its InnerContent. The list fields srtUrl, audioUrl and
     * transcode have no initializer and start as null.
     */
    public content content = new content();

    public class content {

        public String category_id;
        public String alias;
        public String uid;
        public String mid;
        public String use_num;
        public String collection_num;
        public String label_ids;
        public String spic;
        public String role;
        public String share_num;
        public String duration;
        public String love_num;
        public String play_num;
        public String lang;
        public String from;
        public String barrage_num;
        public String comment_num;
        public String cname;
        public String tm;
        public String title;
        public String pic;


        public String shareCount;
        public String isCollection;
        public String isLove;
        public String isFollow;


        public InnerContent content = new InnerContent();

        public class InnerContent {
            public String from;
            public String fsize;
            public ArrayList<String> srtUrl;
            public String duration;
            public String barrageUrl;
            public ArrayList<String> audioUrl;
            public String scopeUrl;
            public ArrayList<TranscodeBean> transcode;


            /**
             * Because it is non-static, a TranscodeBean can only be created from an existing
             * InnerContent, as inner.new TranscodeBean().
             */
            public class TranscodeBean {
                public String bitrate;
                public String duration;
                public String fsize;
                public String scopeUrl;
            }

        }
    }
}
