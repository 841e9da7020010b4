/*
 * Shows a full-width popup with a list of options and a submit button, and turns any choice into
 * one position reported to a single listener. A row click may come from the list view or from the
 * adapter's container clicks, and both end in onItemClick, which closes the popup before
 * notifying. The submit button also closes the popup and reports the fixed position 2. setAdapter
 * needs a non-null adapter and replaces that adapter's previous click listener.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class GraphicPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;

    private TextView submitButton;
    private ListView listView;

    private DubSpinnerAdapter adapter;

    public GraphicPopupWindow(Context context) {
        this.context = context;
        initView();
    }

    public void setOnItemClickListener(DubSpinnerAdapter.OnSpinnerItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setAdapter(DubSpinnerAdapter adapter) {
        this.adapter = adapter;
        // Each row's container takes its own click, so the rows report through the adapter.
        adapter.setOnItemClickListener(new DubSpinnerAdapter.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // No row view is at hand here, so null is passed and the position doubles as the
                // id.
                GraphicPopupWindow.this.onItemClick(listView, null, position, position);
            }
        });
        listView.setAdapter(adapter);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_graphic_pop, null);
        setContentView(content);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup receives key input such as the back key while it is shown.
        setFocusable(true);

        ColorDrawable d = new ColorDrawable(0x141C24);
        setBackgroundDrawable(d);

        listView = (ListView) content.findViewById(R.id.dialog_graphic_pop_listview);
        // Covers row clicks that reach the list itself rather than a row's container.
        listView.setOnItemClickListener(this);

        submitButton = ((TextView) content.findViewById(R.id.dialog_graphic_pop_submit));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(2);
                }
            }
        });
    }

    private DubSpinnerAdapter.OnSpinnerItemClickListener itemClickListener;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The popup is dismissed first, so the listener always runs with it already closed.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }
}
