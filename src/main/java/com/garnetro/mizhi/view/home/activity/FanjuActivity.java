/*
 * Shows one series' detail screen: a title bar with back and subscribe buttons above two tabs. The
 * tabs are works (FanjuOpusFragment) and materials (FanjuMaterialFragment), and both get the
 * series id from the launching Intent. FanjuSubscribePresenter reports results through the
 * SubscribeView callbacks, which set the subscribed flag and swap the subscribe icon.
 * toggleSubscribe reads that flag to choose between subscribe and unsubscribe, so the flag tracks
 * the last reported subscription state.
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
import com.garnetro.mizhi.view.home.fragment.FanjuMaterialFragment;
import com.garnetro.mizhi.view.home.fragment.FanjuOpusFragment;

/**
 * 番剧页面
 */
public class FanjuActivity extends BaseActivity implements View.OnClickListener, SubscribeContract.SubscribeView {

    // standard fields
    private RelativeLayout backLayout; // return
    private TextView titleView; // title

    // fields to bind
    private TextView topTabView;
    private TabLayout tabLayout; // tabs: 作品 素材
    private ViewPager viewPager; // 作品素材fragment
    private BaseFragment[] fragments;
    private FanjuMaterialFragment materialFragment;
    private FanjuOpusFragment opusFragment;
    private FragmentArrayAdapter pagerAdapter;

    // fields
    private String[] tabTitles;//素材 作品
    private String fanjuName; // 番剧名称
    /**
     * readIntentExtras overwrites this before any other use. getStringExtra returns null when the
     * extra is absent, so "-1" is never kept as a fallback.
     */
    private String fanjuId = "-1"; // 番剧id
    /**
     * Used only to pick the initial tab in setupViews and to pass to the material fragment through
     * setTabType.
     */
    private String fanjuType; // 番剧类型 1 素材 2 作品
    private RelativeLayout subscribeLayout; // 订阅
    private ImageView subscribeIcon; // 订阅图标
    private SubscribeContract.SubscribePresenter presenter;

    /**
     * Starts false, so a tap before any status has arrived asks the presenter to subscribe. Only
     * the presenter callbacks change it.
     */
    private boolean subscribed = false;

    /**
     * 初始化作品　和　素材　的　fragment　　ｐｒｅｓｅｎｔｅｒ的初始化也在这里
     */
    private void initFragments() {
        // Presenter
        presenter = new FanjuSubscribePresenter(this);
        // 创建作品和素材的Fragment
        materialFragment = new FanjuMaterialFragment();
        opusFragment = new FanjuOpusFragment();
        // 设置是那个番剧的Id
        materialFragment.setCategoryId(fanjuId);
        opusFragment.setCategoryId(fanjuId);
        // Only the material fragment receives the type; the opus fragment gets just the id.
        materialFragment.setTabType(fanjuType);
        // This order fixes the tab positions: index 0 is works and index 1 is materials. tabTitles
        // and the setCurrentItem calls in setupViews rely on it.
        fragments = new BaseFragment[]{opusFragment, materialFragment};
    }



    /**
     * 获取布局控件
     */
    private void findViews() {
        topTabView = (TextView) findViewById(R.id.tv_base_title_top_two_tab);
        backLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_back);
        titleView = (TextView) findViewById(R.id.tv_base_title_two_tab_name);
        subscribeLayout = (RelativeLayout) findViewById(R.id.rl_base_title_two_tab_dingyue);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_fanju);
        viewPager = (ViewPager) findViewById(R.id.viewPager_fanju);
        subscribeIcon = (ImageView) findViewById(R.id.iv_base_title_two_tab_dingyue);
    }

    /**
     * 设置布局
     * 在此之前，必须调用readIntentExtras()方法
     */
    private void setupViews() {
        // The status check needs both an id and a logged-in user. TextUtils.isEmpty is true for
        // null, so a missing fanju_id extra skips the check. The callbacks write to subscribeIcon
        // and subscribeLayout, which findViews has already looked up.
        if (!TextUtils.isEmpty(fanjuId) && UserSession.isLoggedIn()) {
            presenter.checkSubscribeStatus(fanjuId);// 检查订阅状态
        }
        // A null or empty name falls back to a generic detail title.
        if (!TextUtils.isEmpty(fanjuName)) {
            titleView.setText(fanjuName);
        } else {
            titleView.setText("番剧详情");
        }
        // The subscribe button is shown at once, before any status has loaded; the icon keeps its
        // layout default until a callback sets it.
        subscribeLayout.setVisibility(View.VISIBLE);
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
            // Example: fanju_type "1" opens on materials and "2" on works. A null or unknown type
            // matches neither branch and leaves the pager on page 0.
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
            // The user is logged in but there is no id: no request is sent and a failure toast is
            // shown instead.
            if (TextUtils.isEmpty(fanjuId)) {
                ToastUtil.show("订阅失败");
            } else {
                if (subscribed) {
                    presenter.unsubscribe(fanjuId);// 取消订阅
                } else {
                    presenter.subscribe(fanjuId);// 订阅
                }
            }
        } else {
            // Not logged in: a login dialog opens and the subscribed flag is left as it was.
            new LoginDialog(this).show();
        }
    }

    /**
     * 读取传入的参数
     * 在onCreate中必须要调用，否则setupViews()中的表头区域将显示不出来
     */
    public void readIntentExtras() {
        // Each missing extra comes back null. setupViews then shows the default title and skips
        // the status check.
        fanjuName = getIntent().getStringExtra("fanju_name");
        fanjuId = getIntent().getStringExtra("fanju_id");
        fanjuType = getIntent().getStringExtra("fanju_type");
    }

    @Override
    public void onSubscribeStatusLoaded(String status) {// 展示订阅还是取消订阅
        // Status "1" means subscribed and "2" not subscribed, and both update the icon. Any other
        // value only clears the flag and leaves the icon and visibility unchanged.
        if ("1".equals(status)) { // 已订阅
            subscribed = true;
            subscribeIcon.setImageResource(R.mipmap.sucai_yidingyue);
            subscribeLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) { //  未订阅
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
    public void onSubscribeSuccess(String s) {// 订阅成功回调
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

    /**
     * The server reports an existing subscription: the flag becomes true and the message is shown,
     * but the icon is not swapped here.
     */
    @Override
    public void onSubscribedAlready(String s) {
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

        // Must come before initFragments, which passes fanjuId and fanjuType on to the fragments.
        readIntentExtras();// 读取传入的参数
        // 初始化Fragment(待绑定的页面)数据
        initFragments();
        findViews();
        setupViews();



    }
}
