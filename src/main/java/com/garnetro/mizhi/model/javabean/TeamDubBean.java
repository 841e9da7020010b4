package com.garnetro.mizhi.model.javabean;

import java.util.ArrayList;
import java.util.List;

/**
 * One mix request (求合体 / team dub) in the mix lists.
 */
public class TeamDubBean {
    public String id;
    public String uid;
    public String alias;
    public String spic;
    public String title;
    public String pic;
    public String todorolename;
    public String coop_num;
    public String coopstatus;
    public String is_script;
    public String createtm;

    /**
     * The "content" of a list answer: one page of mixes and the page count.
     */
    public static class Page {
        public String page;
        public String page_total;
        public List<TeamDubBean> list = new ArrayList<>();
    }
}
