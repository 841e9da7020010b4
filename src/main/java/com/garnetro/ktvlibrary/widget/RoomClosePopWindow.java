/*
 * A two-choice popup with an icon and a label in each row. The constructor inflates the layout,
 * wires both rows and sizes the window, and the setters change icons, labels and text sizes
 * afterwards. A click on either row reports to the ClickListener, when one is set, and then
 * dismisses the popup. setFirstItemInvisible turns it into a one-row popup by hiding the first row
 * and its separator and shrinking the height.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

/**
 * description：关闭房间pop
 */
public class RoomClosePopWindow extends PopupWindow {

    private ImageView mFirstImage;
    private ImageView mSecondImage;
    private TextView mFirstText;
    private TextView mSecondText;
    private Context mContext;
    private ClickListener mListener;
    private View mSeparate;
    private LinearLayout mFirstItem;

    public RoomClosePopWindow(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_close_room_sdk_ktv, null);
        setContentView(view);
        initView(view);
        // The size is fixed from dimension resources rather than wrapping content, so
        // setFirstItemInvisible must reset the height itself when a row is hidden.
        setWidth((int) mContext.getResources().getDimension(R.dimen.x170));
        setHeight((int) mContext.getResources().getDimension(R.dimen.x136));
        // Focusable and outside-touchable, with a transparent background drawable, so a touch
        // outside the popup or Back dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
        setAnimationStyle(R.style.PopCloseRoomAnim);
    }

    private void initView(View view) {
        mFirstImage = (ImageView) view.findViewById(R.id.iv_first_item);
        mFirstText = (TextView) view.findViewById(R.id.tv_first_item);
        mSecondImage = (ImageView) view.findViewById(R.id.iv_second_item);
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
        // On a popup that is already showing, the new height applies only after update or the next
        // show.
        setHeight((int) mContext.getResources().getDimension(R.dimen.x68));
    }

    public void setFirstImageId(@DrawableRes int id) {
        mFirstImage.setImageResource(id);
    }

    public void setSecondImageId(@DrawableRes int id) {
        mSecondImage.setImageResource(id);
    }

    public void setFirstText(String text) {
        // Null or empty text is ignored, and the label from the layout stays.
        if (!TextUtils.isEmpty(text)) {
            mFirstText.setText(text);
        }
    }

    public void setFirstTextSize(@DimenRes int id) {
        // getDimension already returns pixels for the current density, so the size is set in raw
        // px to avoid scaling it a second time. It is read through the application context rather
        // than mContext.
        mFirstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KtvApplication.mAppContext.getResources().getDimension(id));
    }

    public void setSecondTextSize(@DimenRes int id) {
        mSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KtvApplication.mAppContext.getResources().getDimension(id));
    }

    public void setSecondText(String text) {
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
