/*
 * Shows a loading layout whose caption can be changed at runtime. Every constructor stores the
 * context and inflates progress_loading into this view, keeping a reference to its tv_loading text
 * view. setLoadText stores the caption and pushes it into that view. Empty captions are ignored,
 * so the layout's own text stays.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

/*
* 带加载文字的ProgressBar
* */
public class LoadingProrgessBar extends RelativeLayout {

    private Context context;

    private TextView loadTextView;
    private String loadText;

    public LoadingProrgessBar(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public LoadingProrgessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    /**
     * This constructor applies the given style and inflates the layout.
     */
    public LoadingProrgessBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    public void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated views are added to this layout and the returned
        // view is this layout, so the lookup below searches its new children.
        View view = inflater.inflate(R.layout.progress_loading, this, true);
        loadTextView = (TextView) view.findViewById(R.id.tv_loading);
        refreshText();
    }

    private void refreshText() {
        if (!TextUtils.isEmpty(loadText) && loadTextView != null) {
            loadTextView.setText(loadText);
        }
    }

    public void setLoadText(String text) {
        this.loadText = text;
        refreshText();
    }
}
