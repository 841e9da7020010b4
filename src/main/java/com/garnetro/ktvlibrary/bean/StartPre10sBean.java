/*
 * Parses a room message nested two levels deep: the outer content carries typeID and an inner
 * content, and that inner content's act and mvsecond strings are the payload, reached as
 * getContent().getContent().
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Room message 224: the 10 s countdown.
 */
public class StartPre10sBean {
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
            private String act;
            private String mvsecond;

            public String getAct() {
                return act;
            }

            public String getMvsecond() {
                return mvsecond;
            }
        }
    }
}
