/*
 * Holds one reply of forwards: content gives page_totalr, lastid and rows of msgid, id, type,
 * is_script, title, pic, content and tm, all read-only Strings. Unlike the other paged beans here,
 * there is no page field, only page_totalr beside lastid.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * My forwards, a page of them; lastid is where the next page starts.
 */
public class MyTranspondBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        /**
         * The field is named page_totalr, not page_total, so code written against the other paged
         * beans must call getPage_totalr here.
         */
        private String page_totalr;
        private String lastid;
        private List<ListEntity> list;

        public String getPage_totalr() {
            return page_totalr;
        }

        public String getLastid() {
            return lastid;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * Each row has two identifiers, msgid and id; they are separate fields, and neither is
             * derived from the other here.
             */
            private String msgid;
            private String id;
            private String type;
            private String is_script;
            private String title;
            private String pic;
            private String content;
            private String tm;

            public String getMsgid() {
                return msgid;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getContent() {
                return content;
            }

            public String getTm() {
                return tm;
            }
        }
    }
}
