/*
 * Holds one page of singers from getSongSingerInfo: page numbers and a list of singer rows, all as
 * strings.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * A page of singers.
 */
public class SongSingerBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page;
        private String pageTotal;
        private List<ListBean> list;

        public String getPage() {
            return page;
        }

        public String getPageTotal() {
            return pageTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each row is read-only. Unlike SongInfoBean's song rows it has no setters, and a key
         * missing from the answer leaves its getter returning null.
         */
        public static class ListBean {
            private String id;
            private String singer;
            private String cover;
            private String total;

            public String getId() {
                return id;
            }

            public String getSinger() {
                return singer;
            }

            public String getCover() {
                return cover;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
