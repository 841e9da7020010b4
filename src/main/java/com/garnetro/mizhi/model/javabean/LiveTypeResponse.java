package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * The types a live room can be created with, as ktv/liveTypes.php lists them. allow is "1" when
 * the user may create a room of the type.
 */
public class LiveTypeResponse {
    private String flag;
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        private String name;
        private String allow;
        private String small_bg;
        private String big_bg;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAllow() {
            return allow;
        }

        public String getSmall_bg() {
            return small_bg;
        }

        public String getBig_bg() {
            return big_bg;
        }
    }
}
