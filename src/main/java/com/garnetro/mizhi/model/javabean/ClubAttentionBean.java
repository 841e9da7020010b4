/*
 * Holds one page of followed clubs: a flag, the total page count as text, and the club entries,
 * which reuse MyClubBean's item type so both lists share one shape.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 我关注的社团: one page of clubs, each with follow_status ("1" 已关注).
 */
public class ClubAttentionBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page_total;
        private List<MyClubBean.ContentBean.ListBean.OtherBean> list;

        public String getPage_total() {
            return page_total;
        }

        public List<MyClubBean.ContentBean.ListBean.OtherBean> getList() {
            return list;
        }
    }
}
