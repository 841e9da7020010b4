/*
 * Connects the views of one work row to the fields of HomeWonderfulAdapter.Holder, and later
 * disconnects them. The constructor runs when ButterKnife.bind is called in Holder's constructor.
 * It looks up each id in the inflated row, casts the view to the field's type and stores it in the
 * matching Holder field. unbind can run only once: it forgets the holder and sets every one of
 * those fields back to null.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.StrokeTextView;

public class HomeWonderfulAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays set until unbind, and null afterwards marks the binding as
   * cleared.
   */
  private HomeWonderfulAdapter.Holder target;

  /**
   * Every lookup is required: if an id is missing from source, or a view has the wrong type,
   * ButterKnife throws IllegalStateException, and the quoted field name appears in its message.
   * The order of the lookups does not matter, because each one sets an independent field.
   */
  @UiThread
  public HomeWonderfulAdapter$Holder_ViewBinding(HomeWonderfulAdapter.Holder target, View source) {
    this.target = target;

    target.rolea_user_image = Utils.findRequiredViewAsType(source, R.id.rolea_user_image, "field 'rolea_user_image'", RoundImageView.class);
    target.iv_rolea_zan = Utils.findRequiredViewAsType(source, R.id.iv_rolea_zan, "field 'iv_rolea_zan'", ImageView.class);
    target.rolea_user_name = Utils.findRequiredViewAsType(source, R.id.rolea_user_name, "field 'rolea_user_name'", TextView.class);
    target.rolea_juese_name = Utils.findRequiredViewAsType(source, R.id.rolea_juese_name, "field 'rolea_juese_name'", TextView.class);
    target.roleb_user_image = Utils.findRequiredViewAsType(source, R.id.roleb_user_image, "field 'roleb_user_image'", RoundImageView.class);
    target.iv_roleb_zan = Utils.findRequiredViewAsType(source, R.id.iv_roleb_zan, "field 'iv_roleb_zan'", ImageView.class);
    target.roleb_user_name = Utils.findRequiredViewAsType(source, R.id.roleb_user_name, "field 'roleb_user_name'", TextView.class);
    target.roleb_juese_name = Utils.findRequiredViewAsType(source, R.id.roleb_juese_name, "field 'roleb_juese_name'", TextView.class);
    target.video_player_container = Utils.findRequiredViewAsType(source, R.id.video_player_container, "field 'video_player_container'", FrameLayout.class);
    target.tv_opus_name = Utils.findRequiredViewAsType(source, R.id.tv_opus_name, "field 'tv_opus_name'", TextView.class);
    target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    target.material_name = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'material_name'", TextView.class);
    target.iv_video_cover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'iv_video_cover'", ImageView.class);
    target.fenxiang = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'fenxiang'", TextView.class);
    target.pinglun = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'pinglun'", TextView.class);
    target.xihuan = Utils.findRequiredViewAsType(source, R.id.xihuan, "field 'xihuan'", TextView.class);
    target.peiyin = Utils.findRequiredViewAsType(source, R.id.peiyin, "field 'peiyin'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.rl_roleb = Utils.findRequiredViewAsType(source, R.id.rl_roleb, "field 'rl_roleb'", RelativeLayout.class);
    target.rl_rolea = Utils.findRequiredViewAsType(source, R.id.rl_rolea, "field 'rl_rolea'", RelativeLayout.class);
    // cover_view is declared as a plain View, so it is looked up without a cast.
    target.cover_view = Utils.findRequiredView(source, R.id.cover_view, "field 'cover_view'");
    target.toupiao_container = Utils.findRequiredViewAsType(source, R.id.toupiao_container, "field 'toupiao_container'", LinearLayout.class);
    target.iv_toupiao = Utils.findRequiredViewAsType(source, R.id.iv_toupiao, "field 'iv_toupiao'", ImageView.class);
    target.tv_toupiao = Utils.findRequiredViewAsType(source, R.id.tv_toupiao, "field 'tv_toupiao'", StrokeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWonderfulAdapter.Holder target = this.target;
    // A second call fails here instead of silently nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so that only the local variable reaches the
    // holder while its fields are cleared.
    this.target = null;

    // Each field set in the constructor is nulled, so the holder stops referencing the row's
    // views.
    target.rolea_user_image = null;
    target.iv_rolea_zan = null;
    target.rolea_user_name = null;
    target.rolea_juese_name = null;
    target.roleb_user_image = null;
    target.iv_roleb_zan = null;
    target.roleb_user_name = null;
    target.roleb_juese_name = null;
    target.video_player_container = null;
    target.tv_opus_name = null;
    target.flexBox = null;
    target.material_name = null;
    target.iv_video_cover = null;
    target.fenxiang = null;
    target.pinglun = null;
    target.xihuan = null;
    target.peiyin = null;
    target.iv_play = null;
    target.rl_roleb = null;
    target.rl_rolea = null;
    target.cover_view = null;
    target.toupiao_container = null;
    target.iv_toupiao = null;
    target.tv_toupiao = null;
  }
}
