/*
 * Holds one page of works search results together with matching doujin collections. Works reuse
 * the home feed's HomeOpusBean.ContentBean.ListBean rows, so a change to that row type changes
 * this result too; collections use the nested DouJinBean. All values, counts included, are Strings
 * read through getters.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 搜索作品的结果：一页作品，以及匹配的同人合集（话题）。
 */
public class SearchWorksBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page;
        private String page_total;
        private List<HomeOpusBean.ContentBean.ListBean> list;
        /**
         * Collections matching the search, held apart from the paged works in list; page and
         * page_total are declared beside list, and nothing here ties them to this list.
         */
        private List<DouJinBean> doujin_list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<HomeOpusBean.ContentBean.ListBean> getList() {
            return list;
        }

        public List<DouJinBean> getDoujin_list() {
            return doujin_list;
        }
    }

    /**
     * 同人合集
     */
    public static class DouJinBean {
        private String id;
        private String title;
        private String banner;
        private String cover;
        private String official;
        private String love_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner() {
            return banner;
        }

        public String getCover() {
            return cover;
        }

        public String getOfficial() {
            return official;
        }

        public String getLove_num() {
            return love_num;
        }
    }
}
