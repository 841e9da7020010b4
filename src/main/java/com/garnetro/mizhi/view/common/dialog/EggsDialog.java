/*
 * Shows a full-screen dialog pinned to the top of the screen that reports where the current
 * environment setting comes from and lets the user pick release or dev. show builds the dialog,
 * then bindViews looks up the widgets, refreshStatus reads the state into them, and bindListeners
 * attaches the click handlers. All state lives in two boolean preferences: "switch_in_eggs" marks
 * that this dialog's choice is in force, and "switch_in_eggs_isdev" holds that choice. None of the
 * handlers dismiss the dialog; they only write preferences.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.util.ScreenUtil;
import com.garnetro.util.PreferenceUtils;

/**
 * 彩蛋弹框，用来切换正式环境和开发环境
 */
public class EggsDialog {

    private Context context;

    private TextView statusText;
    private RadioButton releaseRadio;
    private RadioButton devRadio;
    private Button closeButton;


    public EggsDialog(Context context) {
        this.context = context;
    }

    public void show() {
        // The dialog is a local, so a new one is built on each show call and no field keeps it
        // afterwards.
        final Dialog dialog = new Dialog(context, R.style.defind_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_eggs, null);
        bindViews(view);
        // bindViews must run first because refreshStatus and bindListeners use the widget fields
        // it fills; calling either earlier would throw a NullPointerException.
        refreshStatus();
        bindListeners();
        Window window = dialog.getWindow();
        // If the dialog has no window, nothing is shown at all.
        if (window != null) {
            window.setGravity(Gravity.TOP);
            dialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height come from ScreenUtil's screen size, so the dialog covers the whole
            // screen rather than wrapping its content.
            layoutParams.width = ScreenUtil.getScreenWidth();
            layoutParams.height = ScreenUtil.getScreenHeight();
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        releaseRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking release turns the override on and stores dev as false.
                PreferenceUtils.putPreference(context, "switch_in_eggs", true);
                PreferenceUtils.putPreference(context, "switch_in_eggs_isdev", false);
            }
        });
        devRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putPreference(context, "switch_in_eggs", true);
                PreferenceUtils.putPreference(context, "switch_in_eggs_isdev", true);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only clears the override flag; the stored dev choice stays, but
                // refreshStatus ignores it until the flag is set again.
                PreferenceUtils.putPreference(context, "switch_in_eggs", false);
            }
        });
    }


    /**
     * 显示当前环境
     */
    private void refreshStatus() {
        // The stored value is cast to Boolean, with a default of false, so a missing key means the
        // normal configuration is in use.
        boolean switchEggs = (Boolean) PreferenceUtils.getPreference(context, "switch_in_eggs", false);
        if (switchEggs) {
            statusText.setText("当前环境是通过本页面配置的环境");
            boolean devEggs = (Boolean) PreferenceUtils.getPreference(context, "switch_in_eggs_isdev", false);
            if (devEggs) {
                devRadio.setChecked(true);
            } else {
                releaseRadio.setChecked(true);
            }
        } else {
            statusText.setText("当前环境是正常的配置环境");
            // With no override, the radio buttons reflect ApiUrls.isDevEnvironment() instead of
            // the stored choice.
            boolean devEggs = ApiUrls.isDevEnvironment();
            if (devEggs) {
                devRadio.setChecked(true);
            } else {
                releaseRadio.setChecked(true);
            }
        }
    }


    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        statusText = (TextView) view.findViewById(R.id.eggs_show);
        releaseRadio = (RadioButton) view.findViewById(R.id.eggs_release);
        devRadio = (RadioButton) view.findViewById(R.id.eggs_dev);
        closeButton = (Button) view.findViewById(R.id.eggs_close);
    }


}
