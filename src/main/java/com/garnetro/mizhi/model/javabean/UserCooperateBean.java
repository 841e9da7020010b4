package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

public class UserCooperateBean {

    /**
     * Not created eagerly, so getContent returns null until setContent is called.
     */
    private ContentEntity content;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    private String flag;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Static, so it can be built without an enclosing UserCooperateBean.
     */
    public static class ContentEntity {
        /**
         * todorolename : 角色名
         * page : 1
         * page_total : 11
         * allRole : ["A","B"]
         * list : []
         */

        private String todorolename;
        /**
         * page and page_total are strings; only isNextPage reads them as numbers.
         */
        private String page;
        private String page_total;
        /**
         * Stored and returned by reference, so callers share the same list; null if never set.
         */
        private List<String> allRole;
        /**
         * The entries for this page, also shared by reference through getList and setList.
         */
        private List<ListEntity> list;

        public void setTodorolename(String todorolename) {
            this.todorolename = todorolename;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public void setAllRole(List<String> allRole) {
            this.allRole = allRole;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getTodorolename() {
            return todorolename;
        }

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<String> getAllRole() {
            return allRole;
        }

        public List<ListEntity> getList() {
            return list;
        }



        /**
         * 是否有下一页
           */
        public boolean  isNextPage(){
            // Parses both strings with Integer.parseInt and compares them. Page "1" with
            // page_total "11" gives true; page "11" gives false, and so does any page past the
            // total. Null, empty or non-numeric values throw NumberFormatException, so both fields
            // must hold integers before this is called.
            if (Integer.parseInt(page)<Integer.parseInt(page_total)){
                return  true;
            }else {
                return  false;
            }

        }

        /**
         * Static nested, Serializable and holding only String fields. It therefore keeps no hidden
         * reference to ContentEntity and can be serialized by itself, even though its outer
         * classes are not Serializable.
         */
        public static class ListEntity implements Serializable{

            /**
             * All seventeen fields are strings, count-like ones such as use_num included; nothing
             * here converts or validates them.
             */
            private String id;
            private String title;
            private String pic;
            private String type;
            private String donerolename;
            private String donerolesex;
            private String todorolename;
            private String todorolesex;
            private String scopeurl;
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            private String is_script;
            private String use_num;
            private String separate_status;
            private String srtid;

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

            public void setDonerolename(String donerolename) {
                this.donerolename = donerolename;
            }

            public void setDonerolesex(String donerolesex) {
                this.donerolesex = donerolesex;
            }

            public void setTodorolename(String todorolename) {
                this.todorolename = todorolename;
            }

            public void setTodorolesex(String todorolesex) {
                this.todorolesex = todorolesex;
            }

            public void setScopeurl(String scopeurl) {
                this.scopeurl = scopeurl;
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

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public void setSeparate_status(String separate_status) {
                this.separate_status = separate_status;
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

            public String getDonerolename() {
                return donerolename;
            }

            public String getDonerolesex() {
                return donerolesex;
            }

            public String getTodorolename() {
                return todorolename;
            }

            public String getTodorolesex() {
                return todorolesex;
            }

            public String getScopeurl() {
                return scopeurl;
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

            public String getIs_script() {
                return is_script;
            }

            public String getUse_num() {
                return use_num;
            }

            public String getSeparate_status() {
                return separate_status;
            }

            public String getSrtid() {
                return srtid;
            }

            public void setSrtid(String srtid) {
                this.srtid = srtid;
            }
        }
    }
}
