/*
 * Binds the views of MyHomePagerActivity's layout to the activity's fields and later releases
 * them, as a ButterKnife Unbinder. The constructor looks up each view by resource id inside the
 * given root view and assigns it to the matching field of the activity. unbind drops the stored
 * activity reference and sets every one of those fields back to null. The constructor runs on the
 * UI thread after the layout exists, and unbind may be called only once per binding.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MyHomePagerActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity only between construction and unbind; a null here is what marks the
     * binding as already cleared.
     */
    private MyHomePagerActivity target;

    @UiThread
    public MyHomePagerActivity_ViewBinding(MyHomePagerActivity target, View source) {
        // Stored first so that unbind can later reach the same activity and clear its fields.
        this.target = target;

        // The lookups do not depend on one another; any field added here needs a matching null
        // assignment in unbind, or the activity keeps holding that view.
        target.mUserHomePagerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_user_set_show_pager, "field 'mUserHomePagerRelativeLayout'", RelativeLayout.class);
        // The class argument fixes the type the found view is cast to, so it has to agree with
        // both the field's declared type and the element used in the layout at this id.
        target.mLoginInRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_login_state, "field 'mLoginInRelativeLayout'", FrameLayout.class);
        target.mLoginOutRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_login_out_state, "field 'mLoginOutRelativeLayout'", RelativeLayout.class);
        // RoundImageView is the project's own widget, so the layout must declare that class at
        // this id; a plain ImageView there would fail the type check.
        target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_usericon, "field 'mUserIconImageView'", RoundImageView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_username, "field 'mUserNameTextView'", TextView.class);
        target.mUserGradeTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_grade, "field 'mUserGradeTextView'", TextView.class);
        target.mCommentMessageCounts = Utils.findRequiredViewAsType(source, R.id.tv_mine_comment_message_counts, "field 'mCommentMessageCounts'", TextView.class);
        target.mAttentionCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_attention_count, "field 'mAttentionCountTextView'", TextView.class);
        target.mFansCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_fans_count, "field 'mFansCountTextView'", TextView.class);
        target.mZanTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_dang_count, "field 'mZanTextView'", TextView.class);
        target.mUserIDTextView = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_id, "field 'mUserIDTextView'", TextView.class);
        target.mSystemMessageCounts = Utils.findRequiredViewAsType(source, R.id.tv_mine_system_message_counts, "field 'mSystemMessageCounts'", TextView.class);
        target.mSixinMessageCounts = Utils.findRequiredViewAsType(source, R.id.tv_mine_private_message_counts, "field 'mSixinMessageCounts'", TextView.class);
        target.mTopTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_home_pager_top1, "field 'mTopTextView'", TextView.class);
        target.mUserHomeFoverImageView = Utils.findRequiredViewAsType(source, R.id.iv_userhomepager_cover, "field 'mUserHomeFoverImageView'", ImageView.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.bt_mine_login, "field 'mLoginButton'", ImageView.class);
        target.mUserVImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_touxiang_v, "field 'mUserVImageView'", ImageView.class);
        target.mDubLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_works, "field 'mDubLinearLayout'", RelativeLayout.class);
        target.mFodderLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_material, "field 'mFodderLinearLayout'", RelativeLayout.class);
        target.mLookHistoryLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_lookhistory, "field 'mLookHistoryLinearLayout'", RelativeLayout.class);
        target.mAttentionLinearLayout = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_attention_layout, "field 'mAttentionLinearLayout'", LinearLayout.class);
        target.mFeedbackLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_feedback, "field 'mFeedbackLinearLayout'", RelativeLayout.class);
        target.mCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_comment, "field 'mCommentLinearLayout'", RelativeLayout.class);
        target.mSettingLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_ssetting, "field 'mSettingLinearLayout'", RelativeLayout.class);
        target.mSystemMessageLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_sys_message, "field 'mSystemMessageLinearLayout'", RelativeLayout.class);
        target.mMixRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_mix, "field 'mMixRelativeLayout'", RelativeLayout.class);
        target.mVideoCacheRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_cache, "field 'mVideoCacheRelativeLayout'", RelativeLayout.class);
        target.mPrivateMessageRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_private_message, "field 'mPrivateMessageRelativeLayout'", RelativeLayout.class);
        target.mLoveRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_like, "field 'mLoveRelativeLayout'", RelativeLayout.class);
        target.mCollectionRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_collect, "field 'mCollectionRelativeLayout'", RelativeLayout.class);
        target.mTopInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_home_pager_info, "field 'mTopInfoRelativeLayout'", RelativeLayout.class);
        target.mToobarTopRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_toobar_top, "field 'mToobarTopRelativeLayout'", RelativeLayout.class);
        target.mFansRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_fans_layout, "field 'mFansRelativeLayout'", LinearLayout.class);
        // Fields without the m prefix are bound the same way; the description string only echoes
        // the field name for the error message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_mine_back, "field 'iv_back'", ImageView.class);
        // NestedScrollView, AppBarLayout and Toolbar are the support-library classes imported
        // above, so the layout must use these same classes at these ids.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_my_homepager, "field 'mScrollView'", NestedScrollView.class);
        target.appbar_user_homerpager = Utils.findRequiredViewAsType(source, R.id.appbar_user_homerpager, "field 'appbar_user_homerpager'", AppBarLayout.class);
        target.toolbar_user_homepager = Utils.findRequiredViewAsType(source, R.id.toolbar_user_homepager, "field 'toolbar_user_homepager'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the instance field can be nulled before the view fields are
        // cleared.
        MyHomePagerActivity target = this.target;
        // A second unbind finds the reference already null and throws, instead of doing nothing
        // without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first marks the binding as spent; any later call hits the check
        // above.
        this.target = null;
        // Every field assigned in the constructor is nulled here, so the activity no longer holds
        // views of its torn-down layout; code that touches these fields after unbind gets a
        // NullPointerException.
        target.mUserHomePagerRelativeLayout = null;
        target.mLoginInRelativeLayout = null;
        target.mLoginOutRelativeLayout = null;
        target.mUserIconImageView = null;
        target.mUserNameTextView = null;
        target.mUserGradeTextView = null;
        target.mCommentMessageCounts = null;
        target.mAttentionCountTextView = null;
        target.mFansCountTextView = null;
        target.mZanTextView = null;
        target.mUserIDTextView = null;
        target.mSystemMessageCounts = null;
        target.mSixinMessageCounts = null;
        target.mTopTextView = null;
        target.mUserHomeFoverImageView = null;
        target.mLoginButton = null;
        target.mUserVImageView = null;
        target.mDubLinearLayout = null;
        target.mFodderLinearLayout = null;
        target.mLookHistoryLinearLayout = null;
        target.mAttentionLinearLayout = null;
        target.mFeedbackLinearLayout = null;
        target.mCommentLinearLayout = null;
        target.mSettingLinearLayout = null;
        target.mSystemMessageLinearLayout = null;
        target.mMixRelativeLayout = null;
        target.mVideoCacheRelativeLayout = null;
        target.mPrivateMessageRelativeLayout = null;
        target.mLoveRelativeLayout = null;
        target.mCollectionRelativeLayout = null;
        target.mTopInfoRelativeLayout = null;
        target.mToobarTopRelativeLayout = null;
        target.mFansRelativeLayout = null;
        target.iv_back = null;
        target.mScrollView = null;
        target.appbar_user_homerpager = null;
        target.toolbar_user_homepager = null;
    }
}
