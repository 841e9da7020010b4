/*
 * Connects RecordActivity to its layout. The constructor finds thirty-one views by id under the
 * root view and stores each in the matching RecordActivity field; they cover the header, video
 * surface, subtitle view, bottom controls, progress display and loading layer. unbind later sets
 * every one of those fields back to null. The binding holds only a reference to the activity, and
 * unbind works once, since it throws after the target is cleared.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.dub.widget.TimeScaleView;
import com.garnetro.mizhi.view.dub.widget.srt.SrtView;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Each lookup checks the declared type: record_srt_change and record_player_control must be
   * ImageView, rl_show_progress a LinearLayout and record_srt a SrtView, otherwise
   * findRequiredViewAsType throws and names the quoted field. Every id listed must exist under
   * source.
   */
  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.iv_close = Utils.findRequiredViewAsType(source, R.id.record_close, "field 'iv_close'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_srt_change = Utils.findRequiredViewAsType(source, R.id.record_srt_change, "field 'tv_srt_change'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.record_header, "field 'header'", RelativeLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.record_spinner, "field 'spinner'", TextView.class);
    target.sv_player = Utils.findRequiredViewAsType(source, R.id.record_surface, "field 'sv_player'", SurfaceView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.record_logo, "field 'iv_logo'", ImageView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.record_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_player_start = Utils.findRequiredViewAsType(source, R.id.record_player_control, "field 'tv_player_start'", ImageView.class);
    target.pb_play = Utils.findRequiredViewAsType(source, R.id.record_prograss, "field 'pb_play'", ProgressBar.class);
    target.vg_player = Utils.findRequiredViewAsType(source, R.id.record_media, "field 'vg_player'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'tv_time'", TextView.class);
    target.srtView = Utils.findRequiredViewAsType(source, R.id.record_srt, "field 'srtView'", SrtView.class);
    target.iv_srt_list = Utils.findRequiredViewAsType(source, R.id.record_srt_list, "field 'iv_srt_list'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.record_back, "field 'iv_back'", ImageView.class);
    target.iv_control = Utils.findRequiredViewAsType(source, R.id.record_control, "field 'iv_control'", ImageView.class);
    target.iv_music = Utils.findRequiredViewAsType(source, R.id.record_music, "field 'iv_music'", ImageView.class);
    target.iv_ok = Utils.findRequiredViewAsType(source, R.id.record_ok, "field 'iv_ok'", ImageView.class);
    target.bottom_right = Utils.findRequiredViewAsType(source, R.id.bottom_right, "field 'bottom_right'", FrameLayout.class);
    target.bottom_left = Utils.findRequiredViewAsType(source, R.id.bottom_left, "field 'bottom_left'", FrameLayout.class);
    target.tv_back_num = Utils.findRequiredViewAsType(source, R.id.record_buddle, "field 'tv_back_num'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.record_footer, "field 'footer'", RelativeLayout.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tsv_progress = Utils.findRequiredViewAsType(source, R.id.tsv_progress, "field 'tsv_progress'", TimeScaleView.class);
    target.rl_show_progress = Utils.findRequiredViewAsType(source, R.id.rl_show_progress, "field 'rl_show_progress'", LinearLayout.class);
    target.select_bg = Utils.findRequiredViewAsType(source, R.id.select_bg, "field 'select_bg'", RelativeLayout.class);
    target.iv_load_close = Utils.findRequiredViewAsType(source, R.id.record_loading_close, "field 'iv_load_close'", ImageView.class);
    target.tv_load = Utils.findRequiredViewAsType(source, R.id.record_loading, "field 'tv_load'", TextView.class);
    target.vg_loading_layer = Utils.findRequiredViewAsType(source, R.id.record_loading_layer, "field 'vg_loading_layer'", RelativeLayout.class);
    target.guideView2 = Utils.findRequiredViewAsType(source, R.id.guideView2, "field 'guideView2'", RelativeLayout.class);
    target.iv_shiting = Utils.findRequiredViewAsType(source, R.id.iv_shiting, "field 'iv_shiting'", ImageView.class);
  }

  /**
   * Clearing target first turns a repeated call into an IllegalStateException. The field list
   * mirrors the constructor, so a view added there also needs a null assignment here, or the
   * activity keeps holding that view.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_title = null;
    target.tv_srt_change = null;
    target.header = null;
    target.spinner = null;
    target.sv_player = null;
    target.iv_logo = null;
    target.tv_countdown = null;
    target.tv_player_start = null;
    target.pb_play = null;
    target.vg_player = null;
    target.tv_time = null;
    target.srtView = null;
    target.iv_srt_list = null;
    target.iv_back = null;
    target.iv_control = null;
    target.iv_music = null;
    target.iv_ok = null;
    target.bottom_right = null;
    target.bottom_left = null;
    target.tv_back_num = null;
    target.footer = null;
    target.tv_record_time = null;
    target.tsv_progress = null;
    target.rl_show_progress = null;
    target.select_bg = null;
    target.iv_load_close = null;
    target.tv_load = null;
    target.vg_loading_layer = null;
    target.guideView2 = null;
    target.iv_shiting = null;
  }
}
