/*
 * Holds a flag and a content object with page, page_total and a list of OpusBean entries as public
 * fields. content starts out created, and its list starts empty rather than null.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MaterialOpusListBean {

    public String flag;
    public content content = new content();

    public class content {
        public String page;
        public String page_total;
        public ArrayList<OpusBean> list = new ArrayList<>();

        public class OpusBean {

            public String id;
            public String title;
            public String barrage_num;
            public String spic;
            public String view_num;
            public String duration;
            public String pic;
            public String alias;
            public String tm;
        }
    }
}
