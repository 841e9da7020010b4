/*
 * Holds one page of received comments. Each entry carries the sender, the comment text and its
 * time, an action that says what a tap opens, and the quoted item, given by id, type, title and a
 * script flag. Every value is read-only text, so a reader that needs numbers must parse them.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * Comments I received, a page of them.
 */
public class CommenMessageBean {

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
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            /**
             * This shares its name with the outer content field but holds something else: the
             * comment text, while the outer field holds the page.
             */
            private String content;
            private String tm;
            /**
             * A nested object rather than a string: if the answer leaves it out, the getter
             * returns null, so check it before reading its id or type.
             */
            private Action action;
            private String recvid;
            private String quote_id;
            private String quote_type;
            private String quote_title;
            /**
             * A flag kept as text, not as a boolean, so compare it as a string; nothing here
             * parses it, and an absent value stays null.
             */
            private String quote_is_script;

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

            public String getVerify() {
                return verify;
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

            public String getRecvid() {
                return recvid;
            }

            public String getQuote_id() {
                return quote_id;
            }

            public String getQuote_type() {
                return quote_type;
            }

            public String getQuote_title() {
                return quote_title;
            }

            public String getQuote_is_script() {
                return quote_is_script;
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
