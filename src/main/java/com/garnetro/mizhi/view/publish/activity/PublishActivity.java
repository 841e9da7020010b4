/*
 * Screen for choosing material to publish, with categories shown as tabs over a ViewPager. init
 * reads the optional from_page and hot_activity_id extras, links the scroll indicator to the
 * pager, and creates the presenter, which loads the category list. showCategories then builds the
 * page adapter and passes both extras on to it. Back and search taps go through the presenter,
 * which answers through closePage and openSearch.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.presenter.publish.CategoryContract;
import com.garnetro.mizhi.presenter.publish.impl.CategoryPresenterImpl;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.widget.indicator.DrawableScrollBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.publish.adapter.PublishCategoryPagerAdapter;
import com.garnetro.mizhi.view.search.activity.SearchActicity;

import java.util.List;

/**
 * 发布页面
 */

public class PublishActivity extends NormalBaseActivity implements CategoryContract.CategoryView {
    @BindView(R.id.publish_viewpager)
    ViewPager viewPager;
    @BindView(R.id.publish_indicator)
    ScrollIndicatorView indicator;

    private PublishCategoryPagerAdapter pagerAdapter;
    private CategoryContract.CategoryPresenter presenter;
    private IndicatorViewPager indicatorHelper;
    /**
     * Null when the extra is absent; passed to the pager adapter and to the search screen.
     */
    private String hotActivityId;//从活动页面点进来的
    /**
     * Any non-empty value skips the custom exit animation in onBackPressed; also passed to the
     * pager adapter.
     */
    private String fromPage;//是否从活动页面点进来的

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_publish);
    }

    @Override
    protected void initData() {
        indicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View tabItemView, int index, float position) {
                TextView tab = (TextView) tabItemView;
                if (position > 0.5f) {
                    tab.setTextColor(Color.parseColor("#ff5c66"));
                    tab.getPaint().setFakeBoldText(true);

                } else {
                    tab.setTextColor(Color.parseColor("#889296"));
                    tab.getPaint().setFakeBoldText(false);
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitleRightState(1);
        setTitleRightIcon(R.mipmap.sousuo);
        setTitleCenterText(R.string.select_material);
        fromPage = getIntent().getStringExtra("from_page");
        hotActivityId = getIntent().getStringExtra("hot_activity_id");
        pageName = "material";
        indicator.setScrollBar(new DrawableScrollBar(this, R.mipmap.xuanze));
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        viewPager.setOffscreenPageLimit(1);
        // Categories load only on the first init call, when no presenter exists yet.
        if (presenter == null) {
            presenter = new CategoryPresenterImpl(this);
            presenter.loadCategories();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the shared material cache is emptied on every back press, including
        // those routed here from closePage.
        PublishMaterialCache.getInstance().clear();
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as having no
        // from_page.
        if (TextUtils.isEmpty(fromPage)) {
            overridePendingTransition(R.anim.pop_exit_top_anim, R.anim.publish_pop_exit_bottom);
        }
    }

    @Override
    protected void goBack() {
        // Back taps in the title bar go to the presenter rather than closing directly; closePage
        // is the callback that leaves the screen.
        presenter.onBackClick();
    }

    @Override
    protected void onShareClick() {
        // The right title icon is the search icon set in init, so this handler asks the presenter
        // for a search.
        presenter.onSearchClick();
    }

    /**
     * Left empty: the presenter is created in init instead.
     */
    @Override
    public void onResult(CategoryContract.CategoryPresenter presenter) {

    }

    @Override
    public void closePage() {
        onBackPressed();
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(this, SearchActicity.class);
        intent.putExtra("search_type", "1");
        intent.putExtra("hot_activity_id", hotActivityId);
        startActivity(intent);
    }

    @Override
    public void showCategories(List<PublishCategoryBean> list) {
        // Each call builds a new adapter from the category list and the two launch extras,
        // replacing any earlier one.
        pagerAdapter = new PublishCategoryPagerAdapter(getSupportFragmentManager(), LayoutInflater.from(this), list, hotActivityId, fromPage);
        indicatorHelper.setAdapter(pagerAdapter);
    }
}
