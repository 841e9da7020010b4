/*
 * Robolectric tests of search, the hidden server switch, event and topic details, the find
 * screen's tabs and the mix search, all run against the stub server's data. Before each test the
 * setup starts the server and prepares the app context, the image loader and ButterKnife's click
 * flag. The search screen opens its bar as a dialog after a delay, which openSearchBar() waits for
 * by idling the main looper before returning the latest dialog. Other screens are built from
 * intents carrying an "id" extra, or are hosted as fragments in a plain FragmentActivity. Tests
 * wait on list item counts because the data arrives asynchronously.
 */
package com.garnetro.mizhi.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.contract.ThemeDetailsContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.extra.greendao.bean.SearchHistoryBean;
import com.garnetro.mizhi.model.extra.greendao.history.SearchHistoryManager;
import com.garnetro.mizhi.model.javabean.ThemeDetailsBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsOpusBean;
import com.garnetro.mizhi.presenter.opus.ThemeDetailsPresenterImpl;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.find.activity.HotActivityMaterialActivity;
import com.garnetro.mizhi.view.find.activity.ThemeDetailsActivity;
import com.garnetro.mizhi.view.find.adapter.FindTabPagerAdapter;
import com.garnetro.mizhi.view.find.fragment.FindFragment;
import com.garnetro.mizhi.view.find.fragment.FindMixSquareFragment;
import com.garnetro.mizhi.view.find.fragment.FindWorksFragment;
import com.garnetro.mizhi.view.search.activity.SearchActicity;
import com.garnetro.mizhi.view.search.fragment.SearchMixFragment;
import com.garnetro.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * Search, the hidden server switch, event and topic details and discover's works against the server's data: event 5101
 * holds materials 2001 and 2002, topic 5201 the label "热血" (material 2002, works 3002 and 3003).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** The parts of MyApplication's start that these screens use: the app context and the image loader. */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // The screens load images through the ImageLoader singleton, which must be initialised
        // before any of them is built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // ButterKnife ignores clicks until a runnable that it posts has run; one posted in an
        // earlier test's looper never runs, so the flag is set again here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void hotKeywordSearchListsWorksAndHistoryIsKeptUntilCleared() throws Exception {
        SearchActicity activity = Robolectric.buildActivity(SearchActicity.class).setup().get();
        final Dialog bar = openSearchBar();
        final LinearLayout hotKeys = (LinearLayout) bar.findViewById(R.id.ll_search_bar_hot_keys);
        // The hot keywords come from the server and are added as children of this layout once they
        // arrive.
        TestServer.waitFor(() -> hotKeys.getChildCount() > 0);
        clickText(hotKeys, "热血");

        // The topic with that label first, then the two works; the topic opens its page.
        final RecyclerView works = (RecyclerView) activity.findViewById(R.id.lv_search_works_result);
        // Three items means the topic row followed by the two works carrying that label.
        TestServer.waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 3);
        // A list that is never attached is never laid out, so it is measured and laid out by hand;
        // until then findViewHolderForAdapterPosition returns null.
        works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1080, 1920);
        works.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("5201", topic.getStringExtra("id"));

        // Tapping the input opens the search bar again, this time showing the stored history.
        activity.findViewById(R.id.et_find_search_result_et_input).performClick();
        Dialog again = openSearchBar();
        RecyclerView history = (RecyclerView) again.findViewById(R.id.rv_search_bar_history);
        // The first stored history entry is the keyword just searched, and the history list shows
        // exactly as many rows as are stored.
        List<SearchHistoryBean> kept = new SearchHistoryManager().loadAll();
        assertEquals("热血", kept.get(0).getName());
        assertEquals(kept.size(), history.getAdapter().getItemCount());
        again.findViewById(R.id.tv_search_bar_clear).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void hiddenKeywordOpensTheServerSwitchAndTheStubServerStays() throws Exception {
        Robolectric.buildActivity(SearchActicity.class).setup();
        Dialog bar = openSearchBar();
        ((EditText) bar.findViewById(R.id.et_search_bar_input)).setText("#*wwj8847__*#");
        // The hidden keyword opens the server-switch dialog instead of a search.
        bar.findViewById(R.id.tv_search_bar_search).performClick();

        Dialog eggs = ShadowDialog.getLatestDialog();
        assertEquals("当前环境是正常的配置环境", ((TextView) eggs.findViewById(R.id.eggs_show)).getText().toString());
        eggs.findViewById(R.id.eggs_dev).performClick();
        // The default passed is false, so reading true proves both flags were stored by the "dev"
        // button.
        assertEquals(true, PreferenceUtils.getPreference(RuntimeEnvironment.getApplication(), "switch_in_eggs", false));
        assertEquals(true, PreferenceUtils.getPreference(RuntimeEnvironment.getApplication(), "switch_in_eggs_isdev", false));
        eggs.findViewById(R.id.eggs_close).performClick();
        // Here the default passed is true, so reading false proves that closing the dialog stored
        // false.
        assertEquals(false, PreferenceUtils.getPreference(RuntimeEnvironment.getApplication(), "switch_in_eggs", true));
        // After the switch has been opened and closed, requests still go to the stub server's URL.
        assertEquals(System.getProperty("mizhi.baseUrl"), ApiUrls.baseUrl);
    }

    @Test
    public void eventDetailsListWorksAndJoiningListsTheEventMaterials() throws Exception {
        Intent intent = new Intent().putExtra("id", "5101").putExtra("common_title", "活动");
        HotActivityDetailsActivity details = Robolectric.buildActivity(HotActivityDetailsActivity.class, intent).setup().get();
        final RecyclerView works = (RecyclerView) details.findViewById(R.id.mrcy_hot_activity_details);
        // The wait ends once the adapter holds five items; the header sits at position 0.
        TestServer.waitFor(() -> works.getAdapter().getItemCount() == 5);
        // A work's row under the event's header, with its vote count.
        works.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 720, 2560);
        // After a manual 720×2560 layout, the row at position 1 is bound and shows a vote count
        // view.
        assertNotNull(works.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_hot_activity_opus_piao_num));
        assertEquals("夏日配音大赛", ((TextView) details.findViewById(R.id.tv_title_name)).getText().toString());

        details.findViewById(R.id.tv_hot_activity_details_join).performClick();
        // Idling runs what the click posted before the started intent is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent join = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(HotActivityMaterialActivity.class.getName(), join.getComponent().getClassName());
        HotActivityMaterialActivity materials = Robolectric.buildActivity(HotActivityMaterialActivity.class, join).setup().get();
        final RecyclerView list = (RecyclerView) materials.findViewById(R.id.rcv_hot_activity_material);
        // The event's two materials, 2001 and 2002, are listed.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anEventOnAPictureStoryListsTheStory() throws Exception {
        // An event like 5101 whose material is picture story 2003.
        Store store = TestServer.server.store;
        // The copy keeps event 5101's stored object unchanged while the new event's fields are
        // set.
        JsonObject event = store.find("events", "id", "5101").deepCopy();
        event.addProperty("id", "5199");
        event.addProperty("title", "图文配音赛");
        event.addProperty("mids", "2003");
        store.insert("events", event);
        try {
            HotActivityDetailsActivity details = Robolectric.buildActivity(HotActivityDetailsActivity.class, new Intent().putExtra("id", "5199")).setup().get();
            TestServer.waitFor(() -> "图文配音赛".equals(((TextView) details.findViewById(R.id.tv_title_name)).getText().toString()));
            details.findViewById(R.id.tv_hot_activity_details_join).performClick();
            HotActivityMaterialActivity materials = Robolectric.buildActivity(HotActivityMaterialActivity.class, Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
            final RecyclerView list = (RecyclerView) materials.findViewById(R.id.rcv_hot_activity_material);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            assertEquals("雨夜来信", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_material_info_title)).getText().toString());
        } finally {
            // The inserted event is removed even if an assertion fails, so later tests see the
            // original data.
            store.delete("events", "id", "5199");
        }
    }

    @Test
    public void eventWithoutIdLoadsNothingAndSaysSo() {
        HotActivityDetailsActivity details = Robolectric.buildActivity(HotActivityDetailsActivity.class).setup().get();
        // With no "id" extra, the screen shows hot_activity_details_string2 during setup and
        // requests nothing.
        assertEquals(details.getString(R.string.hot_activity_details_string2), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.tv_title_clean).performClick();
        // ButterKnife takes no click until the main looper has run once after this one.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // hot_activity_details_string3 is the toast shown for the back tap.
        assertEquals(details.getString(R.string.hot_activity_details_string3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicDetailsShowTheTopicAndItsMaterials() throws Exception {
        Intent intent = new Intent().putExtra("id", "5201");
        ThemeDetailsActivity theme = Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) theme.findViewById(R.id.mrcy_find_theme_details);
        final TextView title = (TextView) theme.findViewById(R.id.tv_title_name);
        // Both the two materials and the title from the server must have arrived before the cached
        // details exist.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && "热血番合集".equals(title.getText().toString()));

        // A topic that the server lacks does not fall back on this one's cached details.
        final String[] shown = new String[1];
        // The presenter is driven directly through a stub view that records either the title shown
        // or the error code given.
        new ThemeDetailsPresenterImpl(new ThemeDetailsContract.ThemeDetailsView() {
            public void showThemeDetails(ThemeDetailsBean details) { shown[0] = details.getContent().getTitle(); }
            public void showDetailError(String code, String msg) { shown[0] = code; }
            public void showThemeOpus(ThemeDetailsOpusBean opus, int page) { }
            public void showOpusError(String code, String msg) { }
        }).loadThemeDetails("5299", 1);
        TestServer.waitFor(() -> shown[0] != null);
        // For topic 5299 the view receives error code "-2" rather than the cached title of 5201.
        assertEquals("-2", shown[0]);
    }

    /** The find screen makes one tab a name: events, topics, works and the mix square. */
    @Test
    public void theFindScreenHasTheMixSquareTab() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FindFragment find = new FindFragment();
        // commitNow attaches the fragment at once, so its pager adapter exists when it is read
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        // The adapter is private to the fragment and is read by reflection.
        FindTabPagerAdapter tabs = ReflectionHelpers.getField(find, "pagerAdapter");
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(3) instanceof FindMixSquareFragment);
        // The first tab, shown before its view is made, loads its events by itself.
        TestServer.waitFor(() -> {
            // Each pass advances the main looper by 100 ms so that delayed and posted work runs
            // before the list is checked.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return tabs.getCurrentFragment() != null && tabs.getCurrentFragment().getView() != null
                    && ((RecyclerView) tabs.getCurrentFragment().getView().findViewById(R.id.find_recyclerview)).getAdapter().getItemCount() > 1;
        });
    }

    @Test
    public void discoversWorksTabListsTheWorksNewestFirst() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FindWorksFragment works = FindWorksFragment.newInstance(2, "作品");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, works).commitNow();
        // The fragment is marked visible, as a pager would mark it, before its list is awaited.
        works.setUserVisibleHint(true);
        final RecyclerView list = works.getView().findViewById(R.id.find_recyclerview);
        // The four works and the list's footer.
        TestServer.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 5;
        });
        works.onPositionSelected(0);
        // The first row is work 3004, and selecting it starts the work's page with that opus id.
        assertEquals("3004", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("opus_id"));
    }

    /** The mix tab finds the mix request by its title and pulling to refresh reloads it for the same keyword. */
    @Test
    public void mixTabSearchesAndRefreshesByTheKeyword() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SearchMixFragment mix = new SearchMixFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mix).commitNow();
        final RecyclerView list = mix.getView().findViewById(R.id.lv_search_mix_result);
        // "合体" matches the one mix request's title.
        mix.search("合体");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        final SwipeRefreshLayout refresh = mix.getView().findViewById(R.id.srl_search_mix);
        mix.onRefresh();
        TestServer.waitFor(() -> !refresh.isRefreshing());
        // The refresh keeps the keyword, so the same single result comes back.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The search bar that the screen opens 200 ms after it starts or when its input is tapped. */
    private static Dialog openSearchBar() {
        // Idling for 300 ms runs the screen's 200 ms delayed open of the bar.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickText(LinearLayout parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Every child is cast to TextView, so a child of any other type throws
            // ClassCastException.
            if (text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        // The test fails when no child carries the text.
        throw new AssertionError("no " + text);
    }

    /** Leaving the search before its results come in: the tabs take the late answers without their views and stop waiting. */
    @Test
    public void leavingTheSearchWhileItSearchesLeavesTheTabsIdle() throws Exception {
        ActivityController<SearchActicity> screen = Robolectric.buildActivity(SearchActicity.class).setup();
        Dialog bar = openSearchBar();
        ((EditText) bar.findViewById(R.id.et_search_bar_input)).setText("热血");
        bar.findViewById(R.id.tv_search_bar_search).performClick();
        // The screen is destroyed right after the search is sent, before the server's answers come
        // back.
        screen.pause().stop().destroy();
        // No running calls in OkHttp's dispatcher means every answer has been received.
        TestServer.waitFor(() -> OkHttpManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling delivers the callbacks that the answers posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        for (String tab : new String[]{"worksFragment", "materialFragment", "userFragment"}) {
            // Each result tab's handler is read by reflection from the destroyed screen's fields.
            Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.get(), tab), "handler");
            // A handler that was never created passes; otherwise it must hold no pending messages
            // of type 1 or 2.
            assertTrue(tab, handler == null || !handler.hasMessages(1) && !handler.hasMessages(2));
        }
    }
}
