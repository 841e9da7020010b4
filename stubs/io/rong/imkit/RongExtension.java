// Stand-in for RongCloud IM's input bar (io.rong.imkit.RongExtension), part of an IM service that no
// registry here serves: a bar holding the text input.
package io.rong.imkit;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {
    private final EditText inputEditText;

    public RongExtension(Context context) {
        super(context);
        inputEditText = new EditText(context);
        addView(inputEditText);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }
}
