/*
 * Hosts the category tabs for song materials. A MaterialPagerPresenter loads the categories and
 * calls back showCategories, which builds a MaterialPagerAdapter of pages for the room rid with
 * materialType "1". IndicatorPagerHelper links the scroll indicator to the ViewPager. The
 * transition listener recolors each tab as the selection slides between them. When the view is
 * created again, the adapter already held is reattached instead of requesting the categories
 * again.
 */
package com.garnetro.mizhi.view.ktv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.publishcategory.MaterialPagerContract;
import com.garnetro.mizhi.mvp.publishcategory.presenter.MaterialPagerPresenter;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.indicator.DrawableScrollBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorBase;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorPagerHelper;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.ktv.adapter.MaterialPagerAdapter;

import java.util.List;

/**
 * The presenter drives this fragment only through showCategories.
 */
public class SelectAllSongMaterilaFragment extends BaseFragment implements MaterialPagerContract.View2{


    @BindView(R.id.publish_indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.publish_viewpager)
    ViewPager viewPager;

    private IndicatorPagerHelper indicatorHelper;
    private MaterialPagerAdapter pagerAdapter;
    private MaterialPagerContract.Presenter presenter;

    /**
     * Given to every page the adapter creates.
     */
    private String materialType = "1";
    private String hotActivityId;

    private String rid;


    public static SelectAllSongMaterilaFragment newInstance(String rid) {
        SelectAllSongMaterilaFragment fragment = new SelectAllSongMaterilaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid",rid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments bundle that newInstance sets.
        rid = bundle.getString("rid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_all_song_material, container, false);
        ButterKnife.bind(this, view);
        initIndicator();
        initListeners();
        return view;
    }

    private void initIndicator() {
        indicator.setScrollBar(new DrawableScrollBar(context, R.mipmap.xuanze));
        indicatorHelper = new IndicatorPagerHelper(indicator, viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // The presenter field survives onDestroyView, so only the first view creation requests
        // categories. A later view reuses pagerAdapter on the new helper. If the categories have
        // not arrived yet, showCategories attaches the adapter to this newest helper when they do.
        if (presenter == null) {
            presenter = new MaterialPagerPresenter(this);
            presenter.loadCategories();
        } else if (pagerAdapter != null) {
            indicatorHelper.setAdapter(pagerAdapter);
        }
    }

    private void initListeners() {
        indicator.setOnTransitionListener(new IndicatorBase.OnTransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                TextView textView = (TextView) view;
                // A tab counts as selected once its transition value passes 0.5. At 0.7 it is
                // highlighted and bold, while at exactly 0.5 it keeps the unselected color.
                if (v > 0.5f) {
                    textView.setTextColor(Color.parseColor("#ff5c66"));
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.setTextColor(Color.parseColor("#889296"));
                    textView.getPaint().setFakeBoldText(false);
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and replaces the one on the helper.
     */
    @Override
    public void showCategories(List<PublishCategoryBean> categories) {
        // Pages are managed by this fragment's child manager rather than the activity's fragment
        // manager.
        pagerAdapter = new MaterialPagerAdapter(getChildFragmentManager(), LayoutInflater.from(getActivity()), categories, materialType, hotActivityId,rid);
        indicatorHelper.setAdapter(pagerAdapter);
    }

    @Override
    public void setPresenter(MaterialPagerContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
