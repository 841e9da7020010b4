/*
 * Attaches the seven view fields of a ClubNoticeAdapter.ViewHolder to views of an inflated notice
 * row and detaches them again: the icon, name, time, two message lines, the status text and the
 * control icon. The constructor looks each one up by id inside source and casts it to the field's
 * type, failing when a required view is missing or mistyped. unbind nulls the target reference
 * before clearing the fields, so a second call throws instead of clearing twice.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ClubNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClubNoticeAdapter.ViewHolder target;

  @UiThread
  public ClubNoticeAdapter$ViewHolder_ViewBinding(ClubNoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_club_notice_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_club_notice_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_club_notice_time, "field 'tvTime'", TextView.class);
    target.tvMessage1 = Utils.findRequiredViewAsType(source, R.id.item_club_notice_message1, "field 'tvMessage1'", TextView.class);
    target.tvMessage2 = Utils.findRequiredViewAsType(source, R.id.item_club_notice_message2, "field 'tvMessage2'", TextView.class);
    target.tvControlValue = Utils.findRequiredViewAsType(source, R.id.item_club_notice_value, "field 'tvControlValue'", TextView.class);
    target.ivControl = Utils.findRequiredViewAsType(source, R.id.item_club_notice_control, "field 'ivControl'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubNoticeAdapter.ViewHolder target = this.target;
    // Getting here means unbind was already called on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvMessage1 = null;
    target.tvMessage2 = null;
    target.tvControlValue = null;
    target.ivControl = null;
  }
}
