package com.garnetro.mizhi.model.javabean;

/**
 * The users another user follows, a page of them: the same rows as the users I follow.
 */
public class UserAttentionBean extends MyAttentionBean {
}
