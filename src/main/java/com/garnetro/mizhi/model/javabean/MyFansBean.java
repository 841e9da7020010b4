package com.garnetro.mizhi.model.javabean;

/**
 * My fans, a page of them: the same rows as the users I follow.
 */
public class MyFansBean extends MyAttentionBean {
}
