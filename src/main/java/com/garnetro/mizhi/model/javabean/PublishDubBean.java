/*
 * Holds the choosing screen's data in one serializable tree. content pairs the hot-key Strings
 * with the source rows, each of id, title, pic, srt and scopeurl. Every nested type implements
 * Serializable, so the whole bean, or a single row, can be serialized.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The dub sources of the choosing screen (dub/hotKey.php): the hot keys and the sources of the
 * carousel, each with its preview video and subtitle file.
 */
public class PublishDubBean implements Serializable {
    private ContentEntity content;
    private String flag;

    public ContentEntity getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public static class ContentEntity implements Serializable {
        /**
         * hotKeys and list are independent: nothing here ties a key to a row, and either list
         * stays null if it is never given a value.
         */
        private List<String> hotKeys;
        private List<ListEntity> list;

        public List<String> getHotKeys() {
            return hotKeys;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            private String id;
            private String title;
            private String pic;
            private String srt;
            private String scopeurl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getSrt() {
                return srt;
            }

            public String getScopeurl() {
                return scopeurl;
            }
        }
    }
}
