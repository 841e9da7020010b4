/*
 * Holds one page of a material listing. The outer bean carries a flag and a ContentEntity, which
 * holds the page number, the page total and a list of ListEntity items, each with fifteen text
 * fields. Every method only stores or returns a field, so nothing is computed, checked or copied,
 * and every field stays null until its setter runs. Each nested class also implements
 * Serializable, so a whole page can be serialized at once, provided the list passed in is itself
 * serializable.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class PublishMaterialListBean implements Serializable {

    /**
     * Null until setContent is called, so reaching the items takes two null checks, first on
     * getContent() and then on getList().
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

    public static class ContentEntity implements Serializable {

        /**
         * page and page_total are Strings, so comparing them means parsing both and handling null
         * or non-numeric text. Compared as text, "10" comes before "9", while as numbers 10 is
         * greater, so comparing them as text gives the wrong order.
         */
        private String page;
        private String page_total;
        /**
         * setList keeps the caller's list itself and getList returns that same list, so adding or
         * removing items through either reference changes what the bean holds.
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

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Static, so an item keeps no reference to the page object that held it and can be stored
         * or serialized after that page is dropped.
         */
        public static class ListEntity implements Serializable {

            /**
             * Every item field is a String, use_num and duration included, so sorting or
             * arithmetic on them needs parsing, and fields never set stay null.
             */
            private String id;
            private String title;
            private String pic;
            private String type;
            private String scopeurl;
            private String use_num;
            private String rolesexs;
            private String duration;
            private String is_script;
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            private String createtm;
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setScopeurl(String scopeurl) {
                this.scopeurl = scopeurl;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public void setRolesexs(String rolesexs) {
                this.rolesexs = rolesexs;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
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

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public void setCreatetm(String createtm) {
                this.createtm = createtm;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getType() {
                return type;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public String getUse_num() {
                return use_num;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getDuration() {
                return duration;
            }

            public String getIs_script() {
                return is_script;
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

            public String getCreatetm() {
                return createtm;
            }
        }
    }

}
