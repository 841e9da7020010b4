package com.garnetro.mizhi.view.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.garnetro.mizhi.R;

/**
 * Asks for the reason a join request is refused; confirm hands the typed text on and closes.
 */
public class RefuseReasonDialog extends Dialog {
    private RefuseReasonListener listener;

    public RefuseReasonDialog(Context context) {
        super(context, R.style.delete_part_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refuse_reason);
        final EditText reason = (EditText) findViewById(R.id.et_refuse_reason);
        findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });
        findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm(reason.getText().toString().trim());
                dismiss();
            }
        });
    }

    public void setRefuseReasonListener(RefuseReasonListener listener) {
        this.listener = listener;
    }

    public interface RefuseReasonListener {
        void onConfirm(String reason);

        void onCancel();
    }
}
