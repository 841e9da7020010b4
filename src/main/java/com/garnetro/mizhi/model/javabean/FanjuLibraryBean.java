/*
 * Holds one page of a category library, each entry with an id, name, description, picture path, a
 * new marker, a type label and a pid. The outer class wraps a content block and a flag, and the
 * content block carries the paging values and the list. All three classes are static, Serializable
 * and free of logic. Nothing is created at construction, so content and list are null until
 * filled.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class FanjuLibraryBean implements Serializable {
    /**
     * content : {"lastid":"35","page":"3","page_total":"14","list":[{"id":"6776","name":"候补发声馆","descs":"凡是新出的作品和数据还没出来的作品都归为这里","pic":"uploads\/squareclass\/434\/76\/cd1b0babfc2f4592136191c4325e94ab1531386699.jpg","isNew":"2","type":"子类","pid":"4"},{"id":"6776","name":"候补发声馆","descs":"凡是新出的作品和数据还没出来的作品都归为这里","pic":"uploads\/squareclass\/434\/76\/cd1b0babfc2f4592136191c4325e94ab1531386699.jpg","isNew":"2","type":"子类","pid":"4"}]}
     * flag : true
     */

    private ContentEntity content;
    /**
     * Kept as text, like "true" in the javadoc example.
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
         * lastid : 35
         * page : 3
         * page_total : 14
         * list : [{"id":"6776","name":"候补发声馆","descs":"凡是新出的作品和数据还没出来的作品都归为这里","pic":"uploads\/squareclass\/434\/76\/cd1b0babfc2f4592136191c4325e94ab1531386699.jpg","isNew":"2","type":"子类","pid":"4"},{"id":"6776","name":"候补发声馆","descs":"凡是新出的作品和数据还没出来的作品都归为这里","pic":"uploads\/squareclass\/434\/76\/cd1b0babfc2f4592136191c4325e94ab1531386699.jpg","isNew":"2","type":"子类","pid":"4"}]
         */

        private String lastid;
        /**
         * page and page_total arrive as text such as "3" and "14"; a caller comparing them must
         * parse first, and Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String page;
        private String page_total;
        private List<ListEntity> list;

        /**
         * lastid is a separate value from page, as the example shows with "35" next to page "3",
         * so the two are not interchangeable.
         */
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
         * Returns the stored list without copying; the example list holds two entries with the
         * same id, so callers should not assume ids are unique.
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
             * id : 6776
             * name : 候补发声馆
             * descs : 凡是新出的作品和数据还没出来的作品都归为这里
             * pic : uploads/squareclass/434/76/cd1b0babfc2f4592136191c4325e94ab1531386699.jpg
             * isNew : 2
             * type : 子类
             * pid : 4
             */

            private String id;
            private String name;
            private String descs;
            private String pic;
            /**
             * isNew is text ("2" in the example), not a boolean, so a test on it must compare
             * strings.
             */
            private String isNew;
            private String type;
            private String pid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescs() {
                return descs;
            }

            /**
             * The example value is a relative path with no scheme or host, and it is returned
             * exactly as stored.
             */
            public String getPic() {
                return pic;
            }

            public String getIsNew() {
                return isNew;
            }

            public String getType() {
                return type;
            }

            public String getPid() {
                return pid;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }
        }
    }
}
