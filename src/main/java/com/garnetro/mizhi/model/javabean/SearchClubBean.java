/*
 * Models one page of club search results: content gives the page, the page total and entries of
 * id, title and cover, all read-only Strings. The entry has the same three fields as MyClubBean's
 * MyBean but is its own type, so neither can be used in place of the other.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 搜索社团的结果，一页社团。
 */
public class SearchClubBean {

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
            private String cover;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
