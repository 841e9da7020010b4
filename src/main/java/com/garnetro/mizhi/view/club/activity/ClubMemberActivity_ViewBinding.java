/*
 * Connects ClubMemberActivity's annotated fields to views found by id in the inflated layout, and
 * sends clicks on the relieve_club and creater_contaienr views to clickDissolveClub and
 * onClickCreater. The base binding first handles the parent class's views through super, and
 * unbind undoes everything this constructor set.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class ClubMemberActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private ClubMemberActivity activity;

  private View relieveClubView;
  private View creatorView;
  @UiThread
  public ClubMemberActivity_ViewBinding(final ClubMemberActivity activity, View source) {
    super(activity, source);
    this.activity=activity;
    activity.iv_owner_icon= Utils.findRequiredViewAsType(source, R.id.iv_owner_icon, "field 'iv_owner_icon'", ImageView.class);
    activity.iv_owner_name= Utils.findRequiredViewAsType(source, R.id.iv_owner_name, "field 'iv_owner_name'", TextView.class);
    activity.mRecyclerView=Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.mSwipeRefreshLayout=Utils.findRequiredViewAsType(source, R.id.club_member_refresh, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);

    // findRequiredView throws an exception naming the field and method when the id is missing, so
    // a layout without this button cannot be bound.
    View view = Utils.findRequiredView(source,
            R.id.relieve_club, "field 'relieve_club_btn' and method 'clickDissolveClub'");
    activity.relieve_club_btn = Utils.castView(view, R.id.relieve_club, "field 'relieve_club_btn'", TextView.class);
    relieveClubView = view;
    // DebouncingOnClickListener ignores a click that comes straight after another, so a quick
    // double tap opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        activity.clickDissolveClub();
      }
    });

    View creator = Utils.findRequiredView(source,
            R.id.creater_contaienr, "method 'onClickCreater'");
    creatorView = creator;
    creator.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        activity.onClickCreater();
      }
    });
  }

  @Override
  public void unbind() {
    ClubMemberActivity activity = this.activity;
    // A second unbind throws, since the first one clears this.activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity=null;
    activity.iv_owner_icon=null;
    activity.iv_owner_name=null;
    activity.mRecyclerView=null;
    activity.mSwipeRefreshLayout=null;
    activity.relieve_club_btn=null;
    // Listeners are removed before the views are dropped, so clicks can no longer reach the
    // activity after unbinding.
    relieveClubView.setOnClickListener(null);
    relieveClubView = null;
    creatorView.setOnClickListener(null);
    creatorView = null;
    super.unbind();
  }
}
