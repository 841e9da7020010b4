/*
 * Holds one page of user search results, each row a user with alias, avatar, verify mark, fan and
 * work counts and a follow state. Everything is a String. The follow state is the only field with
 * a setter, so a screen can update a row after following or unfollowing without reloading the
 * page.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 搜索用户的结果，一页用户。
 */
public class SearchUpBean {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page;
        /**
         * Page count as text, to be parsed by the caller when deciding whether a next page exists.
         */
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

        public static class ListEntity {
            private String uid;
            private String alias;
            private String spic;
            private String verify;
            private String fansnum;
            private String opusnum;
            /**
             * "0" 未关注，"1" 已关注，"-1" 自己
             */
            private String isFollow;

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

            public String getFansnum() {
                return fansnum;
            }

            public String getOpusnum() {
                return opusnum;
            }

            public String getIsFollow() {
                return isFollow;
            }

            /**
             * Takes the string codes listed on the field; no check is made, so any other value is
             * stored as is.
             */
            public void setIsFollow(String isFollow) {
                this.isFollow = isFollow;
            }
        }
    }
}
