/*
 * Shows a mix task feed that has three sort options, a search entry, a publish entry and links to
 * users and mix details. The UI only forwards events to a MixTaskContract.Presenter, which owns
 * paging and sorting and calls back into the MixTaskView methods here (showMixes, showUsers,
 * hideLoading and the open* methods). Views and listeners are set up in onActivityCreated. The
 * first page loads the first time the fragment is visible with its views ready, and onDestroyView
 * undoes that setup so a recreated view loads again.
 */
package com.garnetro.mizhi.view.mix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.mix.impl.MixTaskPresenter;
import com.garnetro.mizhi.presenter.mix.MixTaskContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.listener.RefreshNotifier;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixLibraryActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.mix.adapter.MixTaskAdapter;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.view.search.activity.SearchActicity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import java.util.List;

public class MixTaskFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, MixTaskContract.MixTaskView,
		RefreshNotifier.Listener, MixTaskAdapter.Callback {

	private MixTaskContract.Presenter presenter;
	private MySwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private RadioGroup filterGroup;
	private MixTaskAdapter adapter;
	private View topBar;
	private View searchView;
	private TextView sendView;
	private RadioButton selectOneButton;
	private RadioButton selectTwoButton;
	private RadioButton selectThreeButton;
	private View rootView;
	/**
	 * Used only as the log tag.
	 */
	private String tag = MixTaskFragment.class.getName();
	/**
	 * loading is set by onRefresh and cleared by hideLoading. dataLoaded records that the first
	 * visible load was sent. initialized is true only between onActivityCreated and onDestroyView,
	 * while the views exist.
	 */
	private boolean loading = false;
	private boolean dataLoaded = false;
	private LinearLayoutManager layoutManager;
	private LoadMoreScrollListener scrollListener;
	private boolean initialized = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mix_task, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initAdapters needs recyclerView from findViews, and bindListeners needs
		// the adapter and layoutManager. initialized is set last, so setUserVisibleHint touches
		// views only after they are all in place.
		findViews();
		initAdapters();
		bindListeners();
		initialized = true;
	}

	private void bindListeners() {
		searchView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		adapter.setCallback(this);
		// Load-more does no page check here. Whether another page exists is left to
		// presenter.loadMore.
		scrollListener = new LoadMoreScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				L.log(tag, "加载更多数据");
				onLoadStarted();
				presenter.loadMore();
			}
		};
		filterGroup.setOnCheckedChangeListener(this);
		// Registered here and unregistered in onDestroyView, so notifications arrive only while
		// the view exists.
		RefreshNotifier.register(this);
		recyclerView.addOnScrollListener(scrollListener);
	}

	private void findViews() {
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.mix_task_recycler);
		searchView = rootView.findViewById(R.id.mix_task_search);
		refreshLayout = (MySwipeRefreshLayout) rootView
				.findViewById(R.id.mix_task_refresh);
		sendView = (TextView) rootView.findViewById(R.id.mix_task_send);
		topBar = rootView.findViewById(R.id.mix_task_top);
		filterGroup = (RadioGroup) rootView.findViewById(R.id.mix_task_select);
		selectOneButton = (RadioButton) rootView
				.findViewById(R.id.mix_task_select_one);
		selectTwoButton = (RadioButton) rootView
				.findViewById(R.id.mix_task_select_two);
		selectThreeButton = (RadioButton) rootView
				.findViewById(R.id.mix_task_select_three);
	}

	private void initAdapters() {
		// The presenter is created only when the field is null, so a later view creation reuses
		// the existing instance.
		if (presenter == null)
			presenter = new MixTaskPresenter(this);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MixTaskAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(
				(int) getResources().getDimension(R.dimen.y7)));
	}

	@Override
	public void setPresenter(MixTaskContract.Presenter presenter) {

	}

	@Override
	public void openSearch() {
		Intent intent = new Intent(getActivity(), SearchActicity.class);
		// Opens the search screen with the search_type extra set to "2".
		intent.putExtra("search_type", "2");
		startActivity(intent);
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.showShort(msg);
	}

	@Override
	public void openMixDetails(String mid, String isShooting) {
		if (!TextUtils.isEmpty(mid)) {
			Intent intent = new Intent(activity, MixDetailsActivity.class);
			intent.putExtra("mid", mid);
			intent.putExtra("is_script_mix", isShooting);
			activity.startActivity(intent);
		} else
			showToast( "资源错误");
	}

	@Override
	public void showUsers(List<UserInfoBean> users) {
		adapter.setUsers(users);

	}

	@Override
	public void showMixes(List<TeamDubBean> mixes, int page) {
		// page 1 replaces the mix list, so a refresh or a sort change drops old rows. Any later
		// page is appended.
		scrollListener.onLoadFinished();
		if (page == 1)
			adapter.setMixes(mixes);
		else
			adapter.addMixes(mixes);
	}

	/**
	 * Clearing loading lets the next swipe or lazyLoad start a refresh again.
	 */
	@Override
	public void hideLoading() {
		loading = false;
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void openUserHome(String uid) {
		// Has the same empty-id check as openUserHomeFromActivity, written out by hand.
		if (uid == null || "".equals(uid))
			showToast( "资源错误");
		else {
			Intent intent = new Intent(getActivity(), UserHomePagerActivity.class);
			intent.putExtra("user_id", uid);
			startActivity(intent);
		}
	}

	@Override
	public void openLibrary() {
		startActivity(new Intent(getActivity(), MixLibraryActivity.class));
	}

	@Override
	public void onRefresh() {
		// A refresh is ignored while loading is set. The spinner is shown before the request.
		if (!loading) {
			refreshLayout.setRefreshing(true);
			presenter.refresh();
			loading = true;
		}
	}

	@Override
	public void openUserHomeFromActivity(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			Intent intent = new Intent(activity, UserHomePagerActivity.class);
			intent.putExtra("user_id", uid);
			startActivity(intent);
		} else
			showToast( "资源错误");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			// Load the first page once, the first time the fragment becomes visible
			if (initialized) {
				// setUserVisibleHint can run before onActivityCreated. In that case initialized is
				// false and nothing loads here, and dataLoaded stays false so a later visible call
				// can still load.
				if (!dataLoaded && isVisibleToUser) {
					if (presenter != null) {
						refreshLayout.setRefreshing(true);
						presenter.loadFirst();
						dataLoaded = true;
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void lazyLoad() {
		// Refreshes only while the fragment is marked visible to the user.
		if (getUserVisibleHint())
			onRefresh();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checked) {
		// The spinner is shown before the sort is dispatched. The sort index follows button order:
		// select_one gives 0, select_two gives 1 and select_three gives 2. This path does not set
		// loading.
		refreshLayout.setRefreshing(true);
		switch (checked) {
		case R.id.mix_task_select_one:
			presenter.changeSort(0);
			break;
		case R.id.mix_task_select_two:
			presenter.changeSort(1);
			break;
		case R.id.mix_task_select_three:
			presenter.changeSort(2);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mix_task_search:
			presenter.search();
			break;
		case R.id.mix_task_send:
			presenter.publish();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting both flags makes the next view creation wait for onActivityCreated and then
		// load the first page again when visible.
		initialized = false;
		dataLoaded = false;
		presenter.detach();
		RefreshNotifier.unregister(this);
	}
}
