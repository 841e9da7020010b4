/*
 * Holds one paged reply of song materials. content carries the page number, the page total and the
 * song rows, each with id, cover, title, singer, rolesexs, url, duration and bgm. The rows are
 * read-only, while the two paging values also have setters, so callers can overwrite them after
 * the object is built.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * One page of song materials for the KTV pickers, as ktv/materialList.php sends it.
 */
public class KtvMaterialListBean {
    private String flag;
    private ContentEntity content;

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

        /**
         * Stores page as given; nothing here checks that it parses as a number or stays within
         * page_total.
         */
        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String cover;
            private String title;
            private String singer;
            private String rolesexs;
            private String url;
            /**
             * duration is a String with no unit given here, so any caller doing arithmetic on it
             * must parse it first.
             */
            private String duration;
            private String bgm;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getSinger() {
                return singer;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getUrl() {
                return url;
            }

            public String getDuration() {
                return duration;
            }

            public String getBgm() {
                return bgm;
            }
        }
    }
}
