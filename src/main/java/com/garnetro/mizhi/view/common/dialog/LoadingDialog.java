package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.LoadingProrgessBar;

/**
 * Modal loading indicator with an optional text. of(context) hands out one shared dialog per
 * context, which dismissCurrent closes.
 */
public class LoadingDialog extends Dialog {

    static private LoadingDialog current;

    private LoadingProrgessBar progressBar;

    public LoadingDialog(Context context) {
        this(context, R.style.DubDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new LoadingProrgessBar(context);
        setContentView(progressBar);
        setCanceledOnTouchOutside(false);
    }

    static public LoadingDialog of(Context context) {
        if (current == null || current.getContext() != context && current.getOwnerActivity() != context) {
            current = new LoadingDialog(context);
        }
        return current;
    }

    static public void dismissCurrent() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    public void setMessage(String message) {
        progressBar.setLoadText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
