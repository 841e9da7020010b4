/*
 * Holds a nested tree of plain data: MaterialListBean carries a flag and a ContentEntity, which
 * carries page, page_total and a list of ListEntity entries with seven String fields. Each
 * accessor reads or writes one private field with no copying or checks, and every field starts as
 * null. Unlike the similar beans in this package, none of these classes implements Serializable.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class MaterialListBean {
    /**
     * Null until setContent is called; getContent returns that same object.
     */
    private ContentEntity content;
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * A static nested class, so new MaterialListBean.ContentEntity() works without an outer
     * instance.
     */
    public static class ContentEntity {

        /**
         * Null until setList is called. getList returns the stored reference, so edits made
         * through it change this object's list.
         */
        private List<ListEntity> list;
        /**
         * page and page_total are Strings, so parse them before any numeric comparison.
         */
        private String page;
        private String page_total;

        public List<ListEntity> getList() {
            return list;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public static class ListEntity {

            private String alias;
            private String id;
            private String is_script;
            private String pic;
            /**
             * rolesexs is stored as given; nothing here splits or checks its content.
             */
            private String rolesexs;
            private String title;
            private String type;

            public String getAlias() {
                return alias;
            }

            public String getId() {
                return id;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getPic() {
                return pic;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setRolesexs(String rolesexs) {
                this.rolesexs = rolesexs;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
