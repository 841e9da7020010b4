/*
 * Binds MixVideoPlayActivity's fields to views found by resource id in a source view: the player,
 * time labels, progress and seek bars, retry and error views, author information and a collect
 * icon. Four of those views also get click listeners that call onClickMix, onClickUserConver,
 * onClickUserCooperate and onClickCollect on the activity. Each lookup is required, so a layout
 * without one of these ids, or with a view of a different class, fails the constructor. unbind may
 * run once; it nulls all twenty-one activity fields and then detaches the four listeners through
 * views this binding kept for itself.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MixVideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private MixVideoPlayActivity target;

    /**
     * These four views are the ones holding listeners; they are kept here because unbind clears
     * the matching activity fields before it removes the listeners.
     */
    private View viewToMix;
    private View viewUserConver;
    private View viewUserCooperate;
    private View viewCollect;

    @UiThread
    public MixVideoPlayActivity_ViewBinding(MixVideoPlayActivity target, View source) {
        // Fields are assigned in layout lookup order; no field depends on another, but all must be
        // present before the activity touches any of them.
        this.target = target;

        // Fields bound without a click are found and cast in one call; the quoted description only
        // appears in the exception if the lookup or cast fails.
        target.mIjkVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_videoView, "field 'mIjkVideoView'", IjkVideoView.class);
        target.time_view = Utils.findRequiredViewAsType(source, R.id.rl_speed_controller, "field 'time_view'", RelativeLayout.class);
        target.tv_played_time = Utils.findRequiredViewAsType(source, R.id.tv_played_time, "field 'tv_played_time'", TextView.class);
        target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'progressBar'", ProgressBar.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sk_playing_vertical, "field 'mSeekBar'", SeekBar.class);
        // The view with id tv_toMix2 is stored in the field named tv_toMix; the field name and the
        // id name differ, so changing the layout id means editing both this lookup and the cast
        // below.
        View view = Utils.findRequiredView(source, R.id.tv_toMix2, "field 'tv_toMix' and method 'onClickMix'");
        target.tv_toMix = Utils.castView(view, R.id.tv_toMix2, "field 'tv_toMix'", ImageView.class);
        viewToMix = view;
        // The debouncing listener drops a repeated click that arrives before it re-enables itself
        // on the main thread, so onClickMix is not run twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMix();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'mProgressBar'", RelativeLayout.class);
        target.rl_ijk_videoView = Utils.findRequiredViewAsType(source, R.id.rl_ijk_videoView, "field 'rl_ijk_videoView'", RelativeLayout.class);
        target.cb_videoView_play = Utils.findRequiredViewAsType(source, R.id.cb_videoView_play, "field 'cb_videoView_play'", CheckBox.class);
        target.btn_reLoad = Utils.findRequiredViewAsType(source, R.id.btn_reLoad, "field 'btn_reLoad'", Button.class);
        target.rl_loadError = Utils.findRequiredViewAsType(source, R.id.rl_loadError, "field 'rl_loadError'", RelativeLayout.class);
        target.mReplayButton = Utils.findRequiredViewAsType(source, R.id.cb_videoView_rePlay, "field 'mReplayButton'", ImageView.class);
        // Same find-then-cast pattern: the one RoundImageView instance becomes rv_user_conver, is
        // remembered in viewUserConver and receives the listener.
        View view1 = Utils.findRequiredView(source, R.id.cm_preview_user_conver, "field 'rv_user_conver' and method 'onClickUserConver'");
        target.rv_user_conver = Utils.castView(view1, R.id.cm_preview_user_conver, "field 'rv_user_conver'", RoundImageView.class);
        viewUserConver = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUserConver();
            }
        });
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.cm_preview_material_author, "field 'tv_author'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.cm_preview_material_time, "field 'tv_time'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.cm_preview_material_dub, "field 'tv_user_cooperate' and method 'onClickUserCooperate'");
        target.tv_user_cooperate = Utils.castView(view2, R.id.cm_preview_material_dub, "field 'tv_user_cooperate'", TextView.class);
        viewUserCooperate = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUserCooperate();
            }
        });
        target.cover_view = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'cover_view'", ImageView.class);
        // The collect icon is bound as a field and as a click target, so the activity can change
        // its image while the listener reports taps.
        View view3 = Utils.findRequiredView(source, R.id.cm_preview_collect, "field 'cm_preview_collect' and method 'onClickCollect'");
        target.cm_preview_collect = Utils.castView(view3, R.id.cm_preview_collect, "field 'cm_preview_collect'", ImageView.class);
        viewCollect = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCollect();
            }
        });
        target.mBgLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_play_bg, "field 'mBgLinearLayout'", LinearLayout.class);
        // Last lookup; once the constructor returns, every field listed in unbind is non-null.
        target.mUserInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mix_user_info, "field 'mUserInfoRelativeLayout'", RelativeLayout.class);
    }

    /**
     * Throws IllegalStateException when called after an earlier unbind; otherwise clears the
     * target reference first so the check works for any later call.
     */
    @Override
    @CallSuper
    public void unbind() {
        MixVideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null stops the activity from holding views of the discarded
        // layout.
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
        target.mBgLinearLayout = null;
        target.mUserInfoRelativeLayout = null;

        // Each listener captured the activity, so detaching it before dropping the view reference
        // keeps the view from keeping the activity alive.
        viewToMix.setOnClickListener(null);
        viewToMix = null;
        viewUserConver.setOnClickListener(null);
        viewUserConver = null;
        viewUserCooperate.setOnClickListener(null);
        viewUserCooperate = null;
        viewCollect.setOnClickListener(null);
        viewCollect = null;
    }
}
