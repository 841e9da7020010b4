/*
 * Holds a flag and a set of counters, each stored as a string. Both classes are Serializable.
 * Because content is a non-static inner class, each instance keeps a link to its enclosing bean,
 * so that bean must be serializable too.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

public class NewMessageBean implements Serializable{

    public String flag;
    public content content = new content();

    public class content implements Serializable{

        public String site_summun;
        public String site_commentnum;
        public String site_remindnum;
        public String site_sysnum;
        public String site_allsum;
        public String newnum;
        public String event_num;
        public String community_num;
        public String labelnum;
        public String site_noticenum;
        public String club_joinnum;
    }
}
