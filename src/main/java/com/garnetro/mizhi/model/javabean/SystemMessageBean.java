/*
 * Holds one page of system messages: each row has an id, title, body, time, an Action naming what
 * a tap opens, and quote fields. Values are Strings read through getters, with the paging counts
 * beside the list in ContentEntity.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * System and notice messages, a page of them.
 */
public class SystemMessageBean {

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
            private String msgid;
            private String title;
            private String content;
            /**
             * Message time kept as received text; nothing here parses or formats it.
             */
            private String tm;
            /**
             * Declared without an initializer, so it is null unless the answer fills it; check
             * before reading its type or id.
             */
            private Action action;
            /**
             * Quote id and type are kept apart from action; this class does not relate the two.
             */
            private String quote_id;
            private String quote_type;

            public String getMsgid() {
                return msgid;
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

            public Action getAction() {
                return action;
            }

            public String getQuote_id() {
                return quote_id;
            }

            public String getQuote_type() {
                return quote_type;
            }
        }

        /**
         * What a tap opens: the type of the target and its id.
         */
        public static class Action {
            private String id;
            private String type;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }
        }
    }
}
