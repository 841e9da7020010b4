/*
 * Builds a bottom-sheet dialog with four clickable rows, each with a label. The caller supplies
 * the labels through setButtonTexts and the callbacks through setListener. Both must be called
 * before the first show: onCreate runs during that first show and copies the stored texts into the
 * labels once, and the click handlers call the listener without a null check. A tap never
 * dismisses the dialog, so the listener decides whether to close it. show moves the window to the
 * bottom edge after the base show.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

/**
 * 四个按钮的dialog
 */
public class FourButtonDialog extends Dialog {
    private Context context;
    private TextView labelOne, labelTwo, labelThree, labelFour;
    private RelativeLayout buttonOneLayout,
            buttonTwoLayout,
            buttonThreeLayout,
            buttonFourLayout;
    private FourButtonListener listener;
    /**
     * These hold the label texts between setButtonTexts and initViews. A null value ends up as an
     * empty label.
     */
    private String textOne, textTwo, textThree, textFour;

    public interface FourButtonListener {
        void onButtonOne();

        void onButtonTwo();

        void onButtonThree();

        void onButtonFour();
    }

    public FourButtonDialog(Context context) {
        // Uses the share_dialog style when no theme is given.
        this(context, R.style.share_dialog);
    }

    public FourButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects a feature
        // request made after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_four_button);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        buttonOneLayout = (RelativeLayout) findViewById(R.id.rl_four_button_one);
        buttonTwoLayout = (RelativeLayout) findViewById(R.id.rl_four_button_two);
        buttonThreeLayout = (RelativeLayout) findViewById(R.id.rl_four_button_three);
        buttonFourLayout = (RelativeLayout) findViewById(R.id.rl_four_button_four);

        labelOne = (TextView) findViewById(R.id.tv_four_button_one);
        labelTwo = (TextView) findViewById(R.id.tv_four_button_two);
        labelThree = (TextView) findViewById(R.id.tv_four_button_three);
        labelFour = (TextView) findViewById(R.id.tv_four_button_four);

        labelOne.setText(textOne);
        labelTwo.setText(textTwo);
        labelThree.setText(textThree);
        labelFour.setText(textFour);

        // Clicks are bound only after the four row layouts have been found, since bindClicks uses
        // those fields.
        bindClicks();
    }

    /**
     * 绑定点击事件回掉按钮
     */
    private void bindClicks() {
        buttonOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a row is tapped before setListener has been called, this line throws a
                // NullPointerException.
                listener.onButtonOne();
            }
        });
        buttonTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonTwo();
            }
        });
        buttonThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonThree();
            }
        });
        buttonFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonFour();
            }
        });
    }

    public void setListener(FourButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 设置四个按钮的显示文字
     *
     * @param one   按钮一的显示文字
     * @param two   按钮二的显示文字
     * @param three 按钮三的显示文字
     * @param four  按钮四的显示文字
     */
    public void setButtonTexts(String one, String two, String three, String four) {
        // The values are only stored here. They reach the labels in initViews, so calling this
        // after the first show leaves the visible labels unchanged.
        this.textOne = one;
        this.textTwo = two;
        this.textThree = three;
        this.textFour = four;
    }

    @Override
    public void show() {
        // super.show runs first so that onCreate has run and the window exists. The layout
        // parameters are then applied: bottom gravity, full width, height that wraps the content,
        // and zero decor padding so the sheet reaches both screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
