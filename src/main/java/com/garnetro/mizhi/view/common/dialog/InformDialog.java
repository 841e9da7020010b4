/*
 * Shows a bottom-sheet dialog with five text items and a background view, and forwards their
 * events to an InformListener. Item one always calls the listener. Items two to five call it only
 * when UserSession.isLoggedIn() is true; otherwise they start the login flow through
 * LoginLauncher. Touches on the background are also forwarded. The content view is set in the
 * constructor, and the views are looked up in onCreate. setListener must be called before any tap
 * or touch, because none of the handlers checks for null, and none of them dismisses the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.dialog.LoginLauncher;

public class InformDialog extends Dialog {
    private InformListener listener;
    private TextView itemOne, itemTwo, itemThree, itemFour, itemFive;
    private View backgroundView;

    public InformDialog(Context context) {
        this(context, R.style.rd_dialog);
    }

    /**
     * Only the one-argument constructor can be called from outside, so the rd_dialog style is
     * always used.
     */
    private InformDialog(Context context, int theme) {
        super(context, theme);
        // Requests feature 1, which is Window.FEATURE_NO_TITLE. This has to happen before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_inform);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // bindClicks depends on the fields that initViews fills, so the order matters.
        bindClicks();
    }

    private void initViews() {
        itemOne = (TextView) this.findViewById(R.id.tv_item);
        itemTwo = (TextView) this.findViewById(R.id.tv_item1);
        itemThree = (TextView) this.findViewById(R.id.tv_item2);
        itemFour = (TextView) this.findViewById(R.id.tv_item3);
        itemFive = (TextView) this.findViewById(R.id.tv_item4);
        backgroundView = this.findViewById(R.id.view_bg);
    }

    public void setListener(InformListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The window and its attributes are checked for null here, so show does not throw when the
        // dialog has no window.
        if (this.getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
    }

    private void bindClicks() {
        itemOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemOne();
            }
        });
        itemTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs on every tap, not once when the dialog is built, so logging
                // in while the dialog is open takes effect on the next tap. The dialog stays open
                // in both branches.
                if (UserSession.isLoggedIn()) {
                    listener.onItemTwo();
                } else {
                    LoginLauncher.launch();
                }
            }
        });
        itemThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.isLoggedIn()) {
                    listener.onItemThree();
                } else {
                    LoginLauncher.launch();
                }
            }
        });
        itemFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.isLoggedIn()) {
                    listener.onItemFour();
                } else {
                    LoginLauncher.launch();
                }
            }
        });
        itemFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.isLoggedIn()) {
                    listener.onItemFive();
                } else {
                    LoginLauncher.launch();
                }
            }
        });
        backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The listener is called for every touch event on the background (down, move and
                // up), so a single gesture can call onTouchBackground several times.
                listener.onTouchBackground();
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }
        });
    }

    public interface InformListener {
        void onItemOne();

        void onItemTwo();

        void onItemThree();

        void onItemFour();

        void onItemFive();

        void onTouchBackground();
    }

}
