/*
 * Connects FeedbackActivity's annotated fields and its click handler to the views of its layout,
 * and undoes this on unbind. The constructor lets the base binding run first. It then looks up
 * each required view by id, cast to the field's type, and gives the send button and the four
 * category rows a DebouncingOnClickListener that forwards to target.click. The five click views
 * are kept in fields so that unbind can detach their listeners. unbind works once: it clears
 * target first, so a second call throws.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private FeedbackActivity target;

  private View viewFeedbackSend;
  private View viewMoreFodder;
  private View viewMoreWorks;
  private View viewImproveDub;
  private View viewImproveApp;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has a different type, and puts
    // the field description in the message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_feedback_edittext, "field 'mEditText'", EditText.class);
    target.mTextCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_feedback_textcount, "field 'mTextCountTextView'", TextView.class);
    target.mMoreFodderCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_more_fodder, "field 'mMoreFodderCheckBox'", ImageView.class);
    target.mMoreWorksCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_more_works, "field 'mMoreWorksCheckBox'", ImageView.class);
    target.mImproveDubCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_improve_dub, "field 'mImproveDubCheckBox'", ImageView.class);
    target.mImproveAppCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_improve_app, "field 'mImproveAppCheckBox'", ImageView.class);
    // All five click targets go to the same click method, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.bt_feedback_send, "method 'click'");
    viewFeedbackSend = view;
    // DebouncingOnClickListener drops a rapid repeat tap, so a quick double tap on send leads to
    // one click call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_fodder, "method 'click'");
    viewMoreFodder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_works, "method 'click'");
    viewMoreWorks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_improve_dub, "method 'click'");
    viewImproveDub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_improve_app, "method 'click'");
    viewImproveApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTextCountTextView = null;
    target.mMoreFodderCheckBox = null;
    target.mMoreWorksCheckBox = null;
    target.mImproveDubCheckBox = null;
    target.mImproveAppCheckBox = null;

    // Removing the listeners cuts the link from the views back to the activity.
    viewFeedbackSend.setOnClickListener(null);
    viewFeedbackSend = null;
    viewMoreFodder.setOnClickListener(null);
    viewMoreFodder = null;
    viewMoreWorks.setOnClickListener(null);
    viewMoreWorks = null;
    viewImproveDub.setOnClickListener(null);
    viewImproveDub = null;
    viewImproveApp.setOnClickListener(null);
    viewImproveApp = null;

    // The base class's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
