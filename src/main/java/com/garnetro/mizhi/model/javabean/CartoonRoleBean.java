/*
 * Holds a paged list of entries, each with an id, a name and a picture path, as a content block
 * plus a flag, in the shape the javadoc example shows. The three classes are plain getter and
 * setter holders with no logic. Nothing is created at construction, so content and list stay null
 * until a setter or a deserializer fills them. The nested classes are static and Serializable, so
 * the whole tree can be written with Java serialization without an enclosing instance.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class CartoonRoleBean implements Serializable {

    /**
     * content : {"lastid":"1","page":"0","page_total":"500","list":[{"id":"query","name":"emquery","pic":""}]}
     * flag : true
     */

    private ContentEntity content;
    /**
     * flag is kept as text, "true" in the example, so callers compare strings rather than read a
     * boolean.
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
        /**
         * lastid : 1
         * page : 0
         * page_total : 500
         * list : [{"id":"query","name":"emquery","pic":""}]
         */

        private String lastid;
        private String page;
        private String page_total;
        /**
         * Null until setList is called, so callers must check it before iterating.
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
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * bean.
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

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            /**
             * id : query
             * name : emquery
             * pic :
             */

            private String id;
            private String name;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
