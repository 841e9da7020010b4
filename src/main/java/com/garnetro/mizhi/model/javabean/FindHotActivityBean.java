/*
 * Holds one page of popular events for the discover tab: the page number, the total pages, and
 * entries with an id, title, picture, a page-type flag and a web address. Every value is read-only
 * text.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 发现-热门活动列表，一页活动。is_h5_type 为 "0" 时打开原生详情，"1" 时打开 h5_detail_url。
 */
public class FindHotActivityBean {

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
            private String pic;
            /**
             * Compare this flag as a string. A missing value is null, which equals neither "0" nor
             * "1", so a caller must choose a fallback.
             */
            private String is_h5_type;
            /**
             * It is read when the flag selects the web page, but nothing here checks that it is
             * set in that case.
             */
            private String h5_detail_url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getIs_h5_type() {
                return is_h5_type;
            }

            public String getH5_detail_url() {
                return h5_detail_url;
            }
        }
    }
}
