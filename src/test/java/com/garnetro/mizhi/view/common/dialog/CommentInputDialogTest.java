/*
 * Shows the comment input dialog on a bare activity and records each onSend call wrapped in
 * brackets, so an empty comment still leaves a visible trace in the order the sends happened.
 */
package com.garnetro.mizhi.view.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.garnetro.mizhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment sheet opens at the bottom, hands on the trimmed text, even when it is empty, and
 * blocks Send until the host enables it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentInputDialogTest {

    private final StringBuilder sent = new StringBuilder();

    @Test
    public void sendHandsOnTrimmedTextAndDisablesSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentInputDialog dialog = new CommentInputDialog(activity);
        dialog.setListener(new CommentInputDialog.CommentInputListener() {
            @Override
            public void onSend(String comment) {
                sent.append('[').append(comment).append(']');
            }

            @Override
            public void onInputDismissed() {
            }
        });
        dialog.show();
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);

        EditText input = (EditText) dialog.findViewById(R.id.et_comment);
        View send = dialog.findViewById(R.id.tv_send);
        input.setText("   ");
        send.performClick();
        // Three spaces trim to an empty string, which is still handed on, as [], rather than
        // dropped.
        assertEquals("[]", sent.toString());
        // After a send, the button stays unclickable until the host calls setSendEnabled(true).
        assertFalse(send.isClickable());

        dialog.setSendEnabled(true);
        input.setText("  nice  ");
        send.performClick();
        // The second send appends nice without its spaces, after the earlier empty one.
        assertEquals("[][nice]", sent.toString());
    }
}
