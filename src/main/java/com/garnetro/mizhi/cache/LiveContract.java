/*
 * Pairs a view interface with a presenter interface in the same shape as LiveChatContract. The
 * presenter declares nine methods of its own and inherits onRelease from ReleasableView.
 */
package com.garnetro.mizhi.cache;

public interface LiveContract {

    /**
     * The view gets its presenter via setPresenter. The presenter inherits onRelease.
     */
    interface LiveView {
        void setPresenter(LivePresenter presenter);
        void setVisible(boolean visible);
        void showEmpty();
        void setTitle(String title);
        void showText(String text);
        void showLoading();
        void hideLoading();
        void setSubtitle(String subtitle);
        void setEnabled(boolean enabled);
        void showMessage(String msg);
        /**
         * Takes no argument, unlike showMessage, so the view has to produce its own error display
         * without any text from the caller.
         */
        void showError();
        void reset();
    }

    interface LivePresenter extends ReleasableView {
        void onRefresh();
        void onStartWith(String video);
        void setFlag(String opusJson, boolean flag);
        void onPause();
        void onResume();
        void onStop();
        void onDestroy();
        /**
         * Overloads the no-argument onStop above. An implementer must provide both, and a call
         * with one String argument resolves to this one.
         */
        void onStop(String video);
        void onStart();
    }
}
