/*
 * Public-field holder for one page of a channel's works; content and its list are created up
 * front, so neither is null after construction unless a caller reassigns them.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;

/**
 * 版块频道——最热作品
 */
public class ChannelHottestWorksBean {
    public String flag;
    public content content = new content();

    public class content {
        public String page;
        public String page_total;

        public ArrayList<ChannelWorkBean> list = new ArrayList<>();

        /**
         * Non-static inner class, so each instance needs an enclosing content object.
         */
        public class ChannelWorkBean {
            public String id;//作品ID
            public String title;//作品名称
            public String tm;//时间戳
            public String alias;//作者名称
            public String spic;//头像
            public String barrage_num;// 弹幕数
            public String duration;// 时长
            public String view_num;//浏览数
            public String pic;
        }
    }
}
