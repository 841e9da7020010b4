/*
 * Shows the signed-in user's own mix posts in a paged list with swipe-to-refresh, load-more on
 * scroll and per-item actions. UserMixModel fetches pages and reports back through showMixList or
 * showError, while UserMixAdapter reports taps through the Callback methods here. The page and
 * pageCount fields are shared by the refresh path (loadData), the load-more path (the scroll
 * listener) and the result handlers, which keep them consistent. Every model call carries the same
 * tag, and onDestroy detaches the model with that tag.
 */
package com.garnetro.mizhi.view.mix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.impl.UserMixModel;
import com.garnetro.mizhi.model.callback.BaseCallback;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.mix.adapter.UserMixAdapter;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import java.util.List;

public class MixUserActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UserMixModel.Callback,
		BaseCallback, UserMixAdapter.Callback {

	private RelativeLayout titleBackLayout;
	private TextView titleView;
	private RecyclerView recyclerView;
	private TextView topView;
	private MySwipeRefreshLayout refreshLayout;
	private UserMixAdapter adapter;
	/**
	 * Passed with every loadMixes and deleteMix call and to detach in onDestroy.
	 */
	private String tag = MixUserActivity.class.getSimpleName();
	private UserMixModel presenter;
	private LoadMoreScrollListener scrollListener;
	private LinearLayoutManager layoutManager;
	private ViewGroup noContentLayout;
	private TextView emptyTextView;

	/**
	 * Paging state: page is the 1-based page last requested, and pageCount is the total reported
	 * by the latest result. Load-more runs only while page < pageCount; with pageCount 3,
	 * scrolling requests page 2, then page 3, then nothing more.
	 */
	private int pageSize = 10;
	private int page = 1;
	private int pageCount = 1;

	/**
	 * Set only by loadData and cleared by either result callback, so onRefresh ignores pulls while
	 * a first-page load is in flight.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Order matters: initViews uses the views found by bindViews, and setListeners needs the
		// layoutManager and adapter that initViews creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mix_user);
		ActivityUtils.setTranslucentStatusBar(this);
		ActivityUtils.setFullScreen(this);
		bindViews();
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detach(tag);
	}

	private void bindViews() {
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.mix_user_refresh);
		recyclerView = (RecyclerView) findViewById(R.id.mix_user_recycler);
		topView = (TextView) findViewById(R.id.tv_top);
		titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
		titleView = (TextView) findViewById(R.id.tv_title_name);
		emptyTextView = (TextView) findViewById(R.id.tv_no_content_show);
		noContentLayout = (ViewGroup) findViewById(R.id.rl_no_content_show);
	}

	private void setListeners() {
		refreshLayout.setOnRefreshListener(this);
		// The listener is built with the layoutManager, so it must be created after initViews has
		// set that field.
		scrollListener = new LoadMoreScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				if (page < pageCount) {
					// page is advanced before the request, and showError steps it back if this
					// page fails.
					onLoadStarted();
					page++;
					presenter.loadMixes(tag, page, pageSize);
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
		adapter.setCallback(this);
	}

	private void showToast(String msg) {
		ToastUtil.showShort( msg);
	}

	private void initViews() {
		// The activity is passed twice, once as the UserMixModel.Callback and once as the
		// BaseCallback.
		presenter = new UserMixModel(this, this);
		titleView.setText("我的求合体");
		titleBackLayout.setOnClickListener(this);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new UserMixAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(
				(int) getResources().getDimension(R.dimen.y7)));
		emptyTextView.setText("您还摸有上传求合体哦…(⊙_⊙;)…");
		// The first page is requested here, during onCreate, before setListeners runs.
		loadData();
	}

	/**
	 * Shows the spinner and restarts from page 1 with pageCount 1, so load-more stays blocked
	 * until showMixList reports the real page count.
	 */
	private void loadData() {
		refreshLayout.setRefreshing(true);
		resetPaging();
		loading = true;
		presenter.loadMixes(tag, page, pageSize);
	}

	private void resetPaging() {
		page = 1;
		pageCount = 1;
	}

	@Override
	public void closePage() {
		finish();
	}

	/**
	 * Deletion takes two steps: confirmDelete only sends deleteMix to the model, and the row
	 * leaves the list only when this callback arrives with its id.
	 */
	@Override
	public void removeMix(String mid) {
		adapter.removeItem(mid);
	}

	@Override
	public void openMixDetails(String mid, String isShooting) {
		if (!TextUtils.isEmpty(mid)) {
			Intent intent = new Intent(this, MixDetailsActivity.class);
			intent.putExtra("mid", mid);
			intent.putExtra("is_script_mix", isShooting);
			startActivity(intent);
		} else
			showToast( "资源错误");
	}

	@Override
	public void showMixList(List<TeamDubBean> mixes, int page, int pageCount) {
		loading = false;
		refreshLayout.setRefreshing(false);
		this.pageCount = pageCount;
		scrollListener.onLoadFinished();
		// The no-content view appears only when the first page comes back empty. An empty later
		// page keeps the rows already shown.
		if (page == 1 && mixes.size() == 0)
			noContentLayout.setVisibility(View.VISIBLE);
		else
			noContentLayout.setVisibility(View.GONE);
		// Branches on the page argument from the result, not on the field: page 1 replaces the
		// list, so a refresh drops old rows, and any other page is appended.
		if (page == 1)
			adapter.setData(mixes);
		else
			adapter.addData(mixes);
	}

	@Override
	public void showEmpty() {
		noContentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void confirmDelete(final String mid) {
		if (!TextUtils.isEmpty(mid)) {
			ConfirmDialog uploadDialog = new ConfirmDialog(this);
			uploadDialog.setContent("提示", "确定删除该求合体吗",
					new ConfirmDialog.Callback() {
						@Override
						public void onConfirm() {
							presenter.deleteMix(tag, mid);
						}

						@Override
						public void onCancel() {
						}
					});
			uploadDialog.show();
		} else
			showToast( "资源错误");
	}

	@Override
	public void openUserHome(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			Intent intent = new Intent(this, UserHomePagerActivity.class);
			intent.putExtra("user_id", uid);
			startActivity(intent);
		} else
			showToast( "资源错误");
	}

	@Override
	public void showError(String error) {
		// Clears the same state as showMixList, so a failed load does not block later refreshes or
		// load-more. A failed later page steps back, so the next scroll asks for it again.
		if (scrollListener.isLoading() && page > 1)
			page--;
		loading = false;
		refreshLayout.setRefreshing(false);
		scrollListener.onLoadFinished();
		showToast( error);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (!loading)
			loadData();
	}

}
