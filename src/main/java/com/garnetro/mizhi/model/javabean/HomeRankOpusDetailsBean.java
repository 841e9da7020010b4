package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * A page of opus entries for the rank and material lists: a flag plus the page total and the
 * entries, which are the same items as the home opus feed's.
 */
public class HomeRankOpusDetailsBean {

    private String flag;

    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page_total;

        private List<HomeOpusBean.ContentBean.ListBean> list;

        public String getPage_total() {
            return page_total;
        }

        public List<HomeOpusBean.ContentBean.ListBean> getList() {
            return list;
        }
    }
}
