package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.javabean.DraftVideoInfoBean;

/**
 * My drafts kept on the server: a page of them, and deleting one by its draftid.
 */
public interface DraftContract {

    interface View {
        void onDraftsLoaded(DraftVideoInfoBean bean, int id);

        void onDraftDeleted(String message);

        void onLoadFailed(String errorCode, String errorMessage);

        void onErrorMessage(String errorCode, String errorMessage);
    }

    interface Presenter {
        void loadDrafts(int pageIndex, String size);

        void deleteDraft(String draftId);

        void destroy();
    }
}
