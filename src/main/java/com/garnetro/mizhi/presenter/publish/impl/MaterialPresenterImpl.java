/*
 * Pages through the materials of one category. loadFirstPage drops that category's cached content,
 * resets to page 1 and requests it, and loadNextPage requests the page after the current one while
 * more remain. The loading flag, set by whichever load method ran last, picks how onLoaded treats
 * a response: first-page responses clear the list on page 1 and are added to PublishMaterialCache,
 * while next-page responses are only appended.
 */
package com.garnetro.mizhi.presenter.publish.impl;

import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.remote.MaterialListModel;
import com.garnetro.mizhi.presenter.publish.MaterialContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.publish.activity.PublishMaterialCache;
import com.garnetro.util.L;

public class MaterialPresenterImpl implements MaterialContract.MaterialPresenter, MaterialListModel.Listener, ResultListener {

    public static final String TAG = MaterialPresenterImpl.class.getSimpleName();

    // 唯一的view和model
    private MaterialContract.MaterialView view;

    private MaterialListModel model;

    private String requestId = "";

    /**
     * With both counters at 1, hasMore is false until a response sets real values.
     */
    private int totalPages = 1;

    private int currentPage = 1;

    private int categoryId = -1;

    // 标记最近一次请求是否为首页加载
    private boolean loading = true;

    public MaterialPresenterImpl(MaterialContract.MaterialView view) {
        this.view = view;
        this.model = new MaterialListModel(this, this);
        this.requestId = "" + System.currentTimeMillis();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void loadFirstPage(int categoryId, String style, String size) {
        L.error(TAG, "请求分类 [" + categoryId + "] 下的数据");

        PublishMaterialCache.getInstance().removeContent(categoryId);

        loading = true;

        this.categoryId = categoryId;

        currentPage = 1;

        view.showLoading();

        model.loadMaterials(requestId, categoryId, currentPage, style, size);
    }

    @Override
    public void loadNextPage(int categoryId, String style, String size) {

        loading = false;
        if (currentPage < totalPages) {
            model.loadMaterials(requestId, categoryId, currentPage + 1, style, size);
        }
    }

    @Override
    public void onNextPage(PublishMaterialListBean.ContentEntity data) {
        if (data != null) {
            // page and page_total arrive as strings; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            currentPage = Integer.parseInt(data.getPage());
            totalPages = Integer.parseInt(data.getPage_total());

            if (data.getList() != null) {
                view.appendItems(data.getList());
            }

        }
    }

    @Override
    public void onResult(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onLoaded(PublishMaterialListBean.ContentEntity data) {
        view.hideLoading();
        if (!loading) { onNextPage(data); return; }

        if (data != null) {
            // For example page "2" of "5" sets currentPage 2 and totalPages 5, so hasMore is true
            // and the next loadNextPage asks for page 3; only page 1 clears the list.
            currentPage = Integer.parseInt(data.getPage());
            totalPages = Integer.parseInt(data.getPage_total());

            if (currentPage == 1) view.clearList();

            if (data.getList() != null) {
                view.appendItems(data.getList());
            }

            PublishMaterialCache.getInstance().addContent(categoryId, data);
        }

    }

    @Override
    public void detachView() {
        // Requests under requestId are cancelled before the model is dropped; after detach, model
        // and view are null, so no load method may be called.
        if (model != null) {
            reloadData();
            model = null;
        }

        if (view != null) {
            view = null;
        }
    }

    @Override
    public boolean isLoading() {
        // True from construction and after loadFirstPage, false after loadNextPage, even when
        // loadNextPage sent no request.
        return loading;
    }

    @Override
    public boolean hasMore() {
        return currentPage < totalPages;
    }

    public void reloadData() {
        model.cancel(requestId);
    }

}
