/*
 * Declares four small nested interfaces. GraphicDetailsView.showDetails and
 * GraphicDetailsCallback.showDialogDetails both take a GraphicDetailsDialogBean, so one bean can
 * be passed from one to the other unchanged.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.GraphicDetailsDialogBean;

public interface GraphicDetailsContract {

    interface GraphicDetailsView {
        void showDetails(GraphicDetailsDialogBean bean);
        void showPair(String title, String id);
    }

    interface GraphicDetailsListener {
        void showError(String msg);
    }

    interface GraphicDetailsCallback {
        void showDialogDetails(GraphicDetailsDialogBean bean);
    }

    interface GraphicDetailsNavigator {
        void onNavigate(String url);
    }
}
