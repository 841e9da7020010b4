/*
 * Searches clubs by keyword and pages through the results in a RecyclerView. onCreate binds the
 * views, then builds the presenter, the search view and the recycler view in that order. onSearch
 * asks the ClubListContract presenter for page 1, and onSearchResult stores the page numbers,
 * fills the adapter, and uses a local list to decide whether to show the empty view. A
 * SearchBarDialog collects keywords and reports back through onSearch, onBack and onDialogDismiss,
 * and searchDialogShowing keeps a second dialog from opening over the first.
 */
package com.garnetro.mizhi.view.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ClubListContract;
import com.garnetro.mizhi.presenter.club.impl.ClubListPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.SearchClubBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.adapter.MyClubAdapter;
import com.garnetro.mizhi.view.club.adapter.SearchClubAdapter;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.SearchBarDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchClubActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ClubListContract.View, MyClubAdapter.OnClubActionListener, SearchBarDialog.OnSearchBarListener {

    @BindView(R.id.srl_search_club)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.tv_search_club)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SearchClubAdapter searchAdapter;
    private EndlessScrollListener scrollListener;
    private ClubListContract.Presenter presenter;
    /**
     * Both values start at 0, so onLoadMore's currentPage >= totalPages check blocks paging until
     * the first result arrives.
     */
    private int currentPage, totalPages;
    @BindView(R.id.bt_search_result_btn_back)
    TextView mCancelTextView;
    @BindView(R.id.iv_find_search_back)
    ImageView back;
    @BindView(R.id.et_find_search_result_et_input)
    EditText editText;
    @BindView(R.id.pb_search_club)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    /**
     * Used once: whichever of initSearchView or onClickSearchView reads it resets it to empty, so
     * later dialogs start without it.
     */
    private String initialKeyword = "";
    private String searchKeyword = "";
    /**
     * Holds every result row received since the last page 1; it is read only to count rows for the
     * empty view.
     */
    private List<SearchClubBean.ContentEntity.ListEntity> clubList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(this);
        ActivityUtils.initStatusBarPadding(this);
        setContentView(R.layout.activity_search_club);
        ButterKnife.bind(this);
        initPresenter();
        initSearchView();
        initRecyclerView();
    }

    private void initPresenter() {
        presenter = new ClubListPresenter(this, this);
    }

    private void initSearchView() {
        mCancelTextView.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        editText.setHint(getResources().getString(R.string.search_club_hint));
        if (!TextUtils.isEmpty(initialKeyword)) {
            ActivityUtils.showKeyboard(this, editText);
            onSearch(initialKeyword);
            initialKeyword = "";
        } else {
            // The 200 ms post runs after onCreate returns, so initRecyclerView has already created
            // the scroll listener that hideLoading uses.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickSearchView();
                }
            }, 200);
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        searchAdapter = new SearchClubAdapter(this);
        mySwipeRefreshLayout.setOnRefreshListener(this);
        searchAdapter.setClickListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(searchAdapter);
        mRecyclerView.setHasFixedSize(true);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (scrollListener.isLoading()) {
                    return;
                }
                if (currentPage >= totalPages) {
                    return;
                }
                // currentPage advances before the request, and onSearchResult then overwrites it
                // with the page the server reports.
                setLoading();
                currentPage++;

                presenter.searchClub(searchKeyword, currentPage);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onSearch(String keyword) {
        searchKeyword = keyword;
        // An empty keyword shows a toast and stops every spinner without a request; this also
        // covers a pull-to-refresh made before any search.
        if (TextUtils.isEmpty(searchKeyword)) {
            ToastUtil.showToast(getResources().getString(R.string.search_is_empty));
            hideLoading();
            return;
        }
        // The field shows the keyword searched, including one that came from the dialog.
        editText.setText(keyword);
        currentPage = 1;
        mProgressBar.setVisibility(View.VISIBLE);
        presenter.searchClub(searchKeyword, currentPage);
    }

    private boolean searchDialogShowing = false;

    @OnClick(R.id.et_find_search_result_et_input)
    public void onClickSearchView() {
        // Repeated taps while a dialog is open are ignored; onDialogDismiss clears the flag again.
        if (searchDialogShowing) {
            return;
        }
        // No dialog is created on a finishing activity, for example when the delayed call from
        // initSearchView fires after back was pressed.
        if (!isFinishing()) {
            SearchBarDialog dialog = new SearchBarDialog(this, searchKeyword);
            dialog.setListener(this);
            dialog.setPendingKeyword(initialKeyword);
            initialKeyword = "";
            dialog.showDialog(back);
            searchDialogShowing = true;
        }
    }

    @Override
    public void onDialogDismiss() {
        searchDialogShowing = false;
    }

    @Override
    public void onBack() {
        onClickBack();
    }

    @OnClick(R.id.iv_find_search_back)
    public void onClickBack() {
        finish();
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        onSearch(searchKeyword);
    }

    @Override
    public void onClubClick(String clubId) {
        if (!TextUtils.isEmpty(clubId)) {
            Intent intent = new Intent(this, ClubHomePageActivity.class);
            intent.putExtra("clubId", clubId);
            startActivity(intent);
        } else {
            ToastUtil.showToast("社团不存在");
        }
    }

    @Override
    public void onFollowClick(String clubId, boolean isFollow, int position) {

    }

    @Override
    public void onSearchResult(SearchClubBean bean) {
        // Spinners stop before the null checks, so a malformed response still ends the loading
        // state.
        hideLoading();
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
        if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
            return;
        }
        currentPage = Integer.valueOf(bean.getContent().getPage());
        totalPages = Integer.valueOf(bean.getContent().getPage_total());
        // Page 1 clears clubList and replaces the adapter's rows, while later pages append. A
        // first page with zero rows leaves clubList empty, so the no-content view is shown.
        if (currentPage == 1) {
            clubList.clear();
            searchAdapter.setItems(bean.getContent().getList());
        } else {
            searchAdapter.addItems(bean.getContent().getList());
        }
        clubList.addAll(bean.getContent().getList());
        if (clubList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchError(String msg) {
        ToastUtil.showToast(msg);
        hideLoading();
        // On error the whole list area is hidden, and the next successful result makes it visible
        // again.
        mySwipeRefreshLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        scrollListener.finishLoading();
        mySwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
