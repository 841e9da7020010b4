/*
 * Holds one page of a user's material list: a flag plus a content object with page counters and a
 * list of items, all stored as Strings. The shape matches the search result bean, except that each
 * item carries use_num instead of alias. None of these classes implements Serializable, so
 * instances cannot go through Java serialization.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class UserMaterialBean {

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
     * Page counters are text, so comparing page with page_total needs parsing by the caller; list
     * is null until it is set.
     */
    public static class ContentEntity {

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
         * One item of the list; use_num is kept as text, so it is neither validated nor converted
         * here.
         */
        public static class ListEntity {

            private String id;
            private String title;
            private String pic;
            private String rolesexs;
            private String type;
            private String use_num;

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

            public String getUse_num() {
                return use_num;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }
        }
    }
}
