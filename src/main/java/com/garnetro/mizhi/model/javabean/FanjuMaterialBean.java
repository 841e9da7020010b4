/*
 * Models one page of material entries, each carrying ids, titles, names, picture paths, counters
 * and role fields as Strings. The outer class wraps a flag and a content block, and the content
 * block holds lastid, page, page_total and the list. Every class is a getter and setter holder
 * with no logic or validation. No field is set at construction, so content, list and every String
 * start as null. Deserializers or callers fill the tree from the top down, and readers must check
 * each level before going deeper.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and the nested ContentEntity and ListEntity all implement Serializable, so
 * Java serialization works whether or not content is set.
 */
public class FanjuMaterialBean implements Serializable {

    private ContentEntity content;
    /**
     * Text flag rather than a boolean; its values are not checked here.
     */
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

    public static class ContentEntity implements Serializable {

        private String lastid;
        private String page;
        private String page_total;
        /**
         * Null until setList is called; getList hands back that same reference.
         */
        private List<ListEntity> list;

        public String getLastid() {
            return lastid;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        /**
         * No copy is made, so adding or removing through the returned list changes this bean, and
         * it returns null, not an empty list, until a list is set.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public void setLastid(String lastid) {
            this.lastid = lastid;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        /**
         * Keeps the caller's list object itself, so later changes by the caller are seen here.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Static nested class, so entries can be made without a ContentEntity and moved between
         * pages.
         */
        public static class ListEntity implements Serializable {

            private String id;
            private String alias;
            private String spic;
            private String pic;
            private String title;
            /**
             * Kept as text, so a check for 0 must be written as a string compare such as
             * "0".equals(is_script), which also handles null.
             */
            private String is_script;
            private String type;
            private String uid;
            private String url;
            private String verify;
            /**
             * use_num, play_num and feelings_num are counts held as text; to sort or add them a
             * caller must parse each one, and parsing fails on null or empty values.
             */
            private String use_num;
            private String play_num;
            private String feelings_num;
            private String tag;
            private String rolesexs;
            private String todorolename;
            private String todorolesex;
            /**
             * The c_ fields form a second group of picture, alias and verify values, parallel to
             * spic, alias and verify above; this class does not tie the two groups together.
             */
            private String c_spic;
            private String c_alias;
            private String c_verify;

            public String getId() {
                return id;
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

            public String getIs_script() {
                return is_script;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            /**
             * Returned exactly as stored; no base or scheme is added here.
             */
            public String getUrl() {
                return url;
            }

            public String getVerify() {
                return verify;
            }

            public String getUse_num() {
                return use_num;
            }

            public String getPlay_num() {
                return play_num;
            }

            public String getFeelings_num() {
                return feelings_num;
            }

            public String getTag() {
                return tag;
            }

            public String getRolesexs() {
                return rolesexs;
            }

            public String getTodorolename() {
                return todorolename;
            }

            public String getTodorolesex() {
                return todorolesex;
            }

            public String getC_spic() {
                return c_spic;
            }

            public String getC_alias() {
                return c_alias;
            }

            public String getC_verify() {
                return c_verify;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public void setFeelings_num(String feelings_num) {
                this.feelings_num = feelings_num;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setRolesexs(String rolesexs) {
                this.rolesexs = rolesexs;
            }

            public void setTodorolename(String todorolename) {
                this.todorolename = todorolename;
            }

            public void setTodorolesex(String todorolesex) {
                this.todorolesex = todorolesex;
            }

            public void setC_spic(String c_spic) {
                this.c_spic = c_spic;
            }

            public void setC_alias(String c_alias) {
                this.c_alias = c_alias;
            }

            public void setC_verify(String c_verify) {
                this.c_verify = c_verify;
            }
        }
    }
}
