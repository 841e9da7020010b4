/*
 * Answer shape of a flag plus a content holding one uniqueId string; getContent returns null if
 * the answer had no content object.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of applyPrivateChat.
 */
public class ApplyPrivateChatBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String uniqueId;

        public String getUniqueId() {
            return uniqueId;
        }
    }
}
