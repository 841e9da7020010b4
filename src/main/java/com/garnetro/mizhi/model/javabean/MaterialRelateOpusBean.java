/*
 * Holds a flag and one page of related works, each with alias, verify, picture, type, id and
 * play_num strings plus coo_alias and coo_spic. content and its list start non-null, so a fresh
 * bean reads as an empty page.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MaterialRelateOpusBean {

    public content content = new content();
    public String flag;

    public class content {

        public String page;
        public String page_total;
        public ArrayList<OpusBean> list = new ArrayList<>();

        public class OpusBean {

            public String alias;
            public String verify;
            public String spic;
            public String type;
            public String id;
            public String play_num;

            public String coo_alias;
            public String coo_spic;
        }
    }
}
