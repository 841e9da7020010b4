/*
 * Holds a page of live items as public fields with no methods; content, its list and each item's
 * content start non-null. The classes are non-static inner classes, so each nested object keeps a
 * hidden reference to its enclosing one, and Java serialization writes that enclosing object along
 * with it.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveARListBean implements Serializable {

    public String flag;
    public content content = new content();

    public class content implements Serializable {
        public ArrayList<LiveItemBean> list = new ArrayList<>();
        public String page;
        public String page_total;

        public class LiveItemBean implements Serializable {
            public String alias;
            public String barragenum;
            public String begin_tm;
            public String id;
            public String live_type;
            public String lovenum;
            public String onlinenum;
            public String pic;
            public String sharenum;
            public String spic;
            public String title;
            public String uid;
            public String viewnum;
            public InnerContent content = new InnerContent();

            public class InnerContent implements Serializable {
                public String flvtitle;
                public String src;
                public String uploadip;
                /**
                 * Unlike the other collections here, this list has no initializer and stays null
                 * until assigned.
                 */
                public ArrayList<String> uploadiphistory;
            }
        }
    }

}
