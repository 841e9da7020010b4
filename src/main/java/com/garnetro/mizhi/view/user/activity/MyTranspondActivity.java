/*
 * Lists the posts the user has forwarded, with pull-to-refresh, load-more on scroll, opening a
 * post by its type and deleting an entry. Paging uses both a page counter and a lastId value taken
 * from each response. The first load and a refresh pass "20" and "0", while load-more passes "6"
 * and the stored lastId. The presenter calls back into showItems, showError, showMessage,
 * onDeleteSuccess and onLoginExpired. The items list and the adapter are changed together so that
 * their positions match.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.MyTranspondContract;
import com.garnetro.mizhi.presenter.user.impl.MyTranspondPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.MyTranspondAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的转发页面
 */
public class MyTranspondActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MyTranspondContract.View, ItemClickListener, OnItemDeleteListener {
    private RecyclerView recyclerView;   //recycler控件
    private EndlessScrollListener scrollListener;//上拉加载更多的监听器
    private TextView topText;
    private RelativeLayout titleBack;
    private TextView titleName;
    private TextView emptyText;
    private MySwipeRefreshLayout refreshLayout; //刷新控件
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;//空布局控件
    private List<MyTranspondBean.ContentEntity.ListEntity> items = new ArrayList<>();//数据集合
    private MyTranspondAdapter adapter; //适配器
    private MyTranspondContract.Presenter presenter;
    /**
     * lastId is overwritten by every successful response, including page 1, and only load-more
     * sends it.
     */
    private String lastId;
    private int selectedPosition;
    /**
     * pageIndex has no initializer and is set to 1 in initData. totalPages stays 0 until the first
     * response, which blocks load-more until then.
     */
    private int pageIndex;
    private int totalPages;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyStatusBarStyle(this);
        ActivityUtils.applyWindowStyle(this);
        setContentView(R.layout.activity_transpond);
        initViews();
        initData();
        setupViews();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.ll_my_transpond_listview);
        topText = (TextView) findViewById(R.id.tv_top);
        progressBar = (ProgressBar) findViewById(R.id.pb_my_transpond);
        titleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_my_transpond);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_content_show);
        emptyText = (TextView) findViewById(R.id.tv_no_content_show);
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        presenter = new MyTranspondPresenter(this);
        pageIndex = 1;
        // This request goes out before setupViews creates the adapter and scrollListener that the
        // result callbacks use.
        presenter.loadItems(pageIndex, "20", "0");
    }

    /**
     * 设置控件
     */
    private void setupViews() {
        emptyText.setText("还摸有任何转发哦…(⊙_⊙;)…");
        titleName.setText("我的转发");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new MyTranspondAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemDeleteListener(this);
        titleBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {//上拉加载更多
                // Load-more starts only when no request is in flight and more pages exist. With
                // totalPages 2 and pageIndex 1, it requests page 2 with lastId, and after that it
                // stops.
                if (!scrollListener.isLoading()) {
                    if (pageIndex < totalPages) {
                        startLoading();
                        pageIndex++;
                        presenter.loadItems(pageIndex, "6", lastId);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载完成
     */
    private void finishLoading() {
        // The reset clears the in-flight state that onLoadMore and showError check.
        scrollListener.reset();
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(int position) {
        // Out-of-range positions are ignored.
        if (items.size() > position && position >= 0) {
            String id = items.get(position).getId();
            String type = items.get(position).getType();
            String is_script = items.get(position).getIs_script();
            Intent intent;
            // An empty id or type shows "资源不存在" instead of opening anything.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                intent = new Intent();
                // Type "1" passes the id as "mid" and opens GraphicDetailsActivity when is_script
                // is "1", otherwise MaterialDetailsActivity. Type "2" passes it as "opus_id" to
                // VideoDetailActivity. Type "3" passes "mid" plus is_script to MixDetailsActivity.
                // Any other type shows the same toast.
                if ("1".equals(type)) {
                    intent.putExtra("mid", id);
                    //此素材为图文
                    if ("1".equals(is_script)) {
                        intent.setClass(this, GraphicDetailsActivity.class);
                    } else {
                        intent.setClass(this, MaterialDetailsActivity.class);
                    }
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    intent.putExtra("opus_id", id);
                    intent.setClass(this, VideoDetailActivity.class);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(this, MixDetailsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show("资源不存在");
                }
            } else {
                ToastUtil.show("资源不存在");
            }
        }
    }

    @Override
    public void showItems(MyTranspondBean bean, int pageIndex) {
        finishLoading();
        // The list is read only when the bean, its content and its list are all non-null.
        // Otherwise nothing changes past finishLoading.
        if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
            // Unlike the subscription page, the page count is read from getPage_totalr. It must
            // parse as an int.
            totalPages = Integer.parseInt(bean.getContent().getPage_totalr());
            lastId = bean.getContent().getLastid();
            // The list is replaced only when both the response page and the current pageIndex are
            // 1, as after the first load or a refresh. Any other page is appended to both the list
            // and the adapter.
            if (pageIndex == 1 && this.pageIndex == 1) {
                items.clear();
                items.addAll(bean.getContent().getList());
                adapter.setData(items);
            } else {
                items.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
            if (this.items.size() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // A failed load-more steps pageIndex back so the same page is asked for again, then the
        // listener, refresh indicator and progress bar are reset as in finishLoading.
        if (scrollListener.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        finishLoading();
    }

    @Override
    public void confirmDelete(final int position) {
        // The position is stored first because onConfirm reads the field at confirm time.
        selectedPosition = position;
        if (items.size() > selectedPosition && position >= 0) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleAndMessage("提示", "确定删除吗", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Deletion is keyed by the entry's msgid, while onItemClick uses getId.
                    String mid = items.get(selectedPosition).getMsgid();
                    presenter.delete(mid);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDeleteSuccess(String message) {
        // Removing the row from both the list and the adapter keeps their positions in step for
        // later clicks and deletes.
        items.remove(selectedPosition);
        adapter.removeItem(selectedPosition);
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        ToastUtil.show(message);
    }

    @Override
    public void showMessage(String message) {
        // This only shows the message, so the loading indicators are left unchanged.
        ToastUtil.show(message);
    }

    @Override
    public void onLoginExpired(String message) {
        // Clears the session, shows the message, opens MyHomePagerActivity and closes this screen.
        finishLoading();
        UserSession.logout();
        ToastUtil.show(message);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back://标题栏左侧返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Setting pageIndex to 1 makes showItems replace the list, and "0" is sent in place of the
        // stored lastId.
        pageIndex = 1;
        presenter.loadItems(pageIndex, "20", "0");
    }
}
