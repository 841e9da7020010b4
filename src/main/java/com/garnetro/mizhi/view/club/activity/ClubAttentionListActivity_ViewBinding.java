package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class ClubAttentionListActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private ClubAttentionListActivity activity;

  @UiThread
  public ClubAttentionListActivity_ViewBinding(ClubAttentionListActivity target, View source) {
    super(target, source);

    this.activity = target;

    // Throws if the id is missing from the layout or the view is not of the requested type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.club_notice_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_my_fans, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClubAttentionListActivity target = this.activity;
    // Unbinding is allowed only once: the target reference is cleared before anything else, so a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerView = null;
    target.mySwipeRefreshLayout = null;

    // The base class's own fields are released after this class's, the reverse of the constructor,
    // which binds the base first.
    super.unbind();
  }
}
