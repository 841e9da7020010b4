/*
 * Connects MixPlayerDetailsActivity's view fields to views looked up by resource id in the given
 * source view, and attaches click listeners to six of those views that forward to the activity's
 * onclick methods. The constructor runs on the UI thread and must finish before the activity uses
 * any bound field. Every lookup is required, so a missing id or a view of the wrong class stops
 * binding with an exception that carries the quoted description. unbind reverses the work exactly
 * once, nulling the activity's fields and detaching the listeners.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;

public class MixPlayerDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; unbind treats null as "already unbound" and
     * throws instead of unbinding twice.
     */
    private MixPlayerDetailsActivity target;

    /**
     * Each clickable view is kept here as well as on the activity, so unbind can still reach it
     * after the activity's fields are nulled; viewMixAuthor, viewShare and viewRecord exist only
     * here.
     */
    private View viewAddAuthor;
    private View viewMaterialTitle;
    private View viewMaterialAuthor;
    private View viewMixAuthor;
    private View viewShare;
    private View viewRecord;

    @UiThread
    public MixPlayerDetailsActivity_ViewBinding(MixPlayerDetailsActivity target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", VideoPlayer.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_mix_coops, "field 'recyclerView'", RecyclerView.class);
        target.materialFlexBox = Utils.findRequiredViewAsType(source, R.id.material_flexBox, "field 'materialFlexBox'", FlexboxLayout.class);
        target.mixTitle = Utils.findRequiredViewAsType(source, R.id.mix_details_title, "field 'mixTitle'", TextView.class);
        // A view that is both a field and a click target is found once, then cast, so the same
        // instance is stored on the activity, kept in viewAddAuthor and given the listener; the
        // description names both so an error points at either use.
        View view = Utils.findRequiredView(source, R.id.mix_details_user_author_add, "field 'ivAddAuthor' and method 'onclickAddAuthor'");
        target.ivAddAuthor = Utils.castView(view, R.id.mix_details_user_author_add, "field 'ivAddAuthor'", ImageView.class);
        viewAddAuthor = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the next main-thread pass, so a fast double tap calls onclickAddAuthor once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickAddAuthor();
            }
        });
        target.imageViewDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_icon1, "field 'imageViewDoRole'", RoundImageView.class);
        target.tvAuthorDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_author1, "field 'tvAuthorDoRole'", TextView.class);
        target.tvDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_role1, "field 'tvDoRole'", TextView.class);
        target.imageViewToDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_icon2, "field 'imageViewToDoRole'", RoundImageView.class);
        target.tvAuthorToDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_author2, "field 'tvAuthorToDoRole'", TextView.class);
        target.tvToDoRole = Utils.findRequiredViewAsType(source, R.id.mix_details_user_role2, "field 'tvToDoRole'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.mix_details_material_title, "field 'tvMaterialTitle' and method 'onclickMaterialTitle'");
        target.tvMaterialTitle = Utils.castView(view1, R.id.mix_details_material_title, "field 'tvMaterialTitle'", TextView.class);
        viewMaterialTitle = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickMaterialTitle();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.mix_details_material_author, "field 'tvMaterialAuthor' and method 'onclickMaterialAuthor'");
        target.tvMaterialAuthor = Utils.castView(view2, R.id.mix_details_material_author, "field 'tvMaterialAuthor'", TextView.class);
        viewMaterialAuthor = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickMaterialAuthor();
            }
        });
        target.tvMixShareNum = Utils.findRequiredViewAsType(source, R.id.mix_details_share_num, "field 'tvMixShareNum'", TextView.class);
        target.tvMixOpusNum = Utils.findRequiredViewAsType(source, R.id.mix_details_count, "field 'tvMixOpusNum'", TextView.class);
        // This layout is bound only for its click, so the description names just the method and no
        // activity field is written.
        viewMixAuthor = Utils.findRequiredView(source, R.id.mix_details_user_layout, "method 'onclickMixAuthor'");
        viewMixAuthor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickMixAuthor();
            }
        });
        viewShare = Utils.findRequiredView(source, R.id.mix_details_user_opera_share, "method 'onclickShare'");
        viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickShare();
            }
        });
        viewRecord = Utils.findRequiredView(source, R.id.mix_details_user_opera_record, "method 'onclickRecord'");
        viewRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickRecord();
            }
        });
    }

    /**
     * unbind clears this.target before any other step, so a second call fails at the null check
     * rather than running the cleanup again.
     */
    @Override
    @CallSuper
    public void unbind() {
        MixPlayerDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to views of a layout that is no
        // longer bound.
        target.videoPlayer = null;
        target.recyclerView = null;
        target.materialFlexBox = null;
        target.mixTitle = null;
        target.ivAddAuthor = null;
        target.imageViewDoRole = null;
        target.tvAuthorDoRole = null;
        target.tvDoRole = null;
        target.imageViewToDoRole = null;
        target.tvAuthorToDoRole = null;
        target.tvToDoRole = null;
        target.tvMaterialTitle = null;
        target.tvMaterialAuthor = null;
        target.tvMixShareNum = null;
        target.tvMixOpusNum = null;

        // Removing each listener breaks the view-to-listener-to-activity reference chain; the view
        // field is nulled afterwards so this binding holds no view either.
        viewAddAuthor.setOnClickListener(null);
        viewAddAuthor = null;
        viewMaterialTitle.setOnClickListener(null);
        viewMaterialTitle = null;
        viewMaterialAuthor.setOnClickListener(null);
        viewMaterialAuthor = null;
        viewMixAuthor.setOnClickListener(null);
        viewMixAuthor = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
    }
}
