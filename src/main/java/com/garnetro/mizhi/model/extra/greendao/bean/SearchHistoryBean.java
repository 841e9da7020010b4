/*
 * Holds one search term read from the history table; the name is set only at construction.
 */
package com.garnetro.mizhi.model.extra.greendao.bean;

/**
 * 一条搜索历史
 */
public class SearchHistoryBean {

    private String name;

    public SearchHistoryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
