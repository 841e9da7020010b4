/*
 * Holds the details of one topic (doujin collection): id, title, intro, banner, cover, an official
 * mark and a like count, all as Strings. Both the outer class and ContentEntity implement
 * Serializable, since serializing the outer object also writes its content.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 话题（同人合集）详情。会被缓存，所以可序列化。
 */
public class ThemeDetailsBean implements Serializable {

    private String flag;
    private ContentEntity content;

    public String getFlag() {
        return flag;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Must stay Serializable: without it, serializing ThemeDetailsBean fails with
     * NotSerializableException.
     */
    public static class ContentEntity implements Serializable {
        private String id;
        private String title;
        private String intro;
        private String banner;
        private String cover;
        private String official;
        private String love_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getBanner() {
            return banner;
        }

        public String getCover() {
            return cover;
        }

        public String getOfficial() {
            return official;
        }

        public String getLove_num() {
            return love_num;
        }
    }
}
