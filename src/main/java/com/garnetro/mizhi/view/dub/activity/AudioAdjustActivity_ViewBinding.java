/*
 * Connects the audio-adjustment screen's layout to its activity. The constructor looks up each
 * required view by ID, stores it in the activity's field, and attaches click forwarders that call
 * one of three handlers: onClick, onClickRevert or onClickResetView. Every clickable view is also
 * kept in a private field here, so that unbind can detach its listener and then release it. The
 * constructor must run once, on the UI thread, after the activity's layout has been inflated into
 * source. unbind must then be called exactly once.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.NormalSeekBar;
import com.garnetro.mizhi.view.common.widget.ReviseToneSeekBar;

public class AudioAdjustActivity_ViewBinding implements Unbinder {
  private AudioAdjustActivity target;

  /**
   * Each of these view fields holds a view that got a click listener in the constructor. That
   * includes the back, finish and label views, which have no field on the activity. Without them,
   * unbind could not reach those views to remove the listeners.
   */
  private View viewSurface;

  private View viewStart;

  private View viewYuansheng;

  private View viewQingdu;

  private View viewLiuxing;

  private View viewYouyang;

  private View viewKongling;

  private View viewZhezhao;

  private View viewJiangzao;

  private View viewBack;

  private View viewSuccess;

  private View viewBgVolume;

  private View viewMyChange;

  private View viewEq;

  private View viewPersonOffset;

  private View viewMyVolume;

  /**
   * Any ID that is missing from source, or any view of the wrong class, makes the lookup throw.
   * The quoted description, such as "field 'vg_player'", becomes part of that error message. A
   * layout that lacks any of these views therefore fails here, not later with a null field.
   */
  @UiThread
  public AudioAdjustActivity_ViewBinding(AudioAdjustActivity target, View source) {
    this.target = target;

    View view;
    target.vg_player = Utils.findRequiredViewAsType(source, R.id.record_adjust_media, "field 'vg_player'", ViewGroup.class);
    // One lookup serves both the sv_player field and the click handler, so the same view object is
    // cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.record_adjust_surface, "field 'sv_player' and method 'onClick'");
    target.sv_player = Utils.castView(view, R.id.record_adjust_surface, "field 'sv_player'", SurfaceView.class);
    viewSurface = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched. A rapid double tap therefore reaches target.onClick only once. The view
    // that was tapped is passed through, so the handler can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_start, "field 'iv_start' and method 'onClick'");
    target.iv_start = Utils.castView(view, R.id.record_adjust_start, "field 'iv_start'", ImageView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.record_adjust_time, "field 'tv_time'", TextView.class);
    target.pb_line = Utils.findRequiredViewAsType(source, R.id.record_adjust_progress, "field 'pb_line'", SeekBar.class);
    target.vg_loader = Utils.findRequiredViewAsType(source, R.id.audio_adjust_loading_layer, "field 'vg_loader'", ViewGroup.class);
    target.tv_load = Utils.findRequiredViewAsType(source, R.id.audio_adjust_loading, "field 'tv_load'", TextView.class);
    target.sb_person_volume = Utils.findRequiredViewAsType(source, R.id.record_adjust_my_volume_sb, "field 'sb_person_volume'", NormalSeekBar.class);
    target.tv_person_value = Utils.findRequiredViewAsType(source, R.id.record_adjust_my_volume_value, "field 'tv_person_value'", TextView.class);
    target.sb_bg_volume = Utils.findRequiredViewAsType(source, R.id.record_adjust_bg_volume_sb, "field 'sb_bg_volume'", NormalSeekBar.class);
    target.tv_bg_value = Utils.findRequiredViewAsType(source, R.id.record_adjust_bg_volume_value, "field 'tv_bg_value'", TextView.class);
    target.sb_person_eq = Utils.findRequiredViewAsType(source, R.id.record_adjust_eq_sb, "field 'sb_person_eq'", ReviseToneSeekBar.class);
    target.sb_person_offset = Utils.findRequiredViewAsType(source, R.id.record_adjust_person_offset_sb, "field 'sb_person_offset'", NormalSeekBar.class);
    target.tv_person_offset_value = Utils.findRequiredViewAsType(source, R.id.record_adjust_person_offset_value, "field 'tv_person_offset_value'", TextView.class);
    target.sb_person_change = Utils.findRequiredViewAsType(source, R.id.record_adjust_my_change_sb, "field 'sb_person_change'", NormalSeekBar.class);
    // The five image views from here to iv_kongling all route to onClickRevert rather than
    // onClick. Each passes its own view, so one handler serves the whole group.
    view = Utils.findRequiredView(source, R.id.audio_adjust_reverd_yuansheng, "field 'iv_yuansheng' and method 'onClickRevert'");
    target.iv_yuansheng = Utils.castView(view, R.id.audio_adjust_reverd_yuansheng, "field 'iv_yuansheng'", ImageView.class);
    viewYuansheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_adjust_reverd_qingdu, "field 'iv_qingdu' and method 'onClickRevert'");
    target.iv_qingdu = Utils.castView(view, R.id.audio_adjust_reverd_qingdu, "field 'iv_qingdu'", ImageView.class);
    viewQingdu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_adjust_reverd_liuxing, "field 'iv_liuxing' and method 'onClickRevert'");
    target.iv_liuxing = Utils.castView(view, R.id.audio_adjust_reverd_liuxing, "field 'iv_liuxing'", ImageView.class);
    viewLiuxing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_adjust_reverd_youyang, "field 'iv_youyang' and method 'onClickRevert'");
    target.iv_youyang = Utils.castView(view, R.id.audio_adjust_reverd_youyang, "field 'iv_youyang'", ImageView.class);
    viewYouyang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_adjust_reverd_kongling, "field 'iv_kongling' and method 'onClickRevert'");
    target.iv_kongling = Utils.castView(view, R.id.audio_adjust_reverd_kongling, "field 'iv_kongling'", ImageView.class);
    viewKongling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevert(p0);
      }
    });
    // Taps on the overlay layout go to the same onClick as the player surface and the start
    // button.
    view = Utils.findRequiredView(source, R.id.record_adjust_zhezhao_layout, "field 'rl_zezhao_layout' and method 'onClick'");
    target.rl_zezhao_layout = Utils.castView(view, R.id.record_adjust_zhezhao_layout, "field 'rl_zezhao_layout'", RelativeLayout.class);
    viewZhezhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view is a CheckBox. When it is tapped it toggles its own checked state before the click
    // listener runs, so onClick already sees the new state.
    view = Utils.findRequiredView(source, R.id.record_adjust_jiangzao_iv, "field 'cb_jiangzao' and method 'onClick'");
    target.cb_jiangzao = Utils.castView(view, R.id.record_adjust_jiangzao_iv, "field 'cb_jiangzao'", CheckBox.class);
    viewJiangzao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and finish are bound only for clicks. No activity field receives them, so the private
    // fields below are their only references.
    view = Utils.findRequiredView(source, R.id.record_adjust_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_success, "method 'onClick'");
    viewSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to the end of the constructor, the five text labels route to onClickResetView.
    // Each label is paired with one of the seek bars bound above.
    view = Utils.findRequiredView(source, R.id.record_adjust_bg_volume_tv, "method 'onClickResetView'");
    viewBgVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_my_change_tv, "method 'onClickResetView'");
    viewMyChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_eq_tv, "method 'onClickResetView'");
    viewEq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_person_offset_tv, "method 'onClickResetView'");
    viewPersonOffset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_adjust_my_volume_tv, "method 'onClickResetView'");
    viewMyVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetView(p0);
      }
    });
  }

  /**
   * Clears every activity field set in the constructor, then detaches and drops each click
   * listener. After that, neither this object nor the listeners keep the views or the activity
   * reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    AudioAdjustActivity target = this.target;
    // A second call finds target already null and throws. This makes a double unbind visible
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields are touched. If any later step throws, a
    // retry still sees the binding as cleared.
    this.target = null;

    target.vg_player = null;
    target.sv_player = null;
    target.iv_start = null;
    target.tv_time = null;
    target.pb_line = null;
    target.vg_loader = null;
    target.tv_load = null;
    target.sb_person_volume = null;
    target.tv_person_value = null;
    target.sb_bg_volume = null;
    target.tv_bg_value = null;
    target.sb_person_eq = null;
    target.sb_person_offset = null;
    target.tv_person_offset_value = null;
    target.sb_person_change = null;
    target.iv_yuansheng = null;
    target.iv_qingdu = null;
    target.iv_liuxing = null;
    target.iv_youyang = null;
    target.iv_kongling = null;
    target.rl_zezhao_layout = null;
    target.cb_jiangzao = null;

    // Setting the listener to null removes the anonymous listener, which holds a reference to
    // target. Nulling the field then lets the view itself be collected.
    viewSurface.setOnClickListener(null);
    viewSurface = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewYuansheng.setOnClickListener(null);
    viewYuansheng = null;
    viewQingdu.setOnClickListener(null);
    viewQingdu = null;
    viewLiuxing.setOnClickListener(null);
    viewLiuxing = null;
    viewYouyang.setOnClickListener(null);
    viewYouyang = null;
    viewKongling.setOnClickListener(null);
    viewKongling = null;
    viewZhezhao.setOnClickListener(null);
    viewZhezhao = null;
    viewJiangzao.setOnClickListener(null);
    viewJiangzao = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSuccess.setOnClickListener(null);
    viewSuccess = null;
    viewBgVolume.setOnClickListener(null);
    viewBgVolume = null;
    viewMyChange.setOnClickListener(null);
    viewMyChange = null;
    viewEq.setOnClickListener(null);
    viewEq = null;
    viewPersonOffset.setOnClickListener(null);
    viewPersonOffset = null;
    viewMyVolume.setOnClickListener(null);
    viewMyVolume = null;
  }
}
