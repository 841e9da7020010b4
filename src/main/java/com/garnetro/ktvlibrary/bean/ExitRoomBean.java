/*
 * Message shape with the usual flag, content and typeID levels but an empty inner content, so the
 * message carries nothing beyond its own arrival.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 228: the room was closed.
 */
public class ExitRoomBean {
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

        /**
         * Holds no fields; getContent().getContent() gives either null or an empty object.
         */
        public static class ContentBean {
        }
    }
}
