/*
 * Shows one user's fans as a paged list and opens a fan's home page when a row is tapped. loadData
 * reads the user name and id from the launching intent, asks UserFansPresenter for page 1 in pages
 * of 20, then builds the views. The presenter answers through showList, showError or hideLoading.
 * Pull-to-refresh restarts at page 1 and scrolling requests the next page. These paths share
 * currentPage, totalPages and fansList: a page 1 result replaces the list, and later pages append
 * to it.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.UserFansPresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.model.javabean.UserFansBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.callback.UserFansView;
import com.garnetro.mizhi.view.user.adapter.UserFansListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表页
 */

public class UserFansActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, UserFansView {

    @BindView(R.id.lv_attention_manager)
    RecyclerView mRecyclerView;
    //RecyclerView的适配器
    private UserFansListAdapter adapter;
    @BindView(R.id.srf_my_attention)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Created in setupViews. finishLoading calls stopLoading on it, so it must exist before any
     * presenter callback arrives.
     */
    private RecyclerOnScrollListener scrollListener;
    @BindView(R.id.pb_attention_manager)
    ProgressBar mProgressBar;
    //没有数据的显示内容
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    // 粉丝列表的实体对象
    private List<UserFansBean.ContentEntity.ListEntity> fansList = new ArrayList<>();
    // 加载页-当前页
    private int currentPage;
    //总页数
    private int totalPages;
    //用户id
    private String userId;
    // 用户名字
    private String userName;
    //粉丝presenter
    private UserFansPresenter presenter;

    /**
     * The extras are read before the presenter is built, so userId is set for the page 1 request,
     * and the page size travels as the string "20". setupViews runs after that request, and it
     * must finish before the first result comes back, because the callbacks use adapter and
     * scrollListener.
     */
    @Override
    protected void loadData() {
        userName = getIntent().getStringExtra("user_fans_list");
        userId = getIntent().getStringExtra("user_fans_uid");
        presenter = new UserFansPresenter(this);
        currentPage = 1;
        //请求数据
        presenter.loadFans(currentPage, "20", userId);
        setupViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_attention_manager);
    }

    // 设置UI
    private void setupViews() {
        mNoContentTextView.setText(R.string.user_fans_string1);
        //title设置空字符串者无名
        if (TextUtils.isEmpty(userName)) {
            // A null or empty name falls back to a fixed prefix, so the title never begins with
            // "null".
            setTitleCenterText("\u65e0\u540d" + getStringById(R.string.user_fans_string2));
        } else {
            setTitleCenterText(userName + getStringById(R.string.user_fans_string2));
        }
        //初始化RecyclerView的Layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        //画分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        //实例化RecycleView的适配器
        adapter = new UserFansListAdapter(this, mRecyclerView);
        //关注列表条目的点击监听
        adapter.setItemClickListener((PositionCallback) this);
        mRecyclerView.setAdapter(adapter);
        //下拉刷新
        mySwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItemLongClickListener((IndexCallback) this);
        //对mRecyclerView监听加载
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            // Until the first response arrives, totalPages is 0. With currentPage at 1, the check
            // 1 > 0 stops any load that starts early.
            @Override
            public void onLoadMore() {
                // isLoading stays true from startLoading until finishLoading calls stopLoading, so
                // repeated scroll events send only one request at a time.
                if (scrollListener.isLoading()) {
                    return;
                }
                if (currentPage > totalPages) {
                    return;
                }
                startLoading();
                // The page number is raised before the request is sent, and showError lowers it
                // again if that page fails.
                currentPage++;
                //加载数据
                presenter.loadFans(currentPage, "20", userId);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * item点击监听
     */
    @Override
    public void onPositionSelected(int position) {
        // Positions outside fansList are ignored rather than used as an index past its end.
        if (fansList.size() > position && position >= 0) {
            final String uid = fansList.get(position).getUid();
            // A fan without a uid cannot open a home page, so a toast is shown instead.
            if (TextUtils.isEmpty(uid)) {
                showToastById(R.string.user_fans_string3);
            } else {
                // 跳到用户主页
                Intent intent = new Intent(this, UserHomePagerActivity.class);
                intent.putExtra("user_id", uid);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Going back to page 1 makes showList replace the list instead of appending to it.
        currentPage = 1;
        mySwipeRefreshLayout.setRefreshing(true);
        presenter.loadFans(currentPage, "20", userId);
    }


    /**
     * The currentPage parameter shadows the field. It is the page the presenter reports, and it
     * alone decides between replace and append. Loading indicators stop first, so a null bean or
     * list still ends the spinner but leaves the rows and totalPages unchanged.
     */
    @Override
    public void showList(UserFansBean bean, int currentPage) {
        finishLoading();
        if (bean == null || bean.getContent().getList() == null) {
            return;
        }
        // page_total arrives as text and must be a decimal integer, or parseInt throws
        // NumberFormatException.
        totalPages = Integer.parseInt(bean.getContent().getPage_total());
        if (currentPage == 1) {
            // Clearing first keeps a refresh from duplicating rows: 20 old rows plus a new 20-row
            // page 1 leaves 20, not 40.
            fansList.clear();
            fansList.addAll(bean.getContent().getList());
            adapter.replaceItems(fansList);
        } else {
            fansList.addAll(bean.getContent().getList());
            // Only the new page goes to the adapter, while fansList keeps the running total that
            // onPositionSelected indexes into.
            adapter.appendItems(bean.getContent().getList());
        }
        // The empty view appears only when the whole list is empty and is hidden as soon as any
        // row exists.
        if (fansList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (adapter != null && fansList.size() > 0) {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The error text is not shown; only the page counter and the indicators are reset. After a
     * failed page 3, currentPage returns to 2 and the next scroll asks for page 3 again, while a
     * failed page 1 leaves currentPage at 1.
     */
    @Override
    public void showError(String errorString) {
        // A failed later page is requested again on the next scroll.
        if (currentPage > 1) {
            currentPage--;
        }
        finishLoading();
    }

    // 隐藏加载栏
    private void finishLoading() {
        // Clears the listener's loading flag, ends the pull-to-refresh spinner and swaps the
        // progress bar for the list, whichever path started the load.
        scrollListener.stopLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Besides stopping the indicators, this ends the stored session through UserSession.logout and
     * opens a LoginDialog over this screen.
     */
    @Override
    public void hideLoading() {
        finishLoading();
        UserSession.logout();
        new LoginDialog(this).show();
    }


    /**
     * The presenter is cancelled after the base onDestroy. It is created in loadData, which must
     * have run by then.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }
}
