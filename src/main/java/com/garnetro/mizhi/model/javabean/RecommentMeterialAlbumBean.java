/*
 * Lists the recommended albums directly under content as id, title and pic entries, with no paging
 * fields. Both levels implement Serializable, so the list is serialized along with the outer bean.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended material albums shown above the material list.
 */
public class RecommentMeterialAlbumBean implements Serializable {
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
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
