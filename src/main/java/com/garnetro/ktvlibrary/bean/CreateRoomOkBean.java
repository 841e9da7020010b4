/*
 * Answer shape of a flag plus a content with one rid string, read through getContent().getRid();
 * it is null if either level is absent.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of sendRoomThemeInfo: the new room.
 */
public class CreateRoomOkBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String rid;

        public String getRid() {
            return rid;
        }
    }
}
