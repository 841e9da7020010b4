/*
 * Shows a wrap-content popup holding a list that displays a DubSpinnerAdapter, leaving row clicks
 * to whatever listener that adapter carries.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnetro.mizhi.R;

public class SpinnerWindow extends PopupWindow {
    public static final String TAG = SpinnerWindow.class.getSimpleName();

    private Context context;
    private ListView listView;

    public SpinnerWindow(Context context) {
        this.context = context;
        initView();
    }

    public void setAdapter(DubSpinnerAdapter adapter) {
        // No click handling is wired here, so a row tap does not dismiss the popup; the caller has
        // to close it.
        listView.setAdapter(adapter);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.spinner_window_layout, null);
        setContentView(content);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not focusable, so the popup does not take key input from the window beneath it.
        setFocusable(false);

        ColorDrawable d = new ColorDrawable(0x141C24);
        setBackgroundDrawable(d);

        listView = (ListView) content.findViewById(R.id.spinner_window_layout_spinner);
    }
}
