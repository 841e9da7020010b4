/*
 * Connects the club notice details screen's views and click handlers to a
 * ClubNoticeDetailsActivity, and releases them again. The constructor finds four display views and
 * two buttons in the source view and stores each one in a field of the activity. Clicks on both
 * buttons go to the activity's single onClick, so that method has to tell them apart by view id.
 * unbind undoes all of this and may run only once.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class ClubNoticeDetailsActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private ClubNoticeDetailsActivity target;

  /**
   * The refuse and agree buttons are kept here as plain Views so that unbind can remove their
   * listeners after the activity's own fields have been cleared.
   */
  private View btnRefuseView;

  private View btnAgreeView;

  @UiThread
  public ClubNoticeDetailsActivity_ViewBinding(final ClubNoticeDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'iv_user_icon'", RoundImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_desc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
    target.tv_apply_info = Utils.findRequiredViewAsType(source, R.id.tv_apply_info, "field 'tv_apply_info'", TextView.class);
    // The description string is used in the error raised when the id is missing, and it names both
    // the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'onClick'");
    target.btn_refuse = Utils.castView(view, R.id.btn_refuse, "field 'btn_refuse'", TextView.class);
    btnRefuseView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'onClick'");
    target.btn_agree = Utils.castView(view, R.id.btn_agree, "field 'btn_agree'", TextView.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubNoticeDetailsActivity target = this.target;
    // A null target means unbind has already run, and throwing makes a second call fail at once
    // instead of calling setOnClickListener on views that are already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_user_icon = null;
    target.tv_user_name = null;
    target.tv_user_desc = null;
    target.tv_apply_info = null;
    target.btn_refuse = null;
    target.btn_agree = null;

    btnRefuseView.setOnClickListener(null);
    btnRefuseView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;

    // The base class bindings are released last, after this subclass has cleared its own.
    super.unbind();
  }
}
