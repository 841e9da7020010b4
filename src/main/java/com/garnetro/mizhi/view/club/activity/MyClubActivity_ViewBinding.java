/*
 * Binds MyClubActivity's views from the source view after the base class's binding, and sends
 * clicks on the club header, the create button and the title share icon to the activity's single
 * onClick, which branches on the view id. Each clickable view is also kept in its own field, so
 * unbind can remove its listener after the activity's fields are cleared. unbind calls
 * super.unbind last. A second unbind throws because target has already been set to null.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MyClubActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyClubActivity target;

  /**
   * This and the next two fields keep the clickable views reachable after unbind has set the
   * matching activity fields to null.
   */
  private View clubContainerView;

  private View createClubView;

  /**
   * iv_title_share has no activity field, so this is the only reference kept for removing its
   * listener.
   */
  private View titleShareView;

  @UiThread
  public MyClubActivity_ViewBinding(final MyClubActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_club_no_join = Utils.findRequiredViewAsType(source, R.id.tv_club_no_join, "field 'tv_club_no_join'", TextView.class);
    // One lookup feeds both the field and the click listener, and the description names both for
    // the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_my_club_container, "field 'rl_my_club_container' and method 'onClick'");
    target.rl_my_club_container = Utils.castView(view, R.id.rl_my_club_container, "field 'rl_my_club_container'", RelativeLayout.class);
    clubContainerView = view;
    // All three listeners call the same onClick with the clicked view, so the activity tells them
    // apart by id. The debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.iv_my_club_icon = Utils.findRequiredViewAsType(source, R.id.iv_my_club_icon, "field 'iv_my_club_icon'", RoundImageView.class);
    target.tv_my_club_name = Utils.findRequiredViewAsType(source, R.id.tv_my_club_name, "field 'tv_my_club_name'", TextView.class);
    // Bound as a plain View with no cast, because the activity uses it only to toggle visibility.
    target.view_separate = Utils.findRequiredView(source, R.id.view_separate, "field 'view_separate'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_club_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_create_club, "field 'tv_create_club' and method 'onClick'");
    target.tv_create_club = Utils.castView(view, R.id.tv_create_club, "field 'tv_create_club'", TextView.class);
    createClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_club_refresh, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    // The description names only the method, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_title_share, "method 'onClick'");
    titleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    MyClubActivity target = this.target;
    // A null target marks a binding that was already unbound, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tv_club_no_join = null;
    target.rl_my_club_container = null;
    target.iv_my_club_icon = null;
    target.tv_my_club_name = null;
    target.view_separate = null;
    target.mRecyclerView = null;
    target.tv_create_club = null;
    target.mSwipeRefreshLayout = null;

    // Listeners are removed before the references are dropped, because the views may outlive this
    // binding.
    clubContainerView.setOnClickListener(null);
    clubContainerView = null;
    createClubView.setOnClickListener(null);
    createClubView = null;
    titleShareView.setOnClickListener(null);
    titleShareView = null;

    super.unbind();
  }
}
