/*
 * Binds the seven views of one material row to its holder, looking up each by id under the
 * inflated row. unbind clears them once, and any later call throws.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HotActivityMaterialAdapter$MaterialItemHolder_ViewBinding implements Unbinder {
    private HotActivityMaterialAdapter.MaterialItemHolder target;

    @UiThread
    public HotActivityMaterialAdapter$MaterialItemHolder_ViewBinding(HotActivityMaterialAdapter.MaterialItemHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view is of a
        // different class, so layout and holder must agree.
        target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_item_material_info_layout, "field 'rl_layout'", RelativeLayout.class);
        target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_fover, "field 'iv_fover'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_title, "field 'tv_title'", TextView.class);
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_from, "field 'tv_author'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_num, "field 'tv_num'", TextView.class);
        // The two sex icons are bound separately because setSexIcons shows, hides and sets the
        // image of each one on its own.
        target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex, "field 'iv_sex'", ImageView.class);
        target.iv_sex1 = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex1, "field 'iv_sex1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotActivityMaterialAdapter.MaterialItemHolder target = this.target;
        // The first call nulls target, so calling unbind again fails here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the holder's view fields are null and must not be read until a new binding
        // is made.
        target.rl_layout = null;
        target.iv_fover = null;
        target.tv_title = null;
        target.tv_author = null;
        target.tv_num = null;
        target.iv_sex = null;
        target.iv_sex1 = null;
    }
}
