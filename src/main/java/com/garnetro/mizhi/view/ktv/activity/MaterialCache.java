package com.garnetro.mizhi.view.ktv.activity;

import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;

import java.util.HashMap;

/**
 * The song materials loaded so far per category of the KTV picker, as PublishMaterialCache keeps
 * the publish screen's.
 */
public class MaterialCache {
    private static MaterialCache instance;
    private HashMap<Integer, KtvMaterialListBean.ContentEntity> contentCache = new HashMap<>();

    public static synchronized MaterialCache getInstance() {
        if (instance == null) {
            instance = new MaterialCache();
        }
        return instance;
    }

    /**
     * A first page replaces the category's content; a later page is appended to it.
     */
    public void addContent(int id, KtvMaterialListBean.ContentEntity content, boolean firstPage) {
        KtvMaterialListBean.ContentEntity cache = contentCache.get(id);
        if (firstPage || cache == null || cache.getList() == null) {
            contentCache.put(id, content);
        } else {
            cache.setPage(content.getPage());
            cache.setPage_total(content.getPage_total());
            if (content.getList() != null) {
                cache.getList().addAll(content.getList());
            }
        }
    }

    public KtvMaterialListBean.ContentEntity getContent(int id) {
        return contentCache.get(id);
    }
}
