/*
 * Binds the activity's sixteen view fields to views in the inflated layout and releases them
 * again. The constructor lets the base binding handle its own views first, then looks up each id
 * in source. findRequiredViewAsType fails with an exception naming the field when a view is
 * missing or has the wrong type. unbind reverses this: it clears the target reference, nulls every
 * field, then lets the base class unbind.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class SupplementUserInfoActivity_ViewBinding extends NormalBaseActivity_ViewBinding {

    private SupplementUserInfoActivity target;

    @UiThread
    public SupplementUserInfoActivity_ViewBinding(SupplementUserInfoActivity target, View source) {
        // The base binding runs first, so its views are assigned before this class assigns its
        // own.
        super(target, source);
        this.target = target;
        // The quoted field text is used only in the error message when the lookup fails.
        target.mVerifyImageView = Utils.findRequiredViewAsType(source, R.id.iv_set_userinfo_vefrify, "field 'mVerifyImageView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_data_progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mShowLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_data_show, "field 'mShowLinearLayout'", LinearLayout.class);
        target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_data_user_icon, "field 'mUserIconImageView'", RoundImageView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_name, "field 'mUserNameTextView'", TextView.class);
        target.mUserSexTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_sex, "field 'mUserSexTextView'", TextView.class);
        target.mUserBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_birthday, "field 'mUserBirthdayTextView'", TextView.class);
        target.mUserIntroduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_data_user_introduce, "field 'mUserIntroduceTextView'", TextView.class);
        // The save button id is bound to mLoginOutButton as a plain TextView.
        target.mLoginOutButton = Utils.findRequiredViewAsType(source, R.id.bt_user_data_save, "field 'mLoginOutButton'", TextView.class);
        target.mSetUserIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_data_set_user_icon, "field 'mSetUserIconRelativeLayout'", RelativeLayout.class);
        target.mSetUserNameRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_data_set_user_name, "field 'mSetUserNameRelativeLayout'", RelativeLayout.class);
        target.mSetUserSexRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_data_set_user_sex, "field 'mSetUserSexRelativeLayout'", RelativeLayout.class);
        target.mSetUserBirthdayRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_data_set_user_birthday, "field 'mSetUserBirthdayRelativeLayout'", RelativeLayout.class);
        target.mSetUserIntroduceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_data_set_user_introduce, "field 'mSetUserIntroduceRelativeLayout'", RelativeLayout.class);
        target.mManImageView = Utils.findRequiredViewAsType(source, R.id.checkbox_setuserinfo_man, "field 'mManImageView'", ImageView.class);
        target.mWomenImageView = Utils.findRequiredViewAsType(source, R.id.checkbox_setuserinfo_women, "field 'mWomenImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SupplementUserInfoActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the fields are nulled, so the binding stops holding
            // the activity even if a later step fails.
            this.target = null;
            target.mVerifyImageView = null;
            target.mProgressBar = null;
            target.mShowLinearLayout = null;
            target.mUserIconImageView = null;
            target.mUserNameTextView = null;
            target.mUserSexTextView = null;
            target.mUserBirthdayTextView = null;
            target.mUserIntroduceTextView = null;
            target.mLoginOutButton = null;
            target.mSetUserIconRelativeLayout = null;
            target.mSetUserNameRelativeLayout = null;
            target.mSetUserSexRelativeLayout = null;
            target.mSetUserBirthdayRelativeLayout = null;
            target.mSetUserIntroduceRelativeLayout = null;
            target.mManImageView = null;
            target.mWomenImageView = null;
            // Base views are released last, the reverse of the constructor order.
            super.unbind();
        }
    }
}
