package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on PublishMaterialPresenter2, typed by this name.
 */
public interface MixReportView {
    void loadMaterials(String uid, int page, String psize);
    void cancel();
}
