/*
 * Pairs a presenter that loads an album by id and tag with a view that shows it or a bare error
 * message.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.MaterialAlbumBean;

public interface MaterialAlbumContract {
    interface MaterialAlbumView{
        void showAlbum(MaterialAlbumBean albumBean);
        void showError(String message);
    }
    interface MaterialAlbumPresenter{
        void loadAlbum(String albumId, int tag);
    }
}
