/*
 * Models a paged club reply whose list is an object, not a list, holding two lists, my and other,
 * of id, title and cover entries. Only the other entries carry follow_status, and only that field
 * has a setter.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * 我的社团 (my，最多一个) 和一页其他社团 (other)。follow_status "1" 为已关注。
 */
public class MyClubBean {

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
        /**
         * list is a ListBean, so callers reach the rows through getList().getMy() or
         * getList().getOther(). Either one is null if it was never given a value.
         */
        private ListBean list;

        public String getPage() {
            return page;
        }

        public String getPage_total() {
            return page_total;
        }

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            /**
             * my is a List even though it holds at most one club, so callers should check it for
             * null or empty before reading index 0.
             */
            private List<MyBean> my;
            private List<OtherBean> other;

            public List<MyBean> getMy() {
                return my;
            }

            public List<OtherBean> getOther() {
                return other;
            }

            public static class MyBean {
                private String id;
                private String title;
                private String cover;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCover() {
                    return cover;
                }
            }

            public static class OtherBean {
                private String id;
                private String title;
                private String cover;
                private String follow_status;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCover() {
                    return cover;
                }

                public String getFollow_status() {
                    return follow_status;
                }

                /**
                 * Changing follow_status here only updates this entry object.
                 */
                public void setFollow_status(String follow_status) {
                    this.follow_status = follow_status;
                }
            }
        }
    }
}
