/*
 * Fills the nine view fields of UserMaterialAdapter.MyHolder from a material-list row and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor reaches this class by its
 * name. As its annotation marks, the constructor must run on the UI thread.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class UserMaterialAdapter$MyHolder_ViewBinding implements Unbinder {
  private UserMaterialAdapter.MyHolder target;

  @UiThread
  public UserMaterialAdapter$MyHolder_ViewBinding(UserMaterialAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_look_video_history_ImageView, "field 'iv_fover'", ImageView.class);
    // The two divider views are fetched as plain View with findRequiredView, so no cast is checked
    // for them. The rest are cast to ImageView, TextView or RelativeLayout, and each fails with an
    // exception naming the field if the id is missing or the type differs.
    target.lineView = Utils.findRequiredView(source, R.id.view_video_info_line, "field 'lineView'");
    target.lineView1 = Utils.findRequiredView(source, R.id.view_video_info_line1, "field 'lineView1'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_look_video_history_video_name, "field 'tv_title'", TextView.class);
    target.fodderUpSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex, "field 'fodderUpSexImageView'", ImageView.class);
    target.fodderUpManImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex_man, "field 'fodderUpManImageView'", ImageView.class);
    target.fodderUpWManImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex_woman, "field 'fodderUpWManImageView'", ImageView.class);
    target.tuwenIV = Utils.findRequiredViewAsType(source, R.id.iv_user_material_library_tuwen, "field 'tuwenIV'", ImageView.class);
    target.fodderUpSexMixTextView = Utils.findRequiredViewAsType(source, R.id.rl_mine_video_info_sex, "field 'fodderUpSexMixTextView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMaterialAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws, because the reference is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fover = null;
    target.lineView = null;
    target.lineView1 = null;
    target.tv_title = null;
    target.fodderUpSexImageView = null;
    target.fodderUpManImageView = null;
    target.fodderUpWManImageView = null;
    target.tuwenIV = null;
    target.fodderUpSexMixTextView = null;
  }
}
