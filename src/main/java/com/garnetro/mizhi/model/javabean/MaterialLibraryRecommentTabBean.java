/*
 * Holds the recommended labels as id and name pairs under content.list, with the reply flag beside
 * content; there are no paging fields.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended labels shown above the material list for one voice type.
 */
public class MaterialLibraryRecommentTabBean implements Serializable {
    private ContentEntity content;
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Serializable like its entries, since serializing the outer bean must also serialize this
     * content and every label in it.
     */
    public static class ContentEntity implements Serializable {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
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
}
