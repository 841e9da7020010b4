/*
 * Serves as a lighter base screen that wraps a subclass's content view in a shared container
 * layout with a title bar, binds the title-bar views, and then calls a fixed chain of empty hooks
 * that subclasses override. onCreate does all of this once: inflate the container, add the
 * content, set it as the window content, bind, apply the status bar, then run the hooks. The
 * title-bar setters and their aliases use fields filled by ButterKnife.bind, so they work from the
 * hooks onward. Taps on back, share and clean reach clickTitleListener, which hands them to the
 * overridable goBack, onShareClick and onCleanClick.
 */
package com.garnetro.mizhi.view.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;

/**
 * 轻量版基类
 */

public abstract class NormalBaseActivity extends BaseActivity {
  // Subclasses override one of these hook names; each runs once, in this order.
  protected View createContentView() { return getContentView(); }
  /**
   * Returning null skips adding any content; the container layout is still set as the window
   * content.
   */
  protected View getContentView() { return null; }
  protected void initScreen() {}
  protected void initData() {}
  protected void init() {}
  protected void initialize() {}
  protected void loadData() {}
  protected void initListener() {}
  protected void onInitFinished() {}

  @BindView(R.id.common_title_layout) RelativeLayout  titleLayout;
  @BindView(R.id.iv_title_back) ImageView        titleLeftView;
  @BindView(R.id.rl_title_share) RelativeLayout  titleRightLayout;
  @BindView(R.id.iv_title_share) ImageView       titleRightIv;
  @BindView(R.id.tv_title_clean) TextView        titleRightTv;
  @BindView(R.id.tv_title_name) TextView         titleCenterTv;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View fatherView = LayoutInflater.from(this).inflate(R.layout.activity_parant_container, null);
    View contentView = createContentView();
    if (contentView != null) {
      // The content fills the container in both directions.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      // The cast assumes my_app_common_container is a FrameLayout inside
      // activity_parant_container; if it is missing or of another type, this line fails.
      FrameLayout container = (FrameLayout) (fatherView.findViewById(R.id.my_app_common_container));
      container.addView(contentView, params);
    }
    setContentView(fatherView);
    // Must follow setContentView because binding looks up the title-bar views in the window, and a
    // missing required view makes bind throw.
    ButterKnife.bind(this);
    applyStatusBar();
    // Views are bound and the status bar applied before these hooks run. initData runs before
    // initScreen.
    initData();
    initScreen();
    init();
    initialize();
    loadData();
    initListener();
    onInitFinished();
  }

  /**
   * With a null parent, the returned view keeps none of its root's layout_* attributes until it is
   * added with params, as onCreate does for the content view.
   */
  protected View inflateView(int resId) {
    return LayoutInflater.from(this).inflate(resId, null);
  }

  /**
   * Each alias returns the same unattached view as inflateView.
   */
  protected View inflate(int resId) { return inflateView(resId); }
  protected View inflateContentView(int resId) { return inflateView(resId); }
  protected View inflateContent(int resId) { return inflateView(resId); }
  protected View inflateLayout(int resId) { return inflateView(resId); }

  @OnClick({ R.id.rl_title_back, R.id.rl_title_share, R.id.tv_title_clean })
  public void clickTitleListener(View v) {
    // Only these three ids are wired to this method, and the switch has no default, so any other
    // id does nothing.
    switch (v.getId()) {
      case R.id.rl_title_back:
        goBack();
        break;
      case R.id.rl_title_share:
        onShareClick();
        break;
      case R.id.tv_title_clean:
        onCleanClick();
        break;
    }
  }

  /**
   * Override to intercept the back tap; by default it closes the activity.
   */
  protected void goBack() {
    finish();
  }

  protected void onCleanClick() {
  }

  protected void onShareClick() {
  }

  // 1: only the icon is shown, 2: only the text is shown, otherwise both are hidden
  protected void setTitleRightState(int state) {
    switch (state) {
      case 1:
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightTv.setVisibility(View.GONE);
        break;
      case 2:
        titleRightLayout.setVisibility(View.GONE);
        titleRightTv.setVisibility(View.VISIBLE);
        break;
      default:
        // For example, setTitleRightState(0) hides both views, and so does any other value besides
        // 1 and 2.
        titleRightLayout.setVisibility(View.GONE);
        titleRightTv.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Takes a View visibility constant such as View.GONE and changes only the icon iv_title_back,
   * not rl_title_back, which receives the back tap.
   */
  protected void setTitleLeftVisibility(int visibility) {
    titleLeftView.setVisibility(visibility);
  }

  protected void setTitleRightIcon(int logoRes) {
    titleRightIv.setImageResource(logoRes);
  }

  protected void setTitleRightText(int titleRes) {
    titleRightTv.setText(titleRes);
  }

  protected void setTitleRightText(String titleStr) {
    titleRightTv.setText(titleStr);
  }

  protected void setTitleCenterText(int titleRes) {
    titleCenterTv.setText(titleRes);
  }

  protected void setTitleCenterText(String titleStr) {
    titleCenterTv.setText(titleStr);
  }

  protected void setTitleText(int titleRes) { setTitleCenterText(titleRes); }
  protected void setTitleText(String titleStr) { setTitleCenterText(titleStr); }
  protected void setTitleRes(int titleRes) { setTitleCenterText(titleRes); }
  protected void setTitleBarStyle(int state) { setTitleRightState(state); }
  protected void setTitleStyle(int state) { setTitleRightState(state); }
  /**
   * Both helpers switch the right side to the matching mode first, so setRightText("Save") hides
   * the icon layout and shows the text.
   */
  protected void setRightIcon(int logoRes) { setTitleRightState(1); setTitleRightIcon(logoRes); }
  protected void setRightText(String titleStr) { setTitleRightState(2); setTitleRightText(titleStr); }
}
