/*
 * Connects HomeFragment to its layout by looking up two text views and three image views by id and
 * writing them into the fragment's fields. unbind nulls the same five fields and drops the
 * reference to the fragment.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, and
        // the error message names the field.
        target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        target.tv_wonderful = Utils.findRequiredViewAsType(source, R.id.tv_wonderful, "field 'tv_wonderful'", TextView.class);
        target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
        target.iv_wonderful = Utils.findRequiredViewAsType(source, R.id.iv_wonderful, "field 'iv_wonderful'", ImageView.class);
        target.attention_red_circle = Utils.findRequiredViewAsType(source, R.id.attention_red_circle, "field 'attention_red_circle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Prevents a double unbind: after the first call target is null, so a repeat throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_attention = null;
        target.tv_wonderful = null;
        target.iv_attention = null;
        target.iv_wonderful = null;
        // This list must cover the same fields the constructor assigns, so that every bound view
        // is released.
        target.attention_red_circle = null;
    }
}
