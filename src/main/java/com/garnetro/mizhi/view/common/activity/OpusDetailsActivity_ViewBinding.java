/*
 * Binds 26 views of the detail layout into OpusDetailsActivity fields and sets each of them back
 * to null on unbind. No click listeners are attached here, so tap handling is left to the
 * activity. Each lookup uses Utils.findRequiredViewAsType, which throws IllegalStateException
 * naming the field when the id is absent from source or the view has a different class. The layout
 * therefore has to provide every id below with the listed type.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.StrokeTextView;

public class OpusDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private OpusDetailsActivity target;

  @UiThread
  public OpusDetailsActivity_ViewBinding(OpusDetailsActivity target, View source) {
    this.target = target;

    // These are the same ids that NormalBaseActivity binds, but here they are plain fields with no
    // click handling in this binding.
    target.mBackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'mBackRelativeLayout'", RelativeLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleTextView'", TextView.class);
    // The rolea_* and roleb_* fields form two parallel sets, each with a RoundImageView, a zan
    // ImageView, two TextViews and a RelativeLayout (rl_rolea or rl_roleb).
    target.rolea_user_image = Utils.findRequiredViewAsType(source, R.id.rolea_user_image, "field 'rolea_user_image'", RoundImageView.class);
    target.iv_rolea_zan = Utils.findRequiredViewAsType(source, R.id.iv_rolea_zan, "field 'iv_rolea_zan'", ImageView.class);
    target.rolea_user_name = Utils.findRequiredViewAsType(source, R.id.rolea_user_name, "field 'rolea_user_name'", TextView.class);
    target.rolea_juese_name = Utils.findRequiredViewAsType(source, R.id.rolea_juese_name, "field 'rolea_juese_name'", TextView.class);
    target.rl_rolea = Utils.findRequiredViewAsType(source, R.id.rl_rolea, "field 'rl_rolea'", RelativeLayout.class);
    target.roleb_user_image = Utils.findRequiredViewAsType(source, R.id.roleb_user_image, "field 'roleb_user_image'", RoundImageView.class);
    target.iv_roleb_zan = Utils.findRequiredViewAsType(source, R.id.iv_roleb_zan, "field 'iv_roleb_zan'", ImageView.class);
    target.roleb_user_name = Utils.findRequiredViewAsType(source, R.id.roleb_user_name, "field 'roleb_user_name'", TextView.class);
    target.roleb_juese_name = Utils.findRequiredViewAsType(source, R.id.roleb_juese_name, "field 'roleb_juese_name'", TextView.class);
    target.rl_roleb = Utils.findRequiredViewAsType(source, R.id.rl_roleb, "field 'rl_roleb'", RelativeLayout.class);
    // The NewVideoPlayer is bound separately from the two ImageViews iv_video_cover and iv_play;
    // nothing here links them.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", NewVideoPlayer.class);
    target.iv_video_cover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'iv_video_cover'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.tv_opus_name = Utils.findRequiredViewAsType(source, R.id.tv_opus_name, "field 'tv_opus_name'", TextView.class);
    // The field's type is FlexboxLayout from the Google flexbox library, so the cast fails if the
    // layout declares flexBox with another class.
    target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    target.material_name = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'material_name'", TextView.class);
    // The four TextViews fenxiang, pinglun, xihuan and peiyin are bound by ids that match their
    // names.
    target.fenxiang = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'fenxiang'", TextView.class);
    target.pinglun = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'pinglun'", TextView.class);
    target.xihuan = Utils.findRequiredViewAsType(source, R.id.xihuan, "field 'xihuan'", TextView.class);
    target.peiyin = Utils.findRequiredViewAsType(source, R.id.peiyin, "field 'peiyin'", TextView.class);
    // Here the field name differs from the id: iv_down receives the view whose id is iv_download.
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_down'", ImageView.class);
    target.toupiao_container = Utils.findRequiredViewAsType(source, R.id.toupiao_container, "field 'toupiao_container'", LinearLayout.class);
    target.iv_toupiao = Utils.findRequiredViewAsType(source, R.id.iv_toupiao, "field 'iv_toupiao'", ImageView.class);
    // tv_toupiao must be the app's StrokeTextView, not a plain TextView, or the type check throws.
    target.tv_toupiao = Utils.findRequiredViewAsType(source, R.id.tv_toupiao, "field 'tv_toupiao'", StrokeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpusDetailsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references to these views, and any code that still reads
    // the fields sees null.
    target.mBackRelativeLayout = null;
    target.mTitleTextView = null;
    target.rolea_user_image = null;
    target.iv_rolea_zan = null;
    target.rolea_user_name = null;
    target.rolea_juese_name = null;
    target.rl_rolea = null;
    target.roleb_user_image = null;
    target.iv_roleb_zan = null;
    target.roleb_user_name = null;
    target.roleb_juese_name = null;
    target.rl_roleb = null;
    target.videoPlayer = null;
    target.iv_video_cover = null;
    target.iv_play = null;
    target.tv_opus_name = null;
    target.flexBox = null;
    target.material_name = null;
    target.fenxiang = null;
    target.pinglun = null;
    target.xihuan = null;
    target.peiyin = null;
    target.iv_down = null;
    target.toupiao_container = null;
    target.iv_toupiao = null;
    target.tv_toupiao = null;
  }
}
