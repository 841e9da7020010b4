package com.garnetro.mizhi.presenter.ktv;

import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;

/**
 * Loads one tab of the song-material picker (type 2 club, 3 mine, 4 collected), page by page.
 */
public interface SongMaterialContract {
    interface View {
        void onMaterialsLoaded(KtvMaterialListBean entity);

        void onLoadFailed(String message);
    }

    interface Presenter {
        void loadMaterials(int type, int page);
    }
}
