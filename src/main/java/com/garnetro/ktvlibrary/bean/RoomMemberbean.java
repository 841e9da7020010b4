/*
 * Answer shape of a paged member list: a flag, then a content holding page_total and entries with
 * uid, coopuid, alias, spic and isFollow. isFollow is the only field with a setter, so an entry
 * can be updated in place after parsing without fetching the page again.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * Answer of getRoomMember.
 */
public class RoomMemberbean {
    private String flag;
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private String page_total;
        private List<ListEntity> list;

        /**
         * Text; parse it before comparing it with a page number.
         */
        public String getPage_total() {
            return page_total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String uid;
            private String coopuid;
            private String alias;
            private String spic;
            private String isFollow;

            public String getUid() {
                return uid;
            }

            public String getCoopuid() {
                return coopuid;
            }

            public String getAlias() {
                return alias;
            }

            public String getSpic() {
                return spic;
            }

            public String getIsFollow() {
                return isFollow;
            }

            /**
             * Takes a string like the parsed field, so the value written must match the form the
             * answer used.
             */
            public void setIsFollow(String isFollow) {
                this.isFollow = isFollow;
            }
        }
    }
}
