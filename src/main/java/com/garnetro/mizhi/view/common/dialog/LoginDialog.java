/*
 * Shows a centered, fixed-size dialog for choosing one of three third-party login platforms, or
 * cancelling. Tapping a platform passes the platform's name to PlatformAuthorizer.authorize,
 * together with a ThirdLoginListener built from the context and this dialog. The dialog then shows
 * a separate loading dialog and dismisses itself. The loading dialog is owned here, and
 * showLoading, hideLoading and closeDialog are public so code holding this dialog can drive it.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.extra.login.ThirdLoginListener;
import com.garnetro.mizhi.model.extra.share.PlatformAuthorizer;
import com.garnetro.mizhi.view.user.widget.LoginPromptDialog;

public class LoginDialog extends Dialog {
    private Context context;
    private LinearLayout weixinLayout, qqLayout, weiboLayout;
    private TextView cancelView;
    private LoginPromptDialog loadingDialog;

    public LoginDialog(Context context) {
        super(context, R.style.login_dialog);
        this.context = context;
        // The title feature, content view and window size are all set in the constructor, so the
        // window is sized before the first show.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // getDimension returns pixels as a float, and the cast drops the fraction; x512 and y293
        // set the fixed width and height.
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.x512);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.y293);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindClicks();
    }

    private void initViews(){
        weixinLayout = (LinearLayout) findViewById(R.id.ll_login_dialog_weixin);
        qqLayout = (LinearLayout) findViewById(R.id.ll_login_dialog_qq);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_login_dialog_weibo);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        // A new loading dialog is created each time onCreate runs. Tapping outside it does not
        // close it.
        loadingDialog = new LoginPromptDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        // The guards make showLoading and hideLoading safe to call repeatedly: a loading dialog
        // that is already showing is not shown again, and a hidden one is not dismissed.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void bindClicks() {
        this.weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Authorization starts first, then the loading dialog appears, and only then does
                // this dialog close. Because the loading dialog is a separate window, it stays
                // visible after this one is dismissed.
                PlatformAuthorizer.authorize("Wechat",new ThirdLoginListener(context, LoginDialog.this));
                showLoading();
                closeDialog();
            }
        });
        this.qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatformAuthorizer.authorize("QQ",new ThirdLoginListener(context, LoginDialog.this));
                showLoading();
                closeDialog();
            }
        });
        this.weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatformAuthorizer.authorize("SinaWeibo",new ThirdLoginListener(context, LoginDialog.this));
                showLoading();
                closeDialog();
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    public void closeDialog() {
        this.dismiss();
    }
}
