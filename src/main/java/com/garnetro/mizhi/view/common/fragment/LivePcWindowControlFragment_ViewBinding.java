/*
 * Binds thirteen widgets of the half-screen live control layout into LivePcWindowControlFragment's
 * @BindView fields and clears them on unbind. ButterKnife.bind in the fragment's onCreateView
 * creates this object, and the fragment's onDestroyView calls unbind on it. Each call to
 * onCreateView makes a new binding over the same reused root view, so the fields are refilled
 * every time the view is recreated.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class LivePcWindowControlFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value means the bindings were already cleared.
     */
    private LivePcWindowControlFragment target;

    @UiThread
    public LivePcWindowControlFragment_ViewBinding(LivePcWindowControlFragment target, View source) {
        this.target = target;

        // Lookups are required: a missing id or a view of the wrong class throws, naming the field
        // in the quoted text, so the fragment never holds a null widget after binding.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.live_window_control_back, "field 'iv_back'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.live_window_control_share, "field 'iv_share'", ImageView.class);
        target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.live_window_control_online_num, "field 'tv_online_num'", TextView.class);
        target.tv_praise_num = Utils.findRequiredViewAsType(source, R.id.live_window_control_praise_num, "field 'tv_praise_num'", TextView.class);
        target.iv_expand = Utils.findRequiredViewAsType(source, R.id.live_window_control_expand, "field 'iv_expand'", ImageView.class);
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.live_window_control_layout, "field 'controlLayout'", RelativeLayout.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.live_window_control_username, "field 'tv_user_name'", TextView.class);
        target.tv_fans = Utils.findRequiredViewAsType(source, R.id.live_window_control_fans, "field 'tv_fans'", TextView.class);
        target.bt_foucs = Utils.findRequiredViewAsType(source, R.id.live_window_control_focus, "field 'bt_foucs'", Button.class);
        target.riv_portrait = Utils.findRequiredViewAsType(source, R.id.live_window_control_portrait, "field 'riv_portrait'", RoundImageView.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.live_window_control_send, "field 'et_input'", EditText.class);
        target.iv_praise = Utils.findRequiredViewAsType(source, R.id.live_window_control_praise, "field 'iv_praise'", ImageView.class);
        target.rv_show_info = Utils.findRequiredViewAsType(source, R.id.live_window_control_recycler, "field 'rv_show_info'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePcWindowControlFragment target = this.target;
        // A second unbind on the same binding throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are nulled, the fragment's checks on tv_online_num and rv_show_info make
        // bindLiveInfo and showChat skip their view updates.
        target.iv_back = null;
        target.iv_share = null;
        target.tv_online_num = null;
        target.tv_praise_num = null;
        target.iv_expand = null;
        target.controlLayout = null;
        target.tv_user_name = null;
        target.tv_fans = null;
        target.bt_foucs = null;
        target.riv_portrait = null;
        target.et_input = null;
        target.iv_praise = null;
        target.rv_show_info = null;
    }
}
