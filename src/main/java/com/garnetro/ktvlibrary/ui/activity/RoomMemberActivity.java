/*
 * Shows the members of one room as a paged list with pull-to-refresh and load-more on scroll. The
 * intent supplies the room id and background, and the presenter requests pages. Its callbacks
 * getRoomRemberOK and getRoomRemberError feed the adapter and update the shared paging state held
 * in pageIndex and page_totle. Tapping a member icon first asks KtvHelper for the follow state,
 * then opens a user-info dialog. The title's right button opens the private chat history for the
 * same room.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.RoomMemberbean;
import com.garnetro.ktvlibrary.iInterface.RoomMemberInterface;
import com.garnetro.ktvlibrary.presenter.RoomMemberPresenter;
import com.garnetro.ktvlibrary.sdkhelper.KtvHelper;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.GetAttentionStateListener;
import com.garnetro.ktvlibrary.ui.adapter.RoomMemberAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.MySwipeRefreshLayout;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;
import com.garnetro.ktvlibrary.widget.RoomDialog;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;
import com.garnetro.mizhi.R;

public class RoomMemberActivity extends CommonTitleActivity implements SwipeRefreshLayout.OnRefreshListener,RoomMemberInterface.IRoomRemberView,
        RoomMemberAdapter.RoomMemberCallback {

    @BindView(R.id.srl_room_member)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.rv_room_member)
    RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RoomMemberAdapter adapter;
    private RecyclerOnScrollListener listener;
    /**
     * Total page count from the last successful response, read through SafeNumberSwitchUtils; it
     * stays 0 until the first response, so onLoadMore sends nothing before then (1 < 0 is false).
     */
    private int page_totle;
    /**
     * Page of the latest request: reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int pageIndex = 1;
    private RoomMemberInterface.IRoomMemberPresenter mPresenter;
    private String mRoomBgUrl;
    private String rid;
    @Override
    protected View initChildContainerView() {
        isSvTransparent = true;
        isTvTransparent = true;
        return getContainerView(com.garnetro.ktvlibrary.R.layout.activity_member_sdk_ktv);
    }

    @Override
    protected void init() {
        // Order matters: rid must be read before initData sends the first request, and the adapter
        // and scroll listener must exist before a response reaches getRoomRemberOK or loadfinish.
        getIntentData();
        initview();
        initData();
    }

    private void getIntentData() {
        mRoomBgUrl = getIntent().getStringExtra("room_bg");
        rid = getIntent().getStringExtra("rid");
        setRootViewBackground(mRoomBgUrl);
    }

    private void initData() {
        setTitleCenterTvText(com.garnetro.ktvlibrary.R.string.room_member);
        setTitleRightVisibility(2);
        if (TextUtils.isEmpty(UserModel.mChannel)){//没有渠道时才显示私聊记录
            setTitleRightTvText(com.garnetro.ktvlibrary.R.string.siliao_history);
        }
        mPresenter = new RoomMemberPresenter(this);
        mPresenter.getRoomRember(rid,pageIndex);
    }

    private void initview() {
        mySwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RoomMemberAdapter(this);
        // This is the same UserModel.mChannel test that initData uses for the history button, so
        // both depend on a single condition.
        if (!TextUtils.isEmpty(UserModel.mChannel)) {
            adapter.setIsHideGuanZhu(true);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setRoomMemberCallback(this);

        listener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Skips the request while a load is running or once the last page is reached; for
                // example, with page_totle 3 and pageIndex 3 nothing is sent, and with pageIndex 2
                // page 3 is requested.
                if (!listener.isLoading() && pageIndex <page_totle) {
                    loadingStart();
                    mPresenter.getRoomRember(rid,++pageIndex);
                }
            }
        };
        mRecyclerView.addOnScrollListener(listener);
    }

    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // With pageIndex back at 1, the response is passed to adapter.setData as page 1 and the
        // load-more count starts again from the first page.
        pageIndex = 1;
        mPresenter.getRoomRember(rid,pageIndex);
    }

    @Override
    protected void onClickTitleRight02() {
        super.onClickTitleRight02();
        Intent intent = new Intent(this,PrivateChatHistoryActivity.class);
        intent.putExtra("rid",rid);
        intent.putExtra("room_bg",mRoomBgUrl);
        startActivity(intent);
    }

    @Override
    public void getRoomRemberOK(RoomMemberbean memberbean) {
        loadfinish();
        page_totle = SafeNumberSwitchUtils.switchIntValue(memberbean.getContent().getPage_total());
        // The adapter receives the current pageIndex together with the list, so the page number
        // and the data arrive together.
        adapter.setData(pageIndex,memberbean.getContent().getList());
    }

    @Override
    public void getRoomRemberError(String message) {
        // Undoes the increment made in onLoadMore: if loading page 3 fails, pageIndex returns to 2
        // and the next scroll asks for 3 again; page 1 is never lowered, so the value never drops
        // below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Called on both success and failure, so neither the refresh spinner nor the scroll
        // listener stays in its loading state.
        loadfinish();
        ToastUtils.showToast(message);
    }

    private void loadfinish() {
        mySwipeRefreshLayout.setRefreshing(false);
        listener.loadingComplete();
    }

    @Override
    public void clickSiLialo() {
        // The adapter's clickSiLialo callback simply closes this screen.
        finish();
    }

    @Override
    public void onClickUserIcon(String uid, String coopId) {
        // The follow state is fetched asynchronously by coopId, and the dialog is built only
        // inside the callback so that it opens with that state already set.
        KtvHelper.isOverrideGetAttentionState(coopId, new GetAttentionStateListener() {
            @Override
            public void onGetAttentionState(String state) {
                MyLog.e("onGetAttentionState: uid -- " + uid + " -- coopId -- " + coopId + " -- state -- " + state);
                showUserInfoCard(uid, coopId, state);
            }
        });
    }

    private void showUserInfoCard(String uid, String coopId, String attentionState) {
        RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_USER_INFO);
        roomDialog.setLeftText(getResources().getString(com.garnetro.ktvlibrary.R.string.attention));
        roomDialog.setRightText(getResources().getString(com.garnetro.ktvlibrary.R.string.private_chat));
        roomDialog.setUid(uid);
        roomDialog.setRoomUid(rid);
        roomDialog.setCoopId(coopId);
        roomDialog.setAttentionState(attentionState);
        // The callback can arrive after the activity has started closing, and showing a dialog on
        // a finishing activity's window would fail.
        if (!isFinishing() && roomDialog != null && !roomDialog.isShowing()) {
            roomDialog.show();
        }
    }
}
