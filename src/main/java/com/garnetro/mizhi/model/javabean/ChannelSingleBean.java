/*
 * Serializable public-field holder for one page of single-person works; content and its list are
 * built eagerly, and items are non-static inner classes tied to a content instance.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：版块频道—单人作品
 */

public class ChannelSingleBean implements Serializable {
    public String flag;
    public content content=new content();
    public class content implements Serializable{
        public String page;
        public String page_total;
        public ArrayList<SingleItemBean> list=new ArrayList<>();
        public class SingleItemBean implements Serializable {

            public String alias;
            public String id;
            public String spic;
            public String type;
            public String barrage_num;
            public String title;
            public String duration;
            public String tm;
            public String pic;
            public String view_num;
        }

        /**
         * Lets outside code make an item without the contentObj.new SingleItemBean() syntax; the
         * new item is bound to this content but is not added to its list.
         */
        public SingleItemBean createSingleItemBean(){
            return new SingleItemBean();
        }
    }

}
