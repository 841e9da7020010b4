/*
 * Holds a callback interface for cancel and confirm buttons; each method receives the
 * DialogInterface involved.
 */
package com.garnetro.mizhi.view.dialog;

import android.content.DialogInterface;

public class DialogActions {

    public interface DialogButtonListener {
        //取消
        void onCancel(DialogInterface dialog);
        //确定
        void onConfirm(DialogInterface dialog);
    }

}
