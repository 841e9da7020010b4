/*
 * Links PublishCommonFragment's annotated fields to views in its inflated layout and routes clicks
 * on three views to its onClick, then undoes all of it in unbind. The constructor looks up each id
 * and throws if the view is missing or of the wrong type. Each clickable view is kept in a field
 * so unbind can remove its listener.
 */
package com.garnetro.mizhi.view.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.dub.widget.srt.AutoScrollSrtView;

public class PublishCommonFragment_ViewBinding implements Unbinder {
    private PublishCommonFragment target;

    private View ivPublishDubView;
    private View moreMaterialView;
    private View newMaterialView;

    @UiThread
    public PublishCommonFragment_ViewBinding(final PublishCommonFragment target, View source) {
        this.target = target;

        target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.fbl_publish_sing, "field 'mFlexboxLayout'", FlexboxLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.publish_common_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mSrtView = Utils.findRequiredViewAsType(source, R.id.srt_view_publish, "field 'mSrtView'", AutoScrollSrtView.class);

        View view;
        // iv_publish_dub is both a field and a click target, so one lookup serves both and the
        // cast checks its type.
        view = Utils.findRequiredView(source, R.id.iv_publish_dub, "field 'iv_publish_dub' and method 'onClick'");
        target.iv_publish_dub = Utils.castView(view, R.id.iv_publish_dub, "field 'iv_publish_dub'", ImageView.class);
        ivPublishDubView = view;
        // The debouncing listener drops clicks that arrive while an earlier click is still
        // pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_publish_more_material, "method 'onClick'");
        moreMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_new_material, "method 'onClick'");
        newMaterialView = view;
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
        PublishCommonFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes the check above fail on any repeated call.
        this.target = null;

        target.mFlexboxLayout = null;
        target.mViewPager = null;
        target.mSrtView = null;
        target.iv_publish_dub = null;

        // The listeners are removed so the views stop referring to the fragment through target.
        ivPublishDubView.setOnClickListener(null);
        ivPublishDubView = null;
        moreMaterialView.setOnClickListener(null);
        moreMaterialView = null;
        newMaterialView.setOnClickListener(null);
        newMaterialView = null;
    }
}
