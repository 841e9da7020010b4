/*
 * Holds a flag and one page of message entries, with the page number and page count as strings and
 * each entry as a ListEntity of string fields. The outer bean owns a ContentEntity, which owns the
 * list. None of them is initialized, so getContent, getList and every entry field return null
 * until their setters run. All accessors only store or return the field, with no parsing or
 * checks.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class MyPraiseBean {

    private String flag;

    /**
     * Null on a new bean; only setContent assigns it.
     */
    private ContentEntity content;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Static nested class, so it can be built without a MyPraiseBean instance.
     */
    public static class ContentEntity {
        /**
         * page and page_total are text, so deciding whether more pages exist means parsing both
         * first. For example, page "2" and page_total "5" compare as the numbers 2 and 5, while a
         * string comparison would put "10" before "9".
         */
        private String page;
        private String page_total;

        /**
         * Null until setList runs; setList stores the given reference as is.
         */
        private List<ListEntity> list;

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        /**
         * Returns the stored list itself, or null when no list was set.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One message entry; quote_id, quote_title and quote_type sit beside the entry's own title
         * and content.
         */
        public static class ListEntity {
            private String msgid;
            private String uid;
            private String alias;
            private String spic;
            private String recvid;
            private String title;
            /**
             * A String, separate from the outer content field of type ContentEntity; the same name
             * means different things at the two levels.
             */
            private String content;
            /**
             * Stored as text and never converted to a time here.
             */
            private String tm;
            private String quote_id;
            private String quote_title;
            private String quote_type;

            public void setMsgid(String msgid) {
                this.msgid = msgid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setRecvid(String recvid) {
                this.recvid = recvid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTm(String tm) {
                this.tm = tm;
            }

            public void setQuote_id(String quote_id) {
                this.quote_id = quote_id;
            }

            public void setQuote_title(String quote_title) {
                this.quote_title = quote_title;
            }

            public void setQuote_type(String quote_type) {
                this.quote_type = quote_type;
            }

            public String getMsgid() {
                return msgid;
            }

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getRecvid() {
                return recvid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTm() {
                return tm;
            }

            public String getQuote_id() {
                return quote_id;
            }

            public String getQuote_title() {
                return quote_title;
            }

            public String getQuote_type() {
                return quote_type;
            }
        }
    }
}
