package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garnetro.mizhi.R;

/**
 * Bottom share sheet that only reports the picked channel: 1 WeChat, 2 moments, 3 Weibo, 4 QQ.
 * The host does the sharing. Back or a tap outside reports onDismiss.
 */
public class ShareChannelDialog extends Dialog implements View.OnClickListener {

    private Listener listener;

    public interface Listener {
        void onDismiss();

        void onShareWechat();

        void onShareMoments();

        void onShareWeibo();

        void onShareQQ();

        void onCancel();
    }

    public ShareChannelDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setVisibility(View.GONE);
        findViewById(R.id.tv_share_friends).setVisibility(View.GONE);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_share_wechat) {
            listener.onShareWechat();
        } else if (viewId == R.id.tv_share_moments) {
            listener.onShareMoments();
        } else if (viewId == R.id.tv_share_weibo) {
            listener.onShareWeibo();
        } else if (viewId == R.id.tv_share_qq) {
            listener.onShareQQ();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
