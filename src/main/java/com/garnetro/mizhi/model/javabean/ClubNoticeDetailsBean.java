/*
 * Holds one join request in full: the same fields as an entry of the request list except the time,
 * all as text and all read-only.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * 一条入团申请的详情。
 */
public class ClubNoticeDetailsBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String uid;
        private String group_id;
        private String group_name;
        private String alias;
        private String spic;
        private String notes;
        /**
         * There is no setter here, unlike the list entry, so a changed status shows only after the
         * details are fetched again.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getAlias() {
            return alias;
        }

        public String getSpic() {
            return spic;
        }

        public String getNotes() {
            return notes;
        }

        public String getStatus() {
            return status;
        }
    }
}
