/*
 * Shows a bottom-anchored, full-width menu with three text items and a background area. Each item
 * is routed to a different method of a FourStateCallback. The content view is inflated in the
 * constructor, so findViewById in onCreate finds the views on the first show. None of the handlers
 * dismisses the dialog, so closing it is left to the callback.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks.FourStateCallback;

public class ReplyDeleteDialog extends Dialog {
    private TextView item1View, item2View, item3View;
    private View bgView;
    private FourStateCallback listener;

    public ReplyDeleteDialog(Context context) {
        this(context, R.style.rd_dialog);
    }

    public ReplyDeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content is set in the constructor, with the title feature removed before
        // setContentView as Android requires.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_reply_delete, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {
        item1View = (TextView) findViewById(R.id.tv_item1);
        item2View = (TextView) findViewById(R.id.tv_item2);
        item3View = (TextView) findViewById(R.id.tv_item3);
        bgView = findViewById(R.id.view_bg);
    }

    /**
     * This must be set before any click or touch, because every handler calls it without a null
     * check.
     */
    public void setListener(FourStateCallback callback) {
        this.listener = callback;
    }

    @Override
    public void show() {
        // The window attributes are applied after super.show() on each call, placing the window at
        // the bottom, full width and content height. The decor padding is zeroed so it spans edge
        // to edge.
        super.show();
        android.view.WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    private void bindListeners() {
        // The mapping is item1 to onEnter, item2 to onExit, item3 to onPause and a background
        // touch to onResume. These callback names do not describe the actions the items perform.
        item1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEnter();
            }
        });
        item2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExit();
            }
        });
        item3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPause();
            }
        });
        bgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // This fires for each touch event that reaches the background view. Returning
                // false leaves the event to the view's normal handling.
                listener.onResume();
                return false;
            }
        });
    }
}
