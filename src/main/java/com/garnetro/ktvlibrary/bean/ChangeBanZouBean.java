/*
 * Two-level message shape: an outer flag and content, where the content wraps a typeID and an
 * inner content with an id and an act string. Only the two content levels have getters; flag and
 * typeID are stored but not exposed.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 231: original vocal or accompaniment switched.
 */
public class ChangeBanZouBean {
    private String flag;
    private ContentBeanX content;

    public ContentBeanX getContent() {
        return content;
    }

    public static class ContentBeanX {
        private String typeID;
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String id;
            private String act;

            public String getId() {
                return id;
            }

            public String getAct() {
                return act;
            }
        }
    }
}
