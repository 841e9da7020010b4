/*
 * Looks up the avatar image, the dot, the dialogue text and the row layout in a GraphicAdapter
 * item view and assigns them to MyViewHolder's fields; unbind sets them back to null.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class GraphicAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GraphicAdapter.MyViewHolder target;

    @UiThread
    public GraphicAdapter$MyViewHolder_ViewBinding(GraphicAdapter.MyViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is absent or the view has another type, quoting
        // the field name in its message.
        target.iv_imageView = Utils.findRequiredViewAsType(source, R.id.item_graphic_image, "field 'iv_imageView'", RoundImageView.class);
        target.tv_circle = Utils.findRequiredViewAsType(source, R.id.item_graphic_circle, "field 'tv_circle'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.item_graphic_content, "field 'tv_content'", TextView.class);
        target.ll_layout = Utils.findRequiredViewAsType(source, R.id.item_graphic_layout, "field 'll_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GraphicAdapter.MyViewHolder target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_imageView = null;
        target.tv_circle = null;
        target.tv_content = null;
        target.ll_layout = null;
    }
}
