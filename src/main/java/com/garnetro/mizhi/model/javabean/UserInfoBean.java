package com.garnetro.mizhi.model.javabean;

/**
 * A user shown in the mix tab's user strip.
 */
public class UserInfoBean {
    public String uid;
    public String alias;
    public String spic;
    public String verify;
}
