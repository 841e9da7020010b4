package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class ClubHomePageActivity_ViewBinding implements Unbinder {
  private ClubHomePageActivity activity;

  private View shebanView;

  private View backView;

  private View tongzhiView;

  private View fansNumView;

  private View addAttentionView;

  private View editInfoView;

  @UiThread
  public ClubHomePageActivity_ViewBinding(final ClubHomePageActivity target, View source) {
    // Stored so unbind can find the target and refuse a second call.
    this.activity = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_club, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.club_indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.mBannerIV = Utils.findRequiredViewAsType(source, R.id.iv_club_cover, "field 'mBannerIV'", ImageView.class);
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_club_spic, "field 'mCoverIV'", RoundImageView.class);
    target.mClubNameTV = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mClubNameTV'", TextView.class);
    target.mTongzhiTV = Utils.findRequiredViewAsType(source, R.id.iv_club_tongzhi, "field 'mTongzhiTV'", ImageView.class);
    // Clickable views are looked up uncast first, so the same view can get both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_club_sheban, "field 'mShebanTV' and method 'gotoChat'");
    target.mShebanTV = Utils.castView(view, R.id.tv_club_sheban, "field 'mShebanTV'", TextView.class);
    // Kept so unbind can detach the listener after the activity's fields are cleared.
    shebanView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoChat();
      }
    });
    target.mUnMessageIV = Utils.findRequiredViewAsType(source, R.id.tv_club_message_counts, "field 'mUnMessageIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_club_home_back, "field 'mBackIV' and method 'back'");
    target.mBackIV = Utils.castView(view, R.id.iv_club_home_back, "field 'mBackIV'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_club_tongzhi, "field 'mTongzhiRL' and method 'toTongzhi'");
    target.mTongzhiRL = Utils.castView(view, R.id.rl_club_tongzhi, "field 'mTongzhiRL'", RelativeLayout.class);
    tongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTongzhi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num' and method 'onClickFans'");
    target.tv_fans_num = Utils.castView(view, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    fansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_attention, "field 'tv_add_attention' and method 'onClickAttention'");
    target.tv_add_attention = Utils.castView(view, R.id.tv_add_attention, "field 'tv_add_attention'", TextView.class);
    addAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAttention();
      }
    });
    // Bound as a plain View, so no cast or type check applies.
    target.view_sparate = Utils.findRequiredView(source, R.id.view_sparate, "field 'view_sparate'");
    view = Utils.findRequiredView(source, R.id.tv_edit_info, "field 'tv_edit_info' and method 'changeClubInfo'");
    target.tv_edit_info = Utils.castView(view, R.id.tv_edit_info, "field 'tv_edit_info'", TextView.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeClubInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubHomePageActivity target = this.activity;
    // A second unbind throws, because the target reference was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mViewPager = null;
    target.indicator = null;
    target.mBannerIV = null;
    target.mCoverIV = null;
    target.mClubNameTV = null;
    target.mTongzhiTV = null;
    target.mShebanTV = null;
    target.mUnMessageIV = null;
    target.mBackIV = null;
    target.mTongzhiRL = null;
    target.tv_fans_num = null;
    target.tv_add_attention = null;
    target.view_sparate = null;
    target.tv_edit_info = null;

    // Listeners are detached after the fields are cleared; they reference the activity, and a
    // click before this would reach its nulled fields.
    shebanView.setOnClickListener(null);
    shebanView = null;
    backView.setOnClickListener(null);
    backView = null;
    tongzhiView.setOnClickListener(null);
    tongzhiView = null;
    fansNumView.setOnClickListener(null);
    fansNumView = null;
    addAttentionView.setOnClickListener(null);
    addAttentionView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
  }
}
