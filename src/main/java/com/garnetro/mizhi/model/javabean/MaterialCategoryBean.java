/*
 * Holds the filters of one partition. content splits into a style list and a sound list of id and
 * name pairs, with the reply flag beside it. Every type in the chain implements Serializable, so
 * the whole bean can be serialized as one object.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The style and sound filters of one material partition (素材广场): each list starts with its
 * "全部" entry, id "0".
 */
public class MaterialCategoryBean implements Serializable {
    private ContentEntity content;
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Serializing the outer bean walks into this object and then into each list entry. Dropping
     * Serializable from this type or from either entry type makes that serialization throw
     * NotSerializableException.
     */
    public static class ContentEntity implements Serializable {
        private List<StyleEntity> style;
        private List<SoundEntity> sound;

        public List<StyleEntity> getStyle() {
            return style;
        }

        public List<SoundEntity> getSound() {
            return sound;
        }

        public static class StyleEntity implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class SoundEntity implements Serializable {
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
