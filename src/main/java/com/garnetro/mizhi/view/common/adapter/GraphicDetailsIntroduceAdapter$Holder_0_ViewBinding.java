/*
 * Connects each view field of the header row holder to its view in the row layout, and later
 * clears those fields again. The constructor looks up every id under source, checks its type and
 * stores it in the holder. unbind drops the holder and nulls the same fields. The constructor must
 * run on the UI thread with the inflated row, before any code reads the fields.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class GraphicDetailsIntroduceAdapter$Holder_0_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private GraphicDetailsIntroduceAdapter.Holder_0 target;

  @UiThread
  public GraphicDetailsIntroduceAdapter$Holder_0_ViewBinding(
      GraphicDetailsIntroduceAdapter.Holder_0 target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. A missing view
    // or a wrong type throws, and the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_opus_num = Utils.findRequiredViewAsType(source, R.id.tv_opus_num, "field 'tv_opus_num'", TextView.class);
    target.tv_opus_time = Utils.findRequiredViewAsType(source, R.id.tv_opus_time, "field 'tv_opus_time'", TextView.class);
    target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    // Field names differ from their ids here: iv_rolea comes from R.id.iv_roleA and rolea_name
    // from R.id.tv_roleA_name. Search by id when changing the layout.
    target.iv_rolea = Utils.findRequiredViewAsType(source, R.id.iv_roleA, "field 'iv_rolea'", RoundImageView.class);
    target.rolea_name = Utils.findRequiredViewAsType(source, R.id.tv_roleA_name, "field 'rolea_name'", TextView.class);
    target.rolea_sex = Utils.findRequiredViewAsType(source, R.id.iv_roleA_sex, "field 'rolea_sex'", ImageView.class);
    target.rolea_soundray = Utils.findRequiredViewAsType(source, R.id.tv_rolea_soundray, "field 'rolea_soundray'", TextView.class);
    target.rolea_desc = Utils.findRequiredViewAsType(source, R.id.tv_roleA_desc, "field 'rolea_desc'", TextView.class);
    target.rl_rolea = Utils.findRequiredViewAsType(source, R.id.rl_roleA, "field 'rl_rolea'", RelativeLayout.class);
    target.iv_roleb = Utils.findRequiredViewAsType(source, R.id.iv_roleB, "field 'iv_roleb'", RoundImageView.class);
    target.roleb_name = Utils.findRequiredViewAsType(source, R.id.tv_roleB_name, "field 'roleb_name'", TextView.class);
    target.roleb_sex = Utils.findRequiredViewAsType(source, R.id.iv_roleB_sex, "field 'roleb_sex'", ImageView.class);
    target.roleb_soundray = Utils.findRequiredViewAsType(source, R.id.tv_roleb_soundray, "field 'roleb_soundray'", TextView.class);
    target.roleb_desc = Utils.findRequiredViewAsType(source, R.id.tv_roleB_desc, "field 'roleb_desc'", TextView.class);
    target.rl_roleb = Utils.findRequiredViewAsType(source, R.id.rl_roleB, "field 'rl_roleb'", RelativeLayout.class);
    target.tv_user_desc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicDetailsIntroduceAdapter.Holder_0 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    target.tv_title = null;
    target.tv_opus_num = null;
    target.tv_opus_time = null;
    target.flexBox = null;
    target.iv_rolea = null;
    target.rolea_name = null;
    target.rolea_sex = null;
    target.rolea_soundray = null;
    target.rolea_desc = null;
    target.rl_rolea = null;
    target.iv_roleb = null;
    target.roleb_name = null;
    target.roleb_sex = null;
    target.roleb_soundray = null;
    target.roleb_desc = null;
    target.rl_roleb = null;
    target.tv_user_desc = null;
  }
}
