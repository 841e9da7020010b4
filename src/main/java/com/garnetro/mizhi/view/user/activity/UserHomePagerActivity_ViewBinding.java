/*
 * Binds UserHomePagerActivity's view fields to the views in a layout and later clears them. The
 * constructor looks up each id under source, casts the view to the field's declared type and
 * assigns it directly into the activity's package-visible fields. unbind sets every one of those
 * fields back to null. The binding keeps its own reference to the activity only between those two
 * calls, so unbind can succeed once per constructed binding.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

/**
 * Holds the activity from construction until unbind; a null target marks the binding as already
 * cleared.
 */
public class UserHomePagerActivity_ViewBinding implements Unbinder {
  private UserHomePagerActivity target;

  /**
   * Must run on the main thread, after the activity's views exist under source. Every lookup is
   * required, so a missing id or a view of another class makes the lookup throw, and the quoted
   * text such as field 'mProgressBar' names the field in that error.
   */
  @UiThread
  public UserHomePagerActivity_ViewBinding(UserHomePagerActivity target, View source) {
    this.target = target;

    // Lookups run in this order. If one throws, the fields before it are already assigned and the
    // fields after it stay null.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_homepager_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mImageHpicImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepager_cover, "field 'mImageHpicImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_username, "field 'mNameTextView'", TextView.class);
    target.mUserVImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepage_icon_v, "field 'mUserVImageView'", ImageView.class);
    // The avatar is looked up as the app's RoundImageView, so the layout must use that widget, or
    // a subclass of it, at this id.
    target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepager_icon, "field 'mUserIconImageView'", RoundImageView.class);
    target.mAttentionButton = Utils.findRequiredViewAsType(source, R.id.bt_user_homepager_attention, "field 'mAttentionButton'", ImageView.class);
    target.mFollowNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_attention_count, "field 'mFollowNumTextView'", TextView.class);
    target.mAttentionLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_homepager_attention, "field 'mAttentionLinearLayout'", LinearLayout.class);
    target.mFansNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_fans_count, "field 'mFansNumTextView'", TextView.class);
    target.mFansLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_homepager_fans, "field 'mFansLinearLayout'", LinearLayout.class);
    target.mZanTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_zan_count, "field 'mZanTextView'", TextView.class);
    target.mUserIDTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_user_id, "field 'mUserIDTextView'", TextView.class);
    // Despite its name, mSixinTextView is bound as an ImageView, so the activity must treat it as
    // one.
    target.mSixinTextView = Utils.findRequiredViewAsType(source, R.id.bt_user_homepager_private_message, "field 'mSixinTextView'", ImageView.class);
    target.mIntroduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_userhomepager_introduce, "field 'mIntroduceTextView'", TextView.class);
    target.mTopTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_home_pager_top, "field 'mTopTextView'", TextView.class);
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepager_back1, "field 'mBackImageView'", ImageView.class);
    target.mBackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_userhomepager_back, "field 'mBackRelativeLayout'", RelativeLayout.class);
    target.mBlackNumImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepager_add_black_num, "field 'mBlackNumImageView'", ImageView.class);
    target.mAddBlackNumRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_userhomepager_add_black_num, "field 'mAddBlackNumRelativeLayout'", RelativeLayout.class);
    target.mTitleBarTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_homepager_title, "field 'mTitleBarTextView'", TextView.class);
    // mUserVImageView1 is a second badge ImageView at its own id, separate from mUserVImageView.
    target.mUserVImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_userhomepage_icon_v1, "field 'mUserVImageView1'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_user_homepager, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_user_homerpager, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mWorksTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_homepager_works, "field 'mWorksTextView'", TextView.class);
    // The works, fodder, rejoin and mix tabs each bind three views: a label TextView, an ImageView
    // underline and the RelativeLayout that wraps them, all following the same id pattern.
    target.mWorksView = Utils.findRequiredViewAsType(source, R.id.line_user_homepager_works, "field 'mWorksView'", ImageView.class);
    target.mWorksRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_homepager_works, "field 'mWorksRelativeLayout'", RelativeLayout.class);
    target.mFodderTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_homepager_fodder, "field 'mFodderTextView'", TextView.class);
    target.mFodderView = Utils.findRequiredViewAsType(source, R.id.line_user_homepager_fodder, "field 'mFodderView'", ImageView.class);
    target.mFodderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_homepager_fodder, "field 'mFodderRelativeLayout'", RelativeLayout.class);
    target.mHetiTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_homepager_rejoin, "field 'mHetiTextView'", TextView.class);
    target.mHetiView = Utils.findRequiredViewAsType(source, R.id.line_user_homepager_rejoin, "field 'mHetiView'", ImageView.class);
    target.mHetiRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_homepager_rejoin, "field 'mHetiRelativeLayout'", RelativeLayout.class);
    target.mMixTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_homepager_mix, "field 'mMixTextView'", TextView.class);
    target.mMixView = Utils.findRequiredViewAsType(source, R.id.line_user_homepager_mix, "field 'mMixView'", ImageView.class);
    target.mMixRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_homepager_mix, "field 'mMixRelativeLayout'", RelativeLayout.class);
    // The ViewPager is only bound here; this class sets no adapter or listener on it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_user_homepager, "field 'mViewPager'", ViewPager.class);
    target.mShowHomePagerLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_homepager_show, "field 'mShowHomePagerLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. After this call, any code
    // that reads those fields gets null, so it must run only once the activity no longer uses
    // them.
    target.mProgressBar = null;
    target.mImageHpicImageView = null;
    target.mNameTextView = null;
    target.mUserVImageView = null;
    target.mUserIconImageView = null;
    target.mAttentionButton = null;
    target.mFollowNumTextView = null;
    target.mAttentionLinearLayout = null;
    target.mFansNumTextView = null;
    target.mFansLinearLayout = null;
    target.mZanTextView = null;
    target.mUserIDTextView = null;
    target.mSixinTextView = null;
    target.mIntroduceTextView = null;
    target.mTopTextView = null;
    target.mBackImageView = null;
    target.mBackRelativeLayout = null;
    target.mBlackNumImageView = null;
    target.mAddBlackNumRelativeLayout = null;
    target.mTitleBarTextView = null;
    target.mUserVImageView1 = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWorksTextView = null;
    target.mWorksView = null;
    target.mWorksRelativeLayout = null;
    target.mFodderTextView = null;
    target.mFodderView = null;
    target.mFodderRelativeLayout = null;
    target.mHetiTextView = null;
    target.mHetiView = null;
    target.mHetiRelativeLayout = null;
    target.mMixTextView = null;
    target.mMixView = null;
    target.mMixRelativeLayout = null;
    target.mViewPager = null;
    target.mShowHomePagerLinearLayout = null;
  }
}
