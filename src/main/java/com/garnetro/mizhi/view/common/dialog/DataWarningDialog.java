/*
 * Builds and shows a non-cancelable alert asking whether to watch video over mobile data; the
 * continue button goes to listener.onConfirm and the decline button to listener.onCancel.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garnetro.mizhi.view.dialog.DialogActions;

/**
 * <p>
 * Description: 流量警告框
 * </p>
 */
public class DataWarningDialog {
    public static Dialog showDataWarning(Context context, final DialogActions.DialogButtonListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示消息")
                .setMessage("当前为非wifi环境,是否使用流量观看视频?")
                .setCancelable(false)
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog);
                    }
                })
                .setNegativeButton("暂不观看", (dialogInterface, which) -> listener.onCancel(dialogInterface))
                .create();
        // The dialog is shown before it is returned. Back presses and outside taps cannot close
        // it, so only the two buttons end it, and the caller can keep the dialog to dismiss it.
        dialog.show();
        return dialog;
    }

}
