// Stand-in for RongCloud IM kit's conversation screen, part of an IM service that no registry here
// serves: a plain screen built in code for one private or group conversation (extras type,
// targetId, title). It shows the conversation's messages, oldest first, each with its sender, and
// sends the typed text (an empty text is not sent). While it is shown the conversation counts as
// read and new messages appear as they arrive.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity implements Runnable {
    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messages;
    private ScrollView scroll;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra("type"));
        targetId = getIntent().getStringExtra("targetId");
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        screen.addView(title);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(this);
        scroll.addView(messages);
        screen.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        screen.addView(bar);
        setContentView(screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIMClient.getInstance().openConversation(type, targetId, this);
        run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RongIMClient.getInstance().closeConversation();
    }

    /** Shows the messages again. */
    @Override
    public void run() {
        messages.removeAllViews();
        int position = 0;
        for (Message message : RongIMClient.getInstance().getMessages(type, targetId)) {
            TextView sender = new TextView(this);
            sender.setText(RongIM.senderName(message) + ":");
            sender.setPadding(24, 16, 24, 0);
            messages.addView(sender);
            View content = RongIM.contentView(this, messages, position++, message.getContent());
            content.setPadding(48, 0, 24, 16);
            messages.addView(content);
        }
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        input.setText("");
        RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(ConversationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
