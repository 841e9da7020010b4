/*
 * Binds the fourteen widgets of the full-screen live control layout into
 * LivePcFullControlFragment's fields, and clears them again on unbind. The constructor finds each
 * resource id inside the given root view and stores the typed view directly in the fragment's
 * package-visible field. unbind then nulls the same fields so the fragment stops referencing the
 * destroyed view tree. The binding is single-use: after unbind the target is gone, and a second
 * unbind throws.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.VideoPlayDanMuView;

public class LivePcFullControlFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and nulled by unbind,
     * which uses null to mark that the bindings are already cleared.
     */
    private LivePcFullControlFragment target;

    @UiThread
    public LivePcFullControlFragment_ViewBinding(LivePcFullControlFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails with an exception
        // instead of leaving a null field, and the quoted text names the field in that message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.live_full_control_title, "field 'tv_title'", TextView.class);
        target.iv_settting = Utils.findRequiredViewAsType(source, R.id.live_full_control_setting, "field 'iv_settting'", ImageView.class);
        target.tv_degree = Utils.findRequiredViewAsType(source, R.id.live_full_control_live_degree, "field 'tv_degree'", TextView.class);
        target.tv_focus = Utils.findRequiredViewAsType(source, R.id.live_full_control_live_focus, "field 'tv_focus'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.live_full_control_back, "field 'iv_back'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.live_full_control_header, "field 'header'", RelativeLayout.class);
        target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.live_full_control_online_num, "field 'tv_online_num'", TextView.class);
        target.iv_expand = Utils.findRequiredViewAsType(source, R.id.live_full_control_expand, "field 'iv_expand'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.live_full_control_share, "field 'iv_share'", ImageView.class);
        target.iv_praise = Utils.findRequiredViewAsType(source, R.id.live_full_control_praise, "field 'iv_praise'", ImageView.class);
        target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.live_full_control_praise_num, "field 'tv_praise_num'", TextView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.live_full_control_footer, "field 'footer'", RelativeLayout.class);
        target.danMuView = Utils.findRequiredViewAsType(source, R.id.live_full_control_dm, "field 'danMuView'", VideoPlayDanMuView.class);
        target.bt_send = Utils.findRequiredViewAsType(source, R.id.live_full_control_send, "field 'bt_send'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePcFullControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a repeated call reaches the
        // check above even though the fields are already null.
        this.target = null;

        target.tv_title = null;
        target.iv_settting = null;
        target.tv_degree = null;
        target.tv_focus = null;
        target.iv_back = null;
        target.header = null;
        target.tv_online_num = null;
        target.iv_expand = null;
        target.iv_share = null;
        target.iv_praise = null;
        target.tv_praise_num = null;
        target.footer = null;
        target.danMuView = null;
        target.bt_send = null;
    }
}
