/*
 * Shows the user's own club as a header and a paged list of other clubs, both filled from a
 * MyClubContract presenter. initData creates the adapter and presenter, then sets up the views,
 * then starts loading. onRefresh resets to page 1, and each response arrives in onMyClubsLoaded,
 * which stores the page numbers that the endless-scroll listener reads to request the next page.
 * Follow taps go through the presenter and return as onItemUpdated. Follow changes made on a
 * club's home page return through onActivityResult with request code 1.
 */
package com.garnetro.mizhi.view.club.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.MyClubContract;
import com.garnetro.mizhi.presenter.contract.impl.MyClubPresenterImpl;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MyClubBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.club.adapter.MyClubAdapter;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.MyHomePagerActivity;

public class MyClubActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyClubContract.View, MyClubAdapter.OnClubActionListener {

    @BindView(R.id.iv_my_club_icon)
    RoundImageView iv_my_club_icon;
    private MyClubContract.Presenter presenter;
    private MyClubAdapter clubAdapter;
    private EndlessScrollListener scrollListener;
    @BindView(R.id.tv_club_no_join)
    TextView tv_club_no_join;
    @BindView(R.id.rl_my_club_container)
    RelativeLayout rl_my_club_container;
    @BindView(R.id.tv_my_club_name)
    TextView tv_my_club_name;
    @BindView(R.id.view_separate)
    View view_separate;
    @BindView(R.id.my_club_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_create_club)
    TextView tv_create_club;
    @BindView(R.id.my_club_refresh)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * currentPage is overwritten from each response's page field. totalPages stays 0 until the
     * first response, so onLoadMore's currentPage >= totalPages check (1 >= 0) blocks paging until
     * then.
     */
    private int currentPage = 1, totalPages;
    /**
     * Filled by the presenter through setCreateClubAllowed. Until then it is false, so a tap on
     * create shows the explanatory dialog instead of opening CreateClubActivity.
     */
    private boolean createClubAllowed;
    /**
     * Replaced in initData by the launching intent's "type" extra; getStringExtra returns null
     * when that extra is absent.
     */
    private String type = "-1";
    /**
     * Id of the user's own club, taken from the first response page. A tap on the header opens
     * that club only when this id is non-empty.
     */
    private String myClubId;
    /**
     * Set only when the user leaves to create a club, and never reset, so from then on every
     * onResume reloads both lists.
     */
    private boolean needsRefresh = false;

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        clubAdapter = new MyClubAdapter(this);
        clubAdapter.setListener(this);
        presenter = new MyClubPresenterImpl(this);
        // The adapter and presenter must exist before initViews, because initViews attaches the
        // adapter and the scroll listener calls the presenter.
        initViews();
        presenter.loadMyClubs();
        onRefresh();
    }

    private void initViews() {
        setTitleText(R.string.my_club);
        setTitleRightState(1);
        setTitleRightIcon(R.mipmap.sousuo);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(clubAdapter);
        mRecyclerView.setHasFixedSize(true);
        scrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (scrollListener.isLoading()) {
                    return;
                }
                // Example: with totalPages 3, currentPage 3 requests nothing, while currentPage 2
                // asks for page 3.
                if (currentPage >= totalPages) {
                    return;
                }
                // Marked loading before the request so repeated scroll callbacks during the
                // request return early; onMyClubsLoaded and onLoadFailed clear it.
                setLoading();
                // currentPage is not advanced here; it is taken from the response, so after a
                // failed request the next scroll asks for the same page again.
                presenter.loadPage(currentPage + 1);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Resetting to 1 makes the response's page equal 1, which makes onMyClubsLoaded replace
        // the list instead of appending to it.
        currentPage = 1;
        presenter.loadPage(currentPage);
        presenter.loadMyClubs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the create-club flow was entered, and not while UserSession.getUid()
        // returns "0".
        if (needsRefresh && !"0".equals(UserSession.getUid())) {
            onRefresh();
        }
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected View getContentView() {
        return inflateContent(R.layout.act_my_club);
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
    }

    @Override
    public void onMyClubsLoaded(MyClubBean myClubBean) {
        // Loading and refreshing are cleared before the null checks, so an empty response still
        // stops the spinner and lets later scrolls request more.
        scrollListener.finishLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        if (myClubBean == null || myClubBean.getContent() == null || myClubBean.getContent().getList() == null) {
            return;
        }
        MyClubBean.ContentBean.ListBean listBean = myClubBean.getContent().getList();
        // Both values are parsed from strings in the response, and they set the bounds that
        // onLoadMore checks.
        currentPage = Integer.valueOf(myClubBean.getContent().getPage());
        totalPages = Integer.valueOf(myClubBean.getContent().getPage_total());
        // The own-club header is decided only from page 1; later pages leave it as it is.
        if (currentPage == 1) {
            // The header appears only when the first "my" entry exists and has a non-empty id
            // other than "0". Otherwise the no-join text and the create button are shown in its
            // place.
            if (listBean.getMy() != null && listBean.getMy().size() > 0 && listBean.getMy().get(0) != null && !TextUtils.isEmpty(listBean.getMy().get(0).getId()) && !"0".equals(listBean.getMy().get(0).getId())) {
                MyClubBean.ContentBean.ListBean.MyBean myBean = listBean.getMy().get(0);
                // Cover and title are set only when non-empty, so an empty value leaves whatever
                // the views showed before.
                if (!TextUtils.isEmpty(myBean.getCover())) {
                    ImageLoader2.loadImage(iv_my_club_icon, myBean.getCover());
                }
                if (!TextUtils.isEmpty(myBean.getTitle())) {
                    tv_my_club_name.setText(myBean.getTitle());
                }
                rl_my_club_container.setVisibility(View.VISIBLE);
                view_separate.setVisibility(View.VISIBLE);
                tv_club_no_join.setVisibility(View.GONE);
                tv_create_club.setVisibility(View.GONE);
                myClubId = myBean.getId();
            } else {
                tv_club_no_join.setVisibility(View.VISIBLE);
                tv_create_club.setVisibility(View.VISIBLE);
                view_separate.setVisibility(View.GONE);
                rl_my_club_container.setVisibility(View.GONE);
            }
        }
        // Page 1 replaces the adapter's rows and later pages append. A null or empty "other" list
        // leaves the adapter untouched, so an empty refresh keeps the old rows.
        if (listBean.getOther() != null && listBean.getOther().size() > 0) {
            if (currentPage == 1) {
                clubAdapter.setClubs(listBean.getOther());
            } else {
                clubAdapter.appendClubs(listBean.getOther());
            }
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        scrollListener.finishLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAuthError(String msg) {
        // The session is cleared before MyHomePagerActivity starts, and this screen finishes so
        // the user cannot go back to it.
        UserSession.logout();
        onToast(msg);
        Intent intent = new Intent(this, MyHomePagerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setCreateClubAllowed(boolean isAllowed) {
        createClubAllowed = isAllowed;
    }

    @Override
    public void onItemUpdated(String title, int position) {
        if (clubAdapter != null) {
            // Called once the presenter reports that a follow request succeeded; it flips the row
            // at that position, and title is shown as the toast text.
            clubAdapter.toggleFollow(position);
        }
        ToastUtil.showToast(title);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * A single handler serves the three views bound for clicks, and it branches on the view id.
     */
    @OnClick({R.id.tv_create_club, R.id.rl_my_club_container, R.id.iv_title_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_club:
                if (createClubAllowed) {
                    needsRefresh = true;
                    Intent intent = new Intent(this, CreateClubActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.publish_pop_enter_bottom, R.anim.publish_pop_exit_bottom);
                } else {
                    // dialog is read inside the listener, so it must stay effectively final for
                    // the anonymous class to capture it.
                    OneButtonDialog dialog = new OneButtonDialog(this);
                    dialog.setCancelable(true);
                    dialog.setData(getStringById(R.string.create_club_dialog_title), getStringById(R.string.create_club_dialog_content), getStringById(R.string.create_club_dialog_btn), new OneButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_my_club_container:
                if (!TextUtils.isEmpty(myClubId)) {
                    Intent intent = new Intent(this, ClubHomePageActivity.class);
                    intent.putExtra("clubId", myClubId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_title_share:
                startActivity(new Intent(this, SearchClubActivity.class));
                break;
        }
    }

    @Override
    public void onClubClick(String clubId) {
        Intent intent = new Intent(this, ClubHomePageActivity.class);
        intent.putExtra("clubId", clubId);
        // Request code 1 is the one onActivityResult checks for when it applies a follow change.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onFollowClick(String clubid, boolean isfollow, int position) {
        presenter.follow(clubid, isfollow, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data updates the adapter. A missing "isfollow" extra
        // counts as unfollowed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String clubid = data.getStringExtra("clubid");
            boolean isfollow = data.getBooleanExtra("isfollow", false);
            if (clubAdapter != null) {
                clubAdapter.updateFollowState(clubid, isfollow);
            }
        }
    }
}
