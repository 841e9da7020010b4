/*
 * Shows live chat lines in a RecyclerView, one plain TextView per row. addMessage appends a bean
 * and refreshes the whole list. The log is bounded: when it already holds maxSize entries, it is
 * emptied before the new one is added. onBindViewHolder styles each row by the bean's status.
 * Status 0 is shown as small gray text. Status 1 is shown as "name: content" with two colours.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.LiveChatBean;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {
    private final static String TAG = LiveChatAdapter.class.getSimpleName();

    private Context context;

    /**
     * This is the message count at which addMessage empties the list. With 100 stored messages,
     * adding one more leaves a list of size 1.
     */
    private int maxSize = 100;

    public LiveChatAdapter(Context context) {
        this.context = context;
    }

    public void clearMessages() {
        messages.clear();
    }

    private List<LiveChatBean> messages = new ArrayList<>();

    public void addMessage(LiveChatBean liveChatBean) {
        // Only exact equality is checked, and every add goes through this method, so the size can
        // never pass maxSize.
        if (messages.size() == maxSize)
            clearMessages();
        messages.add(liveChatBean);
        L.error(TAG, "添加一条数据" + liveChatBean.toString() + "数据长度" + messages.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder holder = new ChatViewHolder(new TextView(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveChatBean bean = messages.get(position);
        switch (bean.getStatus()) {
            case 0:
                // Status 0 is the content alone, in gray, at the x21 dimension given in pixels.
                String content = bean.getContent();
                ((ChatViewHolder) holder).textView.setText(content);
                ((ChatViewHolder) holder).textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x21));
                ((ChatViewHolder) holder).textView.setTextColor(Color.GRAY);
                break;
            case 1:
                String name = bean.getChater();
                String content2 = bean.getContent();
                // For example, name "ab" and content "hi" give "ab: hi". The first span covers 0
                // to 3, which is "ab:", in gray. The second covers 3 to 6, which is " hi", in
                // black.
                SpannableString spannableString = new SpannableString(name + ": " + content2);
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), name.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ChatViewHolder) holder).textView.setText(spannableString);
                ((ChatViewHolder) holder).textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x26));

                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    class ChatViewHolder extends RecyclerView.ViewHolder {


        public TextView textView;


        public ChatViewHolder(View itemView) {
            super(itemView);
            // The row view is the TextView itself, because onCreateViewHolder passes a bare
            // TextView. The padding values are raw pixels.
            textView = (TextView) itemView;
            textView.setPadding(20,10,0,10);
        }
    }
}
