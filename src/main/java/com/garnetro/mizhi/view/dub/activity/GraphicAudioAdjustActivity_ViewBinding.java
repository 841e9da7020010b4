/*
 * Looks up each view of an inflated layout by resource id and stores it in a matching field of a
 * GraphicAudioAdjustActivity, then clears those fields again on unbind. The constructor does all
 * the lookups under the given root view and keeps the activity as its target. Unbind drops that
 * target and nulls every field the constructor set, so the two run in that order and unbind runs
 * only once. An id missing from the layout, or a view whose class does not fit its field, stops
 * the constructor with an exception, so no field is left null.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.dub.widget.CircleSeekBar;
import com.garnetro.mizhi.view.dub.widget.HorizontalSeekBar;
import com.garnetro.mizhi.view.dub.widget.VerticalBar;
import com.garnetro.mizhi.view.dub.widget.VerticalSeekBar;

/**
 * Implements ButterKnife's Unbinder so the owner can hold this object through that interface and
 * release all bound views with one unbind call.
 */
public class GraphicAudioAdjustActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. It stays non-null from construction until
     * unbind, and unbind uses its null state to detect a repeated call.
     */
    private GraphicAudioAdjustActivity target;

    /**
     * Runs on the main thread, as marked, because it reads the view hierarchy. source is the root
     * under which every id below is searched, and target receives the views. Each lookup is
     * required, so a layout change that removes or renames any of these ids makes this constructor
     * throw at bind time rather than later at first use.
     */
    @UiThread
    public GraphicAudioAdjustActivity_ViewBinding(GraphicAudioAdjustActivity target, View source) {
        // Stored before the lookups so unbind can later reach the same activity. If a lookup
        // throws, the constructor never returns, so nothing needs clearing.
        this.target = target;

        // Each call finds the view by id under source and casts it to the given class. If the id
        // is absent or the view has another type, the exception message names the field using the
        // quoted text.
        target.record_adjust_back = Utils.findRequiredViewAsType(source, R.id.record_adjust_back, "field 'record_adjust_back'", ImageView.class);
        target.record_adjust_success = Utils.findRequiredViewAsType(source, R.id.record_adjust_success, "field 'record_adjust_success'", ImageView.class);
        // Field names do not always follow the id. Here record_adjust_img fills mImageView, and
        // record_adjust_progress fills mSeekBar three lines below, so a search by id or by field
        // name must check both sides of this mapping.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.record_adjust_img, "field 'mImageView'", ImageView.class);
        target.record_adjust_start = Utils.findRequiredViewAsType(source, R.id.record_adjust_start, "field 'record_adjust_start'", ImageView.class);
        target.record_adjust_time = Utils.findRequiredViewAsType(source, R.id.record_adjust_time, "field 'record_adjust_time'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.record_adjust_progress, "field 'mSeekBar'", SeekBar.class);
        target.tv_change_model_volume = Utils.findRequiredViewAsType(source, R.id.tv_change_model_volume, "field 'tv_change_model_volume'", TextView.class);
        // These three use findRequiredView without a class, so the fields get a plain View and any
        // view type in the layout is accepted for these ids.
        target.view_change_model_volume = Utils.findRequiredView(source, R.id.view_change_model_volume, "field 'view_change_model_volume'");
        target.rl_change_model_volume = Utils.findRequiredViewAsType(source, R.id.rl_change_model_volume, "field 'rl_change_model_volume'", RelativeLayout.class);
        target.tv_change_model_voice = Utils.findRequiredViewAsType(source, R.id.tv_change_model_voice, "field 'tv_change_model_voice'", TextView.class);
        target.view_change_model_voice = Utils.findRequiredView(source, R.id.view_change_model_voice, "field 'view_change_model_voice'");
        target.rl_change_model_voice = Utils.findRequiredViewAsType(source, R.id.rl_change_model_voice, "field 'rl_change_model_voice'", RelativeLayout.class);
        target.tv_change_model_effect = Utils.findRequiredViewAsType(source, R.id.tv_change_model_effect, "field 'tv_change_model_effect'", TextView.class);
        target.view_change_model_effect = Utils.findRequiredView(source, R.id.view_change_model_effect, "field 'view_change_model_effect'");
        target.rl_change_model_effect = Utils.findRequiredViewAsType(source, R.id.rl_change_model_effect, "field 'rl_change_model_effect'", RelativeLayout.class);
        target.tv_my_volume = Utils.findRequiredViewAsType(source, R.id.tv_my_volume, "field 'tv_my_volume'", TextView.class);
        // The three HorizontalSeekBar fields use this app's own widget class, so the layout must
        // declare these ids with that class or a subclass, or the cast check fails.
        target.hsb_change_my_volume = Utils.findRequiredViewAsType(source, R.id.hsb_change_my_volume, "field 'hsb_change_my_volume'", HorizontalSeekBar.class);
        target.tv_other_volume = Utils.findRequiredViewAsType(source, R.id.tv_other_volume, "field 'tv_other_volume'", TextView.class);
        target.hsb_change_other_volume = Utils.findRequiredViewAsType(source, R.id.hsb_change_other_volume, "field 'hsb_change_other_volume'", HorizontalSeekBar.class);
        target.rl_other_volume = Utils.findRequiredViewAsType(source, R.id.rl_other_volume, "field 'rl_other_volume'", RelativeLayout.class);
        target.tv_bgm_volume = Utils.findRequiredViewAsType(source, R.id.tv_bgm_volume, "field 'tv_bgm_volume'", TextView.class);
        target.hsb_change_bgm_volume = Utils.findRequiredViewAsType(source, R.id.hsb_change_bgm_volume, "field 'hsb_change_bgm_volume'", HorizontalSeekBar.class);
        target.rl_bgm_volume = Utils.findRequiredViewAsType(source, R.id.rl_bgm_volume, "field 'rl_bgm_volume'", RelativeLayout.class);
        target.iv_reset_volume = Utils.findRequiredViewAsType(source, R.id.iv_reset_volume, "field 'iv_reset_volume'", ImageView.class);
        target.tv_my_voice = Utils.findRequiredViewAsType(source, R.id.tv_my_voice, "field 'tv_my_voice'", TextView.class);
        target.tv_other_voice = Utils.findRequiredViewAsType(source, R.id.tv_other_voice, "field 'tv_other_voice'", TextView.class);
        target.tv_bgm_voice = Utils.findRequiredViewAsType(source, R.id.tv_bgm_voice, "field 'tv_bgm_voice'", TextView.class);
        // Only two CircleSeekBar views are bound, one for my and one for other, although three
        // voice labels are bound just above.
        target.csb_change_my_voice = Utils.findRequiredViewAsType(source, R.id.csb_change_my_voice, "field 'csb_change_my_voice'", CircleSeekBar.class);
        target.csb_change_other_voice = Utils.findRequiredViewAsType(source, R.id.csb_change_other_voice, "field 'csb_change_other_voice'", CircleSeekBar.class);
        target.iv_reset_voice = Utils.findRequiredViewAsType(source, R.id.iv_reset_voice, "field 'iv_reset_voice'", ImageView.class);
        target.tv_my_effect = Utils.findRequiredViewAsType(source, R.id.tv_my_effect, "field 'tv_my_effect'", TextView.class);
        target.tv_other_effect = Utils.findRequiredViewAsType(source, R.id.tv_other_effect, "field 'tv_other_effect'", TextView.class);
        target.tv_bgm_effect = Utils.findRequiredViewAsType(source, R.id.tv_bgm_effect, "field 'tv_bgm_effect'", TextView.class);
        // Ids prefixed effect_ fill fields prefixed vsb_. These are six VerticalSeekBar views in
        // two groups of three, one for my and one for other.
        target.vsb_my_boom = Utils.findRequiredViewAsType(source, R.id.effect_my_boom, "field 'vsb_my_boom'", VerticalSeekBar.class);
        target.vsb_my_space = Utils.findRequiredViewAsType(source, R.id.effect_my_space, "field 'vsb_my_space'", VerticalSeekBar.class);
        target.vsb_my_dry = Utils.findRequiredViewAsType(source, R.id.effect_my_dry, "field 'vsb_my_dry'", VerticalSeekBar.class);
        target.vsb_other_boom = Utils.findRequiredViewAsType(source, R.id.effect_other_boom, "field 'vsb_other_boom'", VerticalSeekBar.class);
        target.vsb_other_space = Utils.findRequiredViewAsType(source, R.id.effect_other_space, "field 'vsb_other_space'", VerticalSeekBar.class);
        target.vsb_other_dry = Utils.findRequiredViewAsType(source, R.id.effect_other_dry, "field 'vsb_other_dry'", VerticalSeekBar.class);
        target.fl_change_effect = Utils.findRequiredViewAsType(source, R.id.fl_change_effect, "field 'fl_change_effect'", FrameLayout.class);
        // Binds six VerticalBar views: low, middle and high for my, then the same three for other.
        target.vb_my_eq_low = Utils.findRequiredViewAsType(source, R.id.vb_my_eq_low, "field 'vb_my_eq_low'", VerticalBar.class);
        target.vb_my_eq_middle = Utils.findRequiredViewAsType(source, R.id.vb_my_eq_middle, "field 'vb_my_eq_middle'", VerticalBar.class);
        target.vb_my_eq_high = Utils.findRequiredViewAsType(source, R.id.vb_my_eq_high, "field 'vb_my_eq_high'", VerticalBar.class);
        target.vb_other_eq_low = Utils.findRequiredViewAsType(source, R.id.vb_other_eq_low, "field 'vb_other_eq_low'", VerticalBar.class);
        target.vb_other_eq_middle = Utils.findRequiredViewAsType(source, R.id.vb_other_eq_middle, "field 'vb_other_eq_middle'", VerticalBar.class);
        target.vb_other_eq_high = Utils.findRequiredViewAsType(source, R.id.vb_other_eq_high, "field 'vb_other_eq_high'", VerticalBar.class);
        target.fl_change_eq = Utils.findRequiredViewAsType(source, R.id.fl_change_eq, "field 'fl_change_eq'", FrameLayout.class);
        target.tv_change_effect_title1 = Utils.findRequiredViewAsType(source, R.id.tv_change_effect_title1, "field 'tv_change_effect_title1'", TextView.class);
        target.tv_change_effect_title2 = Utils.findRequiredViewAsType(source, R.id.tv_change_effect_title2, "field 'tv_change_effect_title2'", TextView.class);
        target.tv_change_effect_title3 = Utils.findRequiredViewAsType(source, R.id.tv_change_effect_title3, "field 'tv_change_effect_title3'", TextView.class);
        // Both radio buttons and the RadioGroup are bound as separate fields, each with its own
        // id.
        target.rb_choice_eq = Utils.findRequiredViewAsType(source, R.id.rb_choice_eq, "field 'rb_choice_eq'", RadioButton.class);
        target.rb_choice_effect = Utils.findRequiredViewAsType(source, R.id.rb_choice_effect, "field 'rb_choice_effect'", RadioButton.class);
        target.rg_choice_effect_eq = Utils.findRequiredViewAsType(source, R.id.rg_choice_effect_eq, "field 'rg_choice_effect_eq'", RadioGroup.class);
        target.iv_reset_effect = Utils.findRequiredViewAsType(source, R.id.iv_reset_effect, "field 'iv_reset_effect'", ImageView.class);
        // The id audio_adjust_loading_layer fills the field loading_layer, cast to RelativeLayout.
        target.loading_layer = Utils.findRequiredViewAsType(source, R.id.audio_adjust_loading_layer, "field 'loading_layer'", RelativeLayout.class);
        // The id rl_change_volume is cast to LinearLayout and stored in ll_change_volume. The view
        // with that id must therefore be a LinearLayout or subclass, while rl_change_voice and
        // rl_change_effect on the next lines must be RelativeLayout.
        target.ll_change_volume = Utils.findRequiredViewAsType(source, R.id.rl_change_volume, "field 'll_change_volume'", LinearLayout.class);
        target.rl_change_voice = Utils.findRequiredViewAsType(source, R.id.rl_change_voice, "field 'rl_change_voice'", RelativeLayout.class);
        target.rl_change_effect = Utils.findRequiredViewAsType(source, R.id.rl_change_effect, "field 'rl_change_effect'", RelativeLayout.class);
        target.ll_change_my_effect = Utils.findRequiredViewAsType(source, R.id.ll_change_my_effect, "field 'll_change_my_effect'", LinearLayout.class);
        target.ll_change_other_effect = Utils.findRequiredViewAsType(source, R.id.ll_change_other_effect, "field 'll_change_other_effect'", LinearLayout.class);
        target.ll_change_my_eq = Utils.findRequiredViewAsType(source, R.id.ll_change_my_eq, "field 'll_change_my_eq'", LinearLayout.class);
        target.ll_change_other_eq = Utils.findRequiredViewAsType(source, R.id.ll_change_other_eq, "field 'll_change_other_eq'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first while the local still reaches the
        // activity for the clearing below.
        GraphicAudioAdjustActivity target = this.target;
        // A second call finds target null and fails at once, so the owner must call unbind at most
        // once per binder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this before the fields marks the binder as used, which the check above relies
        // on for any later call.
        this.target = null;
        // Each field set in the constructor is nulled in the same order. This releases the
        // activity's references into the view tree, so the views can be collected once nothing
        // else holds them. Any field added to the constructor needs a matching line here.
        target.record_adjust_back = null;
        target.record_adjust_success = null;
        target.mImageView = null;
        target.record_adjust_start = null;
        target.record_adjust_time = null;
        target.mSeekBar = null;
        target.tv_change_model_volume = null;
        target.view_change_model_volume = null;
        target.rl_change_model_volume = null;
        target.tv_change_model_voice = null;
        target.view_change_model_voice = null;
        target.rl_change_model_voice = null;
        target.tv_change_model_effect = null;
        target.view_change_model_effect = null;
        target.rl_change_model_effect = null;
        target.tv_my_volume = null;
        target.hsb_change_my_volume = null;
        target.tv_other_volume = null;
        target.hsb_change_other_volume = null;
        target.rl_other_volume = null;
        target.tv_bgm_volume = null;
        target.hsb_change_bgm_volume = null;
        target.rl_bgm_volume = null;
        target.iv_reset_volume = null;
        target.tv_my_voice = null;
        target.tv_other_voice = null;
        target.tv_bgm_voice = null;
        target.csb_change_my_voice = null;
        target.csb_change_other_voice = null;
        target.iv_reset_voice = null;
        target.tv_my_effect = null;
        target.tv_other_effect = null;
        target.tv_bgm_effect = null;
        target.vsb_my_boom = null;
        target.vsb_my_space = null;
        target.vsb_my_dry = null;
        target.vsb_other_boom = null;
        target.vsb_other_space = null;
        target.vsb_other_dry = null;
        target.fl_change_effect = null;
        target.vb_my_eq_low = null;
        target.vb_my_eq_middle = null;
        target.vb_my_eq_high = null;
        target.vb_other_eq_low = null;
        target.vb_other_eq_middle = null;
        target.vb_other_eq_high = null;
        target.fl_change_eq = null;
        target.tv_change_effect_title1 = null;
        target.tv_change_effect_title2 = null;
        target.tv_change_effect_title3 = null;
        target.rb_choice_eq = null;
        target.rb_choice_effect = null;
        target.rg_choice_effect_eq = null;
        target.iv_reset_effect = null;
        target.loading_layer = null;
        target.ll_change_volume = null;
        target.rl_change_voice = null;
        target.rl_change_effect = null;
        target.ll_change_my_effect = null;
        target.ll_change_other_effect = null;
        target.ll_change_my_eq = null;
        // This is the last field. After it, every view field the constructor filled is null, so
        // activity code that runs after unbind and touches one of them gets a
        // NullPointerException.
        target.ll_change_other_eq = null;
    }
}
