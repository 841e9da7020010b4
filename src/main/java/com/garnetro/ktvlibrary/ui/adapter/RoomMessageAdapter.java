/*
 * Feeds a RecyclerView from a single mixed list of room messages (private chat, system notices,
 * mic requests, gifts and room entries), choosing the row layout and holder from each item's
 * runtime class. Five public setters all append through addData, which grows the list at once but
 * posts the insertion notice through a Handler DELAY_TIME ms later and then asks the callback to
 * scroll. Binding reads nested content and user fields from each bean and wires avatar taps and,
 * for mic requests, agree and reject taps to the host's MessageCallback. The host reports the
 * result of a mic decision back by position through setUpDownMic or setUpDownMicError, which
 * rewrites the bean's state and redraws that row.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.ApplyMicBean;
import com.garnetro.ktvlibrary.bean.ChatMessageBean;
import com.garnetro.ktvlibrary.bean.EnterRoomBean;
import com.garnetro.ktvlibrary.bean.GiftMessageBean;
import com.garnetro.ktvlibrary.bean.SystemMessageBean;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间聊天、相关消息的适配器
 */
public class RoomMessageAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; each code
     * maps to exactly one bean class.
     */
    private static final int MESSAGE_PRIVATE_CHAT = 1;
    private static final int MESSAGE_SYSTEM = 2;
    private static final int MESSAGE_MIC = 3;
    private static final int MESSAGE_GIFT = 4;
    private static final int MESSAGE_ENTER_ROOM = 5;
    private static final String TAG = "room_message";
    /**
     * Milliseconds between appending an item in addData and telling the RecyclerView about the
     * insertion.
     */
    private static final long DELAY_TIME = 50;
    private Context context;
    /**
     * Message beans in arrival order; this class only appends to the list, and mic beans are
     * edited in place when their state changes.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Uid compared with the current user's uid in onBindViewHolder; on a match, mic-request rows
     * show their agree, reject and state area.
     */
    private String tUid;

    public RoomMessageAdapter(Context context, String tUid) {
        this.context = context;
        this.tUid = tUid;
    }

    /**
     * The type is decided by instanceof checks in a fixed order; a null item or an object of any
     * other class yields -1, which onCreateViewHolder matches to no layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position) != null) {
            if (data.get(position) instanceof ChatMessageBean) {
                return MESSAGE_PRIVATE_CHAT;
            } else if (data.get(position) instanceof SystemMessageBean) {
                return MESSAGE_SYSTEM;
            } else if (data.get(position) instanceof ApplyMicBean) {
                return MESSAGE_MIC;
            } else if (data.get(position) instanceof GiftMessageBean) {
                return MESSAGE_GIFT;
            }else if (data.get(position) instanceof EnterRoomBean) {
                return MESSAGE_ENTER_ROOM;
            }
        }
        return -1;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself;
        // each holder's constructor runs ButterKnife.bind, which throws if the layout lacks a
        // bound id.
        View view = null;
        if (viewType == MESSAGE_PRIVATE_CHAT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_private_chat_sdk_ktv, parent, false);
            MessagePrivateChatHolder holder = new MessagePrivateChatHolder(view);
            return holder;
        } else if (viewType == MESSAGE_SYSTEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_system_sdk_ktv, parent, false);
            MessageSystemHolder holder = new MessageSystemHolder(view);
            return holder;
        }else if (viewType == MESSAGE_MIC) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_mic_sdk_ktv, parent, false);
            MessageMicHoldr holder = new MessageMicHoldr(view);
            return holder;
        } else if (viewType == MESSAGE_GIFT) {
            // Gift rows reuse the system-message layout, so MessageGiftHolder binds the same two
            // ids as MessageSystemHolder.
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_system_sdk_ktv, parent, false);
            MessageGiftHolder holder = new MessageGiftHolder(view);
            return holder;
        }else if (viewType == MESSAGE_ENTER_ROOM) {
            // Room-entry rows share both the system layout and the system holder; onBindViewHolder
            // tells them apart from system notices only by the bean class.
            view = LayoutInflater.from(context).inflate(R.layout.item_room_message_system_sdk_ktv, parent, false);
            MessageSystemHolder holder = new MessageSystemHolder(view);
            return holder;
        }

        return null;
    }

    /**
     * After the range check the item is read at holder.getAdapterPosition(), not at the position
     * argument. Each branch needs both the holder class and the bean class to match, so a
     * mismatched pair leaves the row as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data.size() <= position) {
            return;
        }
        Object obj = data.get(holder.getAdapterPosition());
        if (holder instanceof MessagePrivateChatHolder && obj instanceof ChatMessageBean) {//私聊信息
            MessagePrivateChatHolder chatHolder = (MessagePrivateChatHolder) holder;
            ChatMessageBean bean = (ChatMessageBean) obj;
            // Only the first content level is checked; the nested content object and its user must
            // be present, or the getter chains below throw.
            if (bean != null && bean.getContent() != null && chatHolder != null) {
                String content = bean.getContent().getContent().getContent();
                final String uid = bean.getContent().getContent().getUser().getUid();
                final String coopId = bean.getContent().getContent().getUser().getCoopuid();
                String spic = bean.getContent().getContent().getUser().getSpic();
                String alias = bean.getContent().getContent().getUser().getAlias();
                // 昵称为空时显示为游客
                String prefix = TextUtils.isEmpty(alias) ? "游客" : alias + ":  ";
                // Example: alias "Tom" and content "hi" give prefix "Tom:  " and text "Tom:  hi";
                // with an empty alias the prefix has no separator, so the text is "游客hi".
                String name = prefix + (TextUtils.isEmpty(content) ? "" : content);
                SpannableString spannableString = new SpannableString(name);
                // The half-transparent white span covers only characters 0 to prefix.length(), so
                // the nickname is tinted and the message keeps the TextView's own color.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#80ffffff"));
                spannableString.setSpan(span, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                chatHolder.mMessageTV.setText(spannableString);
                // Holders are recycled, so the else branch must reset the default avatar; without
                // it a picture from an earlier row would stay on screen.
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, chatHolder.mSpicIV);
                } else {
                    chatHolder.mSpicIV.setImageResource(R.mipmap.me);
                }
                // The listener is set again on every bind so it captures this item's uid and
                // coopId rather than those of a row the holder showed before.
                chatHolder.mSpicIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            micCallback.clickUserSpic(uid, coopId);
                        }
                    }
                });
            }

        } else if (holder instanceof MessageSystemHolder && obj instanceof SystemMessageBean) {//系统信息
            MessageSystemHolder systemHolder = (MessageSystemHolder) holder;
            SystemMessageBean bean = (SystemMessageBean) obj;
            if (bean != null && bean.getContent() != null && systemHolder != null) {
                String content = bean.getContent().getContent().getContent();
                String spic = bean.getContent().getContent().getUser().getSpic();
                final String uid = bean.getContent().getContent().getUser().getUid();
                final String coopId = bean.getContent().getContent().getUser().getCoopuid();
                // Visibility is set in both branches because a recycled holder would otherwise
                // keep the avatar hidden or shown from its last row.
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, systemHolder.mSpicTV);
                    systemHolder.mSpicTV.setVisibility(View.VISIBLE);
                } else {
                    systemHolder.mSpicTV.setVisibility(View.GONE);
                }
                systemHolder.mSysterText.setText(TextUtils.isEmpty(content) ? "" : content);
                systemHolder.mSpicTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            micCallback.clickUserSpic(uid, coopId);
                        }
                    }
                });
            }

        }else if (holder instanceof MessageSystemHolder && obj instanceof EnterRoomBean) {//进入房间信息
            MessageSystemHolder systemHolder = (MessageSystemHolder) holder;
            EnterRoomBean bean = (EnterRoomBean) obj;
            if (bean != null && bean.getContent() != null && systemHolder != null) {
                String content = bean.getContent().getContent().getContent();
                String spic = bean.getContent().getContent().getUser().getSpic();
                final String uid = bean.getContent().getContent().getUser().getUid();
                final String coopId = bean.getContent().getContent().getUser().getCoopuid();
                String alias = bean.getContent().getContent().getUser().getAlias();
                StringBuilder text = new StringBuilder();
                // StringBuilder writes a null alias or content as the text "null", so the "进入房间"
                // fallback below applies only when both are empty strings.
                text.append(alias).append(content);
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, systemHolder.mSpicTV);
                    systemHolder.mSpicTV.setVisibility(View.VISIBLE);
                } else {
                    systemHolder.mSpicTV.setVisibility(View.GONE);
                }
                systemHolder.mSysterText.setText(TextUtils.isEmpty(text) ? "进入房间" : text);
                systemHolder.mSpicTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            micCallback.clickUserSpic(uid, coopId);
                        }
                    }
                });
            }

        } else if (holder instanceof MessageGiftHolder && obj instanceof GiftMessageBean) {//礼物
            MessageGiftHolder giftHolder = (MessageGiftHolder) holder;
            GiftMessageBean bean = (GiftMessageBean) obj;
            if (giftHolder != null && bean != null && bean.getContent() != null) {
                String spic = bean.getContent().getContent().getFrom().getSpic();
                final String uid = bean.getContent().getContent().getFrom().getUid();
                final String coopId = bean.getContent().getContent().getFrom().getCoopuid();
                String aliasFrom = bean.getContent().getContent().getFrom().getAlias();
                String aliasTo = bean.getContent().getContent().getTo().getAlias();
                StringBuilder text = new StringBuilder();
                // The literal parts make this text non-empty in every case, and the count always
                // reads one flower whatever the bean holds.
                text.append(aliasFrom).append("给").append(aliasTo).append("送了").append("1朵鲜花");
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, giftHolder.mSpicTV);
                    giftHolder.mSpicTV.setVisibility(View.VISIBLE);
                } else {
                    giftHolder.mSpicTV.setVisibility(View.GONE);
                }
                giftHolder.mSysterText.setText(TextUtils.isEmpty(text) ? "" : text);
                giftHolder.mSpicTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            micCallback.clickUserSpic(uid, coopId);
                        }
                    }
                });
            }

        } else if (holder instanceof MessageMicHoldr && obj instanceof ApplyMicBean) {//上麦信息
            MessageMicHoldr mMicHolder = (MessageMicHoldr) holder;
            ApplyMicBean bean = (ApplyMicBean) obj;
            if (bean != null && bean.getContent() != null && mMicHolder != null) {
                //下划线
                mMicHolder.mJuJueTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mMicHolder.mJuJueTV.getPaint().setAntiAlias(true);
                mMicHolder.mAgreeTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mMicHolder.mAgreeTV.getPaint().setAntiAlias(true);

                String content = bean.getContent().getContent().getContent();
                String alias = bean.getContent().getContent().getUser().getAlias();
                String state = bean.getContent().getContent().getState();
                final String uid = bean.getContent().getContent().getUser().getUid();
                final String coopId = bean.getContent().getContent().getUser().getCoopuid();
                String spic = bean.getContent().getContent().getUser().getSpic();
                // Nicknames longer than 10 chars are cut: "ABCDEFGHIJKL" becomes "ABCDEFGHIJ"
                // before the content is appended.
                if (alias != null && alias.length() > 10) {
                    alias = alias.substring(0, 10);
                }
                // When content is empty the alias is dropped as well and the row shows no text.
                mMicHolder.mContentTV.setText(TextUtils.isEmpty(content) ? "" : alias + content);
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, mMicHolder.mSpicIV);
                } else {
                    mMicHolder.mSpicIV.setImageResource(R.mipmap.me);
                }

                // The area shows only when tUid is set and equals the current user's uid;
                // UserModel.getUid() must not be null here, since equals is called on it.
                if (!TextUtils.isEmpty(tUid) && UserModel.getUid().equals(tUid)) {
                    mMicHolder.mStateRL.setVisibility(View.VISIBLE);
                } else {
                    mMicHolder.mStateRL.setVisibility(View.GONE);
                }

                // Both actions are enabled again on every bind because a tap disables its label,
                // and the same holder is rebound after notifyItemChanged or reuse.
                mMicHolder.mAgreeTV.setEnabled(true);
                mMicHolder.mJuJueTV.setEnabled(true);

                // States "1", "2" and "3" swap the action labels for a fixed status string; any
                // other value, including null and the "-1" from setUpDownMicError, brings the
                // agree and reject labels back.
                if ("1".equals(state)) {
                    mMicHolder.mMicStateTV.setText(context.getResources().getString(R.string.yi_agree));
                    mMicHolder.mAgreeTV.setVisibility(View.GONE);
                    mMicHolder.mJuJueTV.setVisibility(View.GONE);
                    mMicHolder.mMicStateTV.setVisibility(View.VISIBLE);
                } else if ("2".equals(state)) {
                    mMicHolder.mMicStateTV.setText(context.getResources().getString(R.string.yi_jujue));
                    mMicHolder.mAgreeTV.setVisibility(View.GONE);
                    mMicHolder.mJuJueTV.setVisibility(View.GONE);
                    mMicHolder.mMicStateTV.setVisibility(View.VISIBLE);
                } else if ("3".equals(state)) {
                    mMicHolder.mMicStateTV.setText(context.getResources().getString(R.string.yi_shixiao));
                    mMicHolder.mAgreeTV.setVisibility(View.GONE);
                    mMicHolder.mJuJueTV.setVisibility(View.GONE);
                    mMicHolder.mMicStateTV.setVisibility(View.VISIBLE);
                } else {
                    mMicHolder.mAgreeTV.setVisibility(View.VISIBLE);
                    mMicHolder.mJuJueTV.setVisibility(View.VISIBLE);
                    mMicHolder.mMicStateTV.setVisibility(View.GONE);
                }

                mMicHolder.mAgreeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            // The position is read when the tap happens, so it tracks the row even
                            // if the list has changed since binding; it is the index setUpDownMic
                            // and setUpDownMicError take. The label is disabled only when a
                            // callback exists, which blocks repeated taps until the row rebinds.
                            micCallback.agreeUpMic(uid, true, holder.getAdapterPosition());
                            mMicHolder.mAgreeTV.setEnabled(false);
                        }
                    }
                });

                mMicHolder.mJuJueTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            // Same flow as agree, with isUpMic false; the position goes back
                            // through the same two update methods.
                            micCallback.jujueUpMic(uid, false, holder.getAdapterPosition());
                            mMicHolder.mJuJueTV.setEnabled(false);
                        }
                    }
                });
                mMicHolder.mSpicIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (micCallback != null) {
                            micCallback.clickUserSpic(uid, coopId);
                        }
                    }
                });
            }

        }
    }

    /**
     * Positions past the list and items that are not mic requests are ignored. Example: state "1"
     * at position 4 sets that bean's state and rebinds row 4, hiding the action labels and showing
     * the agreed text.
     */
    public void setUpDownMic(String state, String coopUid, boolean isUpMic, int position) {
        if (data.size() <= position) {
            return;
        }
        if (data.get(position) instanceof ApplyMicBean) {
            ApplyMicBean bean = (ApplyMicBean) data.get(position);
            bean.getContent().getContent().setState(state);
            notifyItemChanged(position);

        }
    }

    /**
     * State "-1" matches none of "1", "2" or "3", so the rebind shows both action labels again,
     * re-enabled, which lets the decision be retried after a failure.
     */
    public void setUpDownMicError(int position) {
        if (data.size() <= position) {
            return;
        }
        if (data.get(position) instanceof ApplyMicBean) {
            ApplyMicBean bean = (ApplyMicBean) data.get(position);
            bean.getContent().getContent().setState("-1");
            notifyItemChanged(position);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder for private-chat rows; ButterKnife.bind fills the annotated fields through the
     * generated binding, which is why they must not be private.
     */
    class MessagePrivateChatHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_private_chat)
        TextView mMessageTV;
        @BindView(R.id.iv_message_private_chat)
        RoundImageView mSpicIV;


        public MessagePrivateChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for both system notices and room-entry rows; its two fields are filled by
     * ButterKnife.bind in the constructor.
     */
    class MessageSystemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_system)
        TextView mSysterText;
        @BindView(R.id.iv_message_system)
        RoundImageView mSpicTV;

        public MessageSystemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for mic-request rows; mStateRL is the area whose visibility onBindViewHolder sets
     * from the tUid comparison.
     */
    class MessageMicHoldr extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_mic_agree)
        TextView mAgreeTV;
        @BindView(R.id.tv_message_mic_jujue)
        TextView mJuJueTV;
        @BindView(R.id.tv_message_mic)
        TextView mContentTV;
        @BindView(R.id.iv_message_mic)
        RoundImageView mSpicIV;
        @BindView(R.id.tv_message_mic_mic_state)
        TextView mMicStateTV;
        @BindView(R.id.rl_message_mic_state)
        RelativeLayout mStateRL;

        public MessageMicHoldr(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same ids as MessageSystemHolder, but a separate class so the instanceof check in
     * onBindViewHolder sends gift beans here and nowhere else.
     */
    class MessageGiftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_system)
        TextView mSysterText;
        @BindView(R.id.iv_message_system)
        RoundImageView mSpicTV;

        public MessageGiftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each public setter only appends through addData; none checks for null, and a null bean is
     * still added and maps to view type -1.
     */
    public void setApplyMicData(ApplyMicBean bean) {
        addData(bean);
    }

    public void setSystemMessageData(SystemMessageBean bean) {
        addData(bean);
    }

    public void setChatMessageData(ChatMessageBean bean) {
        addData(bean);
    }

    public void setGiftMessageData(GiftMessageBean bean) {
        addData(bean);
    }

    public void setEnterRoomData(EnterRoomBean bean) {
        addData(bean);
    }

    /**
     * pos equals the old size, so the bean always lands at the end: with 3 items it goes to index
     * 3 and a message carrying arg1 = 3 is posted. The list grows at once, while the insertion
     * notice follows DELAY_TIME ms later.
     */
    private void addData(Object bean) {
        int pos = data.size();
        data.add(pos, bean);
        handler.sendMessageDelayed(handler.obtainMessage(1, pos, 0), DELAY_TIME);
    }

    /**
     * A Handler built with the no-argument constructor uses the looper of the creating thread, so
     * the adapter must be constructed on the main thread for notifyItemInserted to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the index recorded in addData; the scroll request comes after the
            // notice so the host scrolls once the new row is known.
            notifyItemInserted(msg.arg1);
            if (micCallback != null) {
                micCallback.scrollToMessagePosition();
            }
        }
    };

    /**
     * Callbacks the host implements; every call site in this adapter checks for null first, so
     * with no callback set, taps and scroll requests do nothing.
     */
    public interface MessageCallback {
        void agreeUpMic(String uid, boolean isUpMic, int position);

        void jujueUpMic(String uid, boolean isUpMic, int position);

        void scrollToMessagePosition();

        void clickUserSpic(String uid, String coopId);

        void sendChatMessage(String msg);
    }

    /**
     * Null until setMessageAdapterCallback is called; listeners read this field at tap time, so
     * the latest callback set is the one that receives events.
     */
    private MessageCallback micCallback;

    public void setMessageAdapterCallback(MessageCallback callback) {
        this.micCallback = callback;
    }
}
