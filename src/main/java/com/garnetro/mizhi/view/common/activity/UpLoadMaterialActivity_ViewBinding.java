/*
 * Connects the upload screen's fields to the views in the inflated layout. The constructor first
 * lets the base binding bind its own views, then looks up each view by id and writes it into the
 * matching field. unbind clears those same fields, then passes control to the base class. A
 * binding can be unbound only once.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class UpLoadMaterialActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private UpLoadMaterialActivity target;

  @UiThread
  public UpLoadMaterialActivity_ViewBinding(UpLoadMaterialActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and typed; the quoted field name is used in the error report if the
    // view is missing or has another type.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_editCover = Utils.findRequiredViewAsType(source, R.id.tv_editCover, "field 'tv_editCover'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_from = Utils.findRequiredViewAsType(source, R.id.et_from, "field 'et_from'", EditText.class);
    target.et_label = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'et_label'", EditText.class);
    target.tv_chooseCategory = Utils.findRequiredViewAsType(source, R.id.tv_chooseCategory, "field 'tv_chooseCategory'", TextView.class);
    target.rl_chooseCategory = Utils.findRequiredViewAsType(source, R.id.rl_chooseCategory, "field 'rl_chooseCategory'", RelativeLayout.class);
    target.tv_chooseAudioType = Utils.findRequiredViewAsType(source, R.id.tv_chooseAudioType, "field 'tv_chooseAudioType'", TextView.class);
    target.rl_chooseAudioType = Utils.findRequiredViewAsType(source, R.id.rl_chooseAudioType, "field 'rl_chooseAudioType'", RelativeLayout.class);
    target.rl_chooseLanguage = Utils.findRequiredViewAsType(source, R.id.rl_chooseLanguage, "field 'rl_chooseLanguage'", RelativeLayout.class);
    target.cb_protocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_protocol'", CheckBox.class);
    target.ll_protocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'll_protocol'", LinearLayout.class);
    target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.tv_chooseLanguage = Utils.findRequiredViewAsType(source, R.id.tv_chooseLanguage, "field 'tv_chooseLanguage'", TextView.class);
  }

  @Override
  public void unbind() {
    UpLoadMaterialActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cover = null;
    target.tv_editCover = null;
    target.et_name = null;
    target.et_from = null;
    target.et_label = null;
    target.tv_chooseCategory = null;
    target.rl_chooseCategory = null;
    target.tv_chooseAudioType = null;
    target.rl_chooseAudioType = null;
    target.rl_chooseLanguage = null;
    target.cb_protocol = null;
    target.ll_protocol = null;
    target.tv_protocol = null;
    target.btn_send = null;
    target.loading = null;
    target.tv_chooseLanguage = null;

    // The subclass fields are cleared first, then the base binding releases its own views.
    super.unbind();
  }
}
