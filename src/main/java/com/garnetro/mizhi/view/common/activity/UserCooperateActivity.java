/*
 * Lists co-dubbing works for one material in two role tabs. initScreen reads the ids, sets up the
 * list and its load-more listener, and asks the presenter for data with an empty role. showNames
 * fills the tabs and showCooperates appends pages. The lists for each role live in the presenter
 * and are read back by tab, so switching tabs either replays a cached list or loads that role's
 * first page.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.CooperateContract;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.mizhi.presenter.UserCooperatePresenterImpl;
import com.garnetro.mizhi.view.common.adapter.UserCooperateAdapter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CommonPlayerActivityDialog;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：合作配音，一个素材里别人已配好一个角色、等待合配的作品，按角色分两栏
 */
public class UserCooperateActivity extends NormalBaseActivity implements CooperateContract.CooperateView, PositionCallback, View.OnClickListener {

    private CooperateContract.CooperatePresenter presenter;
    private UserCooperateAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    private TextView[] roleViews;
    private TextView emptyView;
    private ProgressBar progressBar;
    private String materialId;
    private String hotActivityId;
    /**
     * Role names in the order received. Their index is the tab index, so a tab is usable only when
     * it is below size().
     */
    private List<String> roleNames = new ArrayList<>();
    /**
     * 当前选中的角色栏，0 第一个角色，1 第二个角色
     */
    private int tab;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_user_cooperate);
    }

    @Override
    protected void initScreen() {
        materialId = getIntent().getStringExtra("materailId");
        // Passed on unchanged to the player screen.
        hotActivityId = getIntent().getStringExtra("hot_activity_id");
        setTitleCenterText(R.string.user_cooperate_title);
        roleViews = new TextView[]{(TextView) findViewById(R.id.user_cooperate_role_first), (TextView) findViewById(R.id.user_cooperate_role_second)};
        for (TextView roleView : roleViews) {
            roleView.setOnClickListener(this);
        }
        emptyView = (TextView) findViewById(R.id.user_cooperate_empty);
        progressBar = (ProgressBar) findViewById(R.id.user_cooperate_progress);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_cooperate_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserCooperateAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // 当前角色还有下一页时才加载
                if (!scrollListener.isLoading() && tab < roleNames.size() && presenter.isSelected(tab)) {
                    // Pairs with stopLoading in hideLoading; the isLoading check above keeps a
                    // second request from starting in the meantime.
                    startLoading();
                    presenter.onActionDone(materialId, roleNames.get(tab));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        presenter = new UserCooperatePresenterImpl(this);
        // Called with an empty role, since no role names are known yet.
        presenter.onActionDone(materialId, "");
    }

    @Override
    public void onClick(View v) {
        // Any view other than the second role view counts as tab 0.
        int selected = v.getId() == R.id.user_cooperate_role_second ? 1 : 0;
        // Tapping the current tab, or a tab with no role name, does nothing; with only one role,
        // tab 1 is ignored.
        if (selected == tab || selected >= roleNames.size())
            return;
        tab = selected;
        showTabs();
        // Cleared before either path so the old tab's rows never mix with the new tab's.
        adapter.clearItems();
        List<UserCooperateBean.ContentEntity.ListEntity> loaded = presenter.getCooperateList(tab);
        if (loaded == null) {
            // 这个角色还没加载过，加载第一页
            progressBar.setVisibility(View.VISIBLE);
            presenter.onActionDone(materialId, roleNames.get(tab));
        } else {
            showCooperates(loaded);
        }
    }

    private void showTabs() {
        for (int i = 0; i < roleViews.length; i++) {
            // Example: with one role name, the second view is hidden and blanked, and only the
            // selected tab is drawn in red.
            roleViews[i].setVisibility(i < roleNames.size() ? View.VISIBLE : View.GONE);
            roleViews[i].setText(i < roleNames.size() ? roleNames.get(i) : "");
            roleViews[i].setTextColor(getResources().getColor(i == tab ? R.color.red_ff5c66 : R.color.gray_889296));
        }
    }

    @Override
    public void showNames(List<String> names) {
        roleNames.clear();
        // A null list leaves no names, so both tabs are hidden.
        if (names != null)
            roleNames.addAll(names);
        showTabs();
    }

    @Override
    public void showCooperates(List<UserCooperateBean.ContentEntity.ListEntity> cooperateList) {
        List<UserCooperateBean.ContentEntity.ListEntity> current = presenter.getCooperateList(tab);
        // A page is accepted only when the current tab's cached list already contains all of it.
        if (cooperateList != null && (current == null || !current.containsAll(cooperateList))) {
            // 切换角色前发出的请求结果，不属于当前角色栏，不加到列表
            if (progressBar.getVisibility() != View.VISIBLE)
                scrollListener.stopLoading();
            // While a tab's first page is still loading, the progress bar is visible, and the
            // loading state is left for that page's own result to end.
            return;
        }
        hideLoading();
        adapter.addItems(cooperateList);
        // Example: an accepted empty first page leaves the adapter with 0 rows and shows the empty
        // text.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void hideLoading() {
        scrollListener.stopLoading();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResult(CooperateContract.CooperatePresenter data) {
        // Replaces the presenter used by every later call.
        presenter = data;
    }

    @Override
    public void onPositionSelected(int position) {
        List<UserCooperateBean.ContentEntity.ListEntity> items = presenter.getCooperateList(tab);
        // Positions outside the current tab's list are ignored.
        if (items == null || position < 0 || position >= items.size())
            return;
        Intent intent = new Intent(this, CommonPlayerActivityDialog.class);
        intent.putExtra("fromPage", "2");
        intent.putExtra("materialInfo", items.get(position));
        intent.putExtra("hot_activity_id", hotActivityId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on whichever presenter onResult last set.
        presenter.onRefresh();
    }
}
