package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.javabean.MyTranspondBean;

/**
 * My forwards: a page after lastId, and deleting one by its msgid.
 */
public interface MyTranspondContract {

    interface View {
        void showItems(MyTranspondBean bean, int pageIndex);

        void showError(String message);

        void onDeleteSuccess(String message);

        void showMessage(String message);

        void onLoginExpired(String message);
    }

    interface Presenter {
        void loadItems(int pageIndex, String size, String lastId);

        void delete(String msgId);

        void detach();
    }
}
