/*
 * Holds one paged reply of the user's co-dubs, with a shorter row than MixBean's: id, title, pic,
 * status, createtm and opus_num, all read-only Strings. The two row types are separate classes, so
 * a change to one does not reach the other.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * My co-dubs (mixes), a page of them.
 */
public class MyMixBean {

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
             * status is raw text; this class gives no meaning to its values, so compare it as a
             * String.
             */
            private String status;
            private String createtm;
            /**
             * opus_num is a count held as text; parse it, e.g. "3" to 3, before any arithmetic.
             */
            private String opus_num;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getStatus() {
                return status;
            }

            public String getCreatetm() {
                return createtm;
            }

            public String getOpus_num() {
                return opus_num;
            }
        }
    }
}
