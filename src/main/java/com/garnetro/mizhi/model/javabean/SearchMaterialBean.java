/*
 * Holds one page of material search results as a flag plus a content object carrying page counters
 * and a list of result items. Every value is kept as a String, so any numeric parsing is left to
 * the caller. The outer class and both nested classes implement Serializable, so the whole tree
 * can go through Java serialization as long as the list assigned to it is itself serializable.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class SearchMaterialBean implements Serializable {

    /**
     * Null until setContent is called; nothing in this class creates it.
     */
    private ContentEntity content;
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * One page of results: page and page_total arrive as text, and list stays null until it is
     * set.
     */
    public static class ContentEntity implements Serializable {

        private String page;
        private String page_total;
        private List<ListEntity> list;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage_total() {
            return page_total;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * A single result item; type and rolesexs are stored exactly as received, with no checking
         * or conversion.
         */
        public static class ListEntity implements Serializable {

            private String id;
            private String title;
            private String pic;
            private String rolesexs;
            private String type;
            private String alias;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public void setRolesexs(String rolesexs) {
                this.rolesexs = rolesexs;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }
        }
    }
}
