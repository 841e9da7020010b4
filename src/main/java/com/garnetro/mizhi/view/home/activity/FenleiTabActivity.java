/*
 * Shows a category detail screen laid out like FanjuActivity. It has two tabs, works
 * (TabOpusFragment) and materials (TabMaterialFragment), both given the category id from the
 * launching Intent, plus a subscribe button. onCreate reads the extras first, because
 * initFragments passes fanjuId and fanjuType on; it then builds the presenter and fragments, looks
 * up the views and binds the pager. The subscribed flag is set by FanjuSubscribePresenter's
 * callbacks and read by toggleSubscribe, and the presenter is detached in onDestroy.
 */
package com.garnetro.mizhi.view.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.SubscribeContract;
import com.garnetro.mizhi.presenter.home.impl.FanjuSubscribePresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.adapter.FragmentArrayAdapter;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.home.fragment.TabMaterialFragment;
import com.garnetro.mizhi.view.home.fragment.TabOpusFragment;

/**
 * 分类详情页面
 */
public class FenleiTabActivity extends BaseActivity implements View.OnClickListener, SubscribeContract.SubscribeView {
    // standard fields
    private RelativeLayout backLayout; // return
    private TextView titleView; // title

    // fields to bind
    private TextView topTabView;
    private TabLayout tabLayout; // tabs: 作品 素材
    private ViewPager viewPager; // 作品素材fragment

    // fields
    private BaseFragment[] fragments;
    private FragmentArrayAdapter pagerAdapter;
    private String[] tabTitles;//素材 作品
    private String fanjuName; // 番剧名称
    private String fanjuId; // 番剧id
    private String fanjuType; // 番剧类型 1 素材 2 作品
    private RelativeLayout subscribeLayout; // 订阅
    private ImageView subscribeIcon; // 订阅图标

    /**
     * Starts false and is changed only by the presenter callbacks. toggleSubscribe sends
     * unsubscribe when it is true and subscribe otherwise.
     */
    private boolean subscribed = false;
    private SubscribeContract.SubscribePresenter presenter;
    private TabOpusFragment opusFragment;
    private TabMaterialFragment materialFragment;


    private void initFragments() {
        // Presenter
        presenter = new FanjuSubscribePresenter(this);

        // TabOpusFragment
        opusFragment = new TabOpusFragment();

        // TabMaterialFragment
        materialFragment = new TabMaterialFragment();

        opusFragment.setCategoryId(fanjuId);
        materialFragment.setCategoryId(fanjuId);

        // The same type string that picks the first tab in setupViews goes to the material
        // fragment as its auto-refresh flag.
        materialFragment.setAutoRefreshFlag(fanjuType);

        // Index 0 is works and index 1 is materials; tabTitles and the setCurrentItem calls in
        // setupViews depend on this order.
        fragments = new BaseFragment[]{opusFragment, materialFragment};
    }

    private void findViews() {
        topTabView = (TextView) findViewById(R.id.tv_base_title_top_two_tab);
        backLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_back);
        titleView = (TextView) findViewById(R.id.tv_base_title_two_tab_name);
        subscribeLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_dingyue);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_fanju);
        viewPager = (ViewPager) findViewById(R.id.viewPager_fanju);
        subscribeIcon = (ImageView) findViewById(R.id.iv_base_title_two_tab_dingyue);
    }

    // bind views
    private void setupViews() {
        // A null or empty name falls back to a generic detail title.
        if (!TextUtils.isEmpty(fanjuName)) {
            titleView.setText(fanjuName);
        } else {
            titleView.setText("番剧详情");
        }
        // The button starts hidden. In this class only onSubscribeStatusLoaded, with status "1" or
        // "2", makes it visible, and setupViews sends no status check.
        subscribeLayout.setVisibility(View.GONE);

        tabTitles = new String[]{"作品", "素材"};

        // events
        backLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);

        // adapter for viewpager
        pagerAdapter = new FragmentArrayAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 设置Tab间隔
        ActivityUtils.setTabMargins(tabLayout,
                getResources().getDimensionPixelOffset(R.dimen.x50),
                0,
                getResources().getDimensionPixelOffset(R.dimen.x50),
                0);
        // 设定tab默认显示
        if ("1".equals(fanjuType)) {
            // Example: fanju_type "1" opens on materials and "2" on works. Null or any other value
            // leaves the pager on page 0.
            viewPager.setCurrentItem(1);// 素材
        } else if ("2".equals(fanjuType)) {
            viewPager.setCurrentItem(0);// 作品
        }
    }

    /**
     * 订阅/取消 订阅
     */
    private void toggleSubscribe() {
        if (UserSession.isLoggedIn()) {
            // fanjuId is passed to the presenter exactly as read from the Intent, which is null if
            // the extra was absent.
            if (subscribed) {
                presenter.unsubscribe(fanjuId);// 取消订阅
            } else {
                presenter.subscribe(fanjuId);// 订阅
            }
        } else {
            // Not logged in: a login dialog opens and no request is sent.
            new LoginDialog(this).show();
        }
    }

    /**
     * Must run before initFragments. Each getStringExtra returns null when its extra is missing.
     */
    public void readIntentExtras() {
        fanjuName = getIntent().getStringExtra("fanju_name");
        fanjuId = getIntent().getStringExtra("fanju_id");
        // fanjuType, decide which tab showing first
        fanjuType = getIntent().getStringExtra("fanju_type");
    }

    @Override
    public void onSubscribeStatusLoaded(String status) {
        // "1" marks subscribed and "2" not subscribed; both set the icon and reveal the button.
        // Other values only clear the flag.
        if ("1".equals(status)) {
            subscribed = true;
            subscribeIcon.setImageResource(R.mipmap.sucai_yidingyue);
            subscribeLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            subscribed = false;
            subscribeIcon.setImageResource(R.mipmap.sucai_dingyue);
            subscribeLayout.setVisibility(View.VISIBLE);
        } else {
            subscribed = false;
        }
    }

    @Override
    public void onUnsubscribeComplete(String msg) {
        subscribed = false;
    }

    @Override
    public void onSubscribeSuccess(String s) {
        subscribed = true;
        ToastUtil.show(s);
        subscribeIcon.setImageResource(R.mipmap.sucai_yidingyue);
    }

    @Override
    public void onUnsubscribeFailed(String s) {
        ToastUtil.show(s);
        subscribed = false;
    }

    @Override
    public void onUnsubscribeSuccess(String s) {
        subscribed = false;
        ToastUtil.show(s);
        subscribeIcon.setImageResource(R.mipmap.sucai_dingyue);
    }

    @Override
    public void onSubscribedAlready(String s) {
        // The flag becomes true and the message is shown; the icon is not changed here.
        subscribed = true;
        ToastUtil.show(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_base_title_two_tab_back:
                finish();
                break;

            case R.id.rl_base_title_two_tab_dingyue:
                toggleSubscribe();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_fanju);
        readIntentExtras();

        initFragments();
        findViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always creates the presenter in initFragments, so it is non-null when it is
        // detached here.
        presenter.detach();
    }
}
