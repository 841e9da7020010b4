/*
 * Answer shape of a paged history: a flag, then a content holding page_total and the list of
 * entries. Each entry keeps alias, spic, content, tm and type as strings. A missing list comes
 * back null, not empty.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * Answer of getPrivateChatHistory.
 */
public class PrivateChatHistoryBean {
    private String flag;
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page_total;
        private List<ListEntity> list;

        /**
         * Text; parse it to an integer before comparing it with a page index.
         */
        public String getPage_total() {
            return page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * tm and type are kept as strings and are not parsed into a time or an enum here.
         */
        public static class ListEntity {
            private String alias;
            private String spic;
            private String content;
            private String tm;
            private String type;

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getContent() {
                return content;
            }

            public String getTm() {
                return tm;
            }

            public String getType() {
                return type;
            }
        }
    }
}
