/*
 * Holds a nested tree of plain data: HomeMoreTabOpusBean carries a flag and a ContentEntity, which
 * carries page, page_total and a list of ListEntity entries with fourteen String fields each. Each
 * getter returns the reference its setter last stored, with no copying, checking or conversion,
 * and every field starts as null.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and the nested ContentEntity and ListEntity implement Serializable, so an
 * instance can be serialized with or without content set.
 */
public class HomeMoreTabOpusBean implements Serializable {

    /**
     * Null until setContent is called. getContent returns the same object, so changes made through
     * it reach this bean.
     */
    private ContentEntity content;
    /**
     * Kept as an unchecked String; compare it with equals, not ==.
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
     * A static nested class, so new HomeMoreTabOpusBean.ContentEntity() works without an outer
     * instance.
     */
    public static class ContentEntity implements Serializable {

        private String page;
        /**
         * page and page_total are text, so parse them before any numeric comparison, since "10"
         * sorts before "9" as a String.
         */
        private String page_total;
        /**
         * Null until setList is called. The List object set here must itself be serializable for
         * this bean to serialize.
         */
        private List<ListEntity> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPage_total(String page_total) {
            this.page_total = page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference without copying, so later edits to that list show
         * through getList.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            private String alias;
            /**
             * The c_ fields (c_alias, c_spic, c_verify) are kept apart from alias, spic and
             * verify, and setting one never touches its counterpart.
             */
            private String c_alias;
            private String c_spic;
            private String c_verify;
            private String feelings_num;
            private String id;
            /**
             * is_script, play_num and feelings_num are Strings; test or parse them explicitly,
             * because nothing here converts them.
             */
            private String is_script;
            private String pic;
            private String play_num;
            private String spic;
            private String title;
            private String type;
            private String uid;
            private String verify;

            public String getAlias() {
                return alias;
            }

            public String getC_alias() {
                return c_alias;
            }

            public String getC_spic() {
                return c_spic;
            }

            public String getC_verify() {
                return c_verify;
            }

            public String getFeelings_num() {
                return feelings_num;
            }

            public String getId() {
                return id;
            }

            public String getIs_script() {
                return is_script;
            }

            public String getPic() {
                return pic;
            }

            public String getPlay_num() {
                return play_num;
            }

            public String getSpic() {
                return spic;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public String getVerify() {
                return verify;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setC_alias(String c_alias) {
                this.c_alias = c_alias;
            }

            public void setC_spic(String c_spic) {
                this.c_spic = c_spic;
            }

            public void setC_verify(String c_verify) {
                this.c_verify = c_verify;
            }

            public void setFeelings_num(String feelings_num) {
                this.feelings_num = feelings_num;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }
        }
    }
}
