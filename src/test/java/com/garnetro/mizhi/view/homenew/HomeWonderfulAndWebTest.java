package com.garnetro.mizhi.view.homenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeUrlBean;
import com.garnetro.mizhi.presenter.WebJsPresenter;
import com.garnetro.mizhi.view.home.activity.HomeRankingActivity;
import com.garnetro.mizhi.view.home.activity.HomeWebActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.WebViewActivity;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.homenew.adapter.HomeWonderfulAdapter;
import com.garnetro.mizhi.view.homenew.fragment.HomeWonderfulFragment;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The wonderful feed and the H5 page against the server: work 3001 is user 10002's, event 5101 is an H5 event. */
@RunWith(RobolectricTestRunner.class)
public class HomeWonderfulAndWebTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void feedAutoplaysTheFirstWorkAndLikesAndFollowsThroughTheServer() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-WONDERFUL-" + System.nanoTime());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HomeWonderfulFragment fragment = new HomeWonderfulFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.home_wonderful_recyclerview);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The first row gets the player in place of its cover.
        TestServer.waitFor(() -> ((ViewGroup) row.findViewById(R.id.video_player_container)).getChildCount() > 0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_video_cover).getVisibility());

        TextView likes = row.findViewById(R.id.xihuan);
        int before = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        TestServer.waitFor(() -> String.valueOf(before + 1).equals(((TextView) list.getChildAt(0).findViewById(R.id.xihuan)).getText().toString()));

        View follow = row.findViewById(R.id.iv_rolea_zan);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        TestServer.waitFor(() -> list.getChildAt(0).findViewById(R.id.iv_rolea_zan).getVisibility() == View.GONE);
    }

    @Test
    public void pushedWebPageSharesTheEventItsScriptNamesAndGoesBackHome() throws Exception {
        String url = System.getProperty("mizhi.baseUrl") + "/m/activeDetail/5101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("webView_Url", url).putExtra("jpush_web", "jpush_web");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview_layout)).getChildAt(0);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        WebJsPresenter bridge = (WebJsPresenter) Shadows.shadowOf(web).getJavascriptInterface("apply");
        TextView share = page.findViewById(R.id.tv_title_clean);

        bridge.watchshare("5101"); // the page's script: apply.watchshare(eventId)
        TestServer.waitFor(() -> share.getVisibility() == View.VISIBLE);
        page.clickTitleListener(share); // the title bar's share text
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        bridge.watchshare("9999"); // an event the server lacks: the share button goes
        TestServer.waitFor(() -> share.getVisibility() == View.GONE);

        // Dubbing a script story and then a plain material: the second screen gets no script flag.
        bridge.miXing("2001", "11");
        assertTrue(Shadows.shadowOf(page).getNextStartedActivity().hasExtra("dub_srt_from"));
        bridge.miXing("2001", "1");
        assertFalse(Shadows.shadowOf(page).getNextStartedActivity().hasExtra("dub_srt_from"));
        // A parameter with an empty value is sent as it is.
        bridge.defaultHtmlRequest("post=GET&url=mobileapi/v2/doujin/list.php&keyword=");

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A work outside any event is listed with its comment and like buttons on. */
    @Test
    public void aWorkOutsideAnyEventIsListed() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        HomeWonderfulAdapter adapter = shownIn(list);
        adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pinglun).isClickable());
    }

    /** A row that is bound again, as on a like or comment count refresh, keeps the one scroll listener it added. */
    @Test
    public void aRebindKeepsTheRowsOneScrollListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<RecyclerView.OnScrollListener> added = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity) {
            @Override
            public void addOnScrollListener(OnScrollListener listener) {
                added.add(listener);
                super.addOnScrollListener(listener);
            }
        };
        HomeWonderfulAdapter adapter = shownIn(list);
        adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
        for (int bind = 0; bind < 3; bind++) {
            adapter.notifyItemChanged(0, 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(1, added.size());
    }

    /** A banner's H5 page from the home feed opens with its title and loads its address. */
    @Test
    public void bannerPageOpensWithItsTitleAndLoadsItsAddress() {
        String url = System.getProperty("mizhi.baseUrl") + "/m/activeDetail/5101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebActivity.class)
                .putExtra("webView_Url", url).putExtra("webview_title", "夏日配音大赛");
        HomeWebActivity page = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview_layout)).getChildAt(0);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("夏日配音大赛", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
    }

    /**
     * The ranking, banner and pushed H5 pages keep links to their own site; another site's opens in the browser, away from the bridge.
     * A failed image leaves the page shown; only a failed page gives way to the error view, until a reload finishes.
     */
    @Test
    public void linksToAnotherSiteLeaveTheBridgedPagesAndOnlyAFailedPageHidesThem() {
        String url = System.getProperty("mizhi.baseUrl") + "/m/activeDetail/5101";
        HomeUrlBean ranks = new Gson().fromJson("{\"content\":[{\"name\":\"周榜\",\"url\":\"" + url + "\"}]}", HomeUrlBean.class);
        Intent intent = new Intent().putExtra("webView_Url", url).putExtra("rank_data", ranks);
        HomeRankingActivity ranking = Robolectric.buildActivity(HomeRankingActivity.class, intent).setup().get();
        keepsOnlyOwnLinks(ranking, ranking.findViewById(R.id.wb_home_ranking_webview));
        HomeWebActivity banner = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
        keepsOnlyOwnLinks(banner, ((ViewGroup) banner.findViewById(R.id.fl_webview_layout)).getChildAt(0));
        WebviewActivity pushed = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        keepsOnlyOwnLinks(pushed, ((ViewGroup) pushed.findViewById(R.id.fl_webview_layout)).getChildAt(0));
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        keepsOnlyOwnLinks(agreement, agreement.findViewById(R.id.webView));
    }

    private static void keepsOnlyOwnLinks(Activity page, View view) {
        WebView web = (WebView) view;
        String own = System.getProperty("mizhi.baseUrl") + "/m/activeDetail/5102";
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, Shadows.shadowOf(web).getLastLoadedUrl());
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals(own, Shadows.shadowOf(web).getLastLoadedUrl());
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, own);
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null);
        assertTrue(web.isShown());
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, request(true), null);
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, own);
        assertFalse(web.isShown());
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, own); // a reload that loads
        assertTrue(web.isShown());
    }

    /** A page's request as the WebView reports it; the pages read only whether it is the main frame's. */
    public static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }

    /** A further page is listed after the works already shown: the footer moves below it. */
    @Test
    public void aFurtherPageIsListedBeforeTheFooter() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        HomeWonderfulAdapter adapter = shownIn(list);
        adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(1);
        adapter.setOpusDataList(2, Collections.singletonList(work("3002")));
        assertEquals(2, footer.getAdapterPosition());
    }

    /** A work without a role A is listed with that slot hidden, also when a follow elsewhere refreshes the rows. */
    @Test
    public void aWorkWithoutRoleAIsListedWithThatSlotHidden() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        HomeWonderfulAdapter adapter = shownIn(list);
        adapter.setOpusDataList(1, Collections.singletonList(new Gson().fromJson("{\"id\":\"3003\",\"roleinfo\":{}}", HomeOpusBean.ContentBean.ListBean.class)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        adapter.updateFollowState("10002", "1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_rolea).getVisibility());
    }

    /** A like on a work whose like count is empty, shown as 0, counts up from 0. */
    @Test
    public void aLikeOnAWorkWithNoLikeCountShowsOne() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        HomeWonderfulAdapter adapter = shownIn(list);
        adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        adapter.addLove(0); // the server's answer to the like
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xihuan)).getText().toString());
    }

    /** A row that showed a vote, bound again to a work without one, hides the vote and drops its click. */
    @Test
    public void aRowReboundToAWorkWithoutAVoteHidesTheVote() {
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        HomeWonderfulAdapter adapter = shownIn(list);
        list.setItemAnimator(null);
        adapter.setOpusDataList(1, Collections.singletonList(new Gson().fromJson(
                "{\"id\":\"3002\",\"roleinfo\":{\"roleA\":{\"uid\":\"10002\"}},\"event\":{\"isvote\":\"1\",\"vote_num\":\"7\"}}", HomeOpusBean.ContentBean.ListBean.class)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        for (int refresh = 0; refresh < 2; refresh++) { // the second refresh gets the voted row back from the pool
            adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(row, list.getChildAt(0));
        assertEquals(View.GONE, row.findViewById(R.id.toupiao_container).getVisibility());
        assertFalse(row.findViewById(R.id.iv_toupiao).hasOnClickListeners());
    }

    /** A first page that replaces the list reports each row it adds, the footer too: the list keeps its count by these reports. */
    @Test
    public void aNewFirstPageReportsEachRowItAdds() {
        HomeWonderfulAdapter adapter = new HomeWonderfulAdapter(RuntimeEnvironment.getApplication());
        int[] reported = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reported[0] -= itemCount;
            }
        });
        adapter.setOpusDataList(1, Collections.singletonList(work("3001")));
        adapter.setOpusDataList(1, Collections.singletonList(work("3002")));
        assertEquals(adapter.getItemCount(), reported[0]);
    }

    /** The home tab's list of works, shown in the list's activity. */
    private static HomeWonderfulAdapter shownIn(RecyclerView list) {
        FragmentActivity activity = (FragmentActivity) list.getContext();
        list.setLayoutManager(new LinearLayoutManager(activity));
        HomeWonderfulAdapter adapter = new HomeWonderfulAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return adapter;
    }

    private static HomeOpusBean.ContentBean.ListBean work(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"roleinfo\":{\"roleA\":{\"uid\":\"10002\"}}}", HomeOpusBean.ContentBean.ListBean.class);
    }
}
