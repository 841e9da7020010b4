/*
 * Fills the six view fields of a FindWorksAdapter.MyViewHolder from its row view and later
 * releases them. The constructor looks up the avatar, cover, title, user name, like count and play
 * count views by id and type. unbind nulls each of those fields and drops the holder reference.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class FindWorksAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FindWorksAdapter.MyViewHolder target;

    @UiThread
    public FindWorksAdapter$MyViewHolder_ViewBinding(FindWorksAdapter.MyViewHolder target, View view) {
        this.target = target;
        // The avatar view is looked up as RoundImageView, so the layout's view with this id must
        // be of that type for the lookup to succeed.
        target.mUserSpicImageView = Utils.findRequiredViewAsType(view, R.id.iv_homepage_user_spic, "field 'mUserSpicImageView'", RoundImageView.class);
        target.mIconImageView = Utils.findRequiredViewAsType(view, R.id.iv_voice_show_icon, "field 'mIconImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(view, R.id.tv_voice_show_video_title, "field 'mTitleTextView'", TextView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(view, R.id.tv_homepager_username, "field 'mUserNameTextView'", TextView.class);
        target.mLoveCountTextView = Utils.findRequiredViewAsType(view, R.id.tv_find_more_opus_love_count, "field 'mLoveCountTextView'", TextView.class);
        // The quoted strings only name the field if a lookup fails.
        target.mPlayCountTextView = Utils.findRequiredViewAsType(view, R.id.tv_find_more_opus_play_count, "field 'mPlayCountTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindWorksAdapter.MyViewHolder target = this.target;
        // Calling unbind twice throws here, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is cleared before its fields, so a repeated call stops at the check
        // above.
        this.target = null;

        target.mUserSpicImageView = null;
        target.mIconImageView = null;
        target.mTitleTextView = null;
        target.mUserNameTextView = null;
        target.mLoveCountTextView = null;
        target.mPlayCountTextView = null;
    }
}
