package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnetro.mizhi.R;

/**
 * Bottom sheet with three buttons. Each button notifies the listener and then closes the sheet.
 */
public class ThreeButtonDialog extends Dialog {
    private TextView buttonOne, buttonTwo, buttonThree;
    private OnThreeButtonListener listener;
    private String textOne, textTwo, textThree;

    public interface OnThreeButtonListener {
        void onRelease();

        void onDelete();

        void onCancel();
    }

    public ThreeButtonDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_three_button);
        buttonOne = (TextView) findViewById(R.id.tv_three_button_one);
        buttonTwo = (TextView) findViewById(R.id.tv_three_button_two);
        buttonThree = (TextView) findViewById(R.id.tv_three_button_three);
        buttonOne.setText(textOne);
        buttonTwo.setText(textTwo);
        buttonThree.setText(textThree);
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRelease();
                dismiss();
            }
        });
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete();
                dismiss();
            }
        });
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    public void setListener(OnThreeButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Call before the first show(); the labels are read once, in onCreate.
     */
    public void setButtonTexts(String one, String two, String three) {
        this.textOne = one;
        this.textTwo = two;
        this.textThree = three;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
