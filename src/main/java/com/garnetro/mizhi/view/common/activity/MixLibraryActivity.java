/*
 * Runs a material list screen that can be filtered by partition, style, sound and a sex filter,
 * and sorted three ways, with data fetched page by page through a MaterialContract presenter. Each
 * filter or sort click stores an id string in a field, resets page to 1 and calls requestList,
 * which sends all current ids together, so the filters combine. Presenter callbacks refill the
 * backing lists. Category and partition results become tab rows through messageHandler, while
 * list, recommend-tab and album results go straight to the adapter. selectedFilters records which
 * filter kinds are active, so the top chips that clear one filter can tell when to bring the
 * partition row back.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryFenquTabBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;
import com.garnetro.mizhi.presenter.contract.MaterialContract;
import com.garnetro.mizhi.presenter.contract.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.adapter.MaterialAdapter;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.search.activity.SearchActicity;
import com.garnetro.util.ScreenUtil;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the pull-to-refresh listener, the adapter's item listener and
 * the click listener for every fixed view. Fixed views all route into onClick, which dispatches on
 * view id; dynamically built tabs use TabClickListener instead.
 */
public class MixLibraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MaterialContract.View, ItemClickListener {
    /**
     * Created in initPresenter and detached in onDestroy; every request in this screen goes
     * through it.
     */
    private MaterialContract.Presenter presenter;
    /**
     * 标签id
     */
    private String tabId = "0";
    /**
     * 性别筛选
     */
    private String sexFilter = "3";
    /**
     * 排序方式
     */
    private String sortType = "0";
    /**
     * 风格id
     */
    private String styleId = "0";
    /**
     * 角色id
     */
    private String soundId = "0";
    private boolean initialFlag = true;
    /**
     * 全部未选中
     */
    private boolean allFilterOn = true;
    /**
     * 男声未选中
     */
    private boolean manFilterOn = true;
    /**
     * 女声未选中
     */
    private boolean womenFilterOn = true;
    /**
     * 合体未选中
     */
    private boolean mixFilterOn = true;
    /**
     * 推荐未选中
     */
    private boolean recommentOn = true;
    /**
     * 热门未选中
     */
    private boolean hotOn = true;
    /**
     * 最新未选中
     */
    private boolean newOn = true;
    /**
     * Shared by the list and the load-more listener, which reads the last visible position from
     * it.
     */
    private LinearLayoutManager layoutManager;
    private MaterialAdapter adapter;
    /**
     * Created in setupViews. finishLoading calls hideLoadMore on it, so any callback that reaches
     * finishLoading needs setupViews to have run first.
     */
    private LoadMoreScrollListener loadMoreListener;

    private RelativeLayout searchLayout;
    private TextView recommentTab;
    private TextView newTab;
    private TextView hotTab;
    private TextView allFilterTab;
    private TextView manFilterTab;
    private TextView womenFilterTab;
    private TextView mixFilterTab;
    private RecyclerView recyclerView;
    /**
     * Page numbers start at 1. Every new query resets page to 1, only onLoadMore raises it, and
     * onLoadError lowers it again after a failed load-more.
     */
    private int page = 1;
    private ProgressBar progressBar;
    /**
     * Set from page_total on each list response. Before the first response it is 0, so
     * onLoadMore's check page < totalPages fails and nothing more is requested.
     */
    private int totalPages;

    private MySwipeRefreshLayout refreshLayout;

    /**
     * Holds the same items as the adapter; onItemClick indexes it with the adapter position minus
     * one.
     */
    private List<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();
    private List<RecommentMeterialAlbumBean.ContentEntity> albumList = new ArrayList<>();
    private List<MaterialLibraryRecommentTabBean.ContentEntity.ListEntity> recommentList = new ArrayList<>();
    private List<MaterialCategoryBean.ContentEntity.StyleEntity> styleList = new ArrayList<>();
    private List<MaterialCategoryBean.ContentEntity.SoundEntity> soundList = new ArrayList<>();
    /**
     * Partition entries in server order; the same index addresses fenquTabViews and
     * fenquTabViews2.
     */
    private List<MaterialLibraryFenquTabBean.ContentEntity> fenquTabList = new ArrayList<>();
    private RelativeLayout collapseLayout;
    private RelativeLayout expandLayout;
    private RelativeLayout tabShowLayout;
    private FlexboxLayout styleTabFlow;
    private LinearLayout moreTabContainer;
    private ImageView expandIcon;

    private View hideView;
    private ObjectCache dataCache;
    private RelativeLayout filterLayout;
    private TextView filterTitle;
    private ImageView searchIcon;

    private FlexboxLayout recommentTabFlow;
    private FlexboxLayout expandedTabFlow;
    /**
     * Passed to loadRecommendTabs each time reloadData runs.
     */
    private String recommendType = "4";
    private String secondaryType = "5";
    /**
     * Partition whose categories are loaded. A partition tab click sets it together with tabId,
     * and the partition chip puts both back to "0".
     */
    private String fenquId = "0";
    private FlexboxLayout soundLineFlow;
    private TextView titleText;
    private ImageView topButton;
    /**
     * Written on every scroll event and read by the top button click to choose between a jump and
     * a smooth scroll.
     */
    private int lastVisiblePosition;
    private TextView titleTopTab;
    private RelativeLayout backLayout;
    private boolean stateFlag = false;
    private boolean switchFlag = false;

    private RelativeLayout topSexLayout;
    private TextView topSexText;
    private RelativeLayout topSoundLayout;
    private TextView topSoundText;
    private RelativeLayout topStyleLayout;
    private TextView topStyleText;
    private RelativeLayout topRecommentLayout;
    private TextView topRecommentText;
    /**
     * True while the tab panel is open. hideTabLayout clears it, so the expand toggle stays in
     * step when the panel is closed by the search, collapse or dim views.
     */
    private boolean tabExpanded = false;

    /**
     * Built in the same order as styleList, so index 0 is the tab that the style chip
     * re-highlights when it clears the style filter.
     */
    private List<TextView> styleTabViews = new ArrayList<>();
    private List<TextView> soundTabViews = new ArrayList<>();

    /**
     * The two partition rows are built from the same list, and a click in one row highlights the
     * tab at the same index in the other.
     */
    private List<TextView> fenquTabViews = new ArrayList<>();
    private List<TextView> fenquTabViews2 = new ArrayList<>();

    /**
     * Scratch list, cleared and refilled on every resetTabColors call.
     */
    private List<TextView> currentTabViews = new ArrayList<>();

    /**
     * Gives firstTab the highlighted colour and background and gives the other tabs the plain
     * white look. forthTab is null for the three sort tabs, which have only two siblings. It
     * changes looks only; callers set the matching flags and query fields themselves.
     */
    private void selectTab(TextView firstTab,TextView secondTab,TextView thirdTab,TextView forthTab){

        firstTab.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
        firstTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));

        secondTab.setTextColor(getResources().getColor(R.color.white));
        secondTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
        thirdTab.setTextColor(getResources().getColor(R.color.white));
        thirdTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));

        if (forthTab!=null) {
            forthTab.setTextColor(getResources().getColor(R.color.white));
            forthTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
        }
    }
    /**
     * Every view passed here reports to onClick, which tells them apart by view id.
     */
    private void setClickListeners(View... views) {
        for (View view : views){
            view.setOnClickListener(this);
        }
    }
    /**
     * Repaints every tab of one row in the plain style: 1 is style, 2 sound, 3 the first partition
     * row, 4 the second. Any other value leaves currentTabViews empty and repaints nothing.
     * Callers highlight the chosen tab afterwards, so this must come first.
     */
    private void resetTabColors(int tabType) {

        currentTabViews.clear();

        switch (tabType){
            case 1:{
                currentTabViews.addAll(styleTabViews);
                break;
            }
            case 2:{
                currentTabViews.addAll(soundTabViews);
                break;
            }
            case 3:{
                currentTabViews.addAll(fenquTabViews);
                break;
            }
            case 4:{
                currentTabViews.addAll(fenquTabViews2);
                break;
            }
        }
        if (currentTabViews.size()>0){
            for (int i = 0; i < currentTabViews.size(); i++) {
                currentTabViews.get(i).setTextColor(getResources().getColor(R.color.white));
                currentTabViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_trans_30_white));
            }
        }

    }
    /**
     * Creates the cache that onMaterialListLoaded writes to, and the presenter, which answers
     * through this activity's MaterialContract.View callbacks.
     */
    private void initPresenter() {

        dataCache = new ObjectCache<PublishMaterialListBean>();

        presenter = new MaterialPresenterImpl(this);
    }

    /**
     * Asks for the categories of fenquId, which is "0" at start, and for the partition tabs.
     * reloadData then asks for the first list page, the recommend tabs and the albums.
     */
    private void loadInitialData() {

        presenter.loadCategories(fenquId);
        presenter.loadPartitionTabs();
        reloadData();
    }
    /**
     * Sends every current filter with the page number and a fixed page size of 20. Callers set
     * page first: 1 for a new query, the next number for load-more.
     */
    private void requestList() {
        presenter.loadMaterials(tabId, sexFilter, sortType, styleId, soundId, page, "20");
    }
    /**
     * Looks up every view used later; onCreate calls it before anything else touches these fields.
     */
    private void bindViews() {
        titleTopTab = (TextView) findViewById(R.id.tv_base_title_top_two_tab);
        titleText = (TextView) findViewById(R.id.tv_base_title_two_tab_name);
        backLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_back);
        topButton = (ImageView) findViewById(R.id.iv_material_top);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_search_fodder_library_recommend);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_search_fodder_library_recommend);
        progressBar = (ProgressBar) findViewById(R.id.pb_fodder_library);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_search);
        searchIcon = (ImageView) findViewById(R.id.iv_base_title_two_tab_search);
        collapseLayout = (RelativeLayout) findViewById(R.id.rl_material_library_shouqi2);
        expandLayout = (RelativeLayout) findViewById(R.id.rl_material_library_zhankai);

        tabShowLayout = (RelativeLayout) findViewById(R.id.rl_material_library_tab_show);
        styleTabFlow = (FlexboxLayout) findViewById(R.id.materia_library__flow_tab);
        moreTabContainer = (LinearLayout) findViewById(R.id.ll_material_library_more_tab);

        expandIcon = (ImageView) findViewById(R.id.iv_material_library_zhankai);

        hideView = findViewById(R.id.view_material_library_view_hide);

        recommentTab = (TextView) findViewById(R.id.tv_material_recomment_tab);
        hotTab = (TextView) findViewById(R.id.tv_material_hot_tab);
        newTab = (TextView) findViewById(R.id.tv_material_new_tab);

        allFilterTab = (TextView) findViewById(R.id.tv_material_shaixuan_all);
        manFilterTab = (TextView) findViewById(R.id.tv_material_shaixuan_man);
        womenFilterTab = (TextView) findViewById(R.id.tv_material_shaixuan_women);
        mixFilterTab = (TextView) findViewById(R.id.tv_material_shaixuan_mix);
        filterTitle = (TextView) findViewById(R.id.tv_material_library_shaixuan);
        filterLayout = (RelativeLayout) findViewById(R.id.rl_material_library_shaixuan);

        recommentTabFlow = (FlexboxLayout) findViewById(R.id.flexbox_recomment_fenlei_tab);
        expandedTabFlow = (FlexboxLayout) findViewById(R.id.flexbox_recomment_fenlei_tab1);
        soundLineFlow = (FlexboxLayout) findViewById(R.id.materia_library__flow_tab_sound_line);

        topRecommentLayout = (RelativeLayout) findViewById(R.id.rl_material_top_recomment_tab);
        topStyleLayout = (RelativeLayout) findViewById(R.id.rl_material_top_style_tab);
        topSoundLayout = (RelativeLayout) findViewById(R.id.rl_material_top_sound_tab);
        topSexLayout = (RelativeLayout) findViewById(R.id.rl_material_top_sex_tab);

        topRecommentText = (TextView) findViewById(R.id.tv_material_top_recomment_tab);
        topStyleText = (TextView) findViewById(R.id.tv_material_top_style_tab);
        topSoundText = (TextView) findViewById(R.id.tv_material_top_sound_tab);
        topSexText = (TextView) findViewById(R.id.tv_material_top_sex_tab);
    }
    /**
     * Sets up the title and list, then wires clicks. The adapter and loadMoreListener are both
     * created here and both are used by the presenter callbacks.
     */
    private void setupViews() {

        titleText.setText("合体素材广场");
        searchIcon.setImageResource(R.mipmap.sucai_search);
        searchLayout.setVisibility(View.VISIBLE);
        filterTitle.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        recommentTabFlow.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        int bgColor = getResources().getColor(R.color.white_f5f5f5);
        int itemSpace = ScreenUtil.dip2px(this, 15.0F);
        // The 15 dp spacing is turned into pixels for the current screen density before it is
        // handed to the divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, itemSpace, bgColor));

        adapter = new MaterialAdapter(this,"sucai_guangchang");

        setClickListeners(searchLayout,topButton,backLayout,collapseLayout,expandLayout,hideView,moreTabContainer
                ,topRecommentLayout,topStyleLayout,topSoundLayout,topSexLayout,recommentTab,newTab,hotTab,
                allFilterTab,manFilterTab,womenFilterTab,mixFilterTab);

        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);

        // Next-page loading. A page is requested only when no load is running. The page is
        // compared before it is incremented: with totalPages 3 and page 1, scrolling sends pages
        // 2 and 3, then stops once page is 3.
        loadMoreListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!loadMoreListener.isLoading()) {
                    if (page < totalPages) {
                        showLoadMore();
                        MixLibraryActivity.this.page++;
                        MixLibraryActivity.this.requestList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The back-to-top button shows once the last visible item index is above 15, for
                // example at 16, and hides again at 15 or below.
                if (lastVisiblePosition > 15) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

    }

    /**
     * Hides all four filter chips, the sex chip included, and shows the partition row again.
     * selectedFilters is left unchanged.
     */
    private void hideTopTabs(){
        topRecommentLayout.setVisibility(View.GONE);
        topStyleLayout.setVisibility(View.GONE);
        topSoundLayout.setVisibility(View.GONE);
        topSexLayout.setVisibility(View.GONE);
        recommentTabFlow.setVisibility(View.VISIBLE);
    }
    /**
     * Hides only the style and sound chips. Partition clicks use it because they reset styleId and
     * soundId to "0".
     */
    private void hideSubTopTabs(){
        topStyleLayout.setVisibility(View.GONE);
        topSoundLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the tab panel; the onClick toggle sets tabExpanded before calling it.
     */
    private void showTabLayout() {

        tabShowLayout.setVisibility(View.VISIBLE);
        expandIcon.setImageResource(R.mipmap.sucai_shouqi1);

    }
    /**
     * Clearing tabExpanded here makes the next toggle click open the panel again.
     */
    private void hideTabLayout() {

        tabExpanded = false;
        tabShowLayout.setVisibility(View.GONE);
        expandIcon.setImageResource(R.mipmap.sucai_shouqi1);

    }


    /**
     * Ends every loading indicator: the load-more footer, the refresh spinner and the initial
     * progress bar. It also makes the list visible. The list, category, partition, empty and error
     * callbacks call it; the recommend-tab and album callbacks do not.
     */
    private void finishLoading() {
        loadMoreListener.hideLoadMore();
        refreshLayout.setRefreshing(false);
        refreshLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Both rows are rebuilt from styleList and soundList, so no tab outlives the lists; an empty
     * list leaves its row empty.
     */
    private void showStyleAndSoundTabs(){

        // Neither row is built when the style container is absent from the layout.
        if (styleTabFlow!=null) {
            L.log("MaterialLibrary", "-----------素材风格数据--111---------" + styleList.size());

            buildStyleTabs();
            buildSoundTabs();

        }
    }
    /**
     * Removes the old tabs first, so a repeated category load does not stack duplicates. The first
     * tab starts highlighted. Each tab keeps its index i, and on click soundList is read at that
     * index.
     */
    private void buildSoundTabs(){

        soundTabViews.clear();

        soundLineFlow.removeAllViews();

        for (int i = 0; i < soundList.size(); i++) {

            View textViewLayout = View.inflate(this, R.layout.voice_show_tab_text, null);

            TextView textView = (TextView) textViewLayout.findViewById(R.id.tv_voice_show_tab_textview);
            textView.setText(soundList.get(i).getName());
            soundLineFlow.addView(textView);
            soundTabViews.add(textView);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
            }
            textView.setOnClickListener(new TabClickListener(i,textView,2));
        }
    }
    /**
     * Same steps as buildSoundTabs, for the style row. Each tab's index is looked up in styleList
     * when it is clicked.
     */
    private void buildStyleTabs(){
        styleTabViews.clear();

        styleTabFlow.removeAllViews();

        L.log("MaterialLibrary","-----------风格数据----------"+styleList.size());

        for (int i = 0; i < styleList.size(); i++) {

            View textViewLayout = View.inflate(this, R.layout.voice_show_tab_text, null);

            TextView textView = (TextView) textViewLayout.findViewById(R.id.tv_voice_show_tab_textview);
            textView.setText(styleList.get(i).getName());
            styleTabFlow.addView(textView);

            styleTabViews.add(textView);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
            }

            textView.setOnClickListener(new TabClickListener(i,textView,1));

        }
    }

    /**
     * A null or empty partition list keeps the rows that already exist. Each entry is inflated
     * twice because a view can have only one parent, which gives one tab per row. Both rows start
     * with index 0 highlighted.
     */
    private void buildFenquTabs(){
        if (fenquTabList.size() > 0) {
            if (recommentTabFlow != null) {

                fenquTabViews.clear();
                fenquTabViews2.clear();

                recommentTabFlow.removeAllViews();
                expandedTabFlow.removeAllViews();

                for (int i = 0; i < fenquTabList.size(); i++) {

                    View textViewLayout = View.inflate(this, R.layout.voice_show_tab_text, null);
                    View textViewLayout1 = View.inflate(this, R.layout.voice_show_tab_text, null);

                    TextView textView = (TextView) textViewLayout.findViewById(R.id.tv_voice_show_tab_textview);
                    TextView textView2 = (TextView) textViewLayout1.findViewById(R.id.tv_voice_show_tab_textview);
                    textView.setText(fenquTabList.get(i).getName());
                    textView2.setText(fenquTabList.get(i).getName());
                    recommentTabFlow.addView(textView);
                    expandedTabFlow.addView(textView2);

                    fenquTabViews.add(textView);
                    fenquTabViews2.add(textView2);

                    if (i == 0) {
                        textView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));

                        textView2.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                        textView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
                    }
                    // Types 3 and 4 let a click know which row it came from, so it can mirror the
                    // highlight into the other row.
                    textView.setOnClickListener(new TabClickListener(i,textView,3));
                    textView2.setOnClickListener(new TabClickListener(i,textView2,4));
                }
            }
        }

    }
    @Override
    public void onLoadEmpty() {
        ToastUtil.show("你已进入异次元");
        finishLoading();
    }
    @Override
    public void onItemClick(int position) {

        if (materialList.size()>position-1&&position>=1) {
            String mid = materialList.get(position - 1).getId();
            String isScript = materialList.get(position - 1).getIs_script();
            // An empty or null id gets a toast instead of opening a screen.
            if (TextUtils.isEmpty(mid)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent();
                // Only an is_script value of "1" opens the graphic detail screen. Any other value,
                // null included, opens the material detail screen. Both receive the id as "mid".
                if ("1".equals(isScript)) {
                    intent.setClass(this, GraphicDetailsActivity.class);
                    intent.putExtra("mid", mid);
                } else {
                    intent.setClass(this, MaterialDetailsActivity.class);
                    intent.putExtra("mid", mid);
                }
                startActivity(intent);
            }
        }

    }
    @Override
    public void onCategoryLoaded(MaterialCategoryBean bean) {
        finishLoading();

        if (bean!=null) {
            styleList.clear();
            soundList.clear();
            styleList.addAll(bean.getContent().getStyle());
            soundList.addAll(bean.getContent().getSound());

            messageHandler.sendEmptyMessage(1);
        }
    }
    @Override
    public void onFenquTabLoaded(MaterialLibraryFenquTabBean bean) {
        finishLoading();

        if (bean!=null) {

            fenquTabList.clear();
            fenquTabList.addAll(bean.getContent());

            messageHandler.sendEmptyMessage(3);
        }
    }
    @Override
    public void onRecommentTabLoaded(MaterialLibraryRecommentTabBean bean) {

        if (bean!=null) {
            recommentList.clear();
            recommentList.addAll(bean.getContent().getList());

            adapter.setRecommendTabs(recommentList);
        }
    }
    @Override
    public void onMaterialListLoaded(PublishMaterialListBean bean, int from) {
        L.log("MaterialLibrary","--------啦啦啦啦-----111----");
        finishLoading();

        if (bean!=null) {

            if (from == 1){
                // Only responses with from equal to 1 are written to the cache, always under the
                // same key, so each write replaces the previous one.
                dataCache.save(this,"fodder_library_local_bean",bean);
            }

            // A page_total that is not a whole number makes parseInt throw NumberFormatException.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());//总页数

            // The list is replaced only when from is 1 and page is 1. Every other response is
            // appended. Example: after load-more raises page to 2, its 20 items follow the first
            // 20 in both materialList and the adapter.
            if (from == 1&&page == 1) {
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

        if (bean!=null) {
            albumList.clear();
            albumList.addAll(bean.getContent());
            adapter.setAlbums(albumList);
        }
    }
    @Override
    public void onLoadError(String errorCode, String errorMsg) {
        finishLoading();
        if (page > 1) {
            page--;
        }

    }
    /**
     * Restarts from page 1 with the current filters and also refetches the recommend tabs and
     * albums. Categories and partition tabs are not reloaded.
     */
    public void reloadData() {
        page = 1;
        requestList();
        presenter.loadRecommendTabs(recommendType);
        presenter.loadRecommendAlbums();
    }
    @Override
    public void onRefreshError(String errorCode, String errorMsg) {
        finishLoading();

    }
    @Override
    public void onStatusError(String errorCode, String errorMsg) {
        finishLoading();

    }
    @Override
    public void onEmptyCallback(String errorCode, String errorMsg) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_material_top: {

                topButton.setVisibility(View.GONE);

                // With the last visible index above 40, for example 50, the list jumps to the top
                // at once; at 40 or below it scrolls smoothly.
                if (lastVisiblePosition>40){
                    recyclerView.scrollToPosition(0);
                }else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            }
            case R.id.rl_base_title_two_tab_back: {
                finish();
                break;
            }
            case R.id.rl_base_title_two_tab_search: {
                // Opens search with fixed extras and closes the tab panel behind it.
                Intent intent = new Intent(this, SearchActicity.class);
                intent.putExtra("search_type","1");
                intent.putExtra("search_material_type", "0");
                startActivity(intent);
                tabShowLayout.setVisibility(View.GONE);
                hideTabLayout();
                break;
            }

            case R.id.tv_material_recomment_tab: {

                // Sort codes sent as sortType: recommend "0", hot "1", newest "2". All three flags
                // start true, so the first click on any sort tab sends a request.
                if (recommentOn) {
                    recommentOn = false;
                    hotOn = true;
                    newOn = true;

                    selectTab(recommentTab,newTab,hotTab,null);

                    sortType = "0";
                    page = 1;
                    requestList();
                }
                break;
            }
            case R.id.tv_material_new_tab: {

                if (newOn) {
                    recommentOn = true;
                    hotOn = true;
                    newOn = false;

                    selectTab(newTab,recommentTab,hotTab,null);

                    sortType = "2";
                    page = 1;
                    requestList();
                }
                break;
            }
            case R.id.tv_material_hot_tab: {

                if (hotOn) {
                    recommentOn = true;
                    hotOn = false;
                    newOn = true;

                    selectTab(hotTab,newTab,recommentTab,null);

                    sortType = "1";
                    page = 1;
                    requestList();
                }
                break;
            }
            case R.id.tv_material_shaixuan_all: {

                // Sets sexFilter to "0" and removes the sex chip and the "4" entry. The partition
                // row comes back only if no other filter kind is still active.
                if (allFilterOn) {

                    selectTab(allFilterTab,manFilterTab,womenFilterTab,mixFilterTab);
                    topSexLayout.setVisibility(View.GONE);

                    allFilterOn = false;
                    manFilterOn = true;
                    womenFilterOn = true;
                    mixFilterOn = true;

                    sexFilter = "0";
                    page = 1;
                    requestList();

                    if (selectedFilters.contains("4")){
                        selectedFilters.remove("4");
                    }
                    if (selectedFilters.size()==0){
                        recommentTabFlow.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case R.id.tv_material_shaixuan_man: {

                // Sex codes: all "0", man "1", women "2", mix "3". A specific value hides the
                // partition row and shows the sex chip with its label.
                if (manFilterOn) {

                    selectTab(manFilterTab,allFilterTab,womenFilterTab,mixFilterTab);
                    recommentTabFlow.setVisibility(View.GONE);
                    topSexText.setText("男声");
                    topSexLayout.setVisibility(View.VISIBLE);

                    allFilterOn = true;
                    manFilterOn = false;
                    womenFilterOn = true;
                    mixFilterOn = true;

                    sexFilter = "1";
                    page = 1;
                    requestList();
                    // Removing "4" and then adding it keeps exactly one sex entry in
                    // selectedFilters when switching between man, women and mix, so its size stays
                    // a count of filter kinds.
                    if (selectedFilters.contains("4")){
                        selectedFilters.remove("4");
                    }
                    selectedFilters.add("4");
                }
                break;
            }
            case R.id.tv_material_shaixuan_women: {

                if (womenFilterOn) {


                    selectTab(womenFilterTab,allFilterTab,manFilterTab,mixFilterTab);
                    recommentTabFlow.setVisibility(View.GONE);
                    topSexText.setText("女声");
                    topSexLayout.setVisibility(View.VISIBLE);

                    allFilterOn = true;
                    manFilterOn = true;
                    womenFilterOn = false;
                    mixFilterOn = true;

                    sexFilter = "2";
                    page = 1;
                    requestList();

                    if (selectedFilters.contains("4")){
                        selectedFilters.remove("4");
                    }
                    selectedFilters.add("4");
                }
                break;
            }
            case R.id.tv_material_shaixuan_mix: {

                if (mixFilterOn) {

                    selectTab(mixFilterTab,allFilterTab,manFilterTab,womenFilterTab);
                    recommentTabFlow.setVisibility(View.GONE);
                    topSexText.setText("合体");
                    topSexLayout.setVisibility(View.VISIBLE);

                    allFilterOn = true;
                    manFilterOn = true;
                    womenFilterOn = true;
                    mixFilterOn = false;

                    sexFilter = "3";
                    page = 1;
                    requestList();

                    if (selectedFilters.contains("4")){
                        selectedFilters.remove("4");
                    }
                    selectedFilters.add("4");
                }
                break;
            }

            case R.id.rl_material_library_shouqi2: {
                hideTabLayout();
                break;
            }
            case R.id.view_material_library_view_hide: {
                hideTabLayout();
                break;
            }
            case R.id.rl_material_library_zhankai: {

                // Opens or closes the tab panel; the icon image is the same in both states.
                if (tabExpanded) {

                    hideTabLayout();

                } else {

                    tabExpanded = true;

                    showTabLayout();
                }

                break;
            }


            // Clears the partition, style and sound ids and reloads the list, categories and
            // partition tabs. The sort order and sex filter are kept. It drops kinds 1, 2 and 3;
            // if a sex entry is left, the partition row stays hidden and the sex chip stays shown.
            case R.id.rl_material_top_recomment_tab:{
                fenquId = "0";
                styleId = "0";
                soundId = "0";
                tabId = "0";

                page = 1;
                requestList();
                presenter.loadCategories(fenquId);
                presenter.loadPartitionTabs();

                if (selectedFilters.contains("3")){
                    selectedFilters.remove("3");
                }
                if (selectedFilters.contains("1")){
                    selectedFilters.remove("1");
                }
                if (selectedFilters.contains("2")){
                    selectedFilters.remove("2");
                }

                topRecommentLayout.setVisibility(View.GONE);
                hideSubTopTabs();
                if (selectedFilters.size()==0){
                    hideTopTabs();
                }

                break;
            }
            case R.id.rl_material_top_style_tab:{
                // Repaints the style row and re-highlights its first tab; this is skipped when the
                // row was never built.
                if (styleTabViews.size()>0){
                    resetTabColors(1);
                    styleTabViews.get(0).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                    styleTabViews.get(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
                }
                // Here the style filter becomes the literal "0", not the id of the first style
                // entry.
                styleId = "0";
                page = 1;
                requestList();

                if (selectedFilters.contains("1")){
                    selectedFilters.remove("1");
                }
                topStyleLayout.setVisibility(View.GONE);
                if (selectedFilters.size()==0){
                    recommentTabFlow.setVisibility(View.VISIBLE);
                }

                break;
            }
            case R.id.rl_material_top_sound_tab:{
                if (soundTabViews.size()>0){
                    resetTabColors(2);
                    soundTabViews.get(0).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                    soundTabViews.get(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
                }
                soundId = "0";
                page = 1;
                requestList();

                if (selectedFilters.contains("2")){
                    selectedFilters.remove("2");
                }
                topSoundLayout.setVisibility(View.GONE);
                if (selectedFilters.size()==0){
                    recommentTabFlow.setVisibility(View.VISIBLE);
                }

                break;
            }
            // Does the same as the All tab but runs even when All is already selected.
            case R.id.rl_material_top_sex_tab:{

                selectTab(allFilterTab,manFilterTab,womenFilterTab,mixFilterTab);

                allFilterOn = false;
                manFilterOn = true;
                womenFilterOn = true;
                mixFilterOn = true;

                sexFilter = "0";
                page = 1;
                requestList();
                if (selectedFilters.contains("4")){
                    selectedFilters.remove("4");
                }

                topSexLayout.setVisibility(View.GONE);
                L.log("MaterialLibrary","------标签数量----啦啦啦------"+selectedFilters.size());
                if (selectedFilters.size()==0){
                    recommentTabFlow.setVisibility(View.VISIBLE);
                }

                break;
            }


            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        ActivityUtils.prepareStatusBar(this);
        setContentView(R.layout.activity_material_library);

        bindViews();
        initPresenter();
        loadInitialData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onRefresh() {

        refreshLayout.setRefreshing(true);
        reloadData();
    }

    /**
     * Bound to one dynamically built tab. position is its index in the backing list, textView the
     * tab itself, and tabType its row: 1 style, 2 sound, 3 the first partition row, 4 the second.
     * Every click resets page to 1, refetches the list and highlights textView last, so the
     * clicked tab ends up highlighted after its row was reset.
     */
    class TabClickListener implements View.OnClickListener{

        private int tabType;
        private int position;
        private TextView textView;

        public TabClickListener(int position, TextView textView, int tabType) {
            this.position = position;
            this.textView = textView;
            this.tabType = tabType;
        }
        @Override
        public void onClick(View v) {

            //风格
            if (tabType == 1){
                recommentTabFlow.setVisibility(View.GONE);

                resetTabColors(1);

                // The id is read from styleList at the tab's index. Index 0 adds no style entry
                // and shows no chip.
                styleId = styleList.get(position).getId();
                String styleName = styleList.get(position).getName();

                if (selectedFilters.contains("1")) {
                    selectedFilters.remove("1");
                }

                // The style chip is hidden and the partition row shown only when no other filter
                // kind remains; otherwise both stay as they were.
                if (position==0){
                    if (selectedFilters.size()==0){
                        topStyleLayout.setVisibility(View.GONE);
                        recommentTabFlow.setVisibility(View.VISIBLE);
                    }
                }else {
                    selectedFilters.add("1");
                    topStyleText.setText(styleName);
                    topStyleLayout.setVisibility(View.VISIBLE);
                }

            }

            //角色
            else if (tabType == 2){
                recommentTabFlow.setVisibility(View.GONE);

                resetTabColors(2);

                // The id and chip label come from soundList at the tab's index, with the same
                // index-0 rule as the style row.
                soundId = soundList.get(position).getId();
                String soundName = soundList.get(position).getName();

                if (selectedFilters.contains("2")) {
                    selectedFilters.remove("2");
                }
                if (position==0){
                    if (selectedFilters.size()==0){
                        topSoundLayout.setVisibility(View.GONE);
                        recommentTabFlow.setVisibility(View.VISIBLE);
                    }
                }else {
                    selectedFilters.add("2");
                    topSoundText.setText(soundName);
                    topSoundLayout.setVisibility(View.VISIBLE);
                }
            }

            //分区
            else if (tabType == 3){
                recommentTabFlow.setVisibility(View.GONE);

                resetTabColors(3);
                resetTabColors(4);

                // Highlights the twin tab at the same index in the second row; both rows come from
                // fenquTabList, so their indexes match.
                fenquTabViews2.get(position).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                fenquTabViews2.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));

                // A partition sets both tabId and fenquId to its id and puts style and sound back
                // to "0", and hideSubTopTabs removes their chips.
                tabId = fenquTabList.get(position).getId();
                styleId = "0";
                soundId = "0";

                String fenquName = fenquTabList.get(position).getName();

                if (selectedFilters.contains("3")) {
                    selectedFilters.remove("3");
                }

                fenquId = fenquTabList.get(position).getId();

                presenter.loadCategories(fenquId);

                hideSubTopTabs();
                // Index 0 adds no partition entry; hideTopTabs hides all four chips, the sex chip
                // included, and shows the partition row.
                if (position==0){
                    hideTopTabs();
                }else {
                    selectedFilters.add("3");
                    topRecommentLayout.setVisibility(View.VISIBLE);
                    topRecommentText.setText(fenquName);
                }
            }

            //更多分区
            else if (tabType == 4){
                recommentTabFlow.setVisibility(View.GONE);

                resetTabColors(4);
                resetTabColors(3);

                // Mirrors the highlight into the first row at the same index, as type 3 does the
                // other way.
                fenquTabViews.get(position).setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
                fenquTabViews.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));
                String fenquName = fenquTabList.get(position).getName();
                tabId = fenquTabList.get(position).getId();
                styleId = "0";
                soundId = "0";

                if (selectedFilters.contains("3")) {
                    selectedFilters.remove("3");
                }

                fenquId = fenquTabList.get(position).getId();

                presenter.loadCategories(fenquId);

                hideSubTopTabs();
                if (position==0){
                    hideTopTabs();
                }else {
                    selectedFilters.add("3");
                    topRecommentLayout.setVisibility(View.VISIBLE);

                    topRecommentText.setText(fenquName);

                }

            }

            // The list request always goes out after the ids above are set, so it uses the new
            // filter values.
            page = 1;
            L.log("MaterialLibrary", "----------------点击的标签---------" + tabId);
            requestList();

            textView.setTextColor(getResources().getColor(R.color.base_text_color_ff728f));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_material_tab_blue));

        }
    }

    /**
     * Active filter kinds as strings: "1" style, "2" sound, "3" partition, "4" sex. Each add comes
     * right after a remove of the same kind, so it holds at most one of each. When it is empty,
     * the partition row is shown again.
     */
    private List<String> selectedFilters = new ArrayList<>();

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the activity, the main thread. Callbacks post what 1 to rebuild the style and sound rows and
     * what 3 to rebuild the partition rows; any other what is ignored.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:{
                    showStyleAndSoundTabs();
                    break;
                }
                case 3:{
                    buildFenquTabs();
                    break;
                }
            }

        }
    };
}
