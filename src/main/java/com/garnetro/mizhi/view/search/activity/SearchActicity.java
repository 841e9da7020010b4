/*
 * Hosts a search screen with three tabbed result pages (works, materials and users) held in a
 * ViewPager under a scrolling indicator. onCreate binds the views, reads the intent extras and
 * then builds the pages. If a search word arrived with the intent, it is searched right away;
 * otherwise the search bar dialog opens shortly after. The input box itself cannot take focus, so
 * a tap opens SearchBarDialog, which reports back through onSearch, onDialogDismiss and onBack.
 * Each search stores the keyword and pushes it to all three pages at once.
 */
package com.garnetro.mizhi.view.search.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HotKeyBean;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.EggsDialog;
import com.garnetro.mizhi.view.common.dialog.SearchBarDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.search.fragment.CategoryPagerAdapter;
import com.garnetro.mizhi.view.search.fragment.SearchMaterailFragment;
import com.garnetro.mizhi.view.search.fragment.SearchUserFragment;
import com.garnetro.mizhi.view.search.fragment.SearchWorksFragment;
import com.garnetro.util.PreferenceUtils;

import java.util.Arrays;

/**
 * 搜索页面，包含作品、素材、用户三个分类
 */

public class SearchActicity extends BaseActivity implements SearchBarDialog.OnSearchBarListener {
    @BindView(R.id.bt_search_result_btn_back)
    TextView mCancelTextView;
    @BindView(R.id.search_indicator)
    ScrollIndicatorView searchIndicator;
    @BindView(R.id.viewPager_find_search)
    ViewPager viewPager;
    @BindView(R.id.iv_find_search_back)
    ImageView back;
    @BindView(R.id.et_find_search_result_et_input)
    EditText editText;
    private CategoryPagerAdapter pagerAdapter; // 页面适配器
    private SearchWorksFragment worksFragment; //搜索作品
    private SearchUserFragment userFragment; // 搜索用户
    private SearchMaterailFragment materialFragment; // 搜索素材
    private BaseFragment[] fragments;
    private IndicatorViewPager indicatorPager; // 页面滑动指示器
    private String hotActivityId; // 热点ID
    /**
     * Overwritten by the search_type intent extra in loadIntentExtras; only the exact value "1"
     * selects the material page.
     */
    private String searchType = "1"; // "1"时默认显示素材页
    private String searchMaterialType = "-1";
    private String searchKey = ""; // 搜索词
    /**
     * Last word passed to onSearch; it is handed back to SearchBarDialog so a reopened dialog
     * starts with it.
     */
    private String keyword = "";
    /**
     * Set when the dialog opens and cleared in onDialogDismiss, so repeated taps or the delayed
     * auto-open cannot stack dialogs.
     */
    private boolean dialogShown = false;// 搜索对话框是否已经显示
    private HotKeyBean hotKeyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        ActivityUtils.prepareStatusBar(this);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Must run before initFragments: hotActivityId goes to the material page, and searchKey
        // decides whether to search at once or open the dialog.
        loadIntentExtras(); // 获取传递的参数
        initViews();
        initSearchInput();
        initFragments(); // 初始化三个fragment
    }

    private void loadIntentExtras() {
        hotActivityId = getIntent().getStringExtra("hot_activity_id");
        searchType = getIntent().getStringExtra("search_type");
        searchMaterialType = getIntent().getStringExtra("search_material_type");
        searchKey = getIntent().getStringExtra("search_key");
        hotKeyBean = (HotKeyBean) getIntent().getSerializableExtra("search_hot_keys");
    }

    private void initViews() {
        mCancelTextView.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        // The hint comes from the stored preference "search_key", falling back to the search_hint
        // string when none is stored.
        String hintStr = (String) PreferenceUtils.getPreference(
                MyApplication.appContext, "search_key", getStringById(R.string.search_hint));
        editText.setHint(hintStr);
    }

    private void initFragments() {
        statsEnabled = false;
        worksFragment = new SearchWorksFragment();
        userFragment = new SearchUserFragment();
        materialFragment = new SearchMaterailFragment();
        materialFragment.setSearchTag(hotActivityId);
        // Array order sets tab order (works at 0, materials at 1, users at 2) and must line up
        // with the titles in R.array.search_category.
        fragments = new BaseFragment[]{worksFragment, materialFragment, userFragment};
        initViewPager(); // 初始化pager控件
    }

    /**
     * 初始化指示器和ViewPager
     */
    private void initViewPager() {
        ColorBar colorBar = new ColorBar(this, R.mipmap.xuanze);
        searchIndicator.setScrollBar(colorBar);

        indicatorPager = new IndicatorViewPager(searchIndicator, viewPager);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so no page
        // is torn down while swiping.
        viewPager.setOffscreenPageLimit(2); //预加载fragment数为2
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(),
                LayoutInflater.from(this), Arrays.asList(getResources().getStringArray(R.array.search_category)), fragments);
        indicatorPager.setAdapter(pagerAdapter);
        // Example: search_type "1" opens on materials (index 1); any other value, including a
        // missing extra, opens on works (index 0).
        if ("1".equals(searchType)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        if (!TextUtils.isEmpty(searchKey)) { // 带有搜索词时直接搜索
            ActivityUtils.hideSoftInput(this, editText);
            onSearch(searchKey);
            // Cleared so that onClickSearchView does not offer the same word again as a pending
            // keyword.
            searchKey = "";
        } else {
            // Opening the dialog waits 200 ms after setup; onClickSearchView checks isFinishing in
            // case the activity has closed by then.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickSearchView();
                }
            }, 200);
        }
    }

    private void initSearchInput() {
        searchIndicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                TextView textView = (TextView) view;
                // Tab titles are TextViews; past the halfway point of a transition a title takes
                // the highlight colour, otherwise the grey one.
                if (v > 0.5f) {
                    textView.setTextColor(Color.parseColor("#ff5c66"));
                } else {
                    textView.setTextColor(Color.parseColor("#889296"));
                }
            }
        });
        // Without focus the box never raises the keyboard; taps still reach onClickSearchView,
        // which opens the dialog instead.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_find_search_back)
    public void onClickBack() {
        finish();
    }

    /**
     * 搜索输入框去搜索
     */
    @OnClick(R.id.et_find_search_result_et_input)
    public void onClickSearchView() {
        if (dialogShown || isFinishing()) {
            return;
        }
        SearchBarDialog searchDialog = new SearchBarDialog(this, keyword);
        searchDialog.setListener(this);
        // searchKey is offered once as the pending keyword and then cleared on the next lines.
        searchDialog.setPendingKeyword(searchKey);
        searchDialog.setHotKeyBean(hotKeyBean);
        searchKey = "";
        searchDialog.showDialog(back);
        dialogShown = true;
    }

    @Override
    public void onSearch(String keyword) {
        // This one fixed keyword opens EggsDialog instead of searching; the stored keyword, the
        // input text and the pages stay unchanged.
        if ("#*wwj8847__*#".equals(keyword)) {
            EggsDialog dialog = new EggsDialog(this);
            dialog.show();
        } else {
            this.keyword = keyword;
            editText.setText(keyword); // 显示搜索关键词
            // 三个fragment显示加载界面
            worksFragment.showLoading();
            userFragment.showLoading();
            materialFragment.showLoading();
            // 把关键词赋值给三个fragment
            worksFragment.search(keyword);
            userFragment.search(keyword);
            materialFragment.search(keyword);
        }
    }

    @Override
    public void onDialogDismiss() {
        dialogShown = false;
    }


    @Override
    public void onBack() {
        onClickBack();
    }


}
