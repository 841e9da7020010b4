/*
 * Holds a flag and a content object whose only field is a list of MixOpusBean entries, each made
 * of public String fields. content starts out created, and the list starts empty.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

public class MixOpusListBean {

    public String flag;
    public content content = new content();

    public class content {
        public ArrayList<MixOpusBean> list = new ArrayList<>();

        /**
         * This class is non-static, so create it from a content instance, as c.new MixOpusBean().
         */
        public class MixOpusBean {
            public String id;
            public String title;
            public String createtm;
            public String spic;
            public String isgood;
            public String alias;
            public String uid;
            public String play_num;
            public String pic;
            public String verify;
            public String coopstatus;
            public String type;
            public String feelings_num;
            public String sign;
        }
    }
}
