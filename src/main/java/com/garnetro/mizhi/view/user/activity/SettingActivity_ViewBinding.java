/*
 * Binds SettingActivity's views and sends taps on its four clickable rows to onViewClicked. The
 * constructor runs the superclass binding first and then looks up the text views, the push row and
 * the two toggles as plain fields. Each clickable row is found once, cast into the activity's
 * field and kept in a private reference for unbind. The toggles get no listener here, because
 * SettingActivity attaches its own change listeners. unbind releases everything once, and a second
 * call throws.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SettingActivity target;

  /**
   * These view fields are kept only so unbind can detach the click listeners attached in the
   * constructor.
   */
  private View viewQuestion;

  private View viewVersion;

  private View viewAbout;

  private View viewCleanCache;

  /**
   * Runs on the main thread after inflation. Any missing id makes the required lookup throw, with
   * the quoted text naming the field or method in the message.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCacheTextView = Utils.findRequiredViewAsType(source, R.id.tv_setting_app_cache, "field 'mCacheTextView'", TextView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_setting_version_num, "field 'mVersionTextView'", TextView.class);
    target.mPushRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_setting_push, "field 'mPushRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_common_question, "field 'mQuestionRelativeLayout' and method 'onViewClicked'");
    target.mQuestionRelativeLayout = Utils.castView(view, R.id.rl_setting_common_question, "field 'mQuestionRelativeLayout'", RelativeLayout.class);
    viewQuestion = view;
    // All four rows share the one handler, which tells them apart by view id. These debouncing
    // listeners share a single enabled flag, so a quick second tap on any row is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_version_num, "field 'mVersionRelativeLayout' and method 'onViewClicked'");
    target.mVersionRelativeLayout = Utils.castView(view, R.id.rl_setting_version_num, "field 'mVersionRelativeLayout'", RelativeLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "field 'mAboutRelativeLayout' and method 'onViewClicked'");
    target.mAboutRelativeLayout = Utils.castView(view, R.id.rl_setting_about, "field 'mAboutRelativeLayout'", RelativeLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_clean_cache, "field 'mCleanCacheRelativeLayout' and method 'onViewClicked'");
    target.mCleanCacheRelativeLayout = Utils.castView(view, R.id.rl_setting_clean_cache, "field 'mCleanCacheRelativeLayout'", RelativeLayout.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSetWifiStateButton = Utils.findRequiredViewAsType(source, R.id.toggle_setting_wifi_autoplay, "field 'mSetWifiStateButton'", ToggleButton.class);
    target.mSetJpushStateButton = Utils.findRequiredViewAsType(source, R.id.toggle_setting_jpush_state, "field 'mSetJpushStateButton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails here instead of reaching
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCacheTextView = null;
    target.mVersionTextView = null;
    target.mPushRelativeLayout = null;
    target.mQuestionRelativeLayout = null;
    target.mVersionRelativeLayout = null;
    target.mAboutRelativeLayout = null;
    target.mCleanCacheRelativeLayout = null;
    target.mSetWifiStateButton = null;
    target.mSetJpushStateButton = null;

    // Each listener captures the activity, so removing it leaves the view with no reference back
    // to the activity. The superclass is unbound last.
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;

    super.unbind();
  }
}
