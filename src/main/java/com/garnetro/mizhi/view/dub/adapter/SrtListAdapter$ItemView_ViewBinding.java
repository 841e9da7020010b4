/*
 * Looks up the check mark, portrait, badge, title, name and use-count views in a SrtListAdapter
 * row and assigns them to ItemView's fields; unbind sets them all back to null.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class SrtListAdapter$ItemView_ViewBinding implements Unbinder {
    private SrtListAdapter.ItemView target;

    @UiThread
    public SrtListAdapter$ItemView_ViewBinding(SrtListAdapter.ItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, and
        // quotes the field name in the error.
        target.iv_select = Utils.findRequiredViewAsType(source, R.id.srt_info_selected, "field 'iv_select'", ImageView.class);
        target.iv_Portrait = Utils.findRequiredViewAsType(source, R.id.srt_info_portrait, "field 'iv_Portrait'", RoundImageView.class);
        target.iv_show = Utils.findRequiredViewAsType(source, R.id.srt_info_portrait_show, "field 'iv_show'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.srt_info_title, "field 'tv_title'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.srt_info_name, "field 'tv_name'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.srt_info_num, "field 'tv_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SrtListAdapter.ItemView target = this.target;
        // A second unbind is rejected; target is cleared before the fields, so the binding drops
        // its reference to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_select = null;
        target.iv_Portrait = null;
        target.iv_show = null;
        target.tv_title = null;
        target.tv_name = null;
        target.tv_num = null;
    }
}
