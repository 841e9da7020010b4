/*
 * Relays a graphic-details request: onNavigate hands its argument to the model's showError. The
 * model, built with this presenter as its callback, answers through showDetails, which passes the
 * bean to the view's showDialogDetails.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.javabean.GraphicDetailsDialogBean;
import com.garnetro.mizhi.model.remote.GraphicDialogModelImpl;
import com.garnetro.mizhi.cache.GraphicDetailsContract;

public class GraphicDetailsPresenter implements GraphicDetailsContract.GraphicDetailsView,GraphicDetailsContract.GraphicDetailsNavigator {
    private GraphicDetailsContract.GraphicDetailsCallback view;
    private GraphicDetailsContract.GraphicDetailsListener model;

    public GraphicDetailsPresenter(GraphicDetailsContract.GraphicDetailsCallback view) {
        this.view=view;
        model=new GraphicDialogModelImpl(this);
    }

    @Override
    public void onNavigate(String denda) {
        model.showError(denda);
    }

    @Override
    public void showDetails(GraphicDetailsDialogBean dialog) {
        view.showDialogDetails(dialog);
    }

    @Override
    public void showPair(String code, String msg) {

    }
}
