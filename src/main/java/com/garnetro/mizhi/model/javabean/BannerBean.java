/*
 * Carries one carousel answer: a flag and the banner list. It has only getters, so its private
 * fields can be filled only by reflection or deserialization.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Carousel answer: the banners, each with its title, picture, target type and target.
 */
public class BannerBean implements Serializable {

    private String flag;
    private List<ContentEntity> content;

    public String getFlag() {
        return flag;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Must stay Serializable as well, because serializing the outer bean also serializes each
     * entry in its list, and a non-serializable entry would make that fail.
     */
    public static class ContentEntity implements Serializable {
        private String title;
        private String pic;
        private String ttype;
        private String target;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getTtype() {
            return ttype;
        }

        public String getTarget() {
            return target;
        }
    }
}
