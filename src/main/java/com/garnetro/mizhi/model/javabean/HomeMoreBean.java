/*
 * Holds the categories of the more grid. Unlike the paged answers, content is the list itself,
 * with no page wrapper. Each category has an id, name, picture and type, all as text.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The categories of the more-categories grid: content is the list itself.
 */
public class HomeMoreBean implements Serializable {
    /**
     * No getter is defined, so callers cannot read the flag through this class.
     */
    private String flag;
    private List<ContentEntity> content;

    public List<ContentEntity> getContent() {
        return content;
    }

    public static class ContentEntity implements Serializable {
        private String id;
        private String name;
        private String pic;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }
    }
}
