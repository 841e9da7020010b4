/*
 * Groups a two-method view interface and a three-method listener, and every item is identified by
 * a String id.
 */
package com.garnetro.mizhi.cache;

public interface ListContract {

    interface ListView2 {
        void loadList();
        void showItem(String id);
    }

    interface ListListener {
        void onItemClick(String id);
        void onItemPair(String title, String id);
        void onDone();
    }
}
