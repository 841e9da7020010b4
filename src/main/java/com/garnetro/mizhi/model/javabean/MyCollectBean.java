/*
 * Holds one paged reply of collected materials: content gives the page, the page total and rows of
 * twelve String fields, uid, alias and spic among them. The bean is read-only: every field has a
 * getter and none has a setter.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * My collected materials, a page of them.
 */
public class MyCollectBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page;
        private String page_total;
        /**
         * list and the two paging fields stay null unless written, so callers check them before
         * iterating or parsing.
         */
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
            private String id;
            private String uid;
            private String alias;
            private String spic;
            private String pic;
            private String title;
            private String type;
            /**
             * is_script is a flag held as text, so it is compared as a String rather than tested
             * as a boolean.
             */
            private String is_script;
            /**
             * use_num is a count held as text; as Strings "9" sorts after "10", so parse it before
             * comparing.
             */
            private String use_num;
            private String rolesexs;
            private String scopeurl;
            private String createtm;

            public String getId() {
                return id;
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

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getUse_num() {
                return use_num;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getCreatetm() {
                return createtm;
            }
        }
    }
}
