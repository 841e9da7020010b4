package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Co-dubs (mixes), a page of them.
 */
public class MixBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * This page container is not Serializable even though its rows are. Only a single ListEntity
     * can go through Java serialization, not the whole page.
     */
    public static class ContentEntity {
        private String page;
        private String page_total;
        private List<ListEntity> list;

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
         * Each row is a mutable bean with a getter and a setter for every field, all Strings, so a
         * caller can build or edit a row by hand. Fields that are never set stay null, and
         * implementing Serializable lets one row be serialized on its own.
         */
        public static class ListEntity implements Serializable {
            private String id;
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            private String pic;
            private String title;
            private String type;
            private String srtid;
            private String scopeurl;
            /**
             * use_num and play_num are counts stored as text, so they must be parsed before adding
             * or sorting. As Strings, "100" sorts before "99".
             */
            private String use_num;
            private String play_num;
            /**
             * duration is text too, with no unit given here; parse it before doing arithmetic.
             */
            private String duration;
            /**
             * createtm is a String, so its format is whatever was stored; nothing here parses or
             * checks it.
             */
            private String createtm;
            /**
             * coopstatus is kept as raw text, and this class attaches no meaning to any of its
             * values.
             */
            private String coopstatus;
            private String donerolename;
            private String donerolesex;
            private String todorolename;
            private String todorolesex;

            public String getId() {
                return id;
            }

            /**
             * The setters do no checking: a null or empty id is stored exactly as given.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getSpic() {
                return spic;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public String getVerify() {
                return verify;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSrtid() {
                return srtid;
            }

            public void setSrtid(String srtid) {
                this.srtid = srtid;
            }

            public String getScopeurl() {
                return scopeurl;
            }

            public void setScopeurl(String scopeurl) {
                this.scopeurl = scopeurl;
            }

            public String getUse_num() {
                return use_num;
            }

            public void setUse_num(String use_num) {
                this.use_num = use_num;
            }

            public String getPlay_num() {
                return play_num;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getCreatetm() {
                return createtm;
            }

            public void setCreatetm(String createtm) {
                this.createtm = createtm;
            }

            public String getCoopstatus() {
                return coopstatus;
            }

            public void setCoopstatus(String coopstatus) {
                this.coopstatus = coopstatus;
            }

            public String getDonerolename() {
                return donerolename;
            }

            public void setDonerolename(String donerolename) {
                this.donerolename = donerolename;
            }

            public String getDonerolesex() {
                return donerolesex;
            }

            public void setDonerolesex(String donerolesex) {
                this.donerolesex = donerolesex;
            }

            public String getTodorolename() {
                return todorolename;
            }

            public void setTodorolename(String todorolename) {
                this.todorolename = todorolename;
            }

            public String getTodorolesex() {
                return todorolesex;
            }

            public void setTodorolesex(String todorolesex) {
                this.todorolesex = todorolesex;
            }
        }
    }
}
