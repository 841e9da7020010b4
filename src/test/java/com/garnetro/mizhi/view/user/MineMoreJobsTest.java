/*
 * Robolectric tests that drive the user-area screens against the local TestServer, signing in as
 * uid 10001 before each test. Each test builds an activity and waits with TestServer.waitFor until
 * the server's answers reach the views. It lays out RecyclerViews by hand so their rows get view
 * holders, then clicks rows or dialog buttons. It checks toasts, started intents or rows in the
 * server's Store. Several tests put back the Store rows or user fields they change, and screens
 * holding process-wide receivers are destroyed at the end, because server and process state
 * outlive a single test.
 */
package com.garnetro.mizhi.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.presenter.WebJsPresenter;
import com.garnetro.mizhi.presenter2.WebShareContract;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.homenew.HomeWonderfulAndWebTest;
import com.garnetro.mizhi.view.user.activity.ApplyActivity;
import com.garnetro.mizhi.view.user.activity.MyEmblemActivity;
import com.garnetro.mizhi.view.user.activity.MyNetDraftActivity;
import com.garnetro.mizhi.view.user.activity.SystemMessageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

/** Emblems, server drafts, the 达人 application and push-opened screens, as user 10001 (sending a work by private message: PrivateMessagesJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MineMoreJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, before any test signs in.
        TestServer.start();
    }

    @Before
    public void signIn() throws Exception {
        // Each test begins signed in as uid 10001 through the "qq" provider.
        TestServer.signIn("qq", "QQ-OPENID-10001");
    }

    /** ButterKnife ignores further clicks, in any test, until the main looper runs after one. */
    private static void click(View view) {
        view.performClick();
        // Idling runs the task the click posted, so the next click is not swallowed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView under Robolectric gets no layout pass of its own, so
     * findViewHolderForAdapterPosition finds no rows; an exact 1080x1920 measure and layout binds
     * the rows that fit on that screen.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void anOwnedEmblemIsWorn() throws Exception {
        // setup() runs create, start and resume, which starts the emblem request to the server.
        MyEmblemActivity activity = Robolectric.buildActivity(MyEmblemActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.emblem_recyclerview);
        // growth title, 新人, 配音达人, event title, vip, description
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Laid out only after the six rows have arrived, so that position 4 has a view holder.
        layout(list);
        // The row at position 4 belongs to an emblem the seeded user owns, so tapping it wears it
        // and the screen toasts "佩戴成功".
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        TestServer.waitFor(() -> "佩戴成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerDraftIsListedAndDeleted() throws Exception {
        // The controller is kept so the screen can be torn down at the end.
        ActivityController<MyNetDraftActivity> screen = Robolectric.buildActivity(MyNetDraftActivity.class).setup();
        MyNetDraftActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.ll_my_draft_listview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // A long press opens a three-button dialog; its second button confirms the delete.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_three_button_two).performClick();
        // The row goes only after the server has removed the draft and the list has reloaded.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // With no drafts left, the empty-state view is shown in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_content_show).getVisibility());
        // Its upload receiver is process-wide: a later upload in another test would reach this screen.
        screen.pause().stop().destroy();
    }

    @Test
    public void theApplyPageFilesTheApplicationOnce() throws Exception {
        // The page URL lies on the server's own host, and "apply_json" is an empty JSON object.
        Intent intent = new Intent().putExtra("webView_Url", "http://127.0.0.1/w/other/apply.php").putExtra("apply_json", "{}");
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The object the screen registered under the JavaScript name "apply" is what a page would
        // call, so the test calls it directly.
        WebJsPresenter bridge = (WebJsPresenter) Shadows.shadowOf(webView).getJavascriptInterface("apply");
        // A link to the app's own site stays in the page that holds the bridge; another site's goes to the browser.
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/w/other/rule.php");
        // Staying in the page means the client loaded the URL into this same WebView.
        assertEquals("http://127.0.0.1/w/other/rule.php", Shadows.shadowOf(webView).getLastLoadedUrl());
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/");
        // The other host is handed to an ACTION_VIEW intent instead of being loaded here.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        // A failed image, not the page, leaves the page shown.
        WebResourceRequest image = HomeWonderfulAndWebTest.request(false);
        // The page has already finished when the error for the request built with false arrives.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/w/other/rule.php");
        Shadows.shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertTrue(webView.isShown());
        // A failed page stays hidden behind the error view when its load finishes.
        WebResourceRequest page = HomeWonderfulAndWebTest.request(true);
        // Here the order is reversed: the error comes first, and the finish that follows must not
        // bring the page back.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedError(webView, page, null);
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/w/other/rule.php");
        assertFalse(webView.isShown());
        // The first call files the application, toasts "申请已提交" and finishes the screen.
        bridge.toApply();
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // With the first application now stored, a second call gets the waiting toast and files
        // nothing more.
        bridge.toApply();
        TestServer.waitFor(() -> "申请已提交，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAcceptedApplicationIsNoError() throws Exception {
        Store store = TestServer.server.store;
        store.delete("geekApplies", "uid", "10001"); // an earlier test's application
        List<String> shown = new ArrayList<>();
        // The presenter is built with the application context and a view that only records which
        // callback fired, so no screen is involved.
        new WebJsPresenter(RuntimeEnvironment.getApplication(), new WebShareContract.WebSharePresenter() {
            @Override
            public void showApplySuccess(String s) {
                shown.add("success");
            }

            @Override
            public void showApplyFailed(String s) {
                shown.add("failed");
            }

            @Override
            public void showApplyError(String s) {
                shown.add("error");
            }
        }).toApply();
        // Waits for any one of the three callbacks.
        TestServer.waitFor(() -> !shown.isEmpty());
        // Exactly one callback, the success one, must have fired.
        assertEquals(Collections.singletonList("success"), shown);
        // Removed again so later tests start without an application from 10001.
        store.delete("geekApplies", "uid", "10001");
    }

    @Test
    public void aPushOpenedMessageScreenGoesBackToTheMainScreen() throws Exception {
        // Opened without the push extra, the back button starts nothing.
        SystemMessageActivity plain = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        click(plain.findViewById(R.id.rl_title_back));
        assertNull(Shadows.shadowOf(plain).getNextStartedActivity());
        // The "jpush_system_message" extra marks the screen as opened from a push.
        Intent intent = new Intent().putExtra("jpush_system_message", "jpush_system_message");
        SystemMessageActivity pushed = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        click(pushed.findViewById(R.id.rl_title_back));
        // Back from a push-opened screen starts MainActivity and then finishes this screen.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pushed.isFinishing());
    }

    @Test
    public void theTappedDraftIsTheOnePublishedFromItsPreview() throws Exception {
        Store store = TestServer.server.store;
        // The user's existing drafts are saved so the finally block can put them back.
        List<JsonObject> kept = store.where("drafts", "uid", "10001");
        store.delete("drafts", "uid", "10001");
        for (String title : new String[]{"旧的草稿", "新的草稿"}) {
            // Both drafts are type "3" with a 35-second video and differ only in title; "旧的草稿" is
            // inserted first.
            JsonObject draft = JsonParser.parseString("{\"uid\": \"10001\", \"type\": \"3\", \"video\": {\"title\": \"" + title + "\", \"duration\": \"35\"}, \"product\": {}}").getAsJsonObject();
            draft.addProperty("draftid", store.newId());
            // Each draft points at a file the test server serves, so the preview has a video to
            // open.
            draft.addProperty("scopeurl", TestServer.server.baseUrl() + "/files/material2001.mp4");
            store.insert("drafts", draft);
        }
        ActivityController<MyNetDraftActivity> screen = Robolectric.buildActivity(MyNetDraftActivity.class).setup();
        try {
            MyNetDraftActivity activity = screen.get();
            RecyclerView list = activity.findViewById(R.id.ll_my_draft_listview);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
            layout(list);
            // Newest first: the older draft is the second row.
            click(list.findViewHolderForAdapterPosition(1).itemView);
            // The publish button sits in the preview layout that the tap on the row opened.
            click(activity.findViewById(R.id.draft_ViewLayout).findViewById(R.id.tv_toMix2));
            Intent upload = Shadows.shadowOf(activity).getNextStartedActivity();
            // The upload screen must receive the bean of the tapped draft, not the newer one at
            // row 0.
            assertEquals("旧的草稿", ((UploadOpusBean) upload.getSerializableExtra("upload_works_bean")).getWorksName());
        } finally {
            // The screen goes first so that its upload receiver is gone before the drafts are
            // restored.
            screen.pause().stop().destroy();
            store.delete("drafts", "uid", "10001");
            for (JsonObject row : kept) store.insert("drafts", row);
        }
    }

    @Test
    public void wearingAnEventEmblemTakesOffTheGrowthOne() throws Exception {
        // me is the server's own user row, so its "emblem" field changes as the screen's requests
        // are handled.
        JsonObject me = TestServer.server.store.find("users", "uid", "10001");
        try {
            MyEmblemActivity activity = Robolectric.buildActivity(MyEmblemActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.emblem_recyclerview);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 6);
            layout(list);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Wearing row 1 sets the user's emblem to "1".
            TestServer.waitFor(() -> "1".equals(Store.text(me, "emblem")));
            // Laid out again so the rows rebind with the new emblem.
            layout(list);
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            // Wearing row 4 replaces it with "3"; only one emblem is worn at a time.
            TestServer.waitFor(() -> "3".equals(Store.text(me, "emblem")));
            layout(list);
            // After the rebind, the first row's box is cleared and row 4's is checked.
            assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox)).isChecked());
            assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.checkbox)).isChecked());
        } finally {
            // Removing the field returns the user to wearing no emblem.
            me.remove("emblem");
        }
    }
}
