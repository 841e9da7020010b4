/*
 * Answer shape of a flag plus a content with two strings, act and content. The flag has no getter,
 * so callers read only the content part.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of upDownMic.
 */
public class AuditMicBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String act;
        private String content;

        public String getAct() {
            return act;
        }

        public String getContent() {
            return content;
        }
    }
}
