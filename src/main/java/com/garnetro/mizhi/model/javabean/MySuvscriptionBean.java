/*
 * Holds a paged response made of a flag and key string plus a content object, which carries page,
 * page_total and a list of entries with id, name and newnum. Every value is kept as a String, so
 * callers must parse page numbers themselves.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only works if every object reachable from this one is serializable too, so
 * ContentEntity and ListEntity both implement it, and any new nested field type must as well.
 */
public class MySuvscriptionBean implements Serializable{

    private String flag;
    private String key;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    /**
     * Static nested class, so it can be created or deserialized without an enclosing
     * MySuvscriptionBean instance.
     */
    public static class ContentEntity implements Serializable {

        private String page;
        private String page_total;
        /**
         * No default is assigned, so list stays null until setList is called; callers should check
         * for null before iterating.
         */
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

        public static class ListEntity implements Serializable {

            private String id;
            private String name;
            private String newnum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNewnum() {
                return newnum;
            }

            public void setNewnum(String newnum) {
                this.newnum = newnum;
            }
        }
    }
}
