// Stand-in for RongCloud IM kit's conversation list screen, part of an IM service that no registry
// here serves: a plain list built in code of the client's conversations, the latest first, each
// with its title, last message and unread count; a tap opens the conversation. It follows the
// unread counts while shown.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends Activity implements IUnReadMessageObserver {
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView heading = new TextView(this);
        heading.setText("会话");
        heading.setTextSize(20);
        heading.setPadding(24, 24, 24, 24);
        screen.addView(heading);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        screen.addView(scroll);
        setContentView(screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIMClient.getInstance().addUnReadMessageCountChangedObserver(this,
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    /** Shows the conversations again. */
    @Override
    public void onCountChanged(int count) {
        list.removeAllViews();
        for (final Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            final String title = RongIM.title(conversation);
            TextView row = new TextView(this);
            int unread = conversation.getUnreadMessageCount();
            row.setText(title + (unread > 0 ? "  未读 " + unread : "") + "\n"
                    + RongIM.senderName(conversation.getLatestMessage()) + ": "
                    + RongIM.summary(conversation.getLatestMessage().getContent()));
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> RongIM.startConversation(this, conversation.getConversationType(), conversation.getTargetId(), title));
            list.addView(row);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无会话");
            empty.setPadding(24, 24, 24, 24);
            list.addView(empty);
        }
    }
}
