/*
 * Lists a club's published materials, loaded page by page through a MaterialPresenter, and opens
 * the matching detail screen for a tapped item. onCreateView binds the views, creates the
 * presenter, builds the list and requests page 1 for clubId. setClubId must therefore be called
 * before the view is created, or the request uses "-1". onLoadMore asks for the next page while
 * currentPage is below totalPage, and the result callbacks update the page state and the
 * empty-state view. The materials list mirrors the adapter's rows so that a tapped position maps
 * to its item.
 */
package com.garnetro.mizhi.view.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.garnetro.mizhi.presenter.contract.MaterialContract;
import com.garnetro.mizhi.presenter.contract.impl.MaterialPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.OnUserItemClickListener;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.search.adapter.SearchMaterailAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubMaterialFragment extends BaseFragment implements MaterialContract.View2, OnUserItemClickListener {

    @BindView(R.id.rlv_club_material)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.pb_club_material)
    ProgressBar mProgressBar;
    Unbinder unbinder;

    // 当前社团
    private String clubId = "-1";

    // 素材列表
    private List<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();

    // 布局控制
    private LinearLayoutManager layoutManager;
    private SearchMaterailAdapter adapter;

    // 页面状态
    private String requestTime;
    private MaterialPresenter presenter;
    /**
     * Set from page_total on each successful response; it stays 0 until the first one arrives,
     * which keeps onLoadMore from requesting page 2.
     */
    private int totalPage;
    /**
     * The page last requested; onLoadError steps it back so the failed page is requested again on
     * the next scroll.
     */
    private int currentPage;


    private EndlessScrollListener scrollListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_club_material, null);
        unbinder = ButterKnife.bind(this, view);

        initPresenter();
        initView();
        loadFirstPage();

        return view;
    }


    private void initPresenter() {
        presenter = new MaterialPresenter(this);
    }

    private void loadFirstPage() {
        currentPage = 1;
        requestTime = String.valueOf(System.currentTimeMillis());
        presenter.loadData(clubId, currentPage);
    }




    private void initView() {
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.x8), false, 0));
        adapter = new SearchMaterailAdapter(mContext);
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Example: with currentPage 2 and totalPage 3, a call marks loading, raises
                // currentPage to 3 and requests it; once page 3 has loaded, 3 < 3 fails and no
                // further pages are requested.
                if (!scrollListener.isLoading()) {

                    // 上拉加载判断
                    if (currentPage < totalPage) {
                        startLoading();
                        // Raised before the request, so onLoadSuccess treats the response as a
                        // later page and appends it rather than replacing the list.
                        currentPage = currentPage + 1;
                        presenter.loadData(clubId, currentPage);

                    }

                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }


    public void setClubId(String clubId) {
        this.clubId = clubId;
    }


    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
        if ( mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSuccess(PublishMaterialListBean bean) {

        hideLoading();

        // A null list leaves everything, including the empty-state view, unchanged.
        if (bean != null && bean.getContent().getList() != null) {
            totalPage = Integer.parseInt(bean.getContent().getPage_total());
            // Page 1 rebuilds materials and hands the full list to replaceItems; later pages pass
            // only their new entries to appendItems, so materials and the adapter keep the same
            // order for onItemClick.
            if (currentPage == 1) {
                materials.clear();
                materials.addAll(bean.getContent().getList());
                adapter.replaceItems(materials);
            } else {
                materials.addAll(bean.getContent().getList());
                adapter.appendItems(bean.getContent().getList());
            }

            if (materials.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadError(String message) {
        hideLoading();
        // Example: a failed page 3 sets currentPage back to 2, so the next onLoadMore asks for 3
        // again; a failed page 1 stays at 1.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
        // Shown on any error, even when earlier pages are still listed.
        mNoContentRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {

        // Positions come from the adapter; this check skips any position that materials does not
        // hold.
        if (materials.size() <= position || position < 0) {
            return;
        }

        String id = materials.get(position).getId();
        String is_script = materials.get(position).getIs_script();
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast("资源不存在");
        } else {
            Intent intent = new Intent();
            // is_script "1" opens GraphicDetailsActivity, and any other value, including null,
            // opens NewMaterialDetailsActivity; both receive the id as "mid".
            if("1".equals(is_script)){
                intent.setClass(mContext, GraphicDetailsActivity.class);
                intent.putExtra("mid",id);
            } else {
                intent.setClass(mContext, NewMaterialDetailsActivity.class);
                intent.putExtra("mid",id);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detach();
    }
}
