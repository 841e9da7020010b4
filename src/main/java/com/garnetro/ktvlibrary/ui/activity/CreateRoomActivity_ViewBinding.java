/*
 * Binds CreateRoomActivity's views from the inflated layout into its fields by id and routes taps
 * on tv_btn to onClick through a debouncing listener. unbind clears those fields and removes the
 * click listener, so the view fields must not be used after unbinding.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.AutoRadioGroup;
import com.garnetro.ktvlibrary.widget.MyLoadingProrgessBar;

public class CreateRoomActivity_ViewBinding<T extends CreateRoomActivity> extends CommonTitleActivity_ViewBinding<T> {

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View view2131493196;

    @UiThread
    public CreateRoomActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.et_room_name = Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'et_room_name'", EditText.class);
        target.name_text_watcher = Utils.findRequiredViewAsType(source, R.id.name_text_watcher, "field 'name_text_watcher'", TextView.class);
        target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", AutoRadioGroup.class);
        // Butter Knife's findRequiredView throws if the id is missing, naming the field and method
        // in the message.
        View view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onClick'");
        target.tv_btn = Utils.castView(view, R.id.tv_btn, "field 'tv_btn'", TextView.class);
        view2131493196 = view;
        // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate create
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.pb_waiting = Utils.findRequiredViewAsType(source, R.id.pb_waiting,"field 'pb_waiting'",MyLoadingProrgessBar.class);
    }

    @Override
    public void unbind() {
        CreateRoomActivity target = (CreateRoomActivity) this.target;
        super.unbind();
        target.et_room_name = null;
        target.name_text_watcher = null;
        target.radio_group = null;
        target.tv_btn = null;
        target.pb_waiting = null;
        // Detaches the listener so it no longer holds the activity through target.
        view2131493196.setOnClickListener(null);
        view2131493196 = null;
    }
}
