/*
 * Supplies the frame for dialogs with up to three bottom buttons. onCreate inflates a shared base
 * layout, puts the subclass view from initContainerView into its frame, binds the base views and
 * button texts, applies the button count, and then hands the content view to init. Button labels
 * must be set before the first show, because only initview reads them, while setShowButtonCount
 * also works afterwards. A click runs the matching overridable hook first and then the registered
 * callback with the stored uid. show centers the window and sizes it to a share of the screen
 * width.
 */
package com.garnetro.ktvlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;

/**
 * 对话框基类
 */

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private View mBaseBottomView_1;
    private View mBaseBottomView_2;
    private RelativeLayout mThreeReltiveLayout;
    private RelativeLayout mRightReltiveLayout;
    private RelativeLayout mLeftReltiveLayout;
    protected TextView mLeftTextView;
    protected TextView mThreeTextView;
    protected TextView mRightTextView;
    protected Context context;
    private String mShowType = "2"; /*按钮显示个数  1:一个  2：两个  3：三个*/
    private String mLeftText;//左侧按钮名称
    private String mRightText;//右侧按钮名称
    private String mThreeText;/*第三按钮名称*/
    protected String room_uid;//房间uid
    protected String uid;//对话框数据uid
    protected BaseDialogCallback callback;
    protected LinearLayout mBottorViewReltiveLayout;/*布局*/
    protected RelativeLayout mViewReltiveLayout;
    private int height;/*dialog高度*/
    protected ImageView mLiveFinishIV;/*关闭按钮*/

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.login_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_sdk_ktv, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_base_dialog);
        View contentView = initContainerView();
        if (frameLayout != null) {
            // The frame is cleared only when it holds more than one child; with zero or one child
            // the content is added next to what is already there.
            if (frameLayout.getChildCount() > 1) {
                frameLayout.removeAllViews();
            }
            frameLayout.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }

        // The order matters: initview needs the inflated views, setUI needs the fields initview
        // fills, and init runs last so a subclass can use every base view.
        setContentView(view);
        initview(view);
        setUI();
        init(contentView);

    }

    protected abstract void init(View contentView);

    protected abstract View initContainerView();

    /**
     * 初始化View
     */
    protected void initview(View rootView) {
        mBaseBottomView_1 = rootView.findViewById(R.id.view_base_dialog_1);
        mBaseBottomView_2 = rootView.findViewById(R.id.view_base_dialog_2);
        mLeftReltiveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_base_left_button);
        mRightReltiveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_base_right_button);
        mThreeReltiveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_base_three_button);
        mViewReltiveLayout = (RelativeLayout) rootView.findViewById(R.id.ll_base_dialog_view);
        mBottorViewReltiveLayout = (LinearLayout) rootView.findViewById(R.id.rl_base_dialog_bottom);
        mLeftTextView = (TextView) rootView.findViewById(R.id.tv_base_left_button);
        mRightTextView = (TextView) rootView.findViewById(R.id.tv_base_right_button);
        mThreeTextView = (TextView) rootView.findViewById(R.id.tv_base_three_button);
        mLiveFinishIV = (ImageView) rootView.findViewById(R.id.iv_room_dialog_finish);

        // A button whose label equals this string has its whole container hidden; only labels set
        // before onCreate are checked, since initview reads them once.
        if ("私聊".equals(mLeftText)) {
            mLeftReltiveLayout.setVisibility(View.GONE);
        }

        if ("私聊".equals(mRightText)) {
            mRightReltiveLayout.setVisibility(View.GONE);
        }

        if ("私聊".equals(mThreeText)) {
            mThreeReltiveLayout.setVisibility(View.GONE);
        }

        // Null or empty labels fall back to fixed default texts; hidden containers still receive
        // their text and the click listener.
        mLeftTextView.setText(TextUtils.isEmpty(mLeftText) ? "取消" : mLeftText);
        mRightTextView.setText(TextUtils.isEmpty(mRightText) ? "确定" : mRightText);
        mThreeTextView.setText(TextUtils.isEmpty(mThreeText) ? "关注" : mThreeText);

        // All three containers share this dialog as listener, and onClick tells them apart by view
        // id.
        mLeftReltiveLayout.setOnClickListener(this);
        mRightReltiveLayout.setOnClickListener(this);
        mThreeReltiveLayout.setOnClickListener(this);

    }

    /**
     * 显示底部按钮，或者底部view
     */
    public void showBotterView(boolean isBotterView) {
        // Only one of the two areas is visible at a time; before onCreate both fields are null, so
        // the call does nothing and is not applied later.
        if (isBotterView) {
            if (mBottorViewReltiveLayout != null) {
                mBottorViewReltiveLayout.setVisibility(View.VISIBLE);
            }
            if (mViewReltiveLayout != null) {
                mViewReltiveLayout.setVisibility(View.GONE);
            }

        } else {
            if (mBottorViewReltiveLayout != null) {
                mBottorViewReltiveLayout.setVisibility(View.GONE);
            }
            if (mViewReltiveLayout != null) {
                mViewReltiveLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from onCreate and setShowButtonCount. Before onCreate the views are null and nothing
     * happens; onCreate then applies the stored count, including the default "2".
     * Values other than "1", "2" and "3" leave visibility as it is.
     */
    private void setUI() {
        if (mBaseBottomView_1 == null || mRightReltiveLayout == null || mBaseBottomView_2 == null || mThreeReltiveLayout == null) {
            return;
        }
        // Mode "1" leaves only the left button, hiding the right and third buttons and both
        // dividers; mode "2" hides just the third button and its divider.
        if ("1".equals(mShowType)) {
            mBaseBottomView_1.setVisibility(View.GONE);
            mRightReltiveLayout.setVisibility(View.GONE);
            mBaseBottomView_2.setVisibility(View.GONE);
            mThreeReltiveLayout.setVisibility(View.GONE);
        } else if ("2".equals(mShowType)) {
            mBaseBottomView_2.setVisibility(View.GONE);
            mThreeReltiveLayout.setVisibility(View.GONE);
        } else if ("3".equals(mShowType)) {
            mBaseBottomView_2.setVisibility(View.VISIBLE);
            mThreeReltiveLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The view is inflated with no parent, so it carries no layout params of its own; when it is
     * returned from initContainerView, onCreate gives it MATCH_PARENT in both directions.
     */
    protected View getContainerView(@LayoutRes int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return view;
    }

    @Override
    public void onClick(View v) {
        // In every branch the subclass hook runs before the callback, and the callback receives
        // uid, which stays null until setUid is called.
        if (v.getId() == R.id.rl_base_left_button) {
            clickLeftButton();
            if (callback != null) {
                callback.clickLeftButton(uid);
            }
        } else if (v.getId() == R.id.rl_base_right_button) {
            clickRightButton();
            if (callback != null) {
                callback.clickRightButton(uid);
            }
        } else if (v.getId() == R.id.rl_base_three_button) {
            clickThreeButton();
            if (callback != null) {
                callback.clickThreeButton(uid);
            }
        }
    }

    /**
     * 左侧按钮点击
     */
    protected void clickLeftButton() {
    }

    /**
     * 右侧按钮点击
     */
    protected void clickRightButton() {

    }

    /**
     * 第三侧按钮点击
     */
    protected void clickThreeButton() {

    }

    @Override
    public void show() {
        // Window attributes change only after super.show, which runs onCreate on the first show,
        // so the content exists before it is sized. On a 1080-pixel-wide display the dialog
        // becomes 864 pixels wide and as tall as its content.
        super.show();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width = (int) (d.getWidth() * 0.8);   //宽度设置为屏幕的0.8
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom padding on the decor view keeps the content a fixed dimension above the window's
        // lower edge.
        getWindow().getDecorView().setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y16));
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * 设置按钮显示数量
     *
     * @param showButtonCount default  2
     */
    public void setShowButtonCount(String showButtonCount) {
        // Unlike the button labels, a new count takes effect at once if the views already exist;
        // otherwise onCreate applies it.
        this.mShowType = showButtonCount;
        setUI();
    }

    public void setCallback(BaseDialogCallback onDialogCallback) {
        this.callback = onDialogCallback;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoomUid(String roomUid) {
        this.room_uid = roomUid;
    }

    public void setLeftText(String leftText) {
        mLeftText = leftText;
    }

    public void setRightText(String rightText) {
        mRightText = rightText;
    }

    public void setThreeText(String threeText) {
        mThreeText = threeText;
    }

    /**
     * 设置对话框的高
     */
    public void setDialogHeight(int height) {
        this.height = height;
    }

    /**
     * Each method receives the uid stored through setUid at the moment of the click.
     */
    public interface BaseDialogCallback {
        void clickLeftButton(String uid);

        void clickRightButton(String uid);

        void clickThreeButton(String uid);
    }
}
