package com.garnetro.mizhi.presenter2;

/**
 * List states: empty, loading, and errors with an action code.
 */
public interface MixListView {
    void showEmpty(String json);
    void showLoading();

    void showError(int action, String message);

}
