/*
 * Holds one page of mix-request search results: a flag, then content with the page number, the
 * total page count and the list of matching mixes. Every value, ids and counts included, is a
 * String, and the class offers only getters, so readers take what was filled in and parse numbers
 * themselves.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 搜索求合体的结果
 */
public class SearchMixBean {

    /**
     * Status flag of the answer, kept as received; nothing here interprets it.
     */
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
        /**
         * Total pages as text; a caller comparing it with page has to parse both first.
         */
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
            private String alias;
            private String spic;
            private String is_script;
            private String createtm;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getCreatetm() {
                return createtm;
            }
        }
    }
}
