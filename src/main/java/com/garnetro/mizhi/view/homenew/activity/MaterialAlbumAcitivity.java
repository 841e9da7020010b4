/*
 * Shows the materials of one material album as a paged vertical list with pull-to-refresh, and
 * opens a material's detail screen on tap. initScreen reads the label id, title and load type from
 * the launch intent and wires the adapter, presenter and a load-more scroll listener. It then
 * calls onRefresh for the first page. Each request goes through presenter.loadAlbum and returns in
 * showAlbum or showError, which both end the refresh spinner, the load-more state and the footer.
 * page and totalPage are shared between the scroll listener and these callbacks.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.MaterialAlbumContract;
import com.garnetro.mizhi.contract.home.presenter.MaterialAlbumPresenterImpl;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.MaterialAlbumBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.publish.adapter.PublishAdapter;
import com.garnetro.util.L;

public class MaterialAlbumAcitivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, MaterialAlbumContract.MaterialAlbumView,
																		  PublishAdapter.OnPublishItemClickListener {

	@BindView(R.id.tv_title_name)
	TextView mTvTitle;
	@BindView(R.id.album_refreshlayout)
	MySwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.album_recyclerview)
	RecyclerView mRecyclerView;

	private RecyclerOnScrollListener loadMoreListener;
	private LinearLayoutManager layoutManager;
	private PublishAdapter adapter;
	private MaterialAlbumContract.MaterialAlbumPresenter presenter;
	private PermissionChecker permissionUtil;
	private String loadType;
	private String labelId = ""; // 素材专辑id
	private int page = 1; // 页码
	/**
	 * Stays 0 until a non-empty page arrives, so load-more requests nothing before that.
	 */
	private int totalPage = 0;
	private String title = "";

	/**
	 * @param labelId  素材专辑id
	 * @param title    素材专辑标题
	 */
	public static void start(Activity activity, String labelId, String title, String loadType) {
		// All three values travel as extras that initScreen reads back; loadType becomes the
		// statistics parameter in onResume.
		Intent intent = new Intent(activity, MaterialAlbumAcitivity.class);
		intent.putExtra("label_id", labelId);
		intent.putExtra("title", title);
		intent.putExtra("load_type", loadType);
		activity.startActivity(intent);

	}

	@Override
	protected View createContentView() {
		return inflateView(R.layout.activity_material_album);
	}

	// 获取传递的参数
	@Override
	protected void initScreen() {
		labelId = getIntent().getStringExtra("label_id");
		title = getIntent().getStringExtra("title");
		loadType = getIntent().getStringExtra("load_type");
		pageName = "material_album";
		adapter = new PublishAdapter(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		permissionUtil = new PermissionChecker();
		presenter = new MaterialAlbumPresenterImpl(this);
		layoutManager = new LinearLayoutManager(this);
		adapter.setItemClickListener(this);
		// Needs layoutManager, so it is built after it; initRecyclerView then attaches both to the
		// list.
		loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				if (!loadMoreListener.isLoading()) {
					loadMoreListener.startLoading();
				}
				// Example: with totalPage 3, scrolling from page 1 requests page 2, then page 3;
				// at page 3 the check fails and nothing more is requested.
				if (page < totalPage) {
					page++;
					presenter.loadAlbum(labelId, page);
					adapter.setHasMore(true);
				}
			}
		};
		initRecyclerView();
		// The first load goes through onRefresh, so it gets the same permission check as a pull.
		onRefresh();
	}

	@Override
	protected void initData() {

	}

	public void initRecyclerView()
	{
		setTitleCenterText(title);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setOnScrollListener(loadMoreListener);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.recyclerview_line, false));
	}

	@Override
	public void onRefresh() {
		// Without read storage permission no request is made: the spinner is stopped and the
		// permission screen is opened with request code 1.
		if (permissionUtil.lacksPermissions(this, StoragePaths.readExternalStoragePermission)) {
			mSwipeRefreshLayout.setRefreshing(false);
			requestPermission();
		} else {
			L.info(tag, "-- refresh --");
			mSwipeRefreshLayout.setRefreshing(true);
			// A refresh always restarts at page 1, which showAlbum treats as replacing the list.
			page = 1;
			presenter.loadAlbum(labelId, page);
		}
	}

	private void requestPermission() {
		// 请求存储权限
		PermissionsActivity.start(this, 1, StoragePaths.readExternalStoragePermission);
	}

	@Override
	public void showAlbum(MaterialAlbumBean albumBean) {
		// Both result callbacks reset the loading state first, so load-more can run again once a
		// request has finished.
		if (loadMoreListener != null) {
			loadMoreListener.stopLoading();
		}
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		if (adapter != null) {
			adapter.setHasMore(false);
		}
		if (albumBean.getContent() != null && albumBean.getContent() != null) {
			// An empty or missing list still shows the album's big picture, with the flag set to
			// true, and leaves totalPage as it was.
			if (albumBean.getContent().getList() == null || albumBean.getContent().getList().size() < 1) {
				// 素材标签列表为空
				adapter.setImageUrl(albumBean.getContent().getAlbum().getBigpic(), true);
			} else {
				// Integer.parseInt throws NumberFormatException if page_total is not a decimal
				// integer.
				totalPage = Integer.parseInt(albumBean.getContent().getPage_total());
				adapter.setImageUrl(albumBean.getContent().getAlbum().getBigpic(), false);
				// page == 1 replaces the items; any later page is appended.
				adapter.updateItems(albumBean.getContent().getList(), page == 1);
			}
		}
	}

	@Override
	public void showError(String errorMsg) {
		if (loadMoreListener != null) {
			// Undoes the increment made by onLoadMore so the failed page is requested again; for
			// example, page 3 failing goes back to 2, and the next load-more asks for 3 again.
			if (loadMoreListener.isLoading() && page > 1) {
				page--;
			}
			loadMoreListener.stopLoading();
		}
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		if (adapter != null) {
			adapter.setHasMore(false);
		}
		onToast(errorMsg);
	}

	/**
	 * 素材详情
	 */
	@Override
	public void onItemClick(PublishMaterialListBean.ContentEntity.ListEntity listEntity) {
		Intent intent = new Intent(this, NewMaterialDetailsActivity.class);
		intent.putExtra("mid", listEntity.getId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume(), so the value is already in place when the base class's
		// onResume runs.
		statsParam = loadType;
		super.onResume();
	}

}
