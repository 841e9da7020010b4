/*
 * Takes WXEntryActivity through setup, hands it an empty WXMediaMessage as if WeChat asked the app
 * for a message, and expects SplashActivity to be started next.
 */
package com.garnetro.mizhi.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garnetro.mizhi.view.common.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.sharesdk.wechat.utils.WXMediaMessage;

/** WeChat's callback: a request for an app message opens the app from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatRequestOpensTheApp() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        // The launch is read from the application's record rather than the entry activity's.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
