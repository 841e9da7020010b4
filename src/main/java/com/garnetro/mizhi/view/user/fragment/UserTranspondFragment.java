/*
 * Shows a paged list of the user's forwarded items and opens the matching detail screen when an
 * item is tapped. When the view is created, the presenter is asked for page 1. The scroll listener
 * then asks for each later page while more pages remain, passing back the lastId from the previous
 * response. The presenter's success and error callbacks update pageIndex, totalPages and lastId,
 * fill both transpondList and the adapter, and switch between the list and the empty view.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.TranspondContract;
import com.garnetro.mizhi.presenter.user.impl.TranspondPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.listener.OnItemDeleteListener;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.user.adapter.MyTranspondAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户转发
 */

public class UserTranspondFragment extends BaseFragment implements TranspondContract.View2, ItemClickListener, OnItemDeleteListener {
    private TranspondContract.Presenter presenter;
    /**
     * Starts at 1 in loadData and rises by one for each load-more request; onLoadError lowers it
     * again, but never below 1.
     */
    private int pageIndex;//当前页
    private String filterType = "-1"; //筛选类型
    /**
     * The first request sends a literal "0"; every later page sends the value stored from the
     * latest successful response.
     */
    private String lastId = "0"; //通栏刷新需要的,第二次之后的刷新需要传
    /**
     * Kept in step with the adapter's rows so onItemClick can find an item by its position.
     */
    private List<MyTranspondBean.ContentEntity.ListEntity> transpondList; //转发列表
    private static final String PAGE_COUNT = "20";
    /**
     * Stays 0 until the first response arrives, so onLoadMore requests nothing before then.
     */
    private int totalPages;//总页数
    private EndlessScrollListener loadMoreListener;
    private RecyclerView listView; //列表视图
    private MyTranspondAdapter adapter;
    private RelativeLayout noContentLayout;  //没有作品显示的界面
    private TextView noContentText; //没有作品时候的显示文字


    public UserTranspondFragment() {
        transpondList = new ArrayList<>();
    }

    //加载数据
    private void loadData() {
        // A new presenter is built on each call, bound to this fragment as its view; onDestroy
        // releases it.
        presenter = new TranspondPresenter(this);
        pageIndex = 1;
        presenter.loadTranspondList(this.filterType, pageIndex, PAGE_COUNT, "0");
    }

    //初始化视图
    private void initViews(View view) {
        listView = (RecyclerView) view.findViewById(R.id.ll_user_transpond_listview);
        noContentText = (TextView) view.findViewById(R.id.tv_no_content_show);
        noContentLayout = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);
    }

    //滚动视图  
    private void initRecyclerView() {
        noContentText.setText("Ta还摸有任何转发哦…(⊙_⊙;)…");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        listView.setLayoutManager(manager);
        adapter = new MyTranspondAdapter(context);
        adapter.setOnItemClickListener((ItemClickListener) this);
        adapter.setOnItemDeleteListener((OnItemDeleteListener) this);
        listView.setAdapter(adapter);
        // The isLoading check stops a second request while one is still running, and the pageIndex
        // check stops paging at the last page. With totalPages 3, scrolling asks for page 2, then
        // page 3, then nothing more.
        loadMoreListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!loadMoreListener.isLoading()) {
                    L.log("TAG", "----------请求用户转发接口----page_totle------" + totalPages);
                    if (pageIndex < totalPages) {
                        // The loading flag is set before the request goes out; both presenter
                        // callbacks clear it.
                        startLoading();
                        ++pageIndex;
                        L.log("TAG", "----------请求用户转发接口----------");
                        presenter.loadTranspondList(filterType, pageIndex, PAGE_COUNT, lastId);
                    }
                }
            }
        };
        listView.addOnScrollListener(loadMoreListener);
    }

    //设置筛选类型
    public void setFilterType(String filterType) {
        // Only affects requests made after this call, so it takes effect on the first load only if
        // set before onCreateView.
        this.filterType = filterType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_user_transpond, null);
        // The views must be found first, because initRecyclerView writes to noContentText and
        // listView.
        initViews(view);
        loadData(); //加载数据
        initRecyclerView();
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the list are ignored without any message.
        if (transpondList.size() > position && position >= 0) {
            String id = transpondList.get(position).getId();
            String type = transpondList.get(position).getType();
            String title = transpondList.get(position).getTitle();
            String is_script = transpondList.get(position).getIs_script();
            L.log("TAG", "-----------别名------------" + title);
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                Intent intent = new Intent();
                // Type "1" passes "mid" and opens the graphic screen when is_script is "1",
                // otherwise the material screen. Type "2" passes "opus_id" to the video screen.
                // Type "3" passes "mid" and is_script_mix to the mix screen.
                if ("1".equals(type)) {
                    intent.putExtra("mid", id);
                    if ("1".equals(is_script)) {
                        intent.setClass(context, GraphicDetailsActivity.class);
                    } else {
                        intent.setClass(context, MaterialDetailsActivity.class);
                    }
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    intent.putExtra("opus_id", id);
                    intent.setClass(context, VideoDetailActivity.class);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(context, MixDetailsActivity.class);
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
    public void onItemLongClick(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onLoadSuccess(MyTranspondBean bean, int page) {
        // The flag is cleared before the null checks, so a response with no content still lets
        // scrolling request again.
        loadMoreListener.stopLoading();
        if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
            // page_totalr is parsed as an integer and becomes the new limit for onLoadMore.
            totalPages = Integer.parseInt(bean.getContent().getPage_totalr());
            lastId = bean.getContent().getLastid();
            // Only a first-page response for a first-page request replaces the list. Any other
            // response is appended to both transpondList and the adapter, so the two keep the same
            // order.
            if (page == 1 && pageIndex == 1) {
                L.log("TAG", "-----第一次添加数据----" + lastId);
                transpondList.clear();
                transpondList.addAll(bean.getContent().getList());
                adapter.setData(transpondList);
            } else {
                L.log("TAG", "-----再次次添加数据-----------bbbbb---" + lastId);
                transpondList.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
            if (transpondList.size() == 0) {
                noContentLayout.setVisibility(View.VISIBLE); //没有内容显示界面
                listView.setVisibility(View.GONE);
            } else {
                noContentLayout.setVisibility(View.GONE); //没有内容显示界面
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadError(String message) {
        loadMoreListener.stopLoading();
        // Stepping back lets the next scroll request the failed page again. For example, a failure
        // on page 3 sets pageIndex back to 2, so the following load-more asks for page 3 once
        // more.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // An error shows the empty view in place of the list only while nothing is listed.
        if (transpondList.isEmpty()) {
            noContentLayout.setVisibility(View.VISIBLE); //没有内容显示界面
            listView.setVisibility(View.GONE);
        }
    }
}
