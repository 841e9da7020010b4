/*
 * A text-only two-choice popup built from a second layout. It wires the two rows, sizes itself
 * from dimension resources, and lets callers change the labels, label sizes and click listener.
 * Clicking a row calls the matching listener method, if one is set, and then dismisses the popup;
 * setFirstItemInvisible leaves only the second row.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

/**
 * description：关闭房间pop
 */
public class RoomClosePopWindowTwo extends PopupWindow {

    private Context mContext;

    /**
     * Only the two labels are kept, because this popup offers no image setters.
     */
    private TextView mFirstText;
    private TextView mSecondText;

    private LinearLayout mFirstItem;
    private View mSeparate;

    private ClickListener mListener;

    public RoomClosePopWindowTwo(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_close_room_sdk_ktv2, null);
        setContentView(view);
        initView(view);
        setWidth((int) mContext.getResources().getDimension(R.dimen.x170));
        setHeight((int) mContext.getResources().getDimension(R.dimen.x136));
        // Focus, outside touch and a transparent background together let an outside tap or Back
        // close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
        setAnimationStyle(R.style.PopCloseRoomAnim);
    }

    private void initView(View view) {
        mFirstText = (TextView) view.findViewById(R.id.tv_first_item);
        mSecondText = (TextView) view.findViewById(R.id.tv_second_item);
        mFirstItem = (LinearLayout) view.findViewById(R.id.item_first);
        mSeparate = view.findViewById(R.id.view_separate);
        mFirstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickFirst();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.item_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows close the popup after reporting, so a listener does not need to call
                // dismiss itself.
                if (mListener != null) {
                    mListener.onClickSecond();
                }
                dismiss();
            }
        });
    }

    public void setFirstItemInvisible() {
        mFirstItem.setVisibility(View.GONE);
        mSeparate.setVisibility(View.GONE);
        // The window height is fixed, so hiding a row needs this smaller explicit height to avoid
        // leaving an empty gap.
        setHeight((int) mContext.getResources().getDimension(R.dimen.x68));
    }

    public void setFirstText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mFirstText.setText(text);
        }
    }

    public void setFirstTextSize(@DimenRes int id) {
        // The size is set in pixels because getDimension has already applied density scaling.
        mFirstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KtvApplication.mAppContext.getResources().getDimension(id));
    }

    public void setSecondTextSize(@DimenRes int id) {
        mSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KtvApplication.mAppContext.getResources().getDimension(id));
    }

    public void setSecondText(String text) {
        // Null or empty text keeps whatever label is already shown.
        if (!TextUtils.isEmpty(text)) {
            mSecondText.setText(text);
        }
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {
        void onClickFirst();

        void onClickSecond();
    }
}
