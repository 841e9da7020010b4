package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserInfoPresenter, typed by this name.
 */
public interface MixShareView {
    void saveUserInfo(String uid, String alias, String sexId, String birthday, String introduce, String headpic);
    void cancelRequests();
    void saveUserField(String value, int field);
    void checkQualification();
}
