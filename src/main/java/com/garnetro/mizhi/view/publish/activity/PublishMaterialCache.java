/*
 * Process-wide cache of loaded material pages keyed by publish category id. getInstance creates it
 * lazily, and clear discards it completely.
 */
package com.garnetro.mizhi.view.publish.activity;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.util.L;

import java.util.HashMap;

/**
 * 素材缓存
 */

public class PublishMaterialCache {
    public static final String TAG = PublishMaterialCache.class.getSimpleName();
    private static PublishMaterialCache instance;
    private HashMap<Integer, PublishMaterialListBean.ContentEntity> contentCache = new HashMap<>();

    private PublishMaterialCache() {
    }

    /**
     * Rechecks inside a lock on the class before creating the instance. After clear, the next call
     * builds a new, empty cache.
     */
    public static PublishMaterialCache getInstance() {
        if (instance == null) {
            synchronized (PublishMaterialCache.class) {
                if (instance == null) {
                    instance = new PublishMaterialCache();
                }
            }
        }
        return instance;
    }

    /**
     * A new id stores the passed object itself. A known id merges into the cached object: page and
     * page_total take the new values, and the new items are appended. Example: 20 cached items on
     * page 1 plus 20 items from page 2 leave 40 items with page set to 2.
     */
    public void addContent(int id, PublishMaterialListBean.ContentEntity content) {
        if (contentCache.containsKey(id)) {
            PublishMaterialListBean.ContentEntity cache = contentCache.get(id);
            L.error(TAG, "发布类型ID：" + id + " 添加前--数据大小：" + cache.getList().size());
            cache.setPage(content.getPage());
            cache.setPage_total(content.getPage_total());
            cache.getList().addAll(content.getList());
            L.error(TAG, "发布类型ID：" + id + " 添加后--数据大小：" + cache.getList().size());
        } else {
            contentCache.put(id, content);
        }
    }

    public PublishMaterialListBean.ContentEntity getContent(int id) {
        return contentCache.get(id);
    }

    public void removeContent(int id) {
        if (contentCache != null && contentCache.containsKey(id)) {
            contentCache.remove(id);
        }
    }

    public void clear() {
        contentCache.clear();
        contentCache = null;
        instance = null;
    }
}
