/*
 * Models a paged reply. It has a flag, then content holding the current page number, the page
 * total and one row per user with uid, alias, spic and follow_status. Every value is a String read
 * through getters.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * A page of mutual followers (互粉): the users who follow me and whom I follow back.
 */
public class HuFenBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * page and page_total are Strings, so a caller comparing them to see whether more pages
         * remain must parse them first, e.g. "2" and "5" as 2 and 5.
         */
        private String page;
        private String page_total;
        private List<ListBean> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String uid;
            private String alias;
            private String spic;
            private String follow_status;

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getFollow_status() {
                return follow_status;
            }
        }
    }
}
