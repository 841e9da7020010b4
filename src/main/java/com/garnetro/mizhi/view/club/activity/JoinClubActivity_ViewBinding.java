/*
 * Binds the join-club screen's views from the source view into JoinClubActivity's fields, after
 * the base class's own binding runs in the super constructor. The send-join view serves as both a
 * field and a click target that calls sendJoinMessage. unbind clears this class's fields and
 * listener first and calls super.unbind last, so the base bindings are torn down after these.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.LoadingProrgessBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class JoinClubActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private JoinClubActivity target;

  /**
   * Held so unbind can detach the click listener after the activity's mJoinTextView has already
   * been set to null.
   */
  private View sendJoinMessageView;

  @UiThread
  public JoinClubActivity_ViewBinding(final JoinClubActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_join_info, "field 'mEditText'", EditText.class);
    target.mNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_set_join_info, "field 'mNumTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mNameTextView'", TextView.class);
    target.mCoverRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_club_cover, "field 'mCoverRoundImageView'", RoundImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_join_club, "field 'mProgressBar'", LoadingProrgessBar.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // so that a missing view reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.tv_send_join_message, "field 'mJoinTextView' and method 'sendJoinMessage'");
    target.mJoinTextView = Utils.castView(view, R.id.tv_send_join_message, "field 'mJoinTextView'", TextView.class);
    sendJoinMessageView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in the same burst, so a
    // double tap does not call sendJoinMessage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendJoinMessage();
      }
    });
  }

  @Override
  public void unbind() {
    JoinClubActivity target = this.target;
    // A null target marks a binding that was already unbound, so a second unbind fails here
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mEditText = null;
    target.mNumTextView = null;
    target.mNameTextView = null;
    target.mCoverRoundImageView = null;
    target.mProgressBar = null;
    target.mJoinTextView = null;

    // The listener is removed before the reference is dropped, because the view itself may outlive
    // this binding.
    sendJoinMessageView.setOnClickListener(null);
    sendJoinMessageView = null;

    super.unbind();
  }
}
