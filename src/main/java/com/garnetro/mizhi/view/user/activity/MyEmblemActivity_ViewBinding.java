/*
 * Binds the emblem list and the rule link's click for MyEmblemActivity on top of the base
 * activity's bindings, and undoes both on unbind.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class MyEmblemActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyEmblemActivity target;

  private View checkRuleView;

  @UiThread
  public MyEmblemActivity_ViewBinding(final MyEmblemActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.emblem_recyclerview, "field 'mRecyclerView'", RecyclerView.class);

    checkRuleView = Utils.findRequiredView(source, R.id.emblem_check_rule, "method 'onClick'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call to onClick.
    checkRuleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

  }

  @Override
  public void unbind() {
    MyEmblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Dropping the listener stops a later tap from reaching the released activity.
    checkRuleView.setOnClickListener(null);
    checkRuleView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
