/*
 * Holds the answer of getSongSelectInfo: a total, a page count and a list of selected songs, each
 * with two ids (id and mid) and its own status fields. All values are strings as Gson reads them,
 * so counts need parsing before any arithmetic.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * A page of the room's selected songs.
 */
public class SongSelectBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String total;
        private String pageTotal;
        /**
         * Gson leaves list null when the answer has no list key, so check it before iterating.
         */
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public String getPageTotal() {
            return pageTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String mid;
            private String title;
            private String cover;
            private String status;
            private String control;
            private String select_num;

            public String getId() {
                return id;
            }

            public String getMid() {
                return mid;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getStatus() {
                return status;
            }

            public String getControl() {
                return control;
            }

            public String getSelect_num() {
                return select_num;
            }
        }
    }
}
