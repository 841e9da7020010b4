/*
 * Binds the eight views that TranspondActivity marks with @BindView. Each is looked up by id in
 * the given source view and cast to the field's type, failing with a message naming the field when
 * it is missing or of another type. Unlike the system message binding it has no base binding and
 * implements Unbinder directly. unbind sets every bound field and the stored target to null, and a
 * second call throws IllegalStateException because the target is already null.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class TranspondActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the same activity and notice a repeat call.
     */
    private TranspondActivity transpondTarget;

    @UiThread
    public TranspondActivity_ViewBinding(TranspondActivity target, View source) {
        transpondTarget = target;

        target.mCancleTextView = Utils.findRequiredViewAsType(source, R.id.tv_mizhi_transpond_cancel, "field 'mCancleTextView'", TextView.class);
        target.mSendTextView = Utils.findRequiredViewAsType(source, R.id.bt_mizhi_transpond_send, "field 'mSendTextView'", TextView.class);
        target.mVideoTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_mizhi_transpond_video_title, "field 'mVideoTitleTextView'", TextView.class);
        target.mTextCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_mizhi_transpond_counts, "field 'mTextCountTextView'", TextView.class);
        target.mIntrduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_mizhi_transpond_intrduce, "field 'mIntrduceTextView'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_mizhi_transpond, "field 'mEditText'", EditText.class);
        target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.iv_mizhi_transpond_cover, "field 'mCoverImageView'", ImageView.class);
        target.mVideoTypeImageView = Utils.findRequiredViewAsType(source, R.id.iv_mizhi_transpond_zuopin_lable, "field 'mVideoTypeImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TranspondActivity target = transpondTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        transpondTarget = null;

        target.mCancleTextView = null;
        target.mSendTextView = null;
        target.mVideoTitleTextView = null;
        target.mTextCountTextView = null;
        target.mIntrduceTextView = null;
        target.mEditText = null;
        target.mCoverImageView = null;
        target.mVideoTypeImageView = null;
    }
}
