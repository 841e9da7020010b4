/*
 * Connects a DoubleDubDialog to the views inside a given source view. Each target field is looked
 * up by resource ID and cast to its declared type, and eleven of the views get click listeners
 * that forward to target.onClick. Those clickable views are also kept in this object's own fields,
 * so unbind can strip their listeners after clearing the target's fields. A binding is used once:
 * build it after the source layout exists, and call unbind at most once.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class DoubleDubDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private DoubleDubDialog target;

  /**
   * Each of these eleven fields holds the same view that received a click listener, so unbind can
   * still remove the listener after the target's own fields are null.
   */
  private View viewRlDoubleDubA;

  private View viewIvDoubleDubIconA;

  private View viewTvDoubleDubA;

  private View viewRlDoubleDubB;

  private View viewIvDoubleDubIconB;

  private View viewTvDoubleDubB;

  private View viewTvSelectOther;

  private View viewTvIndependentToDub;

  private View viewIvClose;

  private View viewBtnRight;

  private View viewBtnLeft;

  /**
   * findRequiredView throws IllegalStateException, naming the field and method from the
   * description, when an ID is missing from source. castView throws when the view has another
   * type. A layout mismatch therefore fails here rather than at first use.
   */
  @UiThread
  public DoubleDubDialog_ViewBinding(DoubleDubDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_double_dub_A, "field 'mARelativeLayout' and method 'onClick'");
    target.mARelativeLayout = Utils.castView(view, R.id.rl_double_dub_A, "field 'mARelativeLayout'", RelativeLayout.class);
    viewRlDoubleDubA = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a runnable it posts
    // re-enables clicking; it then passes the view to target.onClick, which tells views apart by
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_double_dub_iconA, "field 'mAIConRoundImageView' and method 'onClick'");
    target.mAIConRoundImageView = Utils.castView(view, R.id.iv_double_dub_iconA, "field 'mAIConRoundImageView'", RoundImageView.class);
    viewIvDoubleDubIconA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are bound by findRequiredViewAsType, which does the lookup and
    // the cast in one step and fails the same way when a view is missing or mistyped.
    target.mANameTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_cvA_name, "field 'mANameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_double_dub_A, "field 'tv_double_dub_A' and method 'onClick'");
    target.tv_double_dub_A = Utils.castView(view, R.id.tv_double_dub_A, "field 'tv_double_dub_A'", TextView.class);
    viewTvDoubleDubA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mADubNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_A_pei, "field 'mADubNameTextView'", TextView.class);
    target.mADubSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_double_dub_A_sex, "field 'mADubSexImageView'", ImageView.class);
    target.mADubCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_A_mix_counts, "field 'mADubCountTextView'", TextView.class);
    // The B side repeats the A pattern: the container, icon and label are clickable, while the
    // name, dub name, sex icon and count are display-only.
    view = Utils.findRequiredView(source, R.id.rl_double_dub_B, "field 'mBRelativeLayout' and method 'onClick'");
    target.mBRelativeLayout = Utils.castView(view, R.id.rl_double_dub_B, "field 'mBRelativeLayout'", RelativeLayout.class);
    viewRlDoubleDubB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_double_dub_iconB, "field 'mBIConRoundImageView' and method 'onClick'");
    target.mBIConRoundImageView = Utils.castView(view, R.id.iv_double_dub_iconB, "field 'mBIConRoundImageView'", RoundImageView.class);
    viewIvDoubleDubIconB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_cvB_name, "field 'mBNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_double_dub_B, "field 'tv_double_dub_B' and method 'onClick'");
    target.tv_double_dub_B = Utils.castView(view, R.id.tv_double_dub_B, "field 'tv_double_dub_B'", TextView.class);
    viewTvDoubleDubB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBDubNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_B_pei, "field 'mBDubNameTextView'", TextView.class);
    target.mBDubSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_double_dub_B_sex, "field 'mBDubSexImageView'", ImageView.class);
    target.mBDubCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_double_dub_B_mix_counts, "field 'mBDubCountTextView'", TextView.class);
    // The last five clickable views also share target.onClick and are stored for unbind in the
    // same way.
    view = Utils.findRequiredView(source, R.id.tv_double_dub_select_other, "field 'mSelextMixDubTextView' and method 'onClick'");
    target.mSelextMixDubTextView = Utils.castView(view, R.id.tv_double_dub_select_other, "field 'mSelextMixDubTextView'", TextView.class);
    viewTvSelectOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_double_dub_independent_to_dub, "field 'mSelextindependentTextView' and method 'onClick'");
    target.mSelextindependentTextView = Utils.castView(view, R.id.tv_double_dub_independent_to_dub, "field 'mSelextindependentTextView'", TextView.class);
    viewTvIndependentToDub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_double_dub_close, "field 'mCloseImageView' and method 'onClick'");
    target.mCloseImageView = Utils.castView(view, R.id.iv_double_dub_close, "field 'mCloseImageView'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", TextView.class);
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call nulled target. All nineteen
   * bound fields are cleared first, so the dialog keeps no view references, and only then are the
   * listeners removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoubleDubDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mARelativeLayout = null;
    target.mAIConRoundImageView = null;
    target.mANameTextView = null;
    target.tv_double_dub_A = null;
    target.mADubNameTextView = null;
    target.mADubSexImageView = null;
    target.mADubCountTextView = null;
    target.mBRelativeLayout = null;
    target.mBIConRoundImageView = null;
    target.mBNameTextView = null;
    target.tv_double_dub_B = null;
    target.mBDubNameTextView = null;
    target.mBDubSexImageView = null;
    target.mBDubCountTextView = null;
    target.mSelextMixDubTextView = null;
    target.mSelextindependentTextView = null;
    target.mCloseImageView = null;
    target.btn_right = null;
    target.btn_left = null;

    // Each listener captured the target dialog, so removing it stops these views from keeping the
    // dialog reachable.
    viewRlDoubleDubA.setOnClickListener(null);
    viewRlDoubleDubA = null;
    viewIvDoubleDubIconA.setOnClickListener(null);
    viewIvDoubleDubIconA = null;
    viewTvDoubleDubA.setOnClickListener(null);
    viewTvDoubleDubA = null;
    viewRlDoubleDubB.setOnClickListener(null);
    viewRlDoubleDubB = null;
    viewIvDoubleDubIconB.setOnClickListener(null);
    viewIvDoubleDubIconB = null;
    viewTvDoubleDubB.setOnClickListener(null);
    viewTvDoubleDubB = null;
    viewTvSelectOther.setOnClickListener(null);
    viewTvSelectOther = null;
    viewTvIndependentToDub.setOnClickListener(null);
    viewTvIndependentToDub = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
