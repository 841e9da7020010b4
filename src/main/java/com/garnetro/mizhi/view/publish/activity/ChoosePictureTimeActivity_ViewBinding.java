/*
 * Binds the cover, time label and title views of ChoosePictureTimeActivity, and routes clicks on
 * the next, back and time-row views to its click method. The base class binding handles whatever
 * NormalBaseActivity binds, and the constructor calls it first. Each listener is a ButterKnife
 * DebouncingOnClickListener. The click views are kept in fields so unbind can detach their
 * listeners later.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class ChoosePictureTimeActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private ChoosePictureTimeActivity target;

  private View viewTimeContainer;

  private View viewBack;

  private View viewNext;

  /**
   * Every lookup is required, so a missing id fails while binding, before init runs.
   */
  @UiThread
  public ChoosePictureTimeActivity_ViewBinding(final ChoosePictureTimeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_upload_pic_cover, "field 'mCoverIV'", ImageView.class);
    target.mSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mSelectTime'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleTV'", TextView.class);
    // One view serves as both a field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'mNextTV' and method 'click'");
    target.mNextTV = Utils.castView(view, R.id.tv_title_clean, "field 'mNextTV'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back and time-row views are only click sources; no field of the activity holds them.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_container, "method 'click'");
    viewTimeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and removes all three listeners, so the views no longer call back
   * into the activity. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ChoosePictureTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIV = null;
    target.mSelectTime = null;
    target.mTitleTV = null;
    target.mNextTV = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTimeContainer.setOnClickListener(null);
    viewTimeContainer = null;

    // The subclass state is released first, then the base class releases its own bindings.
    super.unbind();
  }
}
