/*
 * Hosts the message screen: a scrolling tab indicator over a ViewPager with one page per title in
 * the my_message string array. The push-type extra from the launching intent picks the starting
 * tab. It also makes back, from the title button or the hardware key, start MainActivity before
 * finishing. The activity registers with MessageDispatcher, asks it to refresh, and passes each
 * unread-count update to the pager adapter; onDestroy releases the bindings and unregisters.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.user.adapter.MyMessageTabAdapter;

import java.util.Arrays;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements MessageDispatcher.MessageListener {
    @BindView(R.id.indicator_my_message)
    ScrollIndicatorView indicator;
    @BindView(R.id.viewpager_my_message)
    ViewPager viewPager;
    private IndicatorViewPager indicatorHelper;
    private List<String> tabTitles;
    private MyMessageTabAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Null when the intent has no such extra; it is only compared by calling equals on string
     * literals, so null selects the default tab and a plain finish on back.
     */
    private String pushType;
    private int selectedTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        applyStatusBar();
        // This Unbinder is the one released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Order matters: pushType must be read before initViewPager picks a tab, initIndicator
        // creates indicatorHelper, and initMessageData fills tabTitles before initViewPager builds
        // the adapter from them.
        readIntent();
        initIndicator();
        initMessageData();
        initViewPager();
    }

    private void readIntent(){
        Intent intent = getIntent();
        pushType = intent.getStringExtra("jpush_message");
    }

    private void initIndicator() {
        final ColorBar colorBar = new ColorBar(this, R.mipmap.xuanze);
        indicator.setScrollBar(colorBar);
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
    }

    private void initMessageData() {
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.my_message));
        MessageDispatcher.addMessageListener(this);
        MessageDispatcher.notifyRefresh();
    }

    private void initViewPager() {
        // A transition ratio above 0.5 marks the tab as selected with red bold text, otherwise
        // grey normal text; at 0.6 through a swipe, the incoming tab is already red.
        indicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {      //顶部tab状态改变事件
            @Override
            public void onTransition(View view, int index, float radio) {
                TextView textView = (TextView) view.findViewById(R.id.tv_find_tab_category);
                if (radio > 0.5F) {
                    textView.setTextColor(Color.parseColor("#ff5c66"));
                    textView.getPaint().setFakeBoldText(true);    //TextView设置粗体样式
                } else {
                    textView.setTextColor(Color.parseColor("#889296"));
                    textView.getPaint().setFakeBoldText(false);
                }
            }
        });
        // Up to two pages on each side of the current one are kept alive instead of being
        // recreated on swipe.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MyMessageTabAdapter(getSupportFragmentManager(), tabTitles, this);
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnItemSelectListener(new IndicatorViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelected(int select, int preselect) {
            }
        });
        indicatorHelper.setOnPageChangeListener(new IndicatorViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        // Each of the three recognised push types maps to its own tab index, 0 to 2; null or any
        // other value falls back to tab 0.
        if ("jpush_comment".equals(pushType)){
            selectedTab = 0;
        } else if ("jpush_notice".equals(pushType)){
            selectedTab = 1;
        } else if ("jpush_remind".equals(pushType)){
            selectedTab = 2;
        } else {
            selectedTab = 0;
        }
        indicatorHelper.setCurrentItem(selectedTab,false);
    }

    @OnClick(R.id.rl_my_message_back)
    public void back() {
        // Only the three recognised push types start MainActivity first; any other launch just
        // finishes.
        if ("jpush_comment".equals(pushType)|| "jpush_notice".equals(pushType) || "jpush_remind".equals(pushType)){
            Intent intent = new Intent(MyMessageActivity.this,MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onMessage(NewMessageBean.content data) {
        // Each unread-count update from the dispatcher is forwarded to the pager adapter.
        pagerAdapter.setUnreadCounts(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        //重写物理返回键
        // The back key is consumed and sent through back(), so it gets the same push handling as
        // the title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        MessageDispatcher.removeMessageListener(this);
    }
}
