/*
 * Result of getSelectIds: selected songs as a string map with a room id, or failure text.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

import java.util.HashMap;

public interface MySelectedListener {
    void onSelect(HashMap<String, String> selectedLists,String rid);
    void onSelectFail(String msg);
}
