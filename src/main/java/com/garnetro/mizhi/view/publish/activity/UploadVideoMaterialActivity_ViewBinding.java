/*
 * Connects UploadVideoMaterialActivity to its layout. The constructor looks up each annotated view
 * by id, casts it into the activity's field, and gives the seven clickable views a listener that
 * forwards to the activity's onClick. Required lookups fail during construction if a view is
 * missing or has the wrong type, so the ids here must match both the layout and the activity's
 * @OnClick list. unbind reverses all of this: it nulls every bound field, removes the listeners,
 * and may be called only once.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.AutoLineRadioGroup;

public class UploadVideoMaterialActivity_ViewBinding implements Unbinder {

  /**
   * Cleared in unbind; a null value here means unbind has already run.
   */
  private UploadVideoMaterialActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners after the activity's own
   * fields have been nulled.
   */
  private View btUploadMaterialView;

  private View tvCheckMaterialView;

  private View tvProtocolView;

  private View uploadVideoCloseView;

  private View llProtocolView;

  private View llAgreeClubView;

  private View uploadTitleTipsView;

  /**
   * Views that are only fields are found and cast in one step. The two views that are both fields
   * and click targets are found once, cast, and kept for unbinding.
   */
  @UiThread
  public UploadVideoMaterialActivity_ViewBinding(UploadVideoMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.cb_protocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_protocol'", CheckBox.class);
    target.cb_agree_club = Utils.findRequiredViewAsType(source, R.id.cb_agree_club, "field 'cb_agree_club'", CheckBox.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", AutoLineRadioGroup.class);
    target.mSexRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_sex, "field 'mSexRadioGroup'", RadioGroup.class);
    target.et_role_name = Utils.findRequiredViewAsType(source, R.id.et_role_name, "field 'et_role_name'", EditText.class);
    target.et_material_source = Utils.findRequiredViewAsType(source, R.id.et_material_source, "field 'et_material_source'", EditText.class);
    target.et_material_title = Utils.findRequiredViewAsType(source, R.id.et_material_title, "field 'et_material_title'", EditText.class);
    target.title_text_watcher = Utils.findRequiredViewAsType(source, R.id.title_text_watcher, "field 'title_text_watcher'", TextView.class);
    target.source_text_watcher = Utils.findRequiredViewAsType(source, R.id.source_text_watcher, "field 'source_text_watcher'", TextView.class);
    target.name_text_watcher = Utils.findRequiredViewAsType(source, R.id.name_text_watcher, "field 'name_text_watcher'", TextView.class);
    target.mUploadProgressRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ll_uplaod_material_progress, "field 'mUploadProgressRelativeLayout'", RelativeLayout.class);
    target.mUploadInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_uplaod_material_info, "field 'mUploadInfoLinearLayout'", LinearLayout.class);
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mCoverIV'", ImageView.class);
    target.mGaosiCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_upload_cover, "field 'mGaosiCoverIV'", ImageView.class);
    target.tv_progress_info = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tv_progress_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_upload_material, "field 'bt_upload_material' and method 'onClick'");
    target.bt_upload_material = Utils.castView(view, R.id.bt_upload_material, "field 'bt_upload_material'", TextView.class);
    btUploadMaterialView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current
    // click has been handled, so a quick double tap on upload reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_material, "field 'tv_check_material' and method 'onClick'");
    target.tv_check_material = Utils.castView(view, R.id.tv_check_material, "field 'tv_check_material'", TextView.class);
    tvCheckMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are click targets only, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_video_close, "method 'onClick'");
    uploadVideoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onClick'");
    llProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree_club, "method 'onClick'");
    llAgreeClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_title_tips, "method 'onClick'");
    uploadTitleTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadVideoMaterialActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.cb_protocol = null;
    target.cb_agree_club = null;
    target.mRadioGroup = null;
    target.mSexRadioGroup = null;
    target.et_role_name = null;
    target.et_material_source = null;
    target.et_material_title = null;
    target.title_text_watcher = null;
    target.source_text_watcher = null;
    target.name_text_watcher = null;
    target.mUploadProgressRelativeLayout = null;
    target.mUploadInfoLinearLayout = null;
    target.mCoverIV = null;
    target.mGaosiCoverIV = null;
    target.tv_progress_info = null;
    target.bt_upload_material = null;
    target.tv_check_material = null;

    // Each listener captures the activity, so removing them stops the views from holding it after
    // unbinding.
    btUploadMaterialView.setOnClickListener(null);
    btUploadMaterialView = null;
    tvCheckMaterialView.setOnClickListener(null);
    tvCheckMaterialView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    uploadVideoCloseView.setOnClickListener(null);
    uploadVideoCloseView = null;
    llProtocolView.setOnClickListener(null);
    llProtocolView = null;
    llAgreeClubView.setOnClickListener(null);
    llAgreeClubView = null;
    uploadTitleTipsView.setOnClickListener(null);
    uploadTitleTipsView = null;
  }
}
