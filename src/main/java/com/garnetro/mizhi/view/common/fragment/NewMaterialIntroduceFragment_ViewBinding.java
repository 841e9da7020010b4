/*
 * Connects NewMaterialIntroduceFragment to its layout. The constructor finds each required view in
 * source and casts it into the matching fragment field. It also gives the five clickable views a
 * DebouncingOnClickListener that forwards to target.onClick. unbind undoes all of this, clearing
 * the fields and the listeners, and may run only once.
 */
package com.garnetro.mizhi.view.common.fragment;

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

public class NewMaterialIntroduceFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which uses null here to detect a second call.
     */
    private NewMaterialIntroduceFragment target;

    /**
     * These views are kept only so that unbind can remove the click listeners from the same views.
     */
    private View userIconView;
    private View shareNumView;
    private View collectNumView;
    private View addFollowView;
    private View peiyinView;

    @UiThread
    public NewMaterialIntroduceFragment_ViewBinding(final NewMaterialIntroduceFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing or the view has another type. The quoted string names the
        // field in that message.
        target.material_name = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'material_name'", TextView.class);
        // One lookup serves both the field and the click binding, so the description names both.
        view = Utils.findRequiredView(source, R.id.material_user_icon, "field 'material_user_icon' and method 'onClick'");
        target.material_user_icon = Utils.castView(view, R.id.material_user_icon, "field 'material_user_icon'", RoundImageView.class);
        userIconView = view;
        // The debouncing listener ignores further clicks until a posted reset runs, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.material_flexBox = Utils.findRequiredViewAsType(source, R.id.material_flexBox, "field 'material_flexBox'", FlexboxLayout.class);
        target.material_user_Name = Utils.findRequiredViewAsType(source, R.id.material_user_Name, "field 'material_user_Name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.material_share_num, "field 'material_share_num' and method 'onClick'");
        target.material_share_num = Utils.castView(view, R.id.material_share_num, "field 'material_share_num'", TextView.class);
        shareNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.material_collect_num, "field 'material_collect_num' and method 'onClick'");
        target.material_collect_num = Utils.castView(view, R.id.material_collect_num, "field 'material_collect_num'", TextView.class);
        collectNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.material_add_follow, "field 'material_add_follow' and method 'onClick'");
        target.material_add_follow = Utils.castView(view, R.id.material_add_follow, "field 'material_add_follow'", ImageView.class);
        addFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.material_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // material_peiyin has a click binding but no field, so its view is kept only in
        // peiyinView.
        view = Utils.findRequiredView(source, R.id.material_peiyin, "method 'onClick'");
        peiyinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewMaterialIntroduceFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree.
        target.material_name = null;
        target.material_user_icon = null;
        target.material_flexBox = null;
        target.material_user_Name = null;
        target.material_share_num = null;
        target.material_collect_num = null;
        target.material_add_follow = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        userIconView.setOnClickListener(null);
        userIconView = null;
        shareNumView.setOnClickListener(null);
        shareNumView = null;
        collectNumView.setOnClickListener(null);
        collectNumView = null;
        addFollowView.setOnClickListener(null);
        addFollowView = null;
        peiyinView.setOnClickListener(null);
        peiyinView = null;
    }
}
