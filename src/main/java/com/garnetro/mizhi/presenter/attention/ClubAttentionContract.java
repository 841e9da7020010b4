package com.garnetro.mizhi.presenter.attention;

/**
 * Loads a page of the clubs I follow, and follows or unfollows one.
 */
public interface ClubAttentionContract {

    void loadClubAttention(int pageIndex);

    void changeAttention(String clubId, boolean isFollow);
}
