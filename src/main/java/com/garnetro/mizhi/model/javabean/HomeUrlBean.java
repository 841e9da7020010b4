package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The rankings of the H5 ranking page, each with its name and page URL.
 */
public class HomeUrlBean implements Serializable {

    private List<ContentEntity> content;

    public List<ContentEntity> getContent() {
        return content;
    }

    public static class ContentEntity implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
