/*
 * Parses setSelectSong's answer into two strings under content. flag has no getter, so callers see
 * only total and select_num.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of setSelectSong.
 */
public class SongSelectSuccessBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String total;
        private String select_num;

        public String getTotal() {
            return total;
        }

        public String getSelect_num() {
            return select_num;
        }
    }
}
