/*
 * Binds the profile-editing screen's views into fields of SetUserInfoActivity and sends taps on
 * eight views to its handler methods. The constructor runs the superclass binding first, then
 * finds each view in the inflated source tree, casts it and stores it on the activity. For every
 * clickable view it also keeps a private reference so unbind can later detach the listener. The
 * two editable rows and the two sex selectors all call clickView with the tapped view. The verify,
 * birthday, logout and icon rows each call their own no-argument method. unbind undoes all of this
 * once and releases the superclass binding last.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class SetUserInfoActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value afterwards marks the binding as
   * already released.
   */
  private SetUserInfoActivity target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener attached in the
   * constructor.
   */
  private View viewSetUserName;

  private View viewSetUserIntroduce;

  private View viewMan;

  private View viewWomen;

  private View viewDarenVerify;

  private View viewSetBirthday;

  private View viewLogout;

  private View viewSetUserIcon;

  /**
   * Must run on the main thread after the layout is inflated. If any id is absent from source, the
   * required lookup throws, and the quoted field or method text names the culprit in the message.
   */
  @UiThread
  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for every clickable lookup, so each listener and private reference below belongs to
    // the view found just before it.
    View view;
    target.mVerifyImageView = Utils.findRequiredViewAsType(source, R.id.iv_set_userinfo_vefrify, "field 'mVerifyImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_data_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mShowLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_data_show, "field 'mShowLinearLayout'", LinearLayout.class);
    target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_data_user_icon, "field 'mUserIconImageView'", RoundImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_name, "field 'mUserNameTextView'", TextView.class);
    target.mUserSexTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_sex, "field 'mUserSexTextView'", TextView.class);
    target.mUserBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_birthday, "field 'mUserBirthdayTextView'", TextView.class);
    target.mUserIntroduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_introduce, "field 'mUserIntroduceTextView'", TextView.class);
    // A view that is both a field and a click target is found once untyped and then cast, so one
    // lookup serves the field, the listener and the unbind reference.
    view = Utils.findRequiredView(source, R.id.rl_user_data_set_user_name, "field 'mSetUserNameRelativeLayout' and method 'clickView'");
    target.mSetUserNameRelativeLayout = Utils.castView(view, R.id.rl_user_data_set_user_name, "field 'mSetUserNameRelativeLayout'", RelativeLayout.class);
    viewSetUserName = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances, so a quick second
    // tap on any bound view is dropped until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity receives the tapped view itself, which is how one clickView handler can
        // serve all four of its sources.
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_data_set_user_introduce, "field 'mSetUserIntroduceRelativeLayout' and method 'clickView'");
    target.mSetUserIntroduceRelativeLayout = Utils.castView(view, R.id.rl_user_data_set_user_introduce, "field 'mSetUserIntroduceRelativeLayout'", RelativeLayout.class);
    viewSetUserIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_setuserinfo_man, "field 'mManImageView' and method 'clickView'");
    target.mManImageView = Utils.castView(view, R.id.checkbox_setuserinfo_man, "field 'mManImageView'", ImageView.class);
    viewMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_setuserinfo_women, "field 'mWomenImageView' and method 'clickView'");
    target.mWomenImageView = Utils.castView(view, R.id.checkbox_setuserinfo_women, "field 'mWomenImageView'", ImageView.class);
    viewWomen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // Rows bound only to a method get no activity field; this private reference is the only thing
    // that lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.rl_user_data_set_user_daren_verify, "method 'darenVerify'");
    viewDarenVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.darenVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_data_set_user_birthday, "method 'setBirthday'");
    viewSetBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user_data_login_out, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_data_set_user_icon, "method 'setUsetIcon'");
    viewSetUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUsetIcon();
      }
    });
  }

  @Override
  public void unbind() {
    SetUserInfoActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view fields lets the views be released with the layout.
    target.mVerifyImageView = null;
    target.mProgressBar = null;
    target.mShowLinearLayout = null;
    target.mUserIconImageView = null;
    target.mUserNameTextView = null;
    target.mUserSexTextView = null;
    target.mUserBirthdayTextView = null;
    target.mUserIntroduceTextView = null;
    target.mSetUserNameRelativeLayout = null;
    target.mSetUserIntroduceRelativeLayout = null;
    target.mManImageView = null;
    target.mWomenImageView = null;

    // Each anonymous listener captures the activity, so detaching it removes the view's reference
    // back to the activity.
    viewSetUserName.setOnClickListener(null);
    viewSetUserName = null;
    viewSetUserIntroduce.setOnClickListener(null);
    viewSetUserIntroduce = null;
    viewMan.setOnClickListener(null);
    viewMan = null;
    viewWomen.setOnClickListener(null);
    viewWomen = null;
    viewDarenVerify.setOnClickListener(null);
    viewDarenVerify = null;
    viewSetBirthday.setOnClickListener(null);
    viewSetBirthday = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewSetUserIcon.setOnClickListener(null);
    viewSetUserIcon = null;

    // The superclass bindings are cleared last, the reverse of the constructor, where super ran
    // first.
    super.unbind();
  }
}
