/*
 * Wraps a Dialog that shows a message and two text buttons at a width taken from a dimension
 * resource, and forwards button taps to an optional listener as left or right. Button taps do not
 * close the dialog; the listener decides whether to call dismiss. dismiss drops the Dialog, so
 * afterwards show does nothing and the instance cannot be reopened.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class IosDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context context;

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public IosDialog(Context context) {
        this.context = context;
        // Content, view lookups and width are all set up here, so setMessages works whether it is
        // called before or after show.
        dialog = new Dialog(context, R.style.IOSdialog);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ios);

        messageView = (TextView) window.findViewById(R.id.dialog_ios_message);

        leftButton = (TextView) window.findViewById(R.id.dialog_ios_left);

        rightButton = (TextView) window.findViewById(R.id.dialog_ios_right);

        WindowManager.LayoutParams params = window.getAttributes();
        // getDimension returns the resource in pixels as a float, truncated here to an int.
        params.width =(int) context.getResources().getDimension(R.dimen.x481);
        window.setAttributes(params);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setMessages(String messages, String leftMessage, String rightMessage) {
        messageView.setText(messages);
        leftButton.setText(leftMessage);
        rightButton.setText(rightMessage);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (buttonListener != null) {
            // Views other than the two buttons are ignored, and with no listener set, taps do
            // nothing.
            switch (view.getId()) {
                case R.id.dialog_ios_left:
                    buttonListener.onLeftClick();
                    break;
                case R.id.dialog_ios_right:
                    buttonListener.onRightClick();
                    break;
            }
        }
    }

    private ButtonClickListener buttonListener;

    public interface ButtonClickListener {
        public void onLeftClick();

        public void onRightClick();
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonListener = buttonClickListener;
    }
}
