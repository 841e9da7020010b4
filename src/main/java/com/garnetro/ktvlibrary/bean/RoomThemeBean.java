/*
 * Holds getRoomThemeList's answer as Gson fills it: a flag and a list of themes, each carrying id,
 * name and big_bg strings. Callers read it only through the getters.
 */
package com.garnetro.ktvlibrary.bean;

import java.util.List;

/**
 * Answer of getRoomThemeList.
 */
public class RoomThemeBean {
    private String flag;
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String name;
        private String big_bg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBig_bg() {
            return big_bg;
        }
    }
}
