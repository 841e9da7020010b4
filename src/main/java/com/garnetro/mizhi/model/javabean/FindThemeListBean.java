/*
 * Holds one page of topics for the discover tab, each with an id, a title, a banner picture, a
 * cover picture, an official flag and a love_num count. Every value is read-only text.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 发现-话题（同人合集）列表，一页话题。
 */
public class FindThemeListBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page;
        private String page_total;
        private List<ListEntity> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String title;
            private String banner;
            private String cover;
            /**
             * A flag kept as text, not as a boolean; compare it as a string, and an absent value
             * reads as null.
             */
            private String official;
            /**
             * A count kept as text, so parse it before sorting or adding: sorting the strings
             * would put "10" before "9".
             */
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
}
