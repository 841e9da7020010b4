/*
 * Holds one page of join requests: the page number, the total pages, and the request entries, each
 * with the applicant, the club, a note, a status code and a time. Every value is text, and the
 * status is the only field callers can change.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 一页入团申请。status: "0" 待处理，"1" 已通过，"2" 已拒绝。
 */
public class ClubNoticeBean {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String page;
        private String page_total;
        private List<ListBean> list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String uid;
            private String group_id;
            private String group_name;
            private String alias;
            private String spic;
            private String notes;
            private String status;
            /**
             * The time is kept as the raw text the server sent; this class neither parses nor
             * formats it.
             */
            private String tm;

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

            /**
             * Lets a caller record a decision in place, such as "1" or "2" after accepting or
             * rejecting, so the list can update without a reload. Any other value is stored as is,
             * with no check.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getTm() {
                return tm;
            }
        }
    }
}
