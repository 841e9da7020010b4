/*
 * Butter Knife view binding for UpLoadWorksActivity. The constructor looks up each view in source
 * by its id and assigns it to the matching activity field, and unbind clears the same fields. The
 * two lists must stay in step: a field added to only one of them is either never set or never
 * cleared.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;

/**
 * Binds the upload-screen views to UpLoadWorksActivity (layout activity_upload_works, shared with
 * UpLoadGraphicActivity).
 */
public class UpLoadWorksActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a second unbind is detected.
     */
    private UpLoadWorksActivity target;

    @UiThread
    public UpLoadWorksActivity_ViewBinding(UpLoadWorksActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The quoted field description goes into that error message.
        target.mBackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'mBackRelativeLayout'", RelativeLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_upload_works, "field 'mEditText'", EditText.class);
        // Bound as a TextView even though the field name says RelativeLayout, so the activity
        // field must accept a TextView.
        target.mChangeFoverRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_change_fover, "field 'mChangeFoverRelativeLayout'", TextView.class);
        target.mUploadWorksButton = Utils.findRequiredViewAsType(source, R.id.bt_upload_works, "field 'mUploadWorksButton'", TextView.class);
        target.mStopUpLoadImageView = Utils.findRequiredViewAsType(source, R.id.iv_upload_works_stop_upload, "field 'mStopUpLoadImageView'", ImageView.class);
        // Bound as a RelativeLayout, not the TextView the field name suggests.
        target.mChooseUploadAgreementTextView = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_agreement, "field 'mChooseUploadAgreementTextView'", RelativeLayout.class);
        target.mChooseUploadAgreementRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_uploadworks_agreement, "field 'mChooseUploadAgreementRelativeLayout'", RelativeLayout.class);
        target.mShowUpLoadProgressRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_progerss, "field 'mShowUpLoadProgressRelativeLayout'", RelativeLayout.class);
        target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_progress, "field 'mProgressTextView'", TextView.class);
        target.mChooseUploadAgreementImageView = Utils.findRequiredViewAsType(source, R.id.iv_uploadworks_agreement, "field 'mChooseUploadAgreementImageView'", ImageView.class);
        target.mFoverImageView = Utils.findRequiredViewAsType(source, R.id.iv_upload_works_fover, "field 'mFoverImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleTextView'", TextView.class);
        // The view with id tv_title_clean is bound to the save-draft field.
        target.mSaveDraftTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_clean, "field 'mSaveDraftTextView'", TextView.class);
        target.mUploadTextHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_hint_text, "field 'mUploadTextHintTextView'", TextView.class);
        target.mNormalWorkNameCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_worksname_counts, "field 'mNormalWorkNameCountTextView'", TextView.class);
        target.mTabFenleiRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_uploadworks_tab_fenlei, "field 'mTabFenleiRelativeLayout'", RelativeLayout.class);
        target.mWorksIntroTextCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_intro_counts, "field 'mWorksIntroTextCountTextView'", TextView.class);
        target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_uploadworks_tabs, "field 'mFlexboxLayout'", FlexboxLayout.class);
        target.mUploadFromDraftTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_from_draft_hint_text, "field 'mUploadFromDraftTextView'", TextView.class);
        // The id begins with tv_, but the view must be a ProgressBar.
        target.mUploadFromDraftProgressBar = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_from_draft_progress, "field 'mUploadFromDraftProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpLoadWorksActivity target = this.target;
        if (target == null) {
            // A second unbind fails loudly instead of passing unnoticed.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first, so the guard above trips on any later call.
        this.target = null;

        // After this the activity keeps no references to the bound views.
        target.mBackRelativeLayout = null;
        target.mEditText = null;
        target.mChangeFoverRelativeLayout = null;
        target.mUploadWorksButton = null;
        target.mStopUpLoadImageView = null;
        target.mChooseUploadAgreementTextView = null;
        target.mChooseUploadAgreementRelativeLayout = null;
        target.mShowUpLoadProgressRelativeLayout = null;
        target.mProgressTextView = null;
        target.mChooseUploadAgreementImageView = null;
        target.mFoverImageView = null;
        target.mTitleTextView = null;
        target.mSaveDraftTextView = null;
        target.mUploadTextHintTextView = null;
        target.mNormalWorkNameCountTextView = null;
        target.mTabFenleiRelativeLayout = null;
        target.mWorksIntroTextCountTextView = null;
        target.mFlexboxLayout = null;
        target.mUploadFromDraftTextView = null;
        target.mUploadFromDraftProgressBar = null;
    }
}
