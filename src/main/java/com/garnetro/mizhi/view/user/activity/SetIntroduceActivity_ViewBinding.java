/*
 * Connects the two views that SetIntroduceActivity marks with @BindView to its fields, and clears
 * them again on unbind. The constructor lets the base class bind its views first, then looks up
 * each view by id in source and casts it to the field's type.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class SetIntroduceActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
    private SetIntroduceActivity target;

    @UiThread
    public SetIntroduceActivity_ViewBinding(SetIntroduceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_set_introduce, "field 'mEditText'", EditText.class);
        target.mSetIntroduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_set_introduce_textcount, "field 'mSetIntroduceTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SetIntroduceActivity target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mSetIntroduceTextView = null;

        // This class's own fields are nulled before the base class clears its bindings.
        super.unbind();
    }
}
