/*
 * Binds the views of CommonPlayerActivityDialog to its fields and wires four click handlers, using
 * the ButterKnife Unbinder pattern. The constructor looks up each required view by id, casts it
 * and assigns it to the target's field. For the four clickable views it also keeps the View so
 * that unbind can clear its listener. unbind nulls the target's fields and these references; a
 * second call throws.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.ijkplayer.IjkVideoView;

public class CommonPlayerActivityDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as cleared.
   */
  private CommonPlayerActivityDialog target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same applies to the
   * three fields below.
   */
  private View mixView;

  private View userConverView;

  private View cooperateView;

  private View collectView;

  /**
   * Must run on the UI thread after the layout holding these ids is inflated into source.
   */
  @UiThread
  public CommonPlayerActivityDialog_ViewBinding(CommonPlayerActivityDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mIjkVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_videoView, "field 'mIjkVideoView'", IjkVideoView.class);
    target.time_view = Utils.findRequiredViewAsType(source, R.id.rl_speed_controller, "field 'time_view'", RelativeLayout.class);
    target.tv_played_time = Utils.findRequiredViewAsType(source, R.id.tv_played_time, "field 'tv_played_time'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'progressBar'", ProgressBar.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sk_playing_vertical, "field 'mSeekBar'", SeekBar.class);
    // For clickable views the lookup and the cast are separate steps, so the same View can be kept
    // for listener cleanup. The layout id tv_toMix2 fills the field tv_toMix.
    view = Utils.findRequiredView(source, R.id.tv_toMix2, "field 'tv_toMix' and method 'onClickMix'");
    target.tv_toMix = Utils.castView(view, R.id.tv_toMix2, "field 'tv_toMix'", ImageView.class);
    mixView = view;
    // The ButterKnife debouncing listener ignores rapid repeat clicks, so onClickMix is not
    // triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMix();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mProgressBar'", RelativeLayout.class);
    target.rl_ijk_videoView = Utils.findRequiredViewAsType(source, R.id.rl_ijk_videoView, "field 'rl_ijk_videoView'", RelativeLayout.class);
    target.cb_videoView_play = Utils.findRequiredViewAsType(source, R.id.cb_videoView_play, "field 'cb_videoView_play'", CheckBox.class);
    target.btn_reLoad = Utils.findRequiredViewAsType(source, R.id.btn_reLoad, "field 'btn_reLoad'", Button.class);
    target.rl_loadError = Utils.findRequiredViewAsType(source, R.id.rl_loadError, "field 'rl_loadError'", RelativeLayout.class);
    target.mReplayButton = Utils.findRequiredViewAsType(source, R.id.cb_videoView_rePlay, "field 'mReplayButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cm_preview_user_conver, "field 'rv_user_conver' and method 'onClickUserConver'");
    target.rv_user_conver = Utils.castView(view, R.id.cm_preview_user_conver, "field 'rv_user_conver'", RoundImageView.class);
    userConverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserConver();
      }
    });
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.cm_preview_material_author, "field 'tv_author'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.cm_preview_material_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cm_preview_material_dub, "field 'tv_user_cooperate' and method 'onClickUserCooperate'");
    target.tv_user_cooperate = Utils.castView(view, R.id.cm_preview_material_dub, "field 'tv_user_cooperate'", TextView.class);
    cooperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserCooperate();
      }
    });
    target.cover_view = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'cover_view'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cm_preview_collect, "field 'cm_preview_collect' and method 'onClickCollect'");
    target.cm_preview_collect = Utils.castView(view, R.id.cm_preview_collect, "field 'cm_preview_collect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the clearing below still has a
    // reference to it.
    CommonPlayerActivityDialog target = this.target;
    // A second unbind, or an unbind after clearing, fails here instead of hitting nulls further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIjkVideoView = null;
    target.time_view = null;
    target.tv_played_time = null;
    target.tv_total_time = null;
    target.progressBar = null;
    target.mSeekBar = null;
    target.tv_toMix = null;
    target.mProgressBar = null;
    target.rl_ijk_videoView = null;
    target.cb_videoView_play = null;
    target.btn_reLoad = null;
    target.rl_loadError = null;
    target.mReplayButton = null;
    target.rv_user_conver = null;
    target.tv_author = null;
    target.tv_time = null;
    target.tv_user_cooperate = null;
    target.cover_view = null;
    target.cm_preview_collect = null;

    // Removing the listeners stops these views from holding the dialog through the anonymous
    // listeners after unbind.
    mixView.setOnClickListener(null);
    mixView = null;
    userConverView.setOnClickListener(null);
    userConverView = null;
    cooperateView.setOnClickListener(null);
    cooperateView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
