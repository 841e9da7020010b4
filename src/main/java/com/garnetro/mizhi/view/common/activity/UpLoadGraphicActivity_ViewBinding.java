/*
 * Connects the views of the upload screen's layout to fields of UpLoadGraphicActivity: the
 * constructor looks each one up by id in source and assigns it, and unbind sets the same fields
 * back to null. Each lookup is required, so a missing id or a view of another class throws while
 * the binding is built. Field names and the classes they are cast to do not always agree; for
 * example mChangeFoverRelativeLayout is looked up as a TextView and mChooseUploadAgreementTextView
 * as a RelativeLayout, so the activity's declared field types must accept these classes.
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

public class UpLoadGraphicActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private UpLoadGraphicActivity target;

    /**
     * Has to run on the UI thread once the layout is inflated into source; the activity's fields
     * are assigned directly, so none of them can be private.
     */
    @UiThread
    public UpLoadGraphicActivity_ViewBinding(UpLoadGraphicActivity target, View source) {
        this.target = target;

        // The third argument only names the field in the exception message when the lookup fails.
        target.mTitleBackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'mTitleBackRelativeLayout'", RelativeLayout.class);
        target.mSaveLoaclTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_clean, "field 'mSaveLoaclTextView'", TextView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleTextView'", TextView.class);
        target.mFoverImageView = Utils.findRequiredViewAsType(source, R.id.iv_upload_works_fover, "field 'mFoverImageView'", ImageView.class);
        target.mChangeFoverRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_change_fover, "field 'mChangeFoverRelativeLayout'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_upload_works, "field 'mEditText'", EditText.class);
        target.mNormalWorkNameCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_worksname_counts, "field 'mNormalWorkNameCountTextView'", TextView.class);
        target.mWorksIntroEdittext = Utils.findRequiredViewAsType(source, R.id.et_upload_works_intro, "field 'mWorksIntroEdittext'", EditText.class);
        target.mWorksIntroTextCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_intro_counts, "field 'mWorksIntroTextCountTextView'", TextView.class);
        // The tabs container must be declared in the layout as a flexbox FlexboxLayout for this
        // id, or the lookup throws.
        target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_uploadworks_tabs, "field 'mFlexboxLayout'", FlexboxLayout.class);
        target.mTabFenleiRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_uploadworks_tab_fenlei, "field 'mTabFenleiRelativeLayout'", RelativeLayout.class);
        target.mChooseUploadAgreementImageView = Utils.findRequiredViewAsType(source, R.id.iv_uploadworks_agreement, "field 'mChooseUploadAgreementImageView'", ImageView.class);
        target.mChooseUploadAgreementRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_uploadworks_agreement, "field 'mChooseUploadAgreementRelativeLayout'", RelativeLayout.class);
        target.mChooseUploadAgreementTextView = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_agreement, "field 'mChooseUploadAgreementTextView'", RelativeLayout.class);
        target.mUploadWorksButton = Utils.findRequiredViewAsType(source, R.id.bt_upload_works, "field 'mUploadWorksButton'", TextView.class);
        target.mStopUpLoadImageView = Utils.findRequiredViewAsType(source, R.id.iv_upload_works_stop_upload, "field 'mStopUpLoadImageView'", ImageView.class);
        target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_progress, "field 'mProgressTextView'", TextView.class);
        target.mUploadTextHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_hint_text, "field 'mUploadTextHintTextView'", TextView.class);
        // The id starts with tv_, but the view is required to be a ProgressBar.
        target.mUploadFromDraftProgressBar = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_from_draft_progress, "field 'mUploadFromDraftProgressBar'", ProgressBar.class);
        target.mUploadFromDraftTextView = Utils.findRequiredViewAsType(source, R.id.tv_upload_works_from_draft_hint_text, "field 'mUploadFromDraftTextView'", TextView.class);
        target.mShowUpLoadProgressRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_upload_works_progerss, "field 'mShowUpLoadProgressRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpLoadGraphicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second call fails the null check above with
        // IllegalStateException.
        this.target = null;

        target.mTitleBackRelativeLayout = null;
        target.mSaveLoaclTextView = null;
        target.mTitleTextView = null;
        target.mFoverImageView = null;
        target.mChangeFoverRelativeLayout = null;
        target.mEditText = null;
        target.mNormalWorkNameCountTextView = null;
        target.mWorksIntroEdittext = null;
        target.mWorksIntroTextCountTextView = null;
        target.mFlexboxLayout = null;
        target.mTabFenleiRelativeLayout = null;
        target.mChooseUploadAgreementImageView = null;
        target.mChooseUploadAgreementRelativeLayout = null;
        target.mChooseUploadAgreementTextView = null;
        target.mUploadWorksButton = null;
        target.mStopUpLoadImageView = null;
        target.mProgressTextView = null;
        target.mUploadTextHintTextView = null;
        target.mUploadFromDraftProgressBar = null;
        target.mUploadFromDraftTextView = null;
        target.mShowUpLoadProgressRelativeLayout = null;
    }
}
