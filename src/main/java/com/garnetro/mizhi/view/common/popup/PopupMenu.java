package com.garnetro.mizhi.view.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The mix details page's title-bar menu: share, the owner's options, edit.
 */
public class PopupMenu extends PopupWindow {

    public interface Listener {
        void onShare();
        void onOptions();
        void onEdit();
    }

    private final TextView optionView;

    public PopupMenu(Context context, final Listener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        addItem(layout, "分享", new Runnable() {
            public void run() {
                listener.onShare();
            }
        });
        optionView = addItem(layout, "选项", new Runnable() {
            public void run() {
                listener.onOptions();
            }
        });
        addItem(layout, "编辑", new Runnable() {
            public void run() {
                listener.onEdit();
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView addItem(LinearLayout layout, String text, final Runnable action) {
        TextView item = new TextView(layout.getContext());
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setPadding(40, 24, 40, 24);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        layout.addView(item);
        return item;
    }

    public void setOptionVisibility(int visibility) {
        optionView.setVisibility(visibility);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
