/*
 * A material search by keywords, page number and type string, plus cancelRequests.
 */
package com.garnetro.mizhi.cache;

/**
 * Searches materials (SearchMaterialPresenter).
 */
public interface SplashContract {
    void cancelRequests();

    void searchMaterial(String keywords, int page, String type);
}
