/*
 * Keeps a newest-first list of search strings and stores it in the "history" SharedPreferences
 * file as one '|'-joined string under "historyRecords". The constructor loads the stored list, and
 * add and del edit it in memory. Nothing is written until save runs.
 */
package com.garnetro.ktvlibrary.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryHelper{
    /**
     * Cap on entries: once add pushes the list to 21, it is cut back to its first 19 items.
     */
    private static final int maxSize = 20;
    private LinkedList<String> historyItems = null;
    /**
     * Set by add and del, even when del finds nothing, so save writes only after an edit.
     */
    private boolean isChange = false;

    public SearchHistoryHelper() {
        initHistoryItems();
    }

    private void initHistoryItems() {
        if (historyItems == null) {
            historyItems = new LinkedList<>();
        }
        fillHistoryRecords();
    }

    /**
     * 从SharedPreferences中读取历史记录
     */
    private void fillHistoryRecords() {
        // Reads through the static KtvApplication.mAppContext, which must be set before any helper
        // is constructed.
        SharedPreferences sharedPreferences = KtvApplication.mAppContext.getSharedPreferences("history",
                Context.MODE_PRIVATE);
        String handleHistoryRecords = sharedPreferences.getString("historyRecords", "");
        if (!TextUtils.isEmpty(handleHistoryRecords)) {
            if (handleHistoryRecords.contains("|")) {
                // Entries must not contain '|', because it is the separator: a stored "a|b" comes
                // back as two entries.
                String[] historyRecords = handleHistoryRecords.split("\\|");
                Collections.addAll(historyItems, historyRecords);

            } else {
                historyItems.add(handleHistoryRecords);
            }
        }
    }

    /**
     * 添加一个历史记录
     */
    public void add(String history) {
        isChange = true;
        // Removing the old copy moves a repeated search to the front instead of duplicating it;
        // for example, [b, a] plus a gives [a, b].
        if (historyItems.contains(history)) {
            historyItems.remove(history);
        }
        historyItems.addFirst(history);
        if (historyItems.size() > maxSize) {
            List<String> shrinkList = new LinkedList<>(historyItems.subList(0, 19));
            historyItems.clear();
            historyItems.addAll(shrinkList);
        }
    }

    public void del(String delHistory) {
        isChange = true;
        if (historyItems.contains(delHistory)) {
            historyItems.remove(delHistory);
        }
    }


    /**
     * Returns the live internal list, so edits made through it are written only after a later add
     * or del sets isChange.
     */
    public List<String> getHistoryItems() {
        return historyItems;
    }

    /**
     * 将历史记录保存至SharedPreferences中
     */
    public void save() {
        if (isChange) {
            isChange = false;
            // Handled up front because the trailing-separator removal below would call
            // deleteCharAt(-1) on an empty builder and throw.
            if(historyItems.size()==0){
                KtvApplication.mAppContext.getSharedPreferences("history", Context.MODE_PRIVATE).edit().putString("historyRecords", "").apply();
                return;
            }
            SharedPreferences sharedPreferences = KtvApplication.mAppContext.getSharedPreferences("history", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            StringBuilder builder = new StringBuilder();
            for (String item : historyItems) {
                builder.append(item);
                builder.append("|");
            }
            builder.deleteCharAt(builder.length() - 1);
            edit.putString("historyRecords", builder.toString());
            edit.apply();
        }

    }

}
