/*
 * A two-button confirm dialog. onCreate inflates the layout, binds the title, content and button
 * views, and routes each button click to the matching CallBack method. Callers show the dialog,
 * set its texts, and register a CallBack with setClickListener. The button handlers never dismiss
 * the dialog, so the CallBack has to do that.
 */
package com.galdavo.smallvideorecord2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class TwoBtnDialog extends Dialog {
    private CallBack mCallBack;
    TextView tv_left;
    TextView tv_right;
    TextView tv_content;
    TextView title;
    public TwoBtnDialog(Context context) {
        this(context, R.style.delete_part_dialog);
    }

    public TwoBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_btn);

        title = (TextView) findViewById(R.id.title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.dialog_left_btn);
        tv_right = (TextView) findViewById(R.id.dialog_right_btn);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setClickListener works whether it is
                // called before or after the dialog is created.
                if (mCallBack != null) {
                    mCallBack.clickLeftButton();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.clickRightButton();
                }

            }
        });
    }

    public void setLeftTv(String string){
        // The views are assigned only in onCreate, so text set before the dialog is first shown is
        // silently dropped.
        if (tv_left != null) {
            tv_left.setText(string);
        }
    }

    public void setRightTv(String string){
        if (tv_right != null) {
            tv_right.setText(string);
        }
    }

    /**
     * A String argument resolves to this overload rather than Dialog's own setTitle. Unlike the
     * two setters above, it uses title without a null check, so onCreate must already have run.
     * Null or empty text hides the title view.
     */
    public void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
        }else {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String text) {
        tv_content.setText(text);
    }

    public interface CallBack {
        void clickLeftButton();

        void clickRightButton();
    }

    public void setClickListener(CallBack callBack) {
        mCallBack = callBack;
    }
}
