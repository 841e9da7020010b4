/*
 * Shows a club's works in a two-column grid, loaded page by page through an OpusPresenter, and
 * opens VideoDetailActivity for a tapped work. onCreateView binds the views, creates the
 * presenter, builds the grid and requests page 1 for clubId, so setClubId has to come first.
 * onLoadMore requests the next page while currentPage is below totalPage. Each successful page is
 * also handed to HomeOpusCache under a key built from the time page 1 was requested. The works
 * list mirrors the adapter's rows so onItemClick can map a position to its work.
 */
package com.garnetro.mizhi.view.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.OpusContract;
import com.garnetro.mizhi.presenter.contract.impl.OpusPresenter;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.constant.Constants;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.OnUserItemClickListener;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.user.adapter.UserWorksActicityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubOpusFragment extends BaseFragment implements OpusContract.View, OnUserItemClickListener {

    @BindView(R.id.rlv_user_homepager_works)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.pb_user_works)
    ProgressBar mProgressBar;
    Unbinder unbinder;

    // 当前社团
    private String clubId = "-1";

    // 作品列表
    private List<HomeOpusBean.ContentBean.ListBean> works = new ArrayList<>();

    // 布局控制
    private GridLayoutManager layoutManager;
    private UserWorksActicityAdapter adapter;

    // 页面状态
    private String requestTime;
    private OpusContract.Presenter presenter;
    /**
     * Zero until the first successful response, which keeps onLoadMore from requesting page 2.
     */
    private int totalPage;
    private int currentPage;


    private EndlessScrollListener scrollListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_club_opus, null);
        unbinder = ButterKnife.bind(this, view);

        initPresenter();
        initView();
        loadFirstPage();

        return view;
    }


    private void initPresenter() {
        presenter = new OpusPresenter(this);
    }

    private void loadFirstPage() {
        currentPage = 1;
        // The timestamp is taken only here, so every page of one load is cached under the same key
        // in onLoadSuccess.
        requestTime = String.valueOf(System.currentTimeMillis());
        presenter.loadData(clubId, currentPage);
    }




    private void initView() {
        layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.x8), false, 0));
        adapter = new UserWorksActicityAdapter(mContext);
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Example: with currentPage 1 and totalPage 4, a call marks loading, raises
                // currentPage to 2 and requests it; once page 4 has been requested, 4 < 4 fails
                // and scrolling requests nothing more.
                if (!scrollListener.isLoading()) {

                    // 上拉加载判断
                    if (currentPage < totalPage) {
                        startLoading();
                        currentPage = currentPage + 1;
                        presenter.loadData(clubId, currentPage);

                    }

                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onItemClick(int position) {

        // Skips positions outside works.
        if (works.size() <= position || position < 0) {
            return;
        }

        String opus_id = works.get(position).getId();
        // A work without an id shows a toast instead of opening a detail screen with no id.
        if (TextUtils.isEmpty(opus_id)) {
            ToastUtil.showToast("资源不存在");
        } else {
            Intent new_intent = new Intent(mContext, VideoDetailActivity.class);
            new_intent.putExtra("opus_id", works.get(position).getId());
            startActivity(new_intent);
        }
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(HomeOpusBean bean) {

        hideLoading();

        if (bean != null && bean.getContent().getList() != null) {
            // Cached before the page-1 check, so the first page and each later page are all
            // written under the current load's key.
            HomeOpusCache.getInstance().cachePage(Constants.OPUS_LIST_CACHE_KEY + requestTime, bean);
            totalPage = Integer.parseInt(bean.getContent().getPage_total());
            // Page 1 replaces works and gives the whole list to setData; later pages append to
            // works and give only the new entries to addData, keeping positions in works equal to
            // adapter rows.
            if (currentPage == 1) {
                works.clear();
                works.addAll(bean.getContent().getList());
                adapter.setData(works);
            } else {
                works.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }

            if (works.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadError(String message) {
        hideLoading();
        // A failed page is stepped back so the next onLoadMore asks for it again; for example,
        // failing page 3 leaves currentPage at 2.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
        // Shown on any error, even over pages already listed.
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
