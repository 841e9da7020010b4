/*
 * Lists the partitions as id and name pairs directly under content, with no paging. Both levels
 * are Serializable, so the list is serialized along with the outer bean.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The material partitions (分区), "全部" with id "0" first.
 */
public class MaterialLibraryFenquTabBean implements Serializable {
    private List<ContentEntity> content;
    private String flag;

    public List<ContentEntity> getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public static class ContentEntity implements Serializable {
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
