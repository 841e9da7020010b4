/*
 * Wraps a flag and a content object whose only data is the list of hot search keywords, all read
 * through getters only.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 热搜关键词。搜索页通过 Intent 传递，所以可序列化。
 */
public class HotKeyBean implements Serializable {

    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Must implement Serializable too, or serializing the outer bean fails when it reaches this
     * content field.
     */
    public static class ContentBean implements Serializable {
        private List<String> hotKeys;

        public List<String> getHotKeys() {
            return hotKeys;
        }
    }
}
