/*
 * Connects FindBaseFragment's view fields to views found by id in the given layout root, and sends
 * clicks on five views to its onClick. Each lookup is required and throws when the id is missing
 * or the view has another type. Every clickable view is kept here so that unbind can detach its
 * listener. unbind clears the fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class FindBaseFragment_ViewBinding implements Unbinder {
    private FindBaseFragment target;
    /**
     * Clickable views held only so that unbind can remove their listeners.
     */
    private View viewHotNew;
    private View viewTop;
    private View viewRoleMan;
    private View viewRoleWoman;
    private View viewFaqi;

    @UiThread
    public FindBaseFragment_ViewBinding(final FindBaseFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and casts it in one step, throwing on a missing id
        // or a wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.find_refreshlayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.find_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // This view is both a field and a click source, so it is found once and then cast into the
        // field.
        view = Utils.findRequiredView(source, R.id.iv_find_hot_new, "field 'mHotNewImageView' and method 'onClick'");
        target.mHotNewImageView = Utils.castView(view, R.id.iv_find_hot_new, "field 'mHotNewImageView'", ImageView.class);
        viewHotNew = view;
        // DebouncingOnClickListener passes a click on to doClick only when no other debounced
        // click is still pending, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_find_top, "field 'mTopImageView' and method 'onClick'");
        target.mTopImageView = Utils.castView(view, R.id.iv_find_top, "field 'mTopImageView'", ImageView.class);
        viewTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_role_sex = Utils.findRequiredViewAsType(source, R.id.rl_role_sex, "field 'rl_role_sex'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_role_man, "field 'tv_role_man' and method 'onClick'");
        target.tv_role_man = Utils.castView(view, R.id.tv_role_man, "field 'tv_role_man'", TextView.class);
        viewRoleMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_role_woman, "field 'tv_role_woman' and method 'onClick'");
        target.tv_role_woman = Utils.castView(view, R.id.tv_role_woman, "field 'tv_role_woman'", TextView.class);
        viewRoleWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_faqi only takes clicks and has no field on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_faqi, "method 'onClick'");
        viewFaqi = view;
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
        FindBaseFragment target = this.target;
        // target also serves as the bound flag: it is cleared before any other work, so a repeated
        // unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.mHotNewImageView = null;
        target.mTopImageView = null;
        target.rl_role_sex = null;
        target.tv_role_man = null;
        target.tv_role_woman = null;

        // Removing each listener drops the views' references to the fragment before the references
        // here are cleared.
        viewHotNew.setOnClickListener(null);
        viewHotNew = null;
        viewTop.setOnClickListener(null);
        viewTop = null;
        viewRoleMan.setOnClickListener(null);
        viewRoleMan = null;
        viewRoleWoman.setOnClickListener(null);
        viewRoleWoman = null;
        viewFaqi.setOnClickListener(null);
        viewFaqi = null;
    }
}
