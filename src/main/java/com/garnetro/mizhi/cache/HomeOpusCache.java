/*
 * Keeps one process-wide HashMap from a url String to a HomeOpusBean, so successive pages fetched
 * for the same url build up in a single bean. getInstance creates the shared object lazily.
 * cachePage stores the first bean for a url and merges later ones into it. getPage reads an entry
 * back, removePage drops one, and clearAll discards everything together with the singleton.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.util.L;

import java.util.HashMap;

public class  HomeOpusCache {

    public static final String TAG = HomeOpusCache.class.getSimpleName();

    private static HomeOpusCache instance;

    private HashMap<String, HomeOpusBean> cache = new HashMap<>();

    public static HomeOpusCache getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating their own instance.
        if (null == instance) {
            synchronized (HomeOpusCache.class) {
                if (null == instance) {
                    instance = new HomeOpusCache();
                }
            }
        }
        return instance;
    }

    /**
     * bean, its content and its list are dereferenced on both branches, so a null at any of them
     * throws a NullPointerException.
     */
    public void cachePage(String url, HomeOpusBean bean) {
        // For a known url, the stored bean takes the new page, lastid and page_total, and the new
        // list items are appended to its list. The argument bean itself is not kept. Example:
        // caching 10 items for page 1 and then 10 for page 2 under one url leaves page 2 with 20
        // items.
        if (cache.containsKey(url)) {
            cache.get(url)
                    .getContent()
                    .setPage(bean.getContent().getPage());
            cache.get(url)
                    .getContent()
                    .setLastid(bean.getContent().getLastid());
            cache.get(url)
                    .getContent()
                    .setPage_total(bean.getContent().getPage_total());
            cache.get(url)
                    .getContent()
                    .getList()
                    .addAll(bean.getContent().getList());
            L.error(TAG, "url -- " + url + " -- addsize -- " + bean.getContent().getList().size());
        } else {
            // The first bean cached for a url becomes the stored entry, and later pages for that
            // url are merged into it rather than replacing it.
            cache.put(url, bean);
            L.error(TAG, "from -- " + url + " -- addsize -- " + bean.getContent().getList().size());
        }
    }

    public HomeOpusBean getPage(String url) {
        // Returns null when nothing is cached for the url; otherwise it returns the stored object
        // itself, not a copy.
        return cache.get(url);
    }

    public void removePage(String url) {
        // Return quietly if there is no map.
        if (cache == null) return;
        if (cache.containsKey(url)) {
            cache.remove(url);
        }
    }

    /**
     * Empties the map and drops the singleton, so the next getInstance starts an empty cache.
     */
    public void clearAll() {
        cache.clear();
        cache = new HashMap<>();
        // A caller that still holds the old instance keeps using its own new empty map, which is
        // separate from the map that the next getInstance creates.
        instance = null;
    }
}
