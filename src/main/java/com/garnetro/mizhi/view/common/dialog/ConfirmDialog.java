/*
 * Adapts CleanCacheDialog's left/right button listener to a confirm/cancel listener with default
 * button texts. setContent, setTitleAndMessage and the three-argument setup all end in the
 * five-argument setup with "取消" and "确定". setData passes its listener straight through and sets
 * cancelability first.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.content.Context;

/**
 * Two-button confirmation on CleanCacheDialog: the left button cancels, the right one confirms,
 * and either closes the dialog after the listener ran.
 */
public class ConfirmDialog extends CleanCacheDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setTitleAndMessage(String title, String message, OnConfirmListener listener) {
        setup(title, message, "取消", "确定", listener);
    }

    public void setContent(String title, String message, OnConfirmListener listener) {
        setTitleAndMessage(title, message, listener);
    }

    public void setup(String title, String message, OnConfirmListener listener) {
        setTitleAndMessage(title, message, listener);
    }

    public void setup(String title, String message, String cancelText, String confirmText, final OnConfirmListener listener) {
        // Left maps to onCancel and right to onConfirm; listener is not checked for null, so a
        // null listener throws on the first button tap.
        setContentWithButtons(title, message, cancelText, confirmText, new CleanCacheListener() {
            @Override
            public void onLeftClick() {
                listener.onCancel();
            }

            @Override
            public void onRightClick() {
                listener.onConfirm();
            }
        });
    }

    public void setData(String title, String message, boolean cancelable, String leftText, String rightText, OnButtonClickListener listener) {
        setCancelable(cancelable);
        setContentWithButtons(title, message, leftText, rightText, listener);
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both interfaces are OnConfirmListener under other names and add no methods.
     */
    public interface Callback extends OnConfirmListener {
    }

    public interface Listener extends OnConfirmListener {
    }

    public interface OnButtonClickListener extends CleanCacheListener {
    }
}
