/*
 * ButterKnife binding for MyMixActivity. The constructor runs the parent binding, then looks up
 * five required views in source by id and assigns them to the activity's fields. unbind nulls them
 * and then unbinds the parent.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyMixActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyMixActivity target;

  @UiThread
  public MyMixActivity_ViewBinding(MyMixActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has another type.
    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_mine_my_mix, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_mix, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_mix, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyMixActivity target = this.target;
    // Clearing target on the first unbind makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;

    // The parent is unbound after this class's fields, the reverse of the constructor's order.
    super.unbind();
  }
}
