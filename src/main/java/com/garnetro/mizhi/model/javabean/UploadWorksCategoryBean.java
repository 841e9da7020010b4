/*
 * Holds the list of publish categories, each a category key with a display name. The flag field
 * has no getter, so only content is readable.
 */
package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * The categories a work can be published under (publishCategory.php).
 */
public class UploadWorksCategoryBean {
    private String flag;
    private List<ContentEntity> content;

    public List<ContentEntity> getContent() {
        return content;
    }

    public static class ContentEntity {
        private String category;
        private String name;

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }
    }
}
