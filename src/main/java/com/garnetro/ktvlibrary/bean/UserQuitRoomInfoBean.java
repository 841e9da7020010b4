/*
 * Parses getQuirRoomInfo's answer into a flat set of strings under content, with getters only.
 * Counts and times arrive as text and are not parsed here, so callers convert them. A key missing
 * from the answer leaves its getter returning null.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of getQuirRoomInfo: the user's totals in the room.
 */
public class UserQuitRoomInfoBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String alias;
        private String spic;
        private String song;
        private String songTime;
        private String inFlower;
        private String outFlower;

        public String getAlias() {
            return alias;
        }

        public String getSpic() {
            return spic;
        }

        public String getSong() {
            return song;
        }

        public String getSongTime() {
            return songTime;
        }

        public String getInFlower() {
            return inFlower;
        }

        public String getOutFlower() {
            return outFlower;
        }
    }
}
