/*
 * Shows the subscription page: a FlexboxLayout of label tabs, with the fixed "全部" view first,
 * above a RecyclerView of videos that a SubscribeListPresenter fills through the
 * SubscribeContract2.View2 callbacks. onRefresh checks the login state, resets paging and asks the
 * presenter for labels and the first page of videos. onLabelsLoaded rebuilds the tabs, and
 * uiHandler then runs two delayed passes (messages 11 and 12) that place the collapse arrow, cut
 * the tabs to four lines, then size and reveal the tab area. The paging state (page, nextCursor,
 * hasMore, selectedLabelId) is shared by tab clicks, the endless-scroll listener and
 * onVideosLoaded. A "LoginSuccess" broadcast posts message 13, which clears the tabs and the list
 * and refreshes.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.util.L;
import com.garnetro.util.ScreenUtil;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.SubscribeContract2;
import com.garnetro.mizhi.presenter.contract.impl.SubscribeListPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SubscribeItemBean;
import com.garnetro.mizhi.model.javabean.SubscribeListBean;
import com.garnetro.mizhi.view.helper.EndlessScrollListener;
import com.garnetro.mizhi.view.helper.LoadingDialog;
import com.garnetro.mizhi.view.helper.LoginHelper;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.home.adapter.SubscribeAdapter;
import com.garnetro.mizhi.view.user.activity.MySubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅界面
 */
public class AttentionSubscribeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SubscribeContract2.View2 {

    private static final String TAG = AttentionSubscribeFragment.class.getSimpleName();
    /**
     * 需要手动下拉刷新的View
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FlexboxLayout flexBox;
    /**
     * 显示“更多”的布局
     */
    private LinearLayout moreLayout;
    /**
     * 更多按钮
     */
    private TextView moreButton;
    /**
     * 全部按钮
     */
    private TextView allButton;
    /**
     * 无内容时显示
     */
    private TextView noContentText;
    private LinearLayout needLoginLayout;
    /**
     * 页面是否可见
     */
    private boolean userVisible = false;
    /**
     * Its loading flag gates onLoadMore. Every video callback, success or failure, calls
     * finishLoading so the next page can be requested.
     */
    private EndlessScrollListener loadMoreListener;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * Created in onCreate, before any view exists, so cancelLoad and loadData always find it.
     */
    private SubscribeContract2.Presenter presenter;
    private SubscribeAdapter adapter;
    /**
     * 两行tab布局还是折叠标签布局
     */
    private boolean expanded = true;
    /**
     * 是否还有更多
     */
    private boolean hasMore = true;
    /**
     * 标签tab列表
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * 当前下一页的cursor
     */
    private String nextCursor = "0";
    /**
     * 排序类型
     */
    private String sortType = "1";
    /**
     * 内容显示类型
     */
    private String contentType = "1";
    /**
     * 所选择的tab类型
     */
    private String selectedLabelId = "0";
    /**
     * 折叠箭头的容器
     */
    private LinearLayout collapseContainer;
    /**
     * 折叠箭头
     */
    private ImageView collapseIcon;
    /**
     * The tab area's height when expanded, picked by updateExpandedHeight from the line count.
     * collapsedHeight keeps the x77 value set in bindViews.
     */
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * Set at the end of onCreateView. onNeedLogin, onUserVisibleChanged and refreshIfVisible touch
     * views only once it is true.
     */
    private boolean viewCreated = false;
    /**
     * Set by refreshData, so onUserVisibleChanged loads only once. It stays false when onRefresh
     * finds the user logged out, so the next time the page becomes visible it tries again.
     */
    private boolean dataLoaded = false;
    private BroadcastReceiver loginReceiver;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so the
     * broadcast's message and the delayed passes run there. Codes: 11 is the tab layout pass after
     * showLabelTabs, 12 is the reveal after trimExtraLines, and 13 is the reset after login.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs 100 ms after the tabs are added, giving the flexbox a layout pass so
                // getFlexLines covers the new children. The arrow is placed first, then
                // trimExtraLines cuts the lines and schedules message 12.
                case 11:
                    adjustCollapseButton();
                    trimExtraLines();
                    break;
                case 12:
                    // The height is applied before the area becomes visible, so it appears at its
                    // final size.
                    updateListHeight();
                    setListVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    // tabViews is cleared along with the views, so updateTabStates and
                    // resetTabStyles never index a removed tab.
                    tabViews.clear();
                    removeLabelTabs();
                    if (adapter != null) {
                        adapter.setData(null, true);
                    }
                    onRefresh();
                    break;
                default:
            }
        }
    };

    /**
     * 选中全部，移除选中其他
     */
    private void updateTabStates(int position, boolean isAllSelect) {
        if (isAllSelect) {
            allButton.setBackgroundResource(R.drawable.shape_hot_tab_select);
            allButton.setTextColor(context.getResources().getColor(R.color.base_text_color_ff728f));
            int count = tabViews.size();
            if (count > 0) {
                resetTabStyles(count);
            }
        } else {
            allButton.setBackgroundResource(R.drawable.shape_hot_tab_normal_white_);
            allButton.setTextColor(context.getResources().getColor(R.color.base_text_color_aab2bd));
            int count = tabViews.size();
            // A position outside 0..size-1 only unhighlights the all button and leaves the tabs
            // unchanged. For example, onActivityResult passes tabViews.size(), so only the all
            // button changes there.
            if (position < count && count > 0) {
                resetTabStyles(count);
                tabViews.get(position).setBackgroundResource(R.drawable.shape_hot_tab_select);
                tabViews.get(position).setTextColor(context.getResources().getColor(R.color.base_text_color_ff728f));
            }
        }
    }

    private void bindViews(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        flexBox = rootView.findViewById(R.id.flexBox);
        moreLayout = rootView.findViewById(R.id.ll_more);
        moreButton = rootView.findViewById(R.id.tv_more);
        noContentText = rootView.findViewById(R.id.tv_noContent);
        allButton = rootView.findViewById(R.id.tv_all);
        needLoginLayout = rootView.findViewById(R.id.ll_need_login);
        // The same manager drives the list and lets EndlessScrollListener know the visible
        // positions.
        final LinearLayoutManager llManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llManager);
        adapter = new SubscribeAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener = new EndlessScrollListener(llManager) {
            @Override
            public void onLoadMore() {
                // page is raised before loadData because loadData sends the current page and
                // nextCursor. hasMore stops further requests after a "-1" cursor, a null list or a
                // failure.
                if (hasMore && !isLoading()) {
                    startLoading();
                    page = page + 1;
                    loadData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    //刷新图片
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.setLoadImage(false);
                    } else {
                        adapter.setLoadImage(true);
                        // While scrolling, image loading is off. On idle it is turned back on, and
                        // getVisibleItemCount rows starting at getFirstVisiblePosition are rebound
                        // so they load the images skipped during the scroll.
                        adapter.notifyItemRangeChanged(getFirstVisiblePosition(), getVisibleItemCount());
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        collapseContainer = new LinearLayout(context);
        collapseContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        collapseIcon = new ImageView(context);
        collapseIcon.setBackgroundResource(R.mipmap.sucai_shouqi4);
        collapseContainer.addView(collapseIcon);
        // The tab area stays invisible, keeping its space, until message 12 sizes it.
        setListVisibility(View.INVISIBLE);
        // Both heights start at x77. Only expandedHeight changes later, through
        // updateExpandedHeight.
        collapsedHeight = expandedHeight = (int) context.getResources().getDimension(R.dimen.x77);
    }

    private void showLabelTabs(final ArrayList<SubscribeListBean.content.SubscribeBean> subscribes) {
        //先清除旧的tab
        tabViews.clear();
        removeLabelTabs();
        for (int i = 0; i < subscribes.size(); i++) {
            TextView tabView = new TextView(context);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x24));
            tabView.setText(subscribes.get(i).name);
            tabView.setSingleLine();
            tabView.setEllipsize(TextUtils.TruncateAt.END);
            // Comparing against selectedLabelId keeps the chosen tab highlighted when the labels
            // are rebuilt.
            if (subscribes.get(i).id.equals(selectedLabelId)) {
                tabView.setTextColor(context.getResources().getColor(R.color.base_text_color_ff728f));
                tabView.setBackgroundResource(R.drawable.shape_hot_tab_select);
            } else {
                tabView.setTextColor(context.getResources().getColor(R.color.base_text_color_aab2bd));
                tabView.setBackgroundResource(R.drawable.shape_hot_tab_normal_white_);
            }
            int padding = (int) context.getResources().getDimension(R.dimen.x26);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setGravity(Gravity.CENTER);
            //最前面还有一个“全部”的TextView,所以从1开始
            flexBox.addView(tabView, i + 1);
            //设置外边距
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) tabView.getLayoutParams();
            // The x8 margin on every side is the gap that adjustCollapseButton and trimExtraLines
            // subtract in x8 multiples when they measure the leftover width.
            int mg = (int) context.getResources().getDimension(R.dimen.x8);
            lp.setMargins(mg, mg, mg, mg);
            lp.height = (int) context.getResources().getDimension(R.dimen.x41);
            // Each listener captures its own index, so a click reads the label it was built for.
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label and paging are reset before loadData, so the request carries the
                    // new label from page 1 with cursor "0". onVideosLoaded then replaces the list
                    // because page is 1.
                    selectedLabelId = subscribes.get(position).id;
                    resetPagination();
                    loadData();
                    updateTabStates(position, false);
                }
            });
            tabViews.add(tabView);
        }
        // Message 11 waits 100 ms so the added tabs are laid out before their lines are measured.
        uiHandler.sendEmptyMessageDelayed(11, 100);
    }

    /**
     * 根据标签行数更新展开高度
     */
    private void updateExpandedHeight(int lineNum) {
        // One to four lines map to fixed heights. Zero lines and more than four fall to the
        // default, which is the four-line value x249 and matches the four-line cut in
        // trimExtraLines.
        switch (lineNum) {
            case 1:
                expandedHeight = (int) context.getResources().getDimension(R.dimen.x75);
                break;
            case 2:
                expandedHeight = (int) context.getResources().getDimension(R.dimen.x133);
                break;
            case 3:
                expandedHeight = (int) context.getResources().getDimension(R.dimen.x191);
                break;
            case 4:
                expandedHeight = (int) context.getResources().getDimension(R.dimen.x249);
                break;
            default:
                expandedHeight = (int) context.getResources().getDimension(R.dimen.x249);
                break;
        }
    }

    private void createPresenter() {
        presenter = new SubscribeListPresenter(this);
    }

    /**
     * count must not exceed tabViews.size(); every caller passes that size.
     */
    private void resetTabStyles(int count) {
        for (int i = 0; i < count; i++) {
            tabViews.get(i).setBackgroundResource(R.drawable.shape_hot_tab_normal_white_);
            tabViews.get(i).setTextColor(context.getResources().getColor(R.color.base_text_color_aab2bd));
        }
    }

    private void bindListeners() {
        allButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        collapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sucai_shouqi4 marks the expanded state and sucai_shouqi3 the collapsed one.
                // bindViews starts with shouqi4 to match expanded = true.
                expanded = !expanded;
                if (expanded) {
                    updateListHeight();
                    collapseIcon.setBackgroundResource(R.mipmap.sucai_shouqi4);
                } else {
                    updateListHeight();
                    collapseIcon.setBackgroundResource(R.mipmap.sucai_shouqi3);
                }
            }
        });
        needLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginHelper.toLogin();
            }
        });
    }

    private void refreshData() {
        // cancelLoad only asks the presenter for labels, so labels and videos are requested
        // together. dataLoaded is set before either answer arrives.
        cancelLoad();
        loadData();
        dataLoaded = true;
    }

    private void cancelLoad() {
        presenter.loadLabels();
    }

    private void loadData() {
        // Sends the current label, content type, sort type, page and cursor, so callers must set
        // those fields before calling.
        presenter.loadVideos(selectedLabelId, contentType, sortType, page, nextCursor);
    }

    /**
     * 移除所有tab
     */
    private void removeLabelTabs() {
        // Keeps child 0 (the "全部" view) and the last child and removes everything between. With 7
        // children it removes 5 starting at index 1; with 2 or fewer it removes nothing.
        if (flexBox.getChildCount() > 2) {
            flexBox.removeViews(1, flexBox.getChildCount() - 2);
        }
    }

    /**
     * 根据展开状态更新标签区域的高度
     */
    private void updateListHeight() {
        // The cast requires flexBox's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flexBox.getLayoutParams();
        if (expanded) {
            lp.height = expandedHeight;
        } else {
            lp.height = collapsedHeight;
        }
        flexBox.setLayoutParams(lp);
    }

    /**
     * 只有多于一行时处理。
     * 如果第一行剩余宽度>=x39的按钮宽度，将按钮放在第一行末尾，否则放在该行最后一个标签的位置
     */
    private void adjustCollapseButton() {
        List<FlexLine> flexLines = flexBox.getFlexLines();
        // With no line list, or one line or fewer, the arrow is not placed.
        if (flexLines == null || flexLines.size() <= 1) {
            return;
        }
        int lastRowWidth = flexLines.get(0).a();
        int tempIndex = flexLines.get(0).b();
        // rightDis is the screen width minus the first line's a() value and four x8 gaps.
        int rightDis = ScreenUtil.getScreenWidth(context) - lastRowWidth - (int) context.getResources().getDimension(R.dimen.x8) * 4;
        FlexboxLayout.LayoutParams lp;
        L.d(TAG, "rightDis:" + rightDis + " lineRight:" + lastRowWidth + " windowWidth:" + ScreenUtil.getScreenWidth(context));
        // The container is taken out first, so each pass reinserts it at one index instead of
        // stacking copies.
        flexBox.removeView(collapseContainer);
        //剩余宽度小于x39（按钮不能完全显示），按钮占用上个元素的位置和剩余宽度
        if (rightDis < context.getResources().getDimension(R.dimen.x39)) {
            // When there is not enough room, the container goes in at tempIndex - 1 and takes
            // rightDis plus the width of the view from flexBox.a(tempIndex - 1). For example,
            // rightDis 20 with preItemWidth 100 gives a width of 120.
            View lastView = flexBox.a(tempIndex - 1);
            int preItemWidth = lastView.getWidth();
            flexBox.addView(collapseContainer, tempIndex - 1);
            lp = (FlexboxLayout.LayoutParams) collapseContainer.getLayoutParams();
            lp.width = rightDis + preItemWidth;
            L.d(TAG, "rightDis:" + rightDis + " lineRight:" + lastRowWidth + " windowWidth:" + ScreenUtil.getScreenWidth(context) + " preItemWidth:" + preItemWidth);

        } else {
            // When rightDis is at least x39, the container goes in at tempIndex and takes exactly
            // the leftover width.
            flexBox.addView(collapseContainer, tempIndex);
            lp = (FlexboxLayout.LayoutParams) collapseContainer.getLayoutParams();
            lp.width = rightDis;
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        lp.height = -2;
        collapseContainer.setLayoutParams(lp);
    }

    /**
     * 检测是否超过4行，超过了移除标签并显示“更多”的按钮
     */
    private void trimExtraLines() {
        List<FlexLine> flexLines = flexBox.getFlexLines();
        // Only the first four lines are kept. The removal keeps the last child in both branches.
        // Example: with 20 children and count 15, the first branch removes children 15–18 and the
        // second removes 14–18.
        if (flexLines.size() > 4) {
            int count = 0;
            for (int i = 0; i < 4; i++) {
                count = count + flexLines.get(i).b();
            }
            // The fourth line's a() value and three x8 gaps give the leftover width. Comparing it
            // with x130 picks which of the two removals runs.
            int lineRight = flexLines.get(3).a();
            //x8是每两个按钮之间的间距
            int rightDis = ScreenUtil.getScreenWidth(context) - lineRight - (int) context.getResources().getDimension(R.dimen.x8) * 3;
            L.d(TAG, "checkLines  count:" + count + " lines:" + flexLines.size());
            if (rightDis > context.getResources().getDimension(R.dimen.x130)) {
                L.d(TAG, "rightDis>x130");
                flexBox.removeViews(count, flexBox.getChildCount() - count - 1);
            } else {
                L.d(TAG, "rightDis<=x130");
                flexBox.removeViews(count - 1, flexBox.getChildCount() - count);
            }
            // The "更多" row shows only when tabs were cut; it opens MySubscriptionActivity through
            // onClick.
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        // flexLines is the list read before the removals. Any size above four maps to the
        // four-line height.
        updateExpandedHeight(flexLines.size());
        // Message 12 runs after another 100 ms, once the trimmed tabs have been laid out.
        uiHandler.sendEmptyMessageDelayed(12, 100);
    }

    /**
     * 重置分页信息
     */
    private void resetPagination() {
        // "0" is the starting cursor. onVideosLoaded replaces it with the server's next cursor.
        nextCursor = "0";
        page = 1;
        hasMore = true;
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    // The work goes through uiHandler (message 13) rather than running in the
                    // receiver.
                    uiHandler.sendEmptyMessage(13);

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LoginSuccess");
        // Registered after the view exists and undone in onDestroyView.
        BroadcastUtil.register(loginReceiver, intentFilter);
    }

    @Override
    public void onLoadFailed() {
        loadMoreListener.finishLoading();
        // A failure stops paging until resetPagination sets hasMore back to true.
        hasMore = false;
        // The LoadingDialog is closed only for a first-page load; later pages leave it alone.
        if (page == 1) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void setNoContentVisibility(int visibility) {
        noContentText.setVisibility(visibility);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(text);
    }

    @Override
    public void onLabelsLoaded(ArrayList<SubscribeListBean.content.SubscribeBean> labels) {
        showLabelTabs(labels);
    }

    @Override
    public void onVideosLoaded(ArrayList<SubscribeItemBean.content.VideoItemBean> videoItemBeans, String nextPageCursor, int currentPage, String labelId) {
        boolean isRefresh = false;
        loadMoreListener.finishLoading();
        // A null list or a "-1" cursor marks the end. Any other answer allows another page.
        if (videoItemBeans == null || "-1".equals(nextPageCursor)) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // && binds tighter than ||: the list is replaced when a first-page answer meets a
        // first-page request, or when the answer's label differs from the selected one. For
        // example, a page 3 answer for the selected label is appended.
        if (page == 1 && page == currentPage || !labelId.equals(selectedLabelId)) {
            recyclerView.smoothScrollToPosition(0);
            isRefresh = true;
        }
        if (page == 1) {
            LoadingDialog.dismiss();
        }
        adapter.setData(videoItemBeans, isRefresh);
        // The cursor is stored even when it is "-1"; hasMore already blocks the next page in that
        // case.
        nextCursor = nextPageCursor;

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onNeedLogin() {
        L.d(TAG," needLogin");
        UserSession.logout();
        // The session is always cleared. The views change only once they exist.
        if(viewCreated){
            needLoginLayout.setVisibility(View.VISIBLE);
            setNoContentVisibility(View.GONE);
            resetPagination();
            adapter.setData(null, true);
            // INVISIBLE hides the tabs but keeps their space in the layout.
            flexBox.setVisibility(View.INVISIBLE);
        }
    }

    public void setListVisibility(int visibility) {
        flexBox.setVisibility(visibility);
    }

    @Override
    public void setEmptyText(String text) {
        noContentText.setText(text);
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            //当前是tab选中状态
            if (viewCreated && !dataLoaded) {
                onRefresh();
            }
        }
    }

    /**
     * 当前可见时刷新
     */
    public void refreshIfVisible() {
        // Called by the parent when the subscribe tab is reselected.
        if (viewCreated && userVisible) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the tv_more click and has no link to handler message 11.
        if (requestCode == 11 && data != null && !TextUtils.isEmpty(data.getStringExtra("dynamic_label"))) {
            selectedLabelId = data.getStringExtra("dynamic_label");
            resetPagination();
            loadData();
            // tabViews.size() is out of range for updateTabStates, so it only unhighlights the all
            // button. resetTabStyles then clears every tab, leaving no tab highlighted for a label
            // picked in the other screen.
            updateTabStates(tabViews.size(), false);
            resetTabStyles(tabViews.size());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                resetPagination();
                // "0" is also the initial selectedLabelId, so this returns to the starting
                // selection.
                selectedLabelId = "0";
                loadData();
                updateTabStates(-1, true);
                break;
            case R.id.tv_more:
                Intent intent = new Intent(context, MySubscriptionActivity.class);
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        bindViews(rootView);
        bindListeners();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests held under the "SubscribeFragment" tag.
        OkHttpManager.getInstance().cancelTag("SubscribeFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadcastUtil.unregister(loginReceiver);
    }

    @Override
    public void onRefresh() {
        // A logged-in refresh always starts from page 1 with cursor "0". A logged-out refresh
        // stops the spinner and shows the login prompt.
        if (UserSession.isLoggedIn()) {
            swipeRefreshLayout.setRefreshing(true);
            needLoginLayout.setVisibility(View.GONE);
            //刷新数据都从头开始
            resetPagination();
            refreshData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            onNeedLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in resume only hides the prompt and does not reload.
        if (!UserSession.isLoggedIn()) {
            onNeedLogin();
        } else {
            needLoginLayout.setVisibility(View.GONE);
        }
    }
}
