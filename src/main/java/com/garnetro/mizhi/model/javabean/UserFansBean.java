/*
 * Holds one page of another user's fans: uid, alias, avatar, verify mark, intro, an isfollow value
 * and a follow_status. All are Strings behind getters; follow_status alone has a setter, so a list
 * can change a row's follow state in place after a follow action, while isfollow keeps the value
 * from the answer.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * Another user's fans, a page of them.
 */
public class UserFansBean {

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
        private String page_total;
        /**
         * Rows of this page; page and page_total beside it are text and must be parsed for paging.
         */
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
            private String introduce;
            private String isfollow;
            private String follow_status;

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

            public String getIntroduce() {
                return introduce;
            }

            public String getIsfollow() {
                return isfollow;
            }

            public String getFollow_status() {
                return follow_status;
            }

            /**
             * No check on the value; whatever the caller passes is what later reads return.
             */
            public void setFollow_status(String follow_status) {
                this.follow_status = follow_status;
            }
        }
    }
}
