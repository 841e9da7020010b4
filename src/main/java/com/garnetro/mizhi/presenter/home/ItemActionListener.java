package com.garnetro.mizhi.presenter.home;

/**
 * The two sort buttons at the head of a home list: the default sort (newest) and the alternate
 * one (hottest).
 */
public interface ItemActionListener {
    void selectDefaultSort();

    void selectAlternateSort();
}
