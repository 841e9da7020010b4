/*
 * LiveChatView receives its presenter through setPresenter. LiveChatPresenter extends
 * ReleasableView, so an implementer supplies onRelease in addition to its own nine methods.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.LiveChatBean;

public interface LiveChatContract {

    interface LiveChatView {
        void setPresenter(LiveChatPresenter presenter);
        void showChat(LiveChatBean chatBean);
        void showLoading();
        void hideEmpty();
        void showEmpty();
        /**
         * getInput is the only view member that returns a value; clearInput and scrollToEnd take
         * no arguments.
         */
        String getInput();
        void clearInput();
        void scrollToEnd();
        void showMessage(String msg);
        void setTitle(String title);
        void showText(String text);
        void setVisible(boolean visible);
    }

    interface LiveChatPresenter extends ReleasableView {
        void onStartWith(String chatId);
        void onStart();
        void setFlag(String chatJson, boolean flag);
        void onPause();
        void onResume();
        void onStop();
        void onDestroy();
        void onRefresh();
    }
}
