/*
 * Finds the notice activity's recycler view and refresh layout by id and assigns them to its
 * fields after the base binding runs; unbind sets them back to null.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class ClubNoticeActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private ClubNoticeActivity activity;

  @UiThread
  public ClubNoticeActivity_ViewBinding(ClubNoticeActivity activity, View source) {
    super(activity, source);
    this.activity=activity;
    activity.recyclerView=Utils.findRequiredViewAsType(source, R.id.club_notice_recyclerview, "field 'recyclerView'", RecyclerView.class);
    activity.mySwipeRefreshLayout=Utils.findRequiredViewAsType(source, R.id.srf_my_fans, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClubNoticeActivity activity = this.activity;
    // Calling unbind twice throws, because the first call clears the stored activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity=null;
    activity.recyclerView=null;
    activity.mySwipeRefreshLayout=null;
    super.unbind();
  }
}
