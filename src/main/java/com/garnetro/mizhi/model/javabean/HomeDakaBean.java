/*
 * Holds one page of clubs for the home tab, each with an id, title, cover and a short list of its
 * works. The works reuse HomeOpusBean's item type, so the same item code can show them here and in
 * other lists.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * The clubs list of the home tab: a page of clubs, each with its cover and some of its works.
 */
public class HomeDakaBean {
    /**
     * No getter is defined, so this class gives callers no way to read the flag.
     */
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page_total;
        private List<ListBean> list;

        public String getPage_total() {
            return page_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String cover;
            /**
             * This is null when the answer leaves it out; check it before reading its size.
             */
            private List<HomeOpusBean.ContentBean.ListBean> opus_list;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public List<HomeOpusBean.ContentBean.ListBean> getOpus_list() {
                return opus_list;
            }
        }
    }
}
