/*
 * Models one page of voice-show entries as a flag plus a content block of paging values and a list
 * of entries. Each entry holds ids, names, picture paths, a script marker, counters and role
 * fields, all as Strings. A second c_ group holds verify, alias and picture values alongside the
 * entry's own. No field is set at construction and no method checks or links values. Every level
 * therefore starts null and must be checked before use.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class FanjuVoiceShowBean implements Serializable {

    /**
     * content : {"lastid":"53","page":"11","page_total":"16","list":[{"id":"","alias":"","spic":"","pic":"","title":"","is_script":"0","type":"","url":"","verify":"","play_num":"","feelings_num":"","todorolesex":"","todorolename":"","tag":"","uid":"","c_verify":"","c_alias":"","c_spic":""}]}
     * flag : true
     */

    private ContentEntity content;
    /**
     * Text flag, "true" in the javadoc example, so callers compare strings.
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

    /**
     * Static nested class, so a ContentEntity can be built and filled on its own and then passed
     * to setContent.
     */
    public static class ContentEntity {
        /**
         * lastid : 53
         * page : 11
         * page_total : 16
         * list : [{"id":"","alias":"","spic":"","pic":"","title":"","is_script":"0","type":"","url":"","verify":"","play_num":"","feelings_num":"","todorolesex":"","todorolename":"","tag":"","uid":"","c_verify":"","c_alias":"","c_spic":""}]
         */

        private String lastid;
        /**
         * page and page_total are text such as "11" and "16" in the example; Integer.parseInt
         * turns "11" into 11 and throws NumberFormatException on null or "".
         */
        private String page;
        private String page_total;
        private List<ListEntity> list;

        /**
         * Returned as stored; lastid ("53" in the example) differs from page ("11"), so one cannot
         * stand in for the other.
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
         * Returns the stored list itself, or null before setList; edits made through it change
         * this bean.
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
         * Keeps the caller's list object, not a copy, so later changes by the caller are seen
         * here.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Static nested entry type; the javadoc example shows every field arriving as an empty
         * string, so reading code must handle "" as well as null.
         */
        public static class ListEntity {
            /**
             * id :
             * alias :
             * spic :
             * pic :
             * title :
             * is_script : 0
             * type :
             * url :
             * verify :
             * play_num :
             * feelings_num :
             * todorolesex :
             * todorolename :
             * tag :
             * uid :
             * c_verify :
             * c_alias :
             * c_spic :
             */

            private String id;
            private String alias;
            private String spic;
            private String pic;
            private String title;
            /**
             * is_script is "0" in the example; as text, a check that also handles null is
             * "0".equals(getIs_script()).
             */
            private String is_script;
            private String type;
            private String url;
            private String verify;
            /**
             * play_num and feelings_num are counts kept as text; in the example they are empty,
             * and Integer.parseInt("") throws, so callers need a fallback value.
             */
            private String play_num;
            private String feelings_num;
            private String todorolesex;
            private String todorolename;
            private String tag;
            private String uid;
            /**
             * c_verify, c_alias and c_spic parallel verify, alias and spic above; no method copies
             * or links one group to the other.
             */
            private String c_verify;
            private String c_alias;
            private String c_spic;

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

            /**
             * Returned exactly as stored, empty in the example, with no base or scheme added here.
             */
            public String getUrl() {
                return url;
            }

            public String getVerify() {
                return verify;
            }

            public String getPlay_num() {
                return play_num;
            }

            public String getFeelings_num() {
                return feelings_num;
            }

            public String getTodorolesex() {
                return todorolesex;
            }

            public String getTodorolename() {
                return todorolename;
            }

            public String getTag() {
                return tag;
            }

            public String getUid() {
                return uid;
            }

            public String getC_verify() {
                return c_verify;
            }

            public String getC_alias() {
                return c_alias;
            }

            public String getC_spic() {
                return c_spic;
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

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public void setFeelings_num(String feelings_num) {
                this.feelings_num = feelings_num;
            }

            public void setTodorolesex(String todorolesex) {
                this.todorolesex = todorolesex;
            }

            public void setTodorolename(String todorolename) {
                this.todorolename = todorolename;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setC_verify(String c_verify) {
                this.c_verify = c_verify;
            }

            public void setC_alias(String c_alias) {
                this.c_alias = c_alias;
            }

            public void setC_spic(String c_spic) {
                this.c_spic = c_spic;
            }
        }
    }
}
