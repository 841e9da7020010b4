/*
 * Holds one ranking result: a flag string, and a content part with a rank picture, an update time
 * string and a list of per-user entries. The classes hold only plain getters and setters, none of
 * them implements Serializable, and all values, including num, are Strings.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

public class HomeRankUserDetailsBean {

    private String flag;

    /**
     * Null until setContent runs, so getContent().getList() needs a null check on an unfilled
     * instance.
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
        private String rank_pic;
        private String update_tm;

        /**
         * setList stores the caller's list itself and getList returns it, so later changes to that
         * list show through this bean.
         */
        private List<ListEntity> list;

        public void setRank_pic(String rank_pic) {
            this.rank_pic = rank_pic;
        }

        public void setUpdate_tm(String update_tm) {
            this.update_tm = update_tm;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getRank_pic() {
            return rank_pic;
        }

        public String getUpdate_tm() {
            return update_tm;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One user entry; static nested, so it can be created as new
         * HomeRankUserDetailsBean.ContentEntity.ListEntity().
         */
        public static class ListEntity {
            private String uid;
            private String alias;
            private String verify;
            private String spic;
            private String num;

            public String getNum_text() {
                return num_text;
            }

            public void setNum_text(String num_text) {
                this.num_text = num_text;
            }

            /**
             * Declared after its own accessors, which Java permits; num_text and num are separate
             * fields, and setting one does not change the other.
             */
            private String num_text;



            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getUid() {
                return uid;
            }

            public String getSpic() {
                return spic;
            }

            public String getAlias() {
                return alias;
            }

            public String getVerify() {
                return verify;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
