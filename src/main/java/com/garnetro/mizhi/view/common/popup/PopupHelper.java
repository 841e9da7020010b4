/*
 * Builds full-screen popup windows for picking one choice. One is a three-label chooser whose
 * clicks map to the open, close and reset methods of a three-state callback; two are list popups
 * whose row clicks report the row index to a page change listener. Each popup is focusable,
 * matches its parent's size, has a translucent dark background and the bottom animation style.
 * Each is returned unshown, and none of the click handlers here dismiss it, so callers choose
 * where to show it and when to close it.
 */
package com.garnetro.mizhi.view.common.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.CategoryListBean;
import com.garnetro.mizhi.view.common.adapter.CategoryAdapter;
import com.garnetro.mizhi.view.common.adapter.StringListAdapter;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks.PageChangeListener;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks.ThreeStateCallback;

import java.util.ArrayList;

public class PopupHelper {

    /**
     * Passes three fixed labels to createThreeItemPopup, so picking the first calls onOpen, the
     * second onClose and the third onReset.
     */
    public static PopupWindow createRolePopup(Context context, final ThreeStateCallback callback) {
        return createThreeItemPopup(context, "男", "女", "混声", callback);
    }

    /*
     * 创建可以通过三个状态选择的弹窗
     * */
    public static PopupWindow createThreeItemPopup(Context context, String item1,
                                                   String item2, String item3, final ThreeStateCallback callback) {
        // 设置主布局
        View contentView = View.inflate(context, R.layout.pop_choose_role, null);
        TextView tv_item_1 = (TextView) contentView.findViewById(R.id.tv_item1);
        TextView tv_item_2 = (TextView) contentView.findViewById(R.id.tv_item2);
        TextView tv_item_3 = (TextView) contentView.findViewById(R.id.tv_item3);
        tv_item_1.setText(item1);
        tv_item_2.setText(item2);
        tv_item_3.setText(item3);

        // Each label maps to one callback method by its slot, so what open, close and reset mean
        // depends on the order of items the caller passes.
        tv_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onOpen();
            }
        });
        tv_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClose();
            }
        });
        tv_item_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onReset();
            }
        });

        // The last argument makes the window focusable, so it takes input focus while shown.
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Touches outside the content are not sent as outside events; the dim background set next
        // covers the whole window because the window matches its parent's size.
        popWindow.setOutsideTouchable(false);
        // 添加弹出、弹入的动画
        popWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popWindow.setAnimationStyle(R.style.pop_bottom_anim);
        return popWindow;
    }

    public static PopupWindow createStringListPopup(Context context, ArrayList<String> items, final PageChangeListener listener) {
        // 设置主布局
        View contentView = View.inflate(context, R.layout.pop_listview, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.lv_pop);
        // A null items list gives an empty popup, since the adapter counts null as no rows.
        popListView.setAdapter(new StringListAdapter(context, items));
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(false);
        // 添加弹出、弹入的动画
        popWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popWindow.setAnimationStyle(R.style.pop_bottom_anim);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener gets the row index i, which equals the index into items because no
                // header views are added to this list.
                listener.onPageSelected(i);
            }
        });
        return popWindow;
    }

    public static PopupWindow createCategoryPopup(Context context, ArrayList<CategoryListBean.Content.CategoryBean> categories, final PageChangeListener listener) {
        // 设置主布局
        View contentView = View.inflate(context, R.layout.pop_listview, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.lv_pop);
        // Uses the same layout and wiring as the string list popup, but rows show category names.
        popListView.setAdapter(new CategoryAdapter(context, categories));
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(false);
        // 添加弹出、弹入的动画
        popWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popWindow.setAnimationStyle(R.style.pop_bottom_anim);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row index is reported, not the bean, so callers look the category up in
                // their own list by that index.
                listener.onPageSelected(i);
            }
        });
        return popWindow;
    }
}
