/*
 * Taps each row of the share dialog in order, then presses Back, and records what the listener
 * hears as one string. Each callback appends its own mark, so the final string shows both which
 * callbacks fired and in what order.
 */
package com.garnetro.mizhi.view.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garnetro.mizhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each row reports its own channel number; Back reports a dismissal. */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelDialogTest {

    private final StringBuilder picked = new StringBuilder();

    @Test
    public void rowsReportTheirChannelAndBackDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareChannelDialog dialog = new ShareChannelDialog(activity);
        dialog.setListener(new ShareChannelDialog.Listener() {
            @Override
            public void onDismiss() {
                picked.append("dismiss");
            }

            @Override
            public void onShareWechat() {
                picked.append('1');
            }

            @Override
            public void onShareMoments() {
                picked.append('2');
            }

            @Override
            public void onShareWeibo() {
                picked.append('3');
            }

            @Override
            public void onShareQQ() {
                picked.append('4');
            }

            @Override
            public void onCancel() {
                picked.append('c');
            }
        });
        dialog.show();
        dialog.findViewById(R.id.tv_share_wechat).performClick();
        dialog.findViewById(R.id.tv_share_moments).performClick();
        dialog.findViewById(R.id.tv_share_weibo).performClick();
        dialog.findViewById(R.id.tv_share_qq).performClick();
        dialog.findViewById(R.id.tv_share_cancel).performClick();
        dialog.onBackPressed();
        // Runs anything the dialog posted to the main looper, so the Back press's dismissal is
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads as 1 to 4 for the four channels, c for Cancel, then dismiss for Back; the string
        // holds only that one dismiss, none from Cancel.
        assertEquals("1234cdismiss", picked.toString());
    }
}
