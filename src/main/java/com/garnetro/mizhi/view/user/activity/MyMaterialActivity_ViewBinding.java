/*
 * ButterKnife binding for MyMaterialActivity. The constructor runs the parent binding, then looks
 * up five required views in source by id and assigns them to the activity's fields. unbind nulls
 * those fields before unbinding the parent.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyMaterialActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyMaterialActivity target;

  @UiThread
  public MyMaterialActivity_ViewBinding(MyMaterialActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has another type.
    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show1, "field 'mNoContentTextView'", TextView.class);
    target.rl_no_content_show = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'rl_no_content_show'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyMaterialActivity target = this.target;
    // Clearing target on the first unbind makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.rl_no_content_show = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.loading = null;

    // The parent is unbound after this class's fields, the reverse of the constructor's order.
    super.unbind();
  }
}
