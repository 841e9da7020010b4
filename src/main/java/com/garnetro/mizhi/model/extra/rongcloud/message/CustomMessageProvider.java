/*
 * Draws CustomMessage rows in the chat list as a card with title, description and image, all read
 * from a JSON object stored as the message's content string. parseContent copies that JSON into
 * instance fields shared by every row this provider binds, so bindView, the click handler and the
 * long-click dialog each parse the row's own message again before reading them. A click opens a
 * page chosen by videoType and vid, a long click offers to copy shareUrl, and getContentSummary
 * gives a bracketed label per videoType.
 */
package com.garnetro.mizhi.model.extra.rongcloud.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.OpusDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.NoAnimTwoButtonDialog;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;
import com.garnetro.util.L;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = CustomMessage.class)
public class CustomMessageProvider extends IContainerItemProvider.MessageProvider<CustomMessage> {
    /**
     * Cached as the row view's tag in newView and read back in bindView, so lookups by id happen
     * once per inflated view.
     */
    class ViewHolder {
        TextView titleView;
        TextView introView;
        ImageView iconView;
        RelativeLayout container;
    }

    private static String TAG = "rong_cloud";
    private String content;

    private String title;
    private String describes;
    private String message;
    private String picUrl;
    private String shareUrl;
    private String videoType;
    private String videoId;
    private String summaryText;
    private Context context;
    private String isScript;

    @Override
    public View newView(Context context, ViewGroup group) {
        // Kept for starting activities, showing the dialog and reaching the clipboard; each
        // newView call replaces it.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rong_customize_message, null);
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_rong_cus_message_title);
        holder.introView = (TextView) view.findViewById(R.id.tv_rong_cus_message_introuce);
        holder.iconView = (ImageView) view.findViewById(R.id.tv_rong_cus_message_icon);
        holder.container = (RelativeLayout) view.findViewById(R.id.rl_rong_cus_message);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomMessage content1, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        content = content1.getCotent();
        parseContent(content1.getCotent());
        // The row's own message rides on the container so the listeners below can re-parse it on
        // click, since later binds overwrite the shared fields.
        holder.container.setTag(content1);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomMessage message  = (CustomMessage) view.getTag();
                L.error(TAG,"content============"+message.getCotent());
                parseContent(message.getCotent());
                // Uses vid and videoType from the parse just above, not from the bind.
                openTargetPage(videoId,videoType);
            }
        });
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                showShareDialog(view);
                return true;
            }
        });

        //标题
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        }
        //描述
        if (!TextUtils.isEmpty(describes)) {
            holder.introView.setText(describes);
        }
        //图标的设定
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader2.loadImage(holder.iconView, picUrl);
        }

        L.error(TAG, "收到的自定义消息================" + this.content);
    }

    private void showShareDialog(View view) {
        CustomMessage message = (CustomMessage) view.getTag();
        parseContent(message.getCotent());
        // A new dialog is made on each long click; the field lets its own listener dismiss it.
        copyLinkDialog = new NoAnimTwoButtonDialog(context);
        copyLinkDialog.setButtonTexts("复制视频链接", "取消");//确认和取消按钮上的文字
        copyLinkDialog.setListener(new NoAnimTwoButtonDialog.NoAnimDialogListener() {
            @Override
            public void onLeftClick() {
                //复制内容
                L.error(TAG, "--------shareUrl-----------" + shareUrl);
                copyToClipboard(shareUrl, context);
                ToastUtil.show("视频分享链接复制成功，赶快分享给小伙伴吧");
                copyLinkDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                copyLinkDialog.dismiss();
            }
        });
        copyLinkDialog.show();
    }

    private NoAnimTwoButtonDialog copyLinkDialog;

    /**
     * 打开目标页面
     */
    private void openTargetPage(String id, String videoType) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(videoType)) {
            Intent intent = new Intent();
            // videoType  1:素材  2:作品  3：求合体
            if ("1".equals(videoType)) {
                //素材：不做处理
            } else if ("2".equals(videoType)) {
                //作品详情
                intent.putExtra("id", id);
                intent.setClass(context, OpusDetailsActivity.class);
                context.startActivity(intent);
            } else if ("3".equals(videoType)) {
                //求合体详情
                intent.putExtra("id", id);
                // Mix pages get type "1" and the is_script value as is_script_mix, which is null
                // when that key is missing.
                intent.putExtra("type", "1");
                //是否是剧本求合体
                intent.putExtra("is_script_mix", isScript);
                intent.setClass(context, MyMixOpusActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.show("资源不存在");
            }
        } else {
            ToastUtil.show("资源不存在");
        }

    }


    /**
     * 解析json串，取出消息中的各个字段
     */
    private void parseContent(String content) {
        try {
            // getString throws on the first missing key. Fields assigned before it are updated,
            // and the rest stay null. Any exception is only printed.
            describes = message = picUrl = shareUrl = title = videoId = videoType = isScript = null;
            JSONObject obj = new JSONObject(content);
            describes = obj.getString("describes");
            message = obj.getString("msg");
            picUrl = obj.getString("pic");
            shareUrl = obj.getString("shareUrl");
            title = obj.getString("title");
            videoId = obj.getString("vid");
            videoType = obj.getString("videoType");
            isScript = obj.getString("is_script");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Spannable getContentSummary(CustomMessage data) {
        return buildSummary(data);
    }

    /**
     * Reads only videoType, so other keys may be missing here. videoType "3" gives "[分享求合体]"; an
     * unknown or missing videoType, or content that is not JSON, gives an empty summary since
     * summaryText is reset first.
     */
    public Spannable buildSummary(CustomMessage data) {
        summaryText = "";
        try {
            JSONObject jsonObject = new JSONObject(data.getCotent());
            String videoType = jsonObject.getString("videoType");
            if ("1".equals(videoType)) {
                summaryText = "[" + "分享素材" + "]";
            } else if ("2".equals(videoType)) {
                summaryText = "[" + "分享作品" + "]";
            } else if ("3".equals(videoType)) {
                summaryText = "[" + "分享求合体" + "]";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new SpannableString(summaryText);
    }

    /**
     * Only logs; row clicks that hit the container are handled by the listener set in bindView.
     */
    @Override
    public void onItemClick(View view, int position, CustomMessage content1, UIMessage message) {
        // 点击自定义消息的响应事件
        L.error("TAG", "------item被点击了------");
    }


    @Override
    public void onItemLongClick(View view, int position, CustomMessage content, UIMessage message) {
        //设置长按消息监听的响应事件
    }

    /**
     * 复制文本到剪切板
     */
    public static void copyToClipboard(String text, Context context) {
        // Null text leaves the clipboard as it was; otherwise the trimmed text replaces its
        // contents.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text == null) return;
        cmb.setText(text.trim());
    }

}
