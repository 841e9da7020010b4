/*
 * Carries a paged list of ranked entries: a flag, plus a content object with page, page_total and
 * a list of entries. Each entry has id, type, title, rank, alias, pic, play_num and is_script.
 * Only getters and setters exist and no field has a default, so content and list are null until
 * set. Every number, including rank and the page counts, is stored as a String.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内排行视频列表
 */

public class StationRankingVideoListBean implements Serializable {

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

    /**
     * Static nested, so it can be built on its own without an outer instance.
     */
    public static class ContentEntity implements Serializable {

        private String page;
        private String page_total;
        /**
         * Stays null until setList is called, so an unset list must be checked before iterating.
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

        /**
         * rank is a String, so sorting on it directly is lexical and puts "10" before "2"; parse
         * it to an int first to get numeric order.
         */
        public static class ListEntity implements Serializable{

            private String id;
            private String type;
            private String title;
            private String rank;
            private String alias;
            private String pic;
            private String play_num;
            private String is_script;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPlay_num() {
                return play_num;
            }

            public void setPlay_num(String play_num) {
                this.play_num = play_num;
            }

            public String getIs_script() {
                return is_script;
            }

            public void setIs_script(String is_script) {
                this.is_script = is_script;
            }
        }
    }
}
