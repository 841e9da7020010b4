/*
 * Shows a vertical feed of video works, with one item filling the list at a time and a single
 * video player moved into whichever row is snapped to the top. Items arrive either from a caller
 * through loadOpusList or from the presenter via requestOpusList, and the presenter's callbacks
 * (onOpus, onLoadFailure) fill opusList and hand each page to the adapter. Touch and scroll
 * listeners snap the list to item boundaries, and when scrolling settles they post message 1 to
 * the inner handler, which builds, attaches and starts the player for the first visible row.
 * Lifecycle hooks pause, resume or tear down that player and report load, stay-time and play-time
 * events through StatReporter. The hidden, resumed and pageActive flags together decide whether
 * playback may start.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.view.guideview.Guide;
import com.garnetro.library.view.guideview.GuideBuilder;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.HomeFeedContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.DoubleDubDialogBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.home.HomeTabPresenter;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.CommentDialog;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.DoubleDubDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.download.DownloadListener;
import com.garnetro.mizhi.view.common.download.DownloadManager;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.GuidePage;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.homenew.adapter.HomeWonderfulAdapter;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精彩内容（首页）
 */
public class HomeWonderfulFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HomeFeedContract.HomeFeedPresenter, CommentDialog.CommentDialogListener,
        ShareDialog.OnShareListener, DownloadListener, HomeWonderfulAdapter.OnOpusActionListener {

    /**
     * Used only as the log tag for this fragment's L calls.
     */
    public static final String TAG = HomeWonderfulFragment.class.getSimpleName();
    /**
     * onDestroy cancels OkHttp requests registered under this tag.
     */
    public static final String REQUEST_TAG = HomeWonderfulFragment.class.getSimpleName();

    @BindView(R.id.home_wonderful_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) MySwipeRefreshLayout mSwipeRefreshLayout;

    private HomeTabPresenter presenter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private HomeWonderfulAdapter adapter;

    /**
     * Mirrors every item handed to the adapter so far, in list order, so a row position can be
     * mapped back to its bean; the handler and initRecyclerView both read it.
     */
    private ArrayList<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    private RecyclerOnScrollListener loadMoreListener;
    /**
     * pageIndex is the next or current page for page-number paging, and totalPages caps it;
     * pageSize is 10 unless loadOpusList switches it to 30 for certain lists.
     */
    private int pageIndex = 1,  pageSize = 10, totalPages = 0;
    private boolean viewCreated;
    private String listUrl = ApiUrls.homeListNewUrl;
    /**
     * "0" (or null) selects page-number paging; any other value is a cursor sent with the next
     * request and selects cursor paging in onLoadMore and onLoadFailure.
     */
    private String lastId = "0";
    private String sourceId, sourceName;

    private Guide guideOverlay;
    private NewVideoPlayer videoPlayer;
    private CommentDialog shareDialog;
    private DoubleDubDialog doubleDubDialog;
    private String currentOpusId;
    private Dialog confirmDialog;
    private PermissionChecker permissionChecker;

    //监测信息
    private String sortType, sortValue;
    private boolean dataLoaded = false;
    private boolean firstStat = true;
    /**
     * playedTime adds up play time for the opus in playingOpusId until it is reported; resumeTime
     * is the elapsedRealtime mark from which stay time is measured.
     */
    private long playedTime = 0, resumeTime;
    private String playingOpusId = "";

    /**
     * loadingMore is set by the first touch move and gates onLoadMore; hasMore turns false once a
     * response brings an empty list; hasData false makes onResume trigger a refresh.
     */
    private boolean hasMore = true, loadingMore = false, hasData;
    /**
     * Adapter position of the row currently holding the player, or -1 when none; handler message 1
     * compares against it to avoid rebuilding the player for the same row.
     */
    private int playingPosition = -1;

    private HomeOpusBean.ContentBean.ListBean selectedBean;

    private DownloadCallback downloadCallback;

    private boolean firstInWonderful = true;
    private GuideBuilder guideBuilder;
    private boolean guideShowing = false;
    private LinearLayout guideLayout;
    private boolean firstPlay15 = true;
    private FrameLayout playerContainer;
    private boolean playerAttached = false;

    /**
     * Playback and stay-time reporting run only while resumed is true, hidden is false and
     * pageActive is true.
     */
    private boolean hidden = false, resumed = false, pageActive = true;

    /**
     * Binds the views, then sets up the list, its listeners and the presenter in that order, since
     * initListeners needs the layout manager and adapter created by initRecyclerView. viewCreated
     * is raised last so loadOpusList only touches the adapter once it exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_wonderful, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initListeners();
        initPresenter();
        viewCreated = true;
        return rootView;
    }

    /**
     * If loadOpusList ran before the view was created, opusList already holds the items, so a copy
     * is given to the adapter as page 1 here.
     */
    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new HomeWonderfulAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        if (opusList.size() > 0) {
            adapter.setOpusDataList(1, new ArrayList<>(opusList));
        }
    }

    public void initListeners() {
        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            // Called by the scroll listener when the end of the list is near; nothing is requested
            // until the user has moved a finger at least once (loadingMore) and no load is already
            // in flight.
            @Override
            public void onLoadMore() {
                L.info(TAG, "loadmore --");
                if (loadingMore && !loadMoreListener.isLoading()) {
                    loadMoreListener.startLoading();
                    // Page-number mode: for example with pageIndex 2 and totalPages 5 the counter
                    // moves to 3 and page 3 is requested; at pageIndex 5 nothing is asked for.
                    if (lastId == null || "0".equals(lastId)) {
                        if (pageIndex < totalPages) {
                            pageIndex ++;
                            requestOpusList();
                        }
                    } else if (lastId != null && !"0".equals(lastId)) {
                        if (hasMore) {
                            requestOpusList();
                        }
                    }
                }
            }

            // Remembers the sign of the last scroll step so the idle handler below knows which way
            // to snap.
            boolean scrollingDown = false;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }

            // When scrolling stops, playback is re-evaluated first, then the list is snapped so
            // one item sits flush at the top.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Message 1 only attaches a player if the first child's top is exactly 0, so
                    // if the snap below moves the list, the next idle state posts it again.
                    if (resumed && !hidden && pageActive) {
                        handler.sendEmptyMessage(1);
                    }

                    if (mRecyclerView == null || layoutManager == null || adapter == null) { return; }
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View firstView = mRecyclerView.getChildAt(0);
                    int top = 0;
                    if (firstView != null) {
                        top = layoutManager.getDecoratedTop(firstView);
                    }
                    // A top of 0 means the first visible item is already aligned, so no snap is
                    // needed.
                    if (top == 0) { return; }
                    try {
                        View nextView;
                        nextView = mRecyclerView.getChildAt(1);
                        int nextTop = layoutManager.getDecoratedTop(nextView);
                        // On the second-to-last item the first child's top (negative when partly
                        // scrolled past) is scrolled back, aligning that item; otherwise a
                        // downward gesture brings the next child to the top and an upward one
                        // returns to the first visible position.
                        if(pos == adapter.getItemCount()-2) {
                            mRecyclerView.smoothScrollBy(0, top);
                        } else if (scrollingDown) {
                            mRecyclerView.smoothScrollBy(0, nextTop);
                        } else {
                            mRecyclerView.smoothScrollToPosition(pos);
                        }
                    }catch (Exception e) {e.printStackTrace();}
                }
            }
        };
        // setOnScrollListener replaces any earlier scroll listener, so this object is the only one
        // the list notifies.
        mRecyclerView.setOnScrollListener(loadMoreListener);
        adapter.setOnOpusActionListener(this);

        // Turns a drag into a snap to the next or previous item; returning true consumes the event
        // so the list does not carry on scrolling on its own.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            // State of one gesture: the start point, the first visible position and item count at
            // touch-down, and a threshold that starts at 200 px and becomes a tenth of the first
            // measured row height.
            int downY = 0, downX = 0, upX = 0, upY = 0, itemHeight = 0, threshold = 200, firstPosAtDown, itemCountAtDown;
            boolean pendingDown = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRecyclerView == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Any drag arms load-more in onLoadMore.
                        loadingMore = true;
                        upY = (int) event.getRawY();
                        upX = (int) event.getRawX();
                        // If ACTION_DOWN was not seen (downX or downY still 0 after a reset), the
                        // first move stands in as the start point and captures the same data
                        // ACTION_DOWN would.
                        if (pendingDown && (downY == 0 || downX == 0)) {
                            downY = (int) event.getRawY();
                            downX = (int) event.getRawX();

                            if (itemHeight == 0 && mRecyclerView.getChildAt(0) != null) {
                                itemHeight = mRecyclerView.getChildAt(0).getMeasuredHeight();
                                threshold = itemHeight / 10;
                            }
                            firstPosAtDown = layoutManager.findFirstVisibleItemPosition();
                            itemCountAtDown = adapter.getItemCount();
                            pendingDown = false;
                        }
                        //水平方向滚动
                        if (Math.abs(downX - upX) > Math.abs(downY - upY)) {
                            // A mainly horizontal drag is consumed so the vertical list does not
                            // move.
                            return true;
                        }

                        // On the second-to-last item an upward drag is consumed, so the list
                        // cannot be dragged past it.
                        if (firstPosAtDown == itemCountAtDown - 2 && downY - upY > 0) { return true; }

                        // Once the drag covers two thirds of a row, further moves are consumed:
                        // with a 900 px row that is 600 px, so one gesture cannot scroll more than
                        // about one item.
                        if (itemHeight != 0 && Math.abs(downY - upY) >= itemHeight  * 2 / 3) {
                            return true;
                        }

                        break;
                    // Decides the snap from the total vertical travel; downX and downY are cleared
                    // on each return path so the next gesture starts fresh.
                    case MotionEvent.ACTION_UP:
                        pendingDown = true;
                        upY = (int) event.getRawY();
                        upX = (int) event.getRawX();

                        // After a mainly horizontal gesture the threshold becomes a quarter of the
                        // row height, and it keeps that value for later gestures since ACTION_DOWN
                        // only recomputes it while itemHeight is 0.
                        if (Math.abs(downX - upX) > Math.abs(downY - upY)) {
                            threshold = itemHeight / 4;
                        }
                        //滑动到底部不在处理滑动事件
                        if (firstPosAtDown >= itemCountAtDown) {
                            // A start position at or past the item count means there was nothing
                            // to snap to.
                            return true;
                        }
                        if (firstPosAtDown == itemCountAtDown - 2 && downY - upY > 0) {
                            downX = 0;
                            downY = 0;
                            return true;
                        }
                        //向上滑动超过阈值滑到下个位置
                        if ((downY - upY) >= threshold) {
                            // Example with threshold 90: an upward travel of 120 px scrolls by the
                            // second child's top, bringing the next item flush to the top.
                            if (mRecyclerView.getChildAt(1) != null) {
                                int nextTop = mRecyclerView.getChildAt(1).getTop();
                                mRecyclerView.smoothScrollBy(0, nextTop);
                            }
                            downX = 0;
                            downY = 0;
                            return true;
                        } else if (downY - upY > 0 && downY - upY < threshold) {//向上滑动且小于阈值且大于0滑动回原位置
                            if (firstPosAtDown >= 0) {
                                mRecyclerView.smoothScrollToPosition(firstPosAtDown);
                                downX = 0;
                                downY = 0;
                                return true;
                            }
                        } else if ((upY - downY) >= threshold) {//向下滑动超过阈值滑动到上一个位置
                            // A downward travel past the threshold returns to the first visible
                            // item, which after the drag is the one above.
                            if (layoutManager.findFirstVisibleItemPosition() >= 0) {
                                mRecyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
                                downX = 0;
                                downY = 0;
                                return true;
                            }
                        } else if (upY - downY > 0 && upY - downY < threshold) {//向下滑动但小于阈值，且大于0
                            // A short downward drag from any item but the first moves forward by
                            // the second child's top instead of going back.
                            if (firstPosAtDown > 0) {
                                if (mRecyclerView.getChildAt(1) != null) {
                                    int nextTop = mRecyclerView.getChildAt(1).getTop();
                                    mRecyclerView.smoothScrollBy(0, nextTop);
                                }
                                downX = 0;
                                downY = 0;
                                return true;
                            }
                        }
                        // Reached by a gesture with no vertical travel, or when a branch's
                        // position check failed.
                        downX = 0;
                        downY = 0;

                        break;
                    // Records where the gesture starts, the row height (measured once, from the
                    // first child) and the position and item count used by the checks above.
                    case MotionEvent.ACTION_DOWN:
                        downY = (int) event.getRawY();
                        downX = (int) event.getRawX();

                        if (itemHeight == 0 && mRecyclerView.getChildAt(0) != null) {
                            itemHeight = mRecyclerView.getChildAt(0).getMeasuredHeight();
                            threshold = itemHeight / 10;
                        }
                        firstPosAtDown = layoutManager.findFirstVisibleItemPosition();
                        itemCountAtDown = adapter.getItemCount();
                        break;
                }
                return false;
            }
        });

        // Releases the player when the row holding it is detached, so the player never stays
        // inside a recycled row.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                FrameLayout container = (FrameLayout) view.findViewById(R.id.video_player_container);
                if (videoPlayer != null) {
                    // Only the row whose container currently hosts the player counts; its elapsed
                    // time is added to playedTime before release so the next play-time report
                    // includes it.
                    if (container != null && container == playerContainer) {
                        playedTime += videoPlayer.getCurrentTime();
                        playerContainer.removeView(videoPlayer);
                        playerAttached = false;
                        playerContainer = null;
                        videoPlayer.release();
                        videoPlayer = null;
                    }
                }
            }
        });
    }

    /**
     * HomeTabPresenter gets this fragment as its callback target; its results come back through
     * the HomeFeedContract methods below.
     */
    public void initPresenter() {
        presenter = new HomeTabPresenter(this);
        permissionChecker = new PermissionChecker();
    }

    /**
     * Builds a "video_play" event whose source page is the previous page when the tracker already
     * shows "video_play", otherwise "index"; the module is the pageId given to loadOpusList or
     * inherited from BaseFragment.
     */
    public PageStatParams buildStatEvent() {
        PageStatParams event = new PageStatParams("video_play");
        String page = PageTracker.getInstance().getCurrentPage();
        if (!TextUtils.isEmpty(page) && page.equals("video_play")) {
            page = PageTracker.getInstance().getPreviousPage();
        } else {
            page = "index";
        }
        event.setFromPage(page);
        event.setModule(pageId);

        // Event and doujin lists also carry the tracker's previous id as the source id.
        if (listUrl.equals(ApiUrls.eventOpusUrl) || listUrl.equals(ApiUrls.doujinVideoListUrl)) {
            event.setFromId(PageTracker.getInstance().getPreviousId());
        }
        return event;
    }

    /**
     * Takes a list already loaded elsewhere and the state needed to keep paging it: url, page
     * number, cursor (sid), total pages, sort parameters and the position to show. Works before or
     * after the view exists; before, the items are only stored in opusList.
     */
    public void loadOpusList(List<HomeOpusBean.ContentBean.ListBean> list, String url, int pageIndex, int curPosition, String id, String name,
                             String sid, int pageTotal, String titleType, String titleId, String pageId) {
        L.error(TAG, "size -- " + list.size() + " -- url -- " + url + " -- pageindex -- " +
                pageIndex + " -- curposition -- " + curPosition);
        // A negative position leaves every field unchanged.
        if (curPosition < 0) {
            return;
        }

        dataLoaded = true;
        if (list.size() > 0) {
            hasData = true;
        }

        listUrl = url;
        this.pageIndex = pageIndex;
        sourceId = id;
        sourceName = name;

        //用来检查当前页面的总数据集数目来确定是否还要继续加载更多
        lastId = sid;
        totalPages = pageTotal;

        sortType = titleType;
        sortValue = titleId;

        this.pageId = pageId;
        // The item at curPosition becomes the current and playing opus; if the position is beyond
        // the list, the earlier ids stay.
        if (list.size() > curPosition) {
            currentOpusId = list.get(curPosition).getId();
            playingOpusId = list.get(curPosition).getId();
            PageTracker.getInstance().setCurrentId(currentOpusId);
        }

        // Doujin, search and message lists load 30 per page. The message list pages by cursor,
        // so its next request continues after the page already loaded.
        if (listUrl.equals(ApiUrls.doujinVideoListUrl) || listUrl.equals(ApiUrls.searchOpusUrl)) {
            pageSize = 30;
        } else if (listUrl.equals(ApiUrls.messageGetUrl)) {
            pageSize = 30;
            // Example: a message list loaded as page 1 leaves pageIndex at 2 here.
            this.pageIndex = pageIndex + 1;
        }
        // The list is copied so later edits to the caller's list do not change opusList.
        opusList.clear();
        opusList.addAll(list);
        // The adapter receives the caller's pageIndex argument, not the field adjusted above, and
        // the list jumps straight to curPosition.
        if (viewCreated) {
            adapter.setOpusDataList(pageIndex, list);
            mRecyclerView.scrollToPosition(curPosition);
        }
        PageTracker.getInstance().setCurrentPage("video_play");
    }

    /**
     * Restarts the current list from its first page, but only with storage read permission;
     * without it the spinner is cleared and permission is requested instead.
     */
    @Override
    public void onRefresh() {
        if (permissionChecker.lacksPermission(activity, StoragePaths.readExternalStoragePermission)) {
            mSwipeRefreshLayout.setRefreshing(false);
            requestStoragePermission();
            return;
        }

        // Club, home index and love-rank lists are not refreshed here; the spinner is just
        // dismissed.
        if (listUrl.equals(ApiUrls.clubListUrl) || listUrl.equals(ApiUrls.homeIndexUrl) || listUrl.equals(ApiUrls.opusLoveRankUrl)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        FeatureFlags.testModeEnabled = true;
        // Resets both paging modes and makes the next played item send a first "load" event.
        pageIndex =1;
        lastId = "0";
        firstStat = true;
        requestOpusList();
        hasData = true;
        // Message 2 tears the current player down; clearing playingPosition lets the handler
        // attach a new player even to the same row.
        handler.sendEmptyMessage(2);
        playingPosition = -1;
    }

    /**
     * pageIndex, pageSize, lastId and the sort fields must be set beforehand; the result arrives
     * in onOpus or onLoadFailure.
     */
    public void requestOpusList() {
        presenter.getOpusList(pageIndex, pageSize, listUrl, sourceId, sourceName, lastId, sortType, sortValue);
    }

    private void requestStoragePermission() {
        PermissionsActivity.requestPermission(activity, 2, StoragePaths.readExternalStoragePermission);
    }

    /**
     * Marks the fragment resumed, reports a page load when visible and no opus is current, then
     * refreshes if nothing is loaded or else resumes or reattaches the player.
     */
    @Override
    public void onResume() {
        L.info(TAG, "-- onResume --");
        super.onResume();
        resumed = true;
        // The fragment registers as download listener only while it shows its own feed rather than
        // a list passed in by loadOpusList.
        if (!dataLoaded) {
            DownloadManager.getInstance(activity).setListener(this);
        }
        if (!hidden && pageActive) {
            resumeTime = SystemClock.elapsedRealtime();
            if (!dataLoaded) {
                PageTracker.getInstance().setCurrentPage("index");
            }
            if (TextUtils.isEmpty(currentOpusId)) {
                PageStatParams event = new PageStatParams(PageTracker.getInstance().getCurrentPage());
                event.setEvent("load");
                event.setFromPage(PageTracker.getInstance().getPreviousPage());
                StatReporter.getInstance().report(event);
            }
        }

        if (!hasData) {
            onRefresh();
        } else {
            // Cancels a pending pause retry from onPause or onHiddenChanged so it cannot stop the
            // player after it resumes.
            handler.removeMessages(3);
            if (videoPlayer != null && !videoPlayer.isPlayingNow() && !hidden && pageActive) {
                videoPlayer.resume();
            } else if (videoPlayer == null && !hidden) {
                // The 100 ms delay gives the list time to lay out before message 1 reads the first
                // child's position.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }

        // While the stored flag is still true, message 4 shows the swipe guide 15000 ms (15
        // seconds) later.
        firstPlay15 = (Boolean) PreferenceUtils.getPreference(activity, "is_first_play_15", true);

        if (firstPlay15) {
            handler.sendEmptyMessageDelayed(4, 15000);
        }
    }

    /**
     * Adds a full-screen overlay to the window decor view, dismissed by a tap on its root view;
     * the preference is cleared afterwards so it is shown at most once.
     */
    public void showWonderfulGuide() {
        // Waits while the first-use guide from showFirstUseGuide is still open, since guideOverlay
        // is nulled only when that guide is dismissed.
        if (guideOverlay != null || hidden || !pageActive) {
            return;
        }

        if (!resumed) {
            return;
        }

        if (!firstPlay15) {
            return;
        }

        guideLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        guideLayout.setLayoutParams(params);
        // Black with an alpha byte of B2 (178 of 255), so the feed stays faintly visible
        // underneath.
        guideLayout.setBackgroundColor(Color.parseColor("#B2000000"));
        guideLayout.removeAllViews();

        View view = LayoutInflater.from(activity).inflate(R.layout.guide_wonderful_user_view, null, false);
        View rootView = view.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideShowing) {
                    ((FrameLayout) activity.getWindow().getDecorView()).removeView(guideLayout);
                    guideShowing = false;
                }
            }
        });
        guideLayout.addView(view);
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        childParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        childParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(childParams);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(guideLayout);
        guideShowing = true;
        firstPlay15 = false;
        // Written before any dismissal so the guide is not offered again even if the app closes
        // while it is up.
        PreferenceUtils.putPreference(activity, "is_first_play_15", false);
    }

    /**
     * Highlights the list with a single guide page; onDismiss clears guideOverlay, which lets
     * showWonderfulGuide run afterwards.
     */
    private void showFirstUseGuide() {
        guideBuilder = new GuideBuilder();
        guideBuilder.setTargetViewId(R.id.home_wonderful_recyclerview).setAlpha(150).setOverlayTarget(false)
                .setOutsideTouchable(false).setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }
            @Override
            public void onDismiss() {
                guideOverlay = null;
            }
        });
        GuidePage guidePage1 = new GuidePage("7");
        guideBuilder.addComponent(guidePage1);
        guideOverlay = guideBuilder.createGuide();
        guideOverlay.setShouldCheckLocInWindow(true);
        guideOverlay.show(activity);
    }

    /**
     * Clearing viewCreated stops loadOpusList from using the unbound views, and clearing hasData
     * makes the next onResume refresh.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        hasData = false;
    }

    /**
     * Reports the last play time before releasing the player, then unbinds views, drops pending
     * handler messages and cancels tagged network requests.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Time already accumulated plus the current position gives the total for the opus in
            // playingOpusId.
            playedTime += videoPlayer.getCurrentTime();
            PageStatParams event = buildStatEvent();
            event.setEvent("playtime");
            event.setPlayTime(String.valueOf(playedTime));
            event.setCurrentId(playingOpusId);
            event.setCurrentRectype("2");
            event.setSlither("0");
            StatReporter.getInstance().report(event);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        OkHttpManager.getInstance().cancelTag(REQUEST_TAG);
    }

    /**
     * Handles a loaded page: stops both loading indicators, adds the items to opusList and the
     * adapter, and starts playback for a fresh first page.
     */
    @Override
    public void onOpus(HomeOpusBean bean, int pageIndex) {
        L.error(TAG, " onLoadOpusOk -- page : " + pageIndex);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreListener != null) {
            loadMoreListener.stopLoading();
        }

        // A null bean or content changes nothing beyond stopping the indicators.
        if (bean == null || bean.getContent() == null) {} else {
            if (bean.getContent().getList() == null || bean.getContent().getList().size() <= 0) {
                hasMore = false;
            } else {
                if (!TextUtils.isEmpty(bean.getContent().getPage_total())) {
                    totalPages = Integer.parseInt(bean.getContent().getPage_total());
                }
                // Page 1 replaces the list and schedules playback; later pages are appended to the
                // adapter under their page number.
                if (pageIndex == 1) {
                    opusList.clear();
                }
                opusList.addAll(bean.getContent().getList());
                if (pageIndex == 1) {
                    adapter.setOpusDataList(1, bean.getContent().getList());
                    if (!hidden && pageActive && resumed) {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                } else {
                    adapter.setOpusDataList(pageIndex, bean.getContent().getList());
                }

                // Message lists page by cursor: the response's lastid is kept and the counter
                // moves on one page.
                if (listUrl.equals(ApiUrls.messageGetUrl)) {
                    lastId = bean.getContent().getLastid();
                    this.pageIndex ++;
                }
            }
        }

        // For other lists, if the page counter has already moved past the page just received, the
        // page it now points at is requested.
        if (!listUrl.equals(ApiUrls.messageGetUrl) && this.pageIndex > pageIndex && !loadMoreListener.isLoading()) {
            requestOpusList();
        }
        firstInWonderful = true;
        // The first-use guide appears after the first successful load only; the preference is then
        // cleared.
        firstInWonderful = (Boolean) PreferenceUtils.getPreference(activity, "is_first_in_wonderful", true);
        if (firstInWonderful) {
            showFirstUseGuide();
            PreferenceUtils.putPreference(activity, "is_first_in_wonderful", false);
        }
    }

    /**
     * On a failed request, stops the indicators and shows the server text.
     */
    @Override
    public void onLoadFailure(String tag, String showText, int pageIndex) {
        L.error(TAG, "onLoadError -- page : " + pageIndex);
        // In page-number mode a failed later page rolls the counter back so the next load-more
        // retries it: if page 3 fails with pageIndex 3, pageIndex becomes 2 and onLoadMore raises
        // it to 3 again.
        if ((lastId == null || "0".equals(lastId)) && pageIndex > 1 && this.pageIndex == pageIndex) {
            this.pageIndex--;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreListener != null) {
            loadMoreListener.stopLoading();
        }
        showToast(showText);
    }

    /**
     * Danmaku tags are applied only while a player is attached and the url matches that player's
     * danmaku url, so a response for an earlier item is dropped.
     */
    @Override
    public void onTags(Map<String, ArrayList<String>> tags, String url) {
        if (playerAttached) {
            if (videoPlayer != null && !TextUtils.isEmpty(url) && url.equals(videoPlayer.getDanMuUrl())) {
                videoPlayer.setDanMuLog(tags);
            }
        }
    }

    /**
     * Receives the share url requested in onShareClick and opens the share dialog only if it
     * belongs to the bean still selected and a player exists.
     */
    @Override
    public void onKeywordShare(String shareUrl, String opusId) {
        // selectedBean is set by onShareClick, which must come first.
        if (!TextUtils.isEmpty(selectedBean.getId()) && !TextUtils.isEmpty(opusId) && selectedBean.getId().equals(opusId)) {
            if (videoPlayer != null) {
                final boolean playing = videoPlayer.isPlayingNow();
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (playing) {
                            videoPlayer.resume();
                        }
                    }
                });
                String subject = getAppContext().getResources().getString(R.string.home_wonderful_string3) + selectedBean.getAlias() + getAppContext().getResources().getString(R.string.home_wonderful_string4)
                        + selectedBean.getTitle();
                shareDialog.setShareExtra(PageTracker.getInstance().getCurrentPage(), "video_play", opusId);
                shareDialog.setShareDetails(selectedBean.getTitle(), subject, shareUrl, selectedBean.getPic(), selectedBean.getId(), "2");
                shareDialog.setShareListener(this);
                shareDialog.show();
                // Playback pauses while the dialog is open; the dismiss listener resumes it only
                // if it had been playing when the dialog opened.
                if (playing) {
                    videoPlayer.pause();
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        showToast(getAppContext().getResources().getString(R.string.home_wonderful_string5));
    }

    /**
     * Follow succeeded: the adapter marks the user as followed and a "follow" event is reported.
     */
    @Override
    public void loadKeyword(String tips, String userId) {
        adapter.updateFollowState(userId, "1");
        PageStatParams event = buildStatEvent();
        event.setEvent("follow");
        event.setCurrentRectype("2");
        event.setCurrentId(userId);
        StatReporter.getInstance().report(event);
    }

    @Override
    public void loadTag(String tips) {
        showToast(tips);
    }

    /**
     * Love succeeded for the item at position: the adapter's count is raised and a "love" event is
     * reported.
     */
    @Override
    public void loadTagPage(String opusId, int position) {
        adapter.addLove(position);

        PageStatParams event = buildStatEvent();
        event.setEvent("love");
        event.setCurrentId(opusId);
        event.setCurrentRectype("2");
        StatReporter.getInstance().report(event);
    }

    @Override
    public void loadDetail(String tips) {
    }

    /**
     * Love cancelled: the adapter undoes the love at that position.
     */
    @Override
    public void loadPage(int position) {
        adapter.removeLove(position);
    }

    @Override
    public void loadStatusKeyword(String statusNum, String tips) {
        if (adapter != null) {
            adapter.updateVoteNum(statusNum);
        }
        ToastUtil.show(tips);
    }

    @Override
    public void loadStatus(String tips) {
        ToastUtil.show(tips);
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onShareClick(HomeOpusBean.ContentBean.ListBean bean) {
        selectedBean = bean;
        presenter.getShareUrl(bean.getId());
    }

    /**
     * The comment dialog is given the current player and does nothing when none is attached; sent
     * comments return through onCommentSent.
     */
    @Override
    public void onCommentClick(HomeOpusBean.ContentBean.ListBean item) {
        if (videoPlayer != null) {
            shareDialog = new CommentDialog(activity);
            shareDialog.setVideoPlayer(videoPlayer);
            shareDialog.setListener(this);
            shareDialog.setVideoId(item.getId());
            shareDialog.show();
        }
    }

    /**
     * Used by the player's double tap; unlike onLoveClick it only adds a love, and only when the
     * item's event field is_no_love is "0".
     */
    public void praiseOpus(final HomeOpusBean.ContentBean.ListBean item, final int position) {
        if (item == null) {
            return;
        }
        // item.getEvent() must be non-null here.
        if (!"0".equals(item.getEvent().getIs_no_love())) {
            return;
        }
        presenter.addLove(item.getId(), position);
    }

    /**
     * Toggles love: an is_love of "1" cancels it, anything else adds it and plays the like
     * animation at the player's centre.
     */
    @Override
    public void onLoveClick(HomeOpusBean.ContentBean.ListBean item, int position) {
        if (!UserSession.isLoggedIn()) {
            showLoginDialog();
        } else {
            if (!TextUtils.isEmpty(item.getIs_love()) && item.getIs_love().equals("1")) {
                presenter.cancelLove(item.getId(), position);
            } else {
                if (videoPlayer != null) {
                    videoPlayer.showZanAnim(videoPlayer.getWidth() / 2, videoPlayer.getHeight() / 2);
                }
                presenter.addLove(item.getId(), position);
            }
        }
    }

    /**
     * Fills dialog data with the material, subtitle and opus ids plus both roles; with no role A
     * nothing happens, and with no role B (and a non-empty id) recording starts directly instead.
     */
    @Override
    public void onPeiyinClick(HomeOpusBean.ContentBean.ListBean item) {
        if (item == null) {
            return;
        }
        DoubleDubDialogBean dataBean = new DoubleDubDialogBean();
        dataBean.setMaterialID(item.getM_vid());
        dataBean.setSrtId(item.getSrtid());
        dataBean.setOpusId(item.getId());

        HomeOpusBean.ContentBean.ListBean.RoleinfoBean.RoleAEntity roleAEntity = item.getRoleinfo().getRoleA();
        HomeOpusBean.ContentBean.ListBean.RoleinfoBean.RoleBEntity roleBEntity = item.getRoleinfo().getRoleB();
        if (roleAEntity == null) {
            return;
        }
        dataBean.setCvAicon(roleAEntity.getSpic());
        dataBean.setCvAname(roleAEntity.getAlias());
        dataBean.setCvARoleName(roleAEntity.getRolename());
        dataBean.setCvARoleSex(roleAEntity.getRolesex());
        dataBean.setCvADubcount(roleAEntity.getCoopnum());
        dataBean.setCvAUid(roleAEntity.getUid());
        dataBean.setCvAaac(roleAEntity.getAac());
        // Role B present: the dialog gets both roles. With no role B and an empty id, the code
        // falls through and shows the dialog with role A only.
        if (roleBEntity != null) {
            dataBean.setCvBicon(roleBEntity.getSpic());
            dataBean.setCvBname(roleBEntity.getAlias());
            dataBean.setCvBRoleName(roleBEntity.getRolename());
            dataBean.setCvBRoleSex(roleBEntity.getRolesex());
            dataBean.setCvBDubcount(roleBEntity.getCoopnum());
            dataBean.setCvBUid(roleBEntity.getUid());
            dataBean.setCvBaac(roleBEntity.getAac());
        } else {
            if (!TextUtils.isEmpty(item.getId())) {
                Intent intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("mid", item.getM_vid());
                intent.putExtra("srtid", item.getSrtid());
                intent.putExtra("dub_type", "1");
                activity.startActivity(intent);
                return;
            }
        }
        // The dialog opens only while a player exists; playback pauses first.
        if (videoPlayer != null) {
            final boolean playing = videoPlayer.isPlayingNow();
            if (playing) {
                videoPlayer.pause();
            }
            // The dialog is created once and reused, so its dismiss listener keeps the playing
            // flag captured on that first call.
            if (doubleDubDialog == null) {
                doubleDubDialog = new DoubleDubDialog(activity);
                doubleDubDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (playing) {
                            if (videoPlayer != null) {
                                videoPlayer.resume();
                            }
                        }
                    }
                });
            }
            doubleDubDialog.setData(dataBean);
            doubleDubDialog.show();
        }
    }

    /**
     * Follows only when logged in; otherwise the login dialog opens.
     */
    @Override
    public void onFollowClick(String uid) {
        if (UserSession.isLoggedIn()) {
            presenter.follow(uid);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onRoleAClick(String uid) {
        UserHomePagerActivity.start(getActivity(), uid, 1);
    }

    @Override
    public void onUserClick(String uid) {
        UserHomePagerActivity.start(getActivity(), uid, 1);
    }

    @Override
    public void onVoteClick(String userId, String opusId) {
        presenter.vote(userId, opusId);
    }

    /**
     * Shows the new comment as danmaku on the player, raises the adapter's comment count and
     * reports a "comment" event.
     */
    @Override
    public void onCommentSent(String message, String opusId) {
        if (videoPlayer != null) {
            videoPlayer.showDanMu(message, true);
        }
        adapter.updateCommentNum(opusId);

        //event
        PageStatParams event = buildStatEvent();
        event.setEvent("comment");
        event.setCurrentId(opusId);
        event.setCurrentRectype("2");
        StatReporter.getInstance().report(event);
    }

    @Override
    public void onCommentsLoaded() {

    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    /**
     * Hiding pauses playback and reports stay time; showing resumes or attaches the player and
     * reports a page load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        L.info(TAG, "onHiddenChanged -- " + hidden);
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            boolean willBeSuspended = false;

            if (videoPlayer != null) {
                if (videoPlayer.isPlayingNow()) {
                    videoPlayer.pause();
                    willBeSuspended = true;
                }
            }

            // If the player was not seen as playing, message 3 tries pausing again after 400 ms,
            // in case playback starts after this point.
            if (!willBeSuspended) {
                handler.sendEmptyMessageDelayed(3, 400);
            }

            // A resumeTime of 0 means stay time was never started, so nothing is reported.
            if (resumeTime > 0) {
                PageStatParams event = new PageStatParams(PageTracker.getInstance().getCurrentPage());
                event.setFromPage(PageTracker.getInstance().getPreviousPage());
                event.setEvent("staytime");
                long stayTime = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
                event.setStayTime(String.valueOf(stayTime));
                StatReporter.getInstance().report(event);
            }
        } else {
            // Drops a pending pause retry before resuming.
            handler.removeMessages(3);
            if (videoPlayer != null && !videoPlayer.isPlayingNow()) {
                videoPlayer.resume();
            } else if (videoPlayer == null) {
                handler.sendEmptyMessage(1);
            }

            resumeTime = SystemClock.elapsedRealtime();
            if (!dataLoaded) {
                PageTracker.getInstance().setCurrentPage("index");
            }
            PageStatParams event = new PageStatParams(PageTracker.getInstance().getCurrentPage());
            event.setEvent("load");
            event.setFromPage(PageTracker.getInstance().getPreviousPage());
            StatReporter.getInstance().report(event);
        }
    }

    /**
     * Pauses the player, removes the swipe guide if shown and reports stay time since resumeTime
     * while the page was visible.
     */
    @Override
    public void onPause() {
        L.info(TAG, "-- onPause --");
        super.onPause();
        resumed = false;
        boolean willBeDelayed = false;

        if (videoPlayer != null) {
            if (videoPlayer.isPlayingNow()) {
                videoPlayer.pause();
                willBeDelayed = true;
            }
        }

        // Same delayed pause retry as in onHiddenChanged.
        if (!willBeDelayed) {
            handler.sendEmptyMessageDelayed(3, 400);
        }

        if (guideShowing) {
            ((FrameLayout)activity.getWindow().getDecorView()).removeView(guideLayout);
            guideShowing = false;
        }

        if (!hidden && pageActive) {
            PageStatParams event = new PageStatParams(PageTracker.getInstance().getCurrentPage());
            event.setFromPage(PageTracker.getInstance().getPreviousPage());
            event.setEvent("staytime");
            long stayTime = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
            event.setStayTime(String.valueOf(stayTime));
            StatReporter.getInstance().report(event);
        }
    }

    /**
     * Download progress is passed to downloadCallback when one is set.
     */
    @Override
    public void onProgress(int progress) {
        L.info("downloading", "progress -- " + progress);
        if (downloadCallback != null) {
            downloadCallback.onProgress(progress);
        }
    }

    /**
     * Download finished: downloadCallback.onStart is called and a toast is shown.
     */
    @Override
    public void onSuccess() {
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }
        showToast(getAppContext().getResources().getString(R.string.home_wonderful_string6));
    }

    @Override
    public void onFailure() {
        if (downloadCallback != null) {
            downloadCallback.onFinish();
        }
        showToast(getAppContext().getResources().getString(R.string.home_wonderful_string7));
    }

    @Override
    public void onBusy() {

    }

    /**
     * Shows the login dialog, pauses playback and calls UserSession.logout.
     */
    public void showLoginDialog() {
        LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.show();
        if (videoPlayer != null) {
            if (videoPlayer.isPlayingNow()) {
                videoPlayer.pause();
            }
        }
        UserSession.logout();
    }

    /**
     * Handles actions sent by the player through onNotify: 1 opens the confirm dialog, 2 dismisses
     * it but keeps it for reuse, 3 dismisses and drops it so the next call builds a new one.
     */
    public void onPlayerAction(int action) {
        switch (action) {
            case 1:
                showConfirmDialog();
                break;
            case 2:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                break;
            case 3:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                break;
        }
    }

    /**
     * Pauses playback and shows the data-warning dialog; confirm sets setMobileDataAllowed(true)
     * on the player, cancel sets it to false.
     */
    private void showConfirmDialog() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        // Both buttons call onPlayerAction(3), so each dialog instance is shown once before it is
        // replaced.
        if (confirmDialog == null) {
            confirmDialog = DataWarningDialog.showDataWarning(activity, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    onPlayerAction(3);
                    MyApplication.debugOverride = true;

                    if (videoPlayer != null) {
                        videoPlayer.setMobileDataAllowed(true);
                    }
                }
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    onPlayerAction(3);

                    if (videoPlayer != null) {
                        videoPlayer.setMobileDataAllowed(false);
                    }
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onShared(String id) {
        adapter.updateShareNum(id);
    }

    /**
     * Receives DownloadListener events forwarded by onProgress, onSuccess and onFailure.
     */
    interface DownloadCallback {
        void onStart();
        void onProgress(int progress);
        void onFinish();
    }


    /**
     * Created with the fragment, so its messages run on the thread that created the fragment;
     * onDestroy removes all of them.
     */
    private DoDataAnalysisHandler handler = new DoDataAnalysisHandler();

    /**
     * Message 1 attaches and starts the player on the first visible row, 2 tears the player down,
     * 3 retries a pause every 300 ms, 4 shows the swipe guide.
     */
    private class DoDataAnalysisHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int cur = layoutManager.findFirstVisibleItemPosition();
                    // No visible item, no data or no list view means nothing to play.
                    if (cur == -1 ||  opusList.size() <= 0 || mRecyclerView == null) {
                        return;
                    }

                    // The same row already owns the player, so only paused playback is resumed.
                    if (playingPosition != -1 && playingPosition == cur) {
                        if (videoPlayer != null && !videoPlayer.isPlayingNow()) {
                            videoPlayer.resume();
                        }
                        return;
                    }
                    HomeOpusBean.ContentBean.ListBean item = null;
                    // A position beyond opusList leaves item null, so no video or danmaku url is
                    // set.
                    if (cur < 0 || cur >= opusList.size()) {
                    } else {
                        item = opusList.get(cur);
                    }
                    final View container = mRecyclerView.getChildAt(0);
                    // A new player is built only when the first row sits flush at the top;
                    // otherwise nothing happens until the list snaps and a later idle posts
                    // message 1 again.
                    if (layoutManager.getDecoratedTop(container) == 0) {
                        // Any player still attached elsewhere is released first, its elapsed time
                        // going into playedTime for the report below.
                        if (playerAttached && videoPlayer != null && playerContainer != null) {
                            playedTime += videoPlayer.getCurrentTime();
                            playerContainer.removeView(videoPlayer);
                            playerAttached = false;
                            playerContainer = null;
                            videoPlayer.release();
                            videoPlayer = null;
                        }

                        videoPlayer = new NewVideoPlayer(activity);
                        videoPlayer.setTitleVisible(false);
                        videoPlayer.setLooping(true);
                        videoPlayer.hideView(6);
                        videoPlayer.hideView(2);
                        if (item != null) {
                            videoPlayer.setVideoUrl(item.getScopeurl());
                            videoPlayer.setDanMuUrl(item.getBarrageurl());
                        }
                        // The download button is enabled only when the logged-in user's uid equals
                        // the item's uid.
                        if (item != null && UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getUid())
                                && UserSession.getUid().equals(item.getUid())) {
                            videoPlayer.setDownloadBtnAvailable(true);
                        } else {
                            videoPlayer.setDownloadBtnAvailable(false);
                        }
                        // The bean and position are copied into finals so the callbacks keep
                        // referring to this row after the handler moves on.
                        final HomeOpusBean.ContentBean.ListBean currentBean = item;
                        final int position = cur;
                        videoPlayer.setVideoPlayerCallback(new NewVideoPlayer.VideoPlayerListener() {
                            @Override
                            public void onPlayStart() {
                            }

                            @Override
                            public void onPause() { }

                            @Override
                            public void onNotify(int action) {
                                onPlayerAction(action);
                            }

                            // When the player is released, this row's cover image and play icon
                            // are shown again.
                            @Override
                            public void onRelease() {
                                container.findViewById(R.id.iv_video_cover).setVisibility(View.VISIBLE);
                                container.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
                            }

                            // Starts a download of this item's video unless one is already
                            // running, toasting either result.
                            @Override
                            public void onBack() {
                                if (!DownloadManager.getInstance(activity).isDownloading() && currentBean != null) {
                                    DownloadManager.getInstance(activity).download(currentBean.getScopeurl());
                                    L.error(TAG, "download video url -- " + currentBean.getScopeurl());
                                    showToast(getAppContext().getResources().getString(R.string.home_wonderful_string1));
                                } else {
                                    showToast(getAppContext().getResources().getString(R.string.home_wonderful_string2));
                                }
                            }

                            // Double tap adds a love through praiseOpus when logged in, otherwise
                            // opens the login dialog.
                            @Override
                            public void onVideoDoubleTap() {
                                if (UserSession.isLoggedIn() && currentBean != null) {
                                    praiseOpus(currentBean, position);
                                } else {
                                    showLoginDialog();
                                }
                            }

                            // With looping on, each completed loop adds the full duration to
                            // playedTime.
                            @Override
                            public void onPlayComplete() {
                                if (videoPlayer != null) {
                                    playedTime += videoPlayer.getDuration();
                                }
                            }
                        });

                        // Only a row with a player container gets the player; index 0 places it
                        // beneath the row's other children, and the cover and play icon are hidden
                        // while it plays.
                        playerContainer = (FrameLayout) container.findViewById(R.id.video_player_container);
                        if (playerContainer != null) {
                            playerContainer.addView(videoPlayer, 0);
                            playerAttached = true;
                            container.findViewById(R.id.iv_video_cover).setVisibility(View.GONE);
                            container.findViewById(R.id.iv_play).setVisibility(View.GONE);
                            videoPlayer.start();
                            playingPosition = cur;
                            if (!TextUtils.isEmpty(item.getBarrageurl())) {
                                presenter.getDanMu(item.getBarrageurl(), item.getId());
                            }
                            // The first play after a refresh sends only a "load" event with
                            // slither "0"; later plays first report the previous opus's play time,
                            // then a "load" with slither "1", before the new opus becomes
                            // playingOpusId.
                            if (firstStat) {
                                PageStatParams event = buildStatEvent();
                                event.setEvent("load");
                                event.setCurrentId(item.getId());
                                event.setCurrentRectype("2");
                                event.setSlither("0");
                                StatReporter.getInstance().report(event);

                                playingOpusId = item.getId();
                                firstStat = false;
                            } else {
                                PageStatParams event = buildStatEvent();
                                event.setEvent("playtime");
                                event.setPlayTime(String.valueOf(playedTime));
                                event.setCurrentId(playingOpusId);
                                event.setCurrentRectype("2");
                                event.setSlither("0");
                                StatReporter.getInstance().report(event);

                                event = buildStatEvent();
                                event.setEvent("load");
                                event.setCurrentId(item.getId());
                                event.setCurrentRectype("2");
                                event.setSlither("1");
                                StatReporter.getInstance().report(event);

                                playingOpusId = item.getId();
                            }
                        }
                        // The counter restarts for the newly started opus after the previous total
                        // has been reported.
                        playedTime = 0;
                    }
                    break;
                // Sent by onRefresh; it acts only while a player is attached.
                case 2:
                    if (playerAttached) {
                        playerContainer.removeView(videoPlayer);
                        playerAttached = false;
                        playerContainer = null;
                        videoPlayer.release();
                        videoPlayer = null;
                    }
                    break;
                // pause() returning false means the player did not pause, so it is tried again in
                // 300 ms until it does or the player is gone.
                case 3:
                    if (videoPlayer != null && !videoPlayer.pause()) {
                        handler.sendEmptyMessageDelayed(3, 300);
                    }
                    break;
                // Posted 15 seconds after onResume while the swipe guide is still due;
                // showWonderfulGuide checks visibility again before showing it.
                case 4:
                    showWonderfulGuide();
                    break;
                default:
                    break;
            }
        }
    }
}
