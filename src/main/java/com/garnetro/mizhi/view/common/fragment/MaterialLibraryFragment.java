/*
 * Shows a paged, filterable list of materials and keeps the filter tabs, the filter chips above
 * the list and the presenter's query in step. Clicks on the order, sex, style, sound and partition
 * tabs update the five query strings, reset pageIndex to 1 and call requestMaterials. The
 * presenter answers through the MaterialContract.View callbacks, which refill the lists, rebuild
 * tab rows via messageHandler and call finishRefresh. selectedFilters records which filter groups
 * are active; whenever it becomes empty, the partition row comes back and the adapter leaves
 * filter mode. Setup runs in order: initData in onCreate, then bindViews, initViews and
 * initListeners in onCreateView, then initLoad the first time the fragment is visible.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.library.view.guideview.Guide;
import com.garnetro.library.view.guideview.GuideBuilder;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryFenquTabBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;
import com.garnetro.mizhi.presenter.contract.MaterialContract;
import com.garnetro.mizhi.presenter.contract.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.adapter.MaterialAdapter;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.widget.GuidePage;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.listener.EventRegistry;
import com.garnetro.mizhi.view.search.activity.SearchActicity;
import com.garnetro.util.ScreenUtil;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, refresh, item-click and presenter-view listener, so every callback reads
 * and writes the same fields below.
 */
public class MaterialLibraryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		MaterialContract.View, EventRegistry.ReselectListener, ItemClickListener {
	private MySwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private MaterialAdapter adapter;
	private MaterialContract.Presenter presenter;
	private EndlessScrollListener scrollListener;
	/**
	 * Partition id sent with each material query; tab types 3 and 4 set it from fenquTabList, and
	 * the top partition chip puts it back to "0".
	 */
	private String categoryId = "0"; // 分区
	/**
	 * Set only by the four sex tabs and the top sex chip; a non-zero value goes with key "4" in
	 * selectedFilters.
	 */
	private String sexFilter = "0"; // 全部0 男声1 女声2 合体3
	/**
	 * Changed only by the three order tabs.
	 */
	private String orderType = "0"; // 推荐0 热门1 最新2
	/**
	 * Id of the chosen style tab; a partition change puts it back to "0" because loadCategories
	 * then brings a new style list.
	 */
	private String styleId = "0"; // 风格
	/**
	 * Id of the chosen sound tab; reset together with styleId whenever the partition changes.
	 */
	private String soundId = "0"; // 声音
	private boolean firstLoadFlag = true;
	/**
	 * Page count taken from page_total of the latest list response; onLoadMore stops asking once
	 * pageIndex reaches it.
	 */
	private int totalPages;
	/**
	 * These four flags are true for every sex tab except the current one, so clicking the tab
	 * already shown does nothing. All start true, so the first click on any of them, All included,
	 * sends a request.
	 */
	private boolean allSexSelected = true;
	private boolean manSelected = true;
	private boolean womanSelected = true;
	private boolean mixSelected = true;
	/**
	 * Same pattern for the order tabs: only the flag of the active tab is false.
	 */
	private boolean recommentTabEnabled = true; // 推荐
	private boolean hotTabEnabled = true; // 热门
	private boolean newTabEnabled = true; // 最新
	/**
	 * One-based page sent to the presenter; every filter change resets it to 1, and onLoadError
	 * steps it back after a failed later page.
	 */
	private int pageIndex = 1; // 页码
	/**
	 * Last visible adapter position from the latest scroll, read by the back-to-top button.
	 */
	private int lastVisiblePosition;
	private List<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();
	private List<RecommentMeterialAlbumBean.ContentEntity> albumList = new ArrayList<>();
	private List<MaterialLibraryRecommentTabBean.ContentEntity.ListEntity> recommentTabList = new ArrayList<>();
	private List<MaterialCategoryBean.ContentEntity.StyleEntity> styleList = new ArrayList<>();
	private List<MaterialCategoryBean.ContentEntity.SoundEntity> soundList = new ArrayList<>();
	private List<MaterialLibraryFenquTabBean.ContentEntity> fenquTabList = new ArrayList<>();
	private LinearLayoutManager layoutManager;
	private ImageView topImage; // 置顶按钮
	private TextView titleTab, titleName;
	/**
	 * Holds the first page of each list response under a fixed key.
	 */
	private ObjectCache cache;
	private ImageView searchButton;
	private RelativeLayout searchLayout, backLayout, materialLibraryLayout;
	/**
	 * Passed to loadRecommendTabs in initLoad.
	 */
	private String defaultSexId = "4";
	private String defaultCategoryId = "5";
	/**
	 * Partition id used when loading the style and sound lists; the partition tabs keep it equal
	 * to categoryId, and both go back to "0" through the top partition chip.
	 */
	private String currentTabId = "0";
	/**
	 * viewCreated and dataRequested make initLoad run once, and only after onCreateView has bound
	 * the views.
	 */
	private boolean viewCreated = false;
	private boolean dataRequested = false;
	/**
	 * True while the expanded tab panel is open; only the expand button sets it, and
	 * collapseTabPanel clears it.
	 */
	private boolean tabsExpanded = false;
	/**
	 * Read from preferences in initData with a default of true, so the guide is due on first run.
	 */
	private boolean showGuide; // 是否展示晓得了
	private GuideBuilder guideBuilder; // 晓得了提示
	private Guide guideController;
	private RelativeLayout shrinkLayout;

	private RelativeLayout expandLayout; // 展开收起所有标签的按钮
	private RelativeLayout tabShowLayout; // 展开的所有标签
	private LinearLayout moreTabLayout;
	private ImageView expandIcon;
	private View hideView;
	private RelativeLayout topRecommentTabLayout, topStyleTabLayout, topSoundTabLayout, topSexTabLayout;
	private TextView topRecommentTabText, topStyleTabText, topSoundTabText, topSexTabText; // 上面的四个标签
	private FlexboxLayout recommentFlowTab; // 分区标签
	private FlexboxLayout recommentFlowTab1; // 展开列表中所有的分区标签
	private FlexboxLayout styleFlowTab; // 展开列表中所有的风格标签
	private FlexboxLayout soundFlowTab; // 展开列表中所有的声音标签

	/**
	 * Tab views in the same order as their data lists, so a TabClickListener position indexes
	 * both.
	 */
	private List<TextView> styleTabViews = new ArrayList<>();
	private List<TextView> soundTabViews = new ArrayList<>();
	private List<TextView> fenquTabViews = new ArrayList<>();
	/**
	 * Mirror of fenquTabViews for the expanded panel; both are built from fenquTabList in one
	 * loop, so index i names the same partition in each.
	 */
	private List<TextView> fenquTabViews1 = new ArrayList<>();
	/**
	 * Scratch list that resetTabs fills from one group before recolouring it.
	 */
	private List<TextView> currentTabViews = new ArrayList<>();
	/**
	 * Active filter groups as keys: "1" style, "2" sound, "3" partition, "4" sex. Every add is
	 * preceded by a remove, so each key appears at most once. An empty list means no filter is on,
	 * which brings back the partition row and ends adapter filter mode.
	 */
	private List<String> selectedFilters = new ArrayList<>();

	// 主界面的标签
	private TextView recommentTab, hotTab, newTab, shaixuanAllTab, shaixuanManTab, shaixuanWomenTab, shaixuanMixTab;

	// 1: 风格和声音标签, 3: 分区标签
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Posting from the callbacks moves the rebuild onto this handler's looper, the one of
			// the thread that built the fragment; other what values are ignored.
			if (msg.what == 1) {
				buildTabs();
			} else if (msg.what == 3) {
				buildFenquTabs();
			}
		}
	};

	/**
	 * Looks up every widget once; must run before initViews and initListeners, which use these
	 * fields.
	 */
	private void bindViews(View view) {
		titleTab = (TextView) view.findViewById(R.id.tv_base_title_top_two_tab);
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_base_title_two_tab_back);
		titleName = (TextView) view.findViewById(R.id.tv_base_title_two_tab_name);
		topImage = (ImageView) view.findViewById(R.id.iv_material_top);
		searchButton = (ImageView) view.findViewById(R.id.iv_base_title_two_tab_search);
		searchLayout = (RelativeLayout) view.findViewById(R.id.rl_base_title_two_tab_search); // 搜索按钮

		refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_fodder_library_recommend);
		recyclerView = (RecyclerView) view.findViewById(R.id.rcv_search_fodder_library_recommend);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_fodder_library);
		materialLibraryLayout = (RelativeLayout) view.findViewById(R.id.rl_material_library);
		shrinkLayout = (RelativeLayout) view.findViewById(R.id.rl_material_library_shouqi2);
		expandLayout = (RelativeLayout) view.findViewById(R.id.rl_material_library_zhankai); // 点击展开
		tabShowLayout = (RelativeLayout) view.findViewById(R.id.rl_material_library_tab_show);
		moreTabLayout = (LinearLayout) view.findViewById(R.id.ll_material_library_more_tab);
		styleFlowTab = (FlexboxLayout) view.findViewById(R.id.materia_library__flow_tab);
		expandIcon = (ImageView) view.findViewById(R.id.iv_material_library_zhankai); // 点击展开标签的icon
		hideView = view.findViewById(R.id.view_material_library_view_hide);
		recommentTab = (TextView) view.findViewById(R.id.tv_material_recomment_tab);
		hotTab = (TextView) view.findViewById(R.id.tv_material_hot_tab);
		newTab = (TextView) view.findViewById(R.id.tv_material_new_tab);
		shaixuanAllTab = (TextView) view.findViewById(R.id.tv_material_shaixuan_all);
		shaixuanManTab = (TextView) view.findViewById(R.id.tv_material_shaixuan_man);
		shaixuanWomenTab = (TextView) view.findViewById(R.id.tv_material_shaixuan_women);
		shaixuanMixTab = (TextView) view.findViewById(R.id.tv_material_shaixuan_mix);
		recommentFlowTab = (FlexboxLayout) view.findViewById(R.id.flexbox_recomment_fenlei_tab);
		recommentFlowTab1 = (FlexboxLayout) view.findViewById(R.id.flexbox_recomment_fenlei_tab1);
		soundFlowTab = (FlexboxLayout) view.findViewById(R.id.materia_library__flow_tab_sound_line);
		topRecommentTabLayout = (RelativeLayout) view.findViewById(R.id.rl_material_top_recomment_tab);
		topStyleTabLayout = (RelativeLayout) view.findViewById(R.id.rl_material_top_style_tab);
		topSoundTabLayout = (RelativeLayout) view.findViewById(R.id.rl_material_top_sound_tab);
		topSexTabLayout = (RelativeLayout) view.findViewById(R.id.rl_material_top_sex_tab);
		topRecommentTabText = (TextView) view.findViewById(R.id.tv_material_top_recomment_tab);
		topStyleTabText = (TextView) view.findViewById(R.id.tv_material_top_style_tab);
		topSoundTabText = (TextView) view.findViewById(R.id.tv_material_top_sound_tab);
		topSexTabText = (TextView) view.findViewById(R.id.tv_material_top_sex_tab);

	}

	/**
	 * Highlights tab1 and paints the others plain; tab4 may be null for the three order tabs,
	 * which have no fourth.
	 */
	private void selectTab(TextView tab1, TextView tab2, TextView tab3, TextView tab4) {
		tab1.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
		tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
		tab2.setTextColor(getResources().getColor(R.color.white));
		tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
		tab3.setTextColor(getResources().getColor(R.color.white));
		tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
		if (tab4 != null) {
			tab4.setTextColor(getResources().getColor(R.color.white));
			tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
		}
	}

	private void setClickListeners(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * Paints every tab of one group plain so the caller can highlight one: 1 style, 2 sound, 3
	 * partition row, 4 partition tabs of the expanded panel. An unknown type or an empty group
	 * leaves everything as it was.
	 */
	private void resetTabs(int type) {
		currentTabViews.clear();
		switch (type) {
			case 1:
				currentTabViews.addAll(styleTabViews);
				break;
			case 2:
				currentTabViews.addAll(soundTabViews);
				break;
			case 3:
				currentTabViews.addAll(fenquTabViews);
				break;
			case 4:
				currentTabViews.addAll(fenquTabViews1);
				break;
		}
		if (currentTabViews.size() > 0) {
			for (int i = 0; i < currentTabViews.size(); i++) {
				currentTabViews.get(i).setTextColor(getResources().getColor(R.color.white));
				currentTabViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
			}
		}
	}


	/**
	 * Runs in onCreate before any view exists; the presenter created here serves every request and
	 * is detached in onDestroy.
	 */
	private void initData() {
		cache = new ObjectCache<>();
		// Defaults to true, so the guide stays due until showGuideIfNeeded writes false.
		showGuide = (boolean) PreferenceUtils.get(context, "is_show_fragment_material", true);
		presenter = new MaterialPresenterImpl(this);//初始化presenter
	}

	// 请求标签数据并加载第一页
	private void initLoad() {
		presenter.loadCategories(currentTabId);
		presenter.loadPartitionTabs();
		presenter.loadRecommendTabs(defaultSexId);
		presenter.loadRecommendAlbums();
		reloadFirstPage();
		dataRequested = true;
	}

	//加载素材数据
	private void requestMaterials() {
		// Sends the five current filters, the page number and a page size of "20"; the answer
		// comes back through the View callbacks below, such as onMaterialListLoaded.
		presenter.loadMaterials(categoryId, sexFilter, orderType, styleId, soundId, pageIndex, "20");
	}

	private void initViews() {
		// Registered here and unregistered in onDestroy.
		EventRegistry.register(this);
		// 标题栏
		titleName.setText("素材广场");
		searchButton.setImageResource(R.mipmap.sucai_search); // 设置搜索按钮的图标
		searchLayout.setVisibility(View.VISIBLE); // 设置搜索按钮显示
		backLayout.setVisibility(View.GONE); // 设置返回消失
		recommentFlowTab.setVisibility(View.VISIBLE);
		// The same manager is passed to EndlessScrollListener and read in onScrolled, so it must
		// exist before initListeners runs.
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		int backgroundcolor = getResources().getColor(R.color.white_f5f5f5);
		// Gap of 15 dp, converted to pixels, between list items.
		int divide = ScreenUtil.dpToPx(context, 15.0F);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, divide, backgroundcolor));
		// Created here but attached in initListeners, so initViews must run first or setAdapter
		// would receive null.
		adapter = new MaterialAdapter(context, "sucai_shenagyan");
	}

	private void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this); // 列表item中的监听器
		// 监听器
		setClickListeners(searchLayout, topImage, shrinkLayout, expandLayout, hideView, moreTabLayout, topRecommentTabLayout, topStyleTabLayout,
				topSoundTabLayout, topSexTabLayout, recommentTab, newTab, hotTab, shaixuanAllTab, shaixuanManTab, shaixuanWomenTab, shaixuanMixTab);

		// 滑动到底部
		scrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				// totalPages stays 0 until the first list response, so no further page is asked
				// for before then. With 3 pages, the requests go to 2, then 3, then stop. The
				// isLoading check keeps to one page request at a time; finishRefresh, called by
				// the list and error callbacks, ends the loading state.
				if (!scrollListener.isLoading() && pageIndex < totalPages) {
					// Marked before pageIndex moves, so onLoadError can tell a failed later page
					// from other failures.
					startLoading();
					pageIndex++;
					requestMaterials();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Position 16 or more shows the back-to-top button; 15 or fewer hides it.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				//判断显示置顶按钮
				if (lastVisiblePosition > 15) {
					topImage.setVisibility(View.VISIBLE);
				} else {
					topImage.setVisibility(View.GONE);
				}

			}
		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	/**
	 * Writes false before the guide shows, so it is offered once even if the guide never appears.
	 */
	private void showGuideIfNeeded() {
	    if (showGuide) {
			// 展示晓得了
			PreferenceUtils.put(context, "is_show_fragment_material", false);
			getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						// Removed first, so the guide opens on the first layout pass only; the
						// method was renamed at API 16, hence the two branches.
						getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// 展示晓得了的内容
					showGuideView();
				}
			});
		}
	}

	/**
	 * Points the guide at rl_material_library, which must already be laid out; this is why it is
	 * called from onGlobalLayout.
	 */
	private void showGuideView() {
		guideBuilder = new GuideBuilder();
		guideBuilder.setTargetViewId(R.id.rl_material_library).setAlpha(150).setOverlayTarget(false).setOutsideTouchable(false);
		guideBuilder.addComponent(new GuidePage("6"));
		guideController = guideBuilder.createGuide();
		guideController.setShouldCheckLocInWindow(true);
		guideController.show(getActivity());
	}

	/**
	 * Called whenever a filter becomes active; stopAdapterLoading is its counterpart once
	 * selectedFilters empties.
	 */
	private void startAdapterLoading() {
		adapter.enterFilterMode();
	}

	private void stopAdapterLoading() {
		adapter.exitFilterMode();
	}

	/**
	 * Hides all four chips and shows the partition row again; every caller uses it only when
	 * selectedFilters is empty.
	 */
	private void resetTopTabs() {
		topRecommentTabLayout.setVisibility(View.GONE);
		topStyleTabLayout.setVisibility(View.GONE);
		topSoundTabLayout.setVisibility(View.GONE);
		topSexTabLayout.setVisibility(View.GONE);
		recommentFlowTab.setVisibility(View.VISIBLE);
	}

	/**
	 * The style and sound chips go when the partition changes, because their ids are reset to "0".
	 */
	private void hideTopSubTabs() {
		topStyleTabLayout.setVisibility(View.GONE);
		topSoundTabLayout.setVisibility(View.GONE);
	}

	/**
	 * Leaves tabsExpanded to the caller.
	 */
	private void expandTabPanel() {// 展开列表
		tabShowLayout.setVisibility(View.VISIBLE);
		expandIcon.setImageResource(R.mipmap.sucai_shouqi1);
	}

	private void collapseTabPanel() {// 收起列表
		tabsExpanded = false;
		tabShowLayout.setVisibility(View.GONE);
		expandIcon.setImageResource(R.mipmap.sucai_shouqi1);
	}


	/**
	 * Ends the pull-to-refresh spinner, the first-load progress bar and the scroll listener's
	 * loading state in one place; most presenter callbacks call it.
	 */
	private void finishRefresh() {
		scrollListener.finishLoading();
		refreshLayout.setRefreshing(false);
		refreshLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private void buildTabs() {
		// Builds nothing when the style list is empty, so a category answer with no styles leaves
		// both rows as they were, sound included.
		if (styleList.size() > 0 && styleFlowTab != null) {
			buildStyleTabs(); // 风格标签
			buildSoundTabs();
		}
	}

	// 创建声音的标签
	private void buildSoundTabs() {
		// Clears both the view list and the row so indices stay aligned with soundList; index i is
		// given to the listener, so a click reads soundList at the same position.
		soundTabViews.clear();
		soundFlowTab.removeAllViews();
		for (int i = 0; i < soundList.size(); i++) {
			View view = View.inflate(context, R.layout.voice_show_tab_text, null);
			TextView tabTextView = (TextView) view.findViewById(R.id.tv_voice_show_tab_textview);
			tabTextView.setText(soundList.get(i).getName());
			soundFlowTab.addView(tabTextView);
			soundTabViews.add(tabTextView);
			if (i == 0) {
				tabTextView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
				tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
			}
			tabTextView.setOnClickListener(new TabClickListener(i, tabTextView, 2));
		}

	}

	private void buildStyleTabs() {
		// Same steps as buildSoundTabs, for styleList and the style row.
		styleTabViews.clear();
		styleFlowTab.removeAllViews();
		for (int i = 0; i < styleList.size(); i++) {
			View view = View.inflate(context, R.layout.voice_show_tab_text, null);
			TextView tabTextView = (TextView) view.findViewById(R.id.tv_voice_show_tab_textview);
			tabTextView.setText(styleList.get(i).getName());
			styleFlowTab.addView(tabTextView);
			styleTabViews.add(tabTextView);
			if (i == 0) {
				tabTextView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
				tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
			}
			tabTextView.setOnClickListener(new TabClickListener(i, tabTextView, 1));
		}
	}

	/**
	 * Builds the same partitions twice, once per row, with matching indices, so a click in one row
	 * can highlight its twin in the other.
	 */
	private void buildFenquTabs() {
		if (fenquTabList.size() > 0 && recommentFlowTab != null) {
			fenquTabViews.clear();
			fenquTabViews1.clear();
			recommentFlowTab.removeAllViews();
			recommentFlowTab1.removeAllViews();
			for (int i = 0; i < fenquTabList.size(); i++) {
				View view = View.inflate(context, R.layout.voice_show_tab_text, null);
				View view1 = View.inflate(context, R.layout.voice_show_tab_text, null);
				TextView tabTextView = (TextView) view.findViewById(R.id.tv_voice_show_tab_textview);
				TextView tabTextView1 = (TextView) view1.findViewById(R.id.tv_voice_show_tab_textview);
				tabTextView.setText(fenquTabList.get(i).getName());
				tabTextView1.setText(fenquTabList.get(i).getName());
				recommentFlowTab.addView(tabTextView);
				recommentFlowTab1.addView(tabTextView1);
				fenquTabViews.add(tabTextView);
				fenquTabViews1.add(tabTextView1);
				if (i == 0) {
					tabTextView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
					tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
					tabTextView1.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
					tabTextView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
				}
				tabTextView.setOnClickListener(new TabClickListener(i, tabTextView, 3));
				tabTextView1.setOnClickListener(new TabClickListener(i, tabTextView1, 4));
			}
		}
	}


	// 风格(1)，声音(2)，分区(3, 4)标签的监听
	class TabClickListener implements View.OnClickListener {

		private int position;
		private TextView tabView;
		private int tabType;

		/**
		 * position indexes both the data list and the view list of the group chosen by tabType.
		 */
		public TabClickListener(int position, TextView tabTextView, int tabType) {
			this.position = position;
			this.tabView = tabTextView;
			this.tabType = tabType;
		}

		@Override
		public void onClick(View view) {
			// Style: the first tab clears the style filter, and any other tab sets it and shows
			// its chip.
			if (tabType == 1) {
				recommentFlowTab.setVisibility(View.GONE);
				resetTabs(1);
				styleId = styleList.get(position).getId();
				String text = styleList.get(position).getName();
				if (selectedFilters.contains("1")) {
					selectedFilters.remove("1");
				}
				// Position 0 removes the style filter; the partition row and normal mode come back
				// only if no other filter is left. Example: with sex key "4" active, choosing
				// style 0 leaves selectedFilters at ["4"], so the row stays hidden.
				if (position == 0) {
					topStyleTabLayout.setVisibility(View.GONE); // 取消风格标签
					if (selectedFilters.size() == 0) {
						recommentFlowTab.setVisibility(View.VISIBLE);
						stopAdapterLoading();
					}
				} else {
					selectedFilters.add("1");
					topStyleTabText.setText(text);
					topStyleTabLayout.setVisibility(View.VISIBLE);
					startAdapterLoading();
				}
			} else if (tabType == 2) {
				recommentFlowTab.setVisibility(View.GONE);
				// Enters filter mode at once; the position 0 branch below may leave it again.
				startAdapterLoading();
				resetTabs(2);
				soundId = soundList.get(position).getId();
				String text = soundList.get(position).getName();
				if (selectedFilters.contains("2")) {
					selectedFilters.remove("2");
				}

				if (position == 0) {
					topSoundTabLayout.setVisibility(View.GONE); // 取消声音标签
					if (selectedFilters.size() == 0) {
						recommentFlowTab.setVisibility(View.VISIBLE);
						stopAdapterLoading();
					}
				} else {
					selectedFilters.add("2");
					topSoundTabText.setText(text);
					topSoundTabLayout.setVisibility(View.VISIBLE);
					startAdapterLoading();
				}
			} else if (tabType == 3) {
				recommentFlowTab.setVisibility(View.GONE);
				resetTabs(3);
				resetTabs(4);
				// Highlights the twin tab at the same index in the expanded panel, after both
				// partition groups were reset.
				fenquTabViews1.get(position).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
				fenquTabViews1.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
				categoryId = fenquTabList.get(position).getId();
				// A new partition invalidates style and sound, so their ids and filter keys are
				// cleared and loadCategories fetches new lists, which onCategoryLoaded turns into
				// fresh rows.
				styleId = "0";
				soundId = "0";
				String text = fenquTabList.get(position).getName();
				if (selectedFilters.contains("3")) {
					// 包含分区标签
					selectedFilters.remove("3");
				}
				selectedFilters.remove("1");
				selectedFilters.remove("2");
				currentTabId = fenquTabList.get(position).getId();
				presenter.loadCategories(currentTabId);
				hideTopSubTabs();
				if (position == 0) {
					topRecommentTabLayout.setVisibility(View.GONE);
					if (selectedFilters.size() == 0) {
						resetTopTabs();
						stopAdapterLoading();
					}
				} else {
					selectedFilters.add("3");
					topRecommentTabLayout.setVisibility(View.VISIBLE);
					topRecommentTabText.setText(text);
					startAdapterLoading();
				}

			} else if (tabType == 4) {
				// Mirror of type 3 for the expanded panel: the twin in the partition row is
				// highlighted.
				recommentFlowTab.setVisibility(View.GONE);
				resetTabs(4);
				resetTabs(3);
				fenquTabViews.get(position).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
				fenquTabViews.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
				String text = fenquTabList.get(position).getName();

				categoryId = fenquTabList.get(position).getId();
				styleId = "0";
				soundId = "0";
				if (selectedFilters.contains("3")) {
					selectedFilters.remove("3");
				}
				selectedFilters.remove("1");
				selectedFilters.remove("2");
				currentTabId = fenquTabList.get(position).getId();
				presenter.loadCategories(currentTabId);
				hideTopSubTabs();
				if (position == 0) {
					topRecommentTabLayout.setVisibility(View.GONE);
					if (selectedFilters.size() == 0) {
						resetTopTabs(); // 只显示分区标签
						stopAdapterLoading();
					}
				} else {
					selectedFilters.add("3");
					topRecommentTabLayout.setVisibility(View.VISIBLE);
					topRecommentTabText.setText(text);
					startAdapterLoading();
				}

			}
			// Every tab type ends here: page 1 is requested with the updated filters, and the
			// clicked tab is highlighted after its group was reset. The answer has pageNo 1 while
			// pageIndex is 1, so it replaces the list.
			pageIndex = 1;
			L.print("MaterialLibrary", "----------------点击的标签---------" + categoryId);
			requestMaterials();
			tabView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
			tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
		}
	}


	// 列表上素材的点击事件
	@Override
	public void onItemClick(int position) { // 要对position的合法性进行检查
		// Adapter position p maps to materialList index p - 1, so position 0 is never a material.
		// Example: with 3 materials, positions 1 to 3 open items 0 to 2, while 0 or 4 do nothing.
		if (materialList.size() > position - 1 && position >= 1) {
			String qzoneid = materialList.get(position - 1).getId();
			materialList.get(position - 1).getType();
			String is_script = materialList.get(position - 1).getIs_script();
			// An empty or null id gets a toast instead of a detail page.
			if (TextUtils.isEmpty(qzoneid)) {
				ToastUtil.show("资源不存在");
			} else {
				Intent intent = new Intent();
				// is_script "1" opens the graphic detail page; any other value, null included,
				// opens the material detail page. Both pages get the id as "mid".
				if ("1".equals(is_script)) {
					intent.setClass(context, GraphicDetailsActivity.class); // 跳转至图文详情页
					intent.putExtra("mid", qzoneid);
				} else {
					intent.setClass(context, MaterialDetailsActivity.class); // 跳转至素材详情页
					intent.putExtra("mid", qzoneid);
				}
				startActivity(intent);
			}

		}
	}

	@Override
	public void onLoadEmpty() {
		// Shows a toast and stops the loading indicators; the list keeps what it had.
		ToastUtil.show("你已进入异次元");
		finishRefresh();
	}

	// 实施回调的方法
	@Override
	public void onCategoryLoaded(MaterialCategoryBean bean) {
		// Replaces both lists, then posts message 1 so the rows are rebuilt; a null bean only
		// stops the indicators.
		finishRefresh();
		if (bean != null) {
			styleList.clear();
			soundList.clear();
			styleList.addAll(bean.getContent().getStyle());
			soundList.addAll(bean.getContent().getSound());
			messageHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFenquTabLoaded(MaterialLibraryFenquTabBean bean) {
		// Replaces the partition list and posts message 3 to rebuild both partition rows.
		finishRefresh();
		if (bean != null) {
			fenquTabList.clear();
			fenquTabList.addAll(bean.getContent());
			messageHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onRecommentTabLoaded(MaterialLibraryRecommentTabBean bean) {
		// Does not call finishRefresh; the list and error callbacks handle the indicators.
		if (bean != null) {
			recommentTabList.clear();
			recommentTabList.addAll(bean.getContent().getList());
			adapter.setRecommendTabs(recommentTabList);
		}
	}

	@Override
	public void onMaterialListLoaded(PublishMaterialListBean bean, int pageNo) {
		L.print("MaterialLibrary", "--------啦啦啦啦-----111----");
		finishRefresh();
		if (bean != null) {
			// Only page 1 is cached, under one fixed key, so each new first page overwrites the
			// last.
			if (pageNo == 1) {
				// 存储首页内容
				cache.save(context, "fodder_library_local_bean", bean);
			}
			// page_total must be a decimal integer string; Integer.parseInt throws otherwise.
			totalPages = Integer.parseInt(bean.getContent().getPage_total());
			// Replaces the list only when the answer is page 1 and the fragment is still on page
			// 1; any other answer is appended. Example: after pages 1 and 2, a refresh sets
			// pageIndex to 1, so the page 1 answer clears the list.
			if (pageNo == 1 && pageIndex == 1) {
				materialList.clear();
				materialList.addAll(bean.getContent().getList());
				adapter.setMaterials(materialList);
			} else {
				materialList.addAll(bean.getContent().getList());
				adapter.addMaterials(bean.getContent().getList());
			}
		}
	}


	@Override
	public void onAlbumLoaded(RecommentMeterialAlbumBean bean) {
		if (bean != null) {
			albumList.clear();
			albumList.addAll(bean.getContent());
			adapter.setAlbums(albumList);
		}
	}

	@Override
	public void onLoadError(String code, String message) {
		// A failed later page steps back, so the next scroll asks for it again.
		if (scrollListener.isLoading() && pageIndex > 1) {
			pageIndex--;
		}
		// Runs after the step back, because finishLoading would clear the loading state that the
		// check above reads.
		finishRefresh();
	}

	// 重新加载第一页
	public void reloadFirstPage() {
		// Also used by onRefresh, onLazyLoad and initLoad; the answer replaces the list because
		// both page numbers are 1.
		pageIndex = 1;
		requestMaterials();
	}

	@Override
	public void onRefreshError(String code, String message) {
		finishRefresh();

	}

	@Override
	public void onStatusError(String code, String message) {
		finishRefresh();
	}

	@Override
	public void onEmptyCallback(String code, String message) {
	}

	@Override
	public void onLazyLoad() {
		// Only a visible fragment reloads; the spinner is shown before the request goes out.
		if (getUserVisibleHint()) {
			refreshLayout.setRefreshing(true);
			reloadFirstPage();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_material_top:
				topImage.setVisibility(View.GONE);
				// Past position 40 it jumps straight to the top; closer than that it scrolls
				// smoothly.
				if (lastVisiblePosition > 40) {
					// 如果往下滑很多了，就定位
					recyclerView.scrollToPosition(0);
				} else {
					// 否则就平滑滑动
					recyclerView.smoothScrollToPosition(0);
				}
				break;
			// 标题上的搜索按钮
			case R.id.rl_base_title_two_tab_search:
				// Opens the search page with its type extras, then closes the tab panel.
				Intent intent = new Intent(context, SearchActicity.class);
				intent.putExtra("search_type", "1");
				intent.putExtra("search_material_type", "0");
				startActivity(intent);
				tabShowLayout.setVisibility(View.GONE);
				collapseTabPanel();
				break;
			// 推荐
			case R.id.tv_material_recomment_tab:
				// The flag is false for the current order, so a second click on it sends nothing.
				if (recommentTabEnabled) {
					recommentTabEnabled = false;
					hotTabEnabled = true;
					newTabEnabled = true;
					selectTab(recommentTab, newTab, hotTab, null);
					orderType = "0";
					pageIndex = 1;
					requestMaterials();
				}
				break;
			// 最新
			case R.id.tv_material_new_tab:
				if (newTabEnabled) {
					recommentTabEnabled = true;
					hotTabEnabled = true;
					newTabEnabled = false;
					selectTab(newTab, recommentTab, hotTab, null);
					orderType = "2";
					pageIndex = 1;
					requestMaterials();
				}
				break;
			// 热门
			case R.id.tv_material_hot_tab:
				if (hotTabEnabled) {
					recommentTabEnabled = true;
					hotTabEnabled = false;
					newTabEnabled = true;
					selectTab(hotTab, newTab, recommentTab, null);
					orderType = "1";
					pageIndex = 1;
					requestMaterials();
				}
				break;
			// 全部
			case R.id.tv_material_shaixuan_all:
				if (allSexSelected) {
					// Sex All: removes the sex chip and key "4"; the partition row returns only if
					// no other filter is active.
					selectTab(shaixuanAllTab, shaixuanManTab, shaixuanWomenTab, shaixuanMixTab);
					topSexTabLayout.setVisibility(View.GONE);
					allSexSelected = false;
					manSelected = true;
					womanSelected = true;
					mixSelected = true;
					sexFilter = "0";
					pageIndex = 1;
					requestMaterials();
					if (selectedFilters.contains("4")) {
						selectedFilters.remove("4");
					}
					if (selectedFilters.size() == 0) {
						recommentFlowTab.setVisibility(View.VISIBLE);
						stopAdapterLoading();
					}
				}
				break;
			case R.id.tv_material_shaixuan_man:
				if (manSelected) {
					selectTab(shaixuanManTab, shaixuanAllTab, shaixuanWomenTab, shaixuanMixTab);
					recommentFlowTab.setVisibility(View.GONE);
					topSexTabText.setText("男声");
					topSexTabLayout.setVisibility(View.VISIBLE);
					startAdapterLoading();
					manSelected = false;
					allSexSelected = true;
					womanSelected = true;
					mixSelected = true;
					sexFilter = "1";
					pageIndex = 1;
					requestMaterials();
					// Removed before adding, so "4" stays single while switching between sex tabs.
					if (selectedFilters.contains("4")) {
						selectedFilters.remove("4");
					}
					selectedFilters.add("4");
				}
				break;
			case R.id.tv_material_shaixuan_women:
				if (womanSelected) {
					selectTab(shaixuanWomenTab, shaixuanAllTab, shaixuanManTab, shaixuanMixTab);
					recommentFlowTab.setVisibility(View.GONE);
					topSexTabText.setText("女声");
					topSexTabLayout.setVisibility(View.VISIBLE);
					startAdapterLoading();
					allSexSelected = true;
					manSelected = true;
					womanSelected = false;
					mixSelected = true;
					sexFilter = "2";
					pageIndex = 1;
					requestMaterials();
					if (selectedFilters.contains("4")) {
						selectedFilters.remove("4");
					}
					selectedFilters.add("4");
				}
				break;
			case R.id.tv_material_shaixuan_mix:
				if (mixSelected) {
					selectTab(shaixuanMixTab, shaixuanAllTab, shaixuanManTab, shaixuanWomenTab);
					recommentFlowTab.setVisibility(View.GONE);
					topSexTabText.setText("合体");
					topSexTabLayout.setVisibility(View.VISIBLE);
					startAdapterLoading();
					allSexSelected = true;
					manSelected = true;
					womanSelected = true;
					mixSelected = false;
					sexFilter = "3";
					pageIndex = 1;
					requestMaterials();
					if (selectedFilters.contains("4")) {
						selectedFilters.remove("4");
					}
					selectedFilters.add("4");
				}
				break;
			// 收起
			case R.id.rl_material_library_shouqi2:
				collapseTabPanel();
				break;
			case R.id.view_material_library_view_hide: // 显示之后点击隐藏部分
				collapseTabPanel();
				break;
			case R.id.rl_material_library_zhankai:
				// Toggles the panel; collapseTabPanel clears tabsExpanded itself, while expanding
				// needs the flag set here.
				if (tabsExpanded) {
					collapseTabPanel(); // 收起
				} else {
					tabsExpanded = true; // 展开标签界面
					expandTabPanel();
				}
				break;
			// 四个上面的标签
			case R.id.rl_material_top_recomment_tab:// 分区
				// Top partition chip: returns to all partitions, styles and sounds, then reloads
				// page 1 and both tab sets, whose rows messageHandler rebuilds with the first tab
				// highlighted. Key "4" is kept, so while a sex filter is on, the partition row
				// stays hidden.
				currentTabId = "0";
				styleId = "0";
				soundId = "0";
				categoryId = "0";
				pageIndex = 1;
				requestMaterials();
				presenter.loadCategories(currentTabId);
				presenter.loadPartitionTabs();
				if (selectedFilters.contains("3")) {
					selectedFilters.remove("3");
				}
				if (selectedFilters.contains("1")) {
					selectedFilters.remove("1");
				}
				if (selectedFilters.contains("2")) {
					selectedFilters.remove("2");
				}

				topRecommentTabLayout.setVisibility(View.GONE);
				hideTopSubTabs();
				if (selectedFilters.size() == 0) {
					resetTopTabs();
					stopAdapterLoading();
				}
				break;
			case R.id.rl_material_top_style_tab:
				// Highlights the first style tab, since position 0 is the choice that clears the
				// style filter; skipped when no style row was built.
				if (styleTabViews.size() > 0) {
					resetTabs(1);
					styleTabViews.get(0).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
					styleTabViews.get(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
				}

				styleId = "0"; // 风格置为0
				pageIndex = 1;
				requestMaterials();
				if (selectedFilters.contains("1")) {
					selectedFilters.remove("1");
				}
				topStyleTabLayout.setVisibility(View.GONE); // 取消风格标签
				if (selectedFilters.size() == 0) {
					recommentFlowTab.setVisibility(View.VISIBLE);
					stopAdapterLoading();
				}
				break;
			case R.id.rl_material_top_sound_tab:
				// Same as the style chip, for the sound row and soundId.
				if (soundTabViews.size() > 0) {
					resetTabs(2);
					soundTabViews.get(0).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
					soundTabViews.get(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
				}
				soundId = "0"; // 声音置为0
				pageIndex = 1;
				requestMaterials();
				if (selectedFilters.contains("2")) {
					selectedFilters.remove("2");
				}
				topSoundTabLayout.setVisibility(View.GONE); // 取消声音的标签
				if (selectedFilters.size() == 0) {
					recommentFlowTab.setVisibility(View.VISIBLE);
					stopAdapterLoading();
				}
				break;
			case R.id.rl_material_top_sex_tab:
				// Same as the All tab but without the flag check, so it always reloads.
				selectTab(shaixuanAllTab, shaixuanManTab, shaixuanWomenTab, shaixuanMixTab);
				allSexSelected = false;
				manSelected = true;
				womanSelected = true;
				mixSelected = true;
				sexFilter = "0";
				pageIndex = 1;
				requestMaterials();
				if (selectedFilters.contains("4")) {
					selectedFilters.remove("4");
				}
				topSexTabLayout.setVisibility(View.GONE);
				L.print("MaterialLibrary", "------标签数量----啦啦啦------" + selectedFilters.size());
				if (selectedFilters.size() == 0) {
					recommentFlowTab.setVisibility(View.VISIBLE);
					stopAdapterLoading();
				}
				break;
		}
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Runs before onCreateView, so the presenter exists when the views are wired.
	    initData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are bound, set up and wired in this order, each step using fields set by the one
		// before.
		View root = inflater.inflate(R.layout.activity_material_library, container, false);
		bindViews(root);
		initViews();
		initListeners();
		// Lets setUserVisibleHint start initLoad; a visibility hint that arrives before this point
		// does not trigger it.
		viewCreated = true;
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the presenter and unregisters from EventRegistry, the counterparts of initData
		// and initViews.
		presenter.detach();
		EventRegistry.unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start use the same name, so the analytics calls pair up.
		MobclickAgent.onPageEnd("MaterialLibraryFragment");
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 with the current filters, and the answer replaces the
		// list.
		refreshLayout.setRefreshing(true);
		reloadFirstPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MaterialLibraryFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs the first load once: the view must exist and no data may have been requested yet.
		if (isVisibleToUser && viewCreated && !dataRequested) {
			refreshLayout.setRefreshing(true);
			initLoad();
			showGuideIfNeeded();
		}
	}
}
