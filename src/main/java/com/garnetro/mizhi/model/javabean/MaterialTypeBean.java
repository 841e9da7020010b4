package com.garnetro.mizhi.model.javabean;

import java.util.List;

/**
 * The material categories (material/category.php) that an uploaded material can be filed under.
 */
public class MaterialTypeBean {
    private String flag;
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
