/*
 * Holds one page of viewing history: a flag string and a content part with page, page_total and a
 * list of entries, each entry a set of eleven Strings. All classes are plain holders with one
 * getter and one setter per field and no checks, and none of them is Serializable.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class LookHistoryBean {

    private String flag;

    /**
     * Null until setContent runs, so readers reaching the list go through getContent() first and
     * must handle null there.
     */
    private ContentEntity content;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page;
        /**
         * page and page_total are Strings; compare them after parsing, since "9".compareTo("12")
         * is positive though 9 < 12.
         */
        private String page_total;

        /**
         * Kept by reference: setList stores the given list and getList returns that same object,
         * so an empty list and a null one are distinct states for callers to handle.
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
         * One history entry, static nested so it can be made without an outer instance; each
         * setter writes only its own field.
         */
        public static class ListEntity {
            private String duration;
            private String id;
            private String objid;
            private String objtype;
            private String pic;
            /**
             * res_alias, res_spic and res_uid are held apart from uid; setting one group never
             * changes the other.
             */
            private String res_alias;
            private String res_spic;
            private String res_uid;
            private String title;
            /**
             * tm is text, so any time arithmetic needs parsing first; no format is enforced here.
             */
            private String tm;
            private String uid;

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setObjid(String objid) {
                this.objid = objid;
            }

            public void setObjtype(String objtype) {
                this.objtype = objtype;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setRes_alias(String res_alias) {
                this.res_alias = res_alias;
            }

            public void setRes_spic(String res_spic) {
                this.res_spic = res_spic;
            }

            public void setRes_uid(String res_uid) {
                this.res_uid = res_uid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTm(String tm) {
                this.tm = tm;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getDuration() {
                return duration;
            }

            public String getId() {
                return id;
            }

            public String getObjid() {
                return objid;
            }

            public String getObjtype() {
                return objtype;
            }

            public String getPic() {
                return pic;
            }

            public String getRes_alias() {
                return res_alias;
            }

            public String getRes_spic() {
                return res_spic;
            }

            public String getRes_uid() {
                return res_uid;
            }

            public String getTitle() {
                return title;
            }

            public String getTm() {
                return tm;
            }

            public String getUid() {
                return uid;
            }
        }
    }
}
