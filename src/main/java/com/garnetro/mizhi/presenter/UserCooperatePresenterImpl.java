package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.mizhi.model.remote.CooperateModel;
import com.garnetro.mizhi.cache.CooperateContract;
import com.garnetro.mizhi.util.ToastUtil;

import java.util.List;

public class UserCooperatePresenterImpl implements CooperateContract.CooperatePresenter,CooperateModel.CooperateCallback,ResultListener {
    private CooperateContract.CooperateView view;
    /**
     * The creation time in milliseconds as text; it is sent with every request and used to release
     * them in onRefresh.
     */
    private String sessionId = "";
    private CooperateModel model;
    /**
     * Null until a response for that role arrives; after that, it holds the list accumulated
     * across pages.
     */
    private UserCooperateBean.ContentEntity firstRoleContent = null;
    private UserCooperateBean.ContentEntity secondRoleContent = null;

    public UserCooperatePresenterImpl(CooperateContract.CooperateView view) {
        this.view = view;
        model = new CooperateModel(this, this);
        sessionId = System.currentTimeMillis() + "";

    }

    @Override
    public void onRelease() {

    }

    public void refreshView(){
       if (view != null) {
           view.hideLoading();
       }
    }

    @Override
    public void onActionDone(String action, String role) {
        // An empty role asks for page 1.
        if (TextUtils.isEmpty(role)) {
            model.requestUserCooperate(sessionId, action, role, 1);
        } else if (firstRoleContent != null && role.equals(firstRoleContent.getTodorolename()) && firstRoleContent.isNextPage()) {
            // getPage() is turned into text and parsed, so a stored page 2 with a next page leads
            // to a request for page 3.
            model.requestUserCooperate(sessionId, action, role, Integer.parseInt(String.valueOf(firstRoleContent.getPage())) + 1);
        } else if (secondRoleContent != null && role.equals(secondRoleContent.getTodorolename()) && secondRoleContent.isNextPage()) {
            model.requestUserCooperate(sessionId, action, role, Integer.parseInt(String.valueOf(secondRoleContent.getPage())) + 1);
        } else {
            // A role that matches neither stored role, or has no next page, asks for page 1, and
            // that response replaces the stored content.
            model.requestUserCooperate(sessionId, action, role, 1);
        }
    }

    @Override
    public boolean isSelected(int position) {
        // Returns whether the role at the tab has another page; any other position, or a tab with
        // nothing loaded yet, gives false.
        if (position == 0 && firstRoleContent != null) {
            return firstRoleContent.isNextPage();
        } else if (position == 1 && secondRoleContent != null) {
            return secondRoleContent.isNextPage();
        }
        return false;
    }

    @Override
    public List<UserCooperateBean.ContentEntity.ListEntity> getCooperateList(int position) {

        if (position == 0 && firstRoleContent != null) {
            return firstRoleContent.getList();
        } else if (position == 1 && secondRoleContent != null) {
            return secondRoleContent.getList();
        }
        // Null when the position is neither 0 nor 1, or when that role has not loaded.
        return null;
    }

    @Override
    public void onRefresh() {
        // After this the view is null, so later results update the stored state but reach no view.
        firstRoleContent = null;
        secondRoleContent = null;
        if (model != null) {
            model.release(sessionId);
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void onResult(String result) {
        // Shows the model's message and hides the loading indicator.
        ToastUtil.show(result);
        refreshView();
    }

    @Override
    public void onCooperateLoaded(UserCooperateBean bean) {
        if (bean == null || bean.getContent() == null) {
            return;

        }
        String nextPageRole = bean.getContent().getTodorolename();
        if (TextUtils.isEmpty(nextPageRole) ||
                bean.getContent().getAllRole() == null || bean.getContent().getAllRole().size() <= 0) {

            if (view != null) {
                view.showNames(bean.getContent().getAllRole());
                view.showCooperates(null);
            }
            return;
        }

        // Only the first role in allRole selects the first slot; any other role name, a third one
        // included, goes into the second slot.
        if (nextPageRole.equals(bean.getContent().getAllRole().get(0))){
            // A page-1 response, or the first one for the slot, replaces the content. Otherwise
            // page and total are updated and the items appended, so 10 stored items plus a page of
            // 10 gives 20.
            if (firstRoleContent == null || "1".equals(String.valueOf(bean.getContent().getPage()))){
                firstRoleContent = bean.getContent();
            }else {
                firstRoleContent.setPage(bean.getContent().getPage());
                firstRoleContent.setPage_total(bean.getContent().getPage_total());
                firstRoleContent.getList().addAll(bean.getContent().getList());
            }
        }else {
            if (secondRoleContent == null || "1".equals(String.valueOf(bean.getContent().getPage()))) {
                secondRoleContent = bean.getContent();
            } else {
                secondRoleContent.setPage(bean.getContent().getPage());
                secondRoleContent.setPage_total(bean.getContent().getPage_total());
                secondRoleContent.getList().addAll(bean.getContent().getList());
            }
        }

        if (view != null) {
            view.showNames(bean.getContent().getAllRole());
            // On a role's page 1 response this is its stored list. On later pages it holds only the
            // newly loaded items.
            view.showCooperates(bean.getContent().getList());
        }

    }
}
