package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.extra.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom share sheet: WeChat, moments, Weibo, QQ and QZone go through ShareHelper, whose listener
 * reports a finished share to the OnShareListener with the event set by setShareExtra. When
 * setShareData gave a message, a sixth row sends it to a followed user as a private message.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private String title, content, url, pic, id, flag;
    private String uid = "";
    private String from = "", currentId = "", event = "0";
    private String friendMessage;
    private OnShareListener shareListener;

    public interface OnShareListener {
        void onShared(String event);
    }

    public ShareDialog(Context context) {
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
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        View friends = findViewById(R.id.tv_share_friends);
        friends.setOnClickListener(this);
        friends.setVisibility(friendMessage == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_share_wechat) {
            share("Wechat");
        } else if (viewId == R.id.tv_share_moments) {
            share("moments");
        } else if (viewId == R.id.tv_share_weibo) {
            share("SinaWeibo");
        } else if (viewId == R.id.tv_share_qq) {
            share("QQ");
        } else if (viewId == R.id.tv_share_qzone) {
            share("qzpne");
        } else if (viewId == R.id.tv_share_friends) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.garnetro.mizhi.view.user.activity.SelectSixinFriendActivity");
            intent.putExtra("jsonMessage", friendMessage);
            getContext().startActivity(intent);
        }
        dismiss();
    }

    private void share(String shareType) {
        ShareHelper.shareWithCallback(shareType, title, content, url, pic, uid, id, flag, from, currentId, event, shareListener);
    }

    public void setShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    public void setShareDetails(String title, String content, String url, String pic, String id, String flag) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
        this.id = id;
        this.flag = flag;
    }

    public void setShareData(String title, String content, String url, String pic, String id, String flag) {
        setShareDetails(title, content, url, pic, id, flag);
    }

    /**
     * Also prepares the private message that the friends row sends: the share text and link with
     * the work's own title, description, type and script flag.
     */
    public void setShareData(String title, String content, String url, String pic, String id, String flag,
                             String videoType, String rawTitle, String rawContent, Context context,
                             String type, String isScript) {
        setShareDetails(title, content, url, pic, id, flag);
        try {
            JSONObject message = new JSONObject();
            message.put("msg", title);
            message.put("title", rawTitle);
            message.put("describes", rawContent);
            message.put("pic", pic);
            message.put("shareUrl", url);
            message.put("vid", id);
            message.put("videoType", type);
            message.put("is_script", isScript);
            friendMessage = message.toString();
        } catch (JSONException e) {
            friendMessage = null;
        }
    }

    public void setShareInfo(String title, String content, String url, String pic) {
        setShareDetails(title, content, url, pic, "0", "0");
    }

    public void setShareExtra(String from, String currentId, String event) {
        this.from = from;
        this.currentId = currentId;
        this.event = event;
    }

    public void setUserInfo(String userId, String userName, String extra) {
        this.uid = userId;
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
