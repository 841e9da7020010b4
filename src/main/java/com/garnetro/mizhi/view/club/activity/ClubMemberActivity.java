/*
 * Shows one club's members as a paged list, and treats the first entry of each loaded page as the
 * club owner, shown in a header. ClubMemberPresenter sends the load and removal requests and calls
 * back into this activity through the contract view methods, chiefly showMembers and onLoadFailed.
 * An EndlessScrollListener asks for the next page as the list nears its end. The title's right
 * button switches the adapter into a select mode and then confirms deleting the selected members.
 * A bottom button dissolves the club for its owner or quits it for anyone else; either success
 * removes the club's RongIM group conversation, opens another club screen with CLEAR_TOP and
 * finishes with result 102.
 */
package com.garnetro.mizhi.view.club.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdavo.smallvideorecord2.TwoBtnDialog;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ClubMemberContract;
import com.garnetro.mizhi.presenter.club.impl.ClubMemberPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.ClubMemberBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.adapter.ClubMemberAdapter;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ClubMemberActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,ClubMemberContract.ClubMemberContractView,ClubMemberAdapter.OnMemberActionListener {

    @BindView(R.id.iv_owner_icon)
    ImageView iv_owner_icon;

    @BindView(R.id.iv_owner_name)
    TextView iv_owner_name;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.club_member_refresh) MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.relieve_club)
    TextView relieve_club_btn;

    /**
     * Club id from the "id_club" extra; it is sent with every presenter request and is also the
     * RongIM group conversation id.
     */
    private String clubId;
    private ClubMemberContract.ClubMemberContractPresenter memberPresenter;
    private ClubMemberAdapter  memberAdapter;

    private EndlessScrollListener loadMoreListener;
    /**
     * currentPage is the last page requested or loaded, and totalPages is the count from the last
     * response; totalPages stays 0 until the first page arrives, so no load-more can start before
     * that.
     */
    private int currentPage,totalPages;
    /**
     * editMode follows the title's right button and the adapter's select mode; isOwner is decided
     * by showMembers and chooses between dissolve and quit.
     */
    private boolean editMode,isOwner;
    /**
     * Uid of the header owner, null until a page with an owner entry has loaded; while it is empty
     * onClickCreater shows a toast instead of opening a profile.
     */
    private String ownerUid;

    @Override
    protected void initData() {
        String clubName="";
        if(getIntent()!=null){
            clubId=getIntent().getStringExtra("id_club");
            clubName=getIntent().getStringExtra("club_name");
        }
        if(TextUtils.isEmpty(clubId)){
            finish();
        }
        memberPresenter=new ClubMemberPresenter(this);
        memberAdapter=new ClubMemberAdapter(this);
        memberAdapter.setListener(this);
        initViews(clubName);
        // The first page loads at once, with the refresh spinner shown, through the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    private void initViews(String clubName){
        setTitleText(clubName);
        setTitleRightText("管理");
        setTitleRightState(0);
        LinearLayoutManager manger=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.setAdapter(memberAdapter);
        mRecyclerView.setHasFixedSize(true);

        loadMoreListener=new EndlessScrollListener(manger) {
            @Override
            public void onLoadMore() {
                // Requests the next page only when no load is in flight and pages remain; with
                // page 2 of 5 loaded, currentPage becomes 3 before the request, and onLoadFailed
                // steps it back if that request fails.
                if(!loadMoreListener.isLoading() && currentPage<totalPages){
                    // Marks the listener busy so a second scroll event cannot request the same
                    // page again, and so onLoadFailed can tell a load-more failure from a refresh
                    // failure.
                    startLoading();
                    currentPage++;
                    memberPresenter.loadMembers(clubId,currentPage);
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * The first press enters select mode; a press in select mode asks to confirm removing the
     * selected members, or shows a toast when none are selected.
     */
    @Override
    protected void onCleanClick() {
        if(editMode){
            final String uids=memberAdapter.getSelectedUids();
            if(!TextUtils.isEmpty(uids)) {
                final TwoBtnDialog dialog=new TwoBtnDialog(this);
                dialog.setClickListener(new TwoBtnDialog.CallBack() {
                    @Override
                    public void clickLeftButton() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton() {
                        // The rows leave the adapter before the server call, so the list changes
                        // at once whatever the request's result.
                        memberAdapter.removeSelected();
                        memberPresenter.removeMembers(clubId, uids);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setTitle("");
                dialog.setLeftTv("取消");
                dialog.setRightTv("确定");
                dialog.setContent(MyApplication.instance.getResources().getString(R.string.quite_club_tips));
            }else{
                ToastUtil.show("至少选择一个成员");
            }
        }else{
            editMode=true;
            setTitleRightText("删除");
            setTitleRightState(2);
            memberAdapter.setSelectMode(true);
        }
    }

    /**
     * 退出编辑状态; the title's back leaves edit mode first, and closes the screen outside it.
     **/
    @Override
    protected void goBack(){
        if(editMode){
            editMode=false;
            memberAdapter.setSelectMode(false);
            setTitleRightState(2);
            setTitleRightText("管理");
        }else{
            finish();
        }
    }
    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.act_club_member);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Resetting to page 1 makes showMembers replace the adapter's rows instead of appending.
        currentPage=1;

        memberPresenter.loadMembers(clubId,currentPage);

    }

    @Override
    public void showMembers(ClubMemberBean bean) {
        // Both loading indicators stop before the empty checks, so even a null or empty response
        // clears the spinner and lets the next load-more start.
        mSwipeRefreshLayout.setRefreshing(false);
        loadMoreListener.finishLoading();
        // An empty response returns here and leaves the header, the adapter and the paging fields
        // unchanged.
        if(bean==null || bean.getContent()==null || bean.getContent().getList()==null|| bean.getContent().getList().size()<=0) return;
        List<ClubMemberBean.ContentBean.ListBean> list =bean.getContent().getList();
        /** 第一个总是club creater **/
        ClubMemberBean.ContentBean.ListBean owner=list.get(0);
        if(owner!=null){
            if(!TextUtils.isEmpty(owner.getSpic())) ImageLoader2.loadRound(iv_owner_icon,owner.getSpic());
            if(!TextUtils.isEmpty(owner.getAlias())) iv_owner_name.setText(owner.getAlias());
            // The viewer counts as owner only when a logged-in uid equals the first entry's uid;
            // for anyone else the bottom button becomes a quit button.
            if(!TextUtils.isEmpty(UserSession.getUid()) && UserSession.getUid().equals(owner.getUid())){
                isOwner=true;
                setTitleRightState(2);
            }else{
                isOwner=false;
                relieve_club_btn.setText("退出社团");
                relieve_club_btn.setVisibility(View.VISIBLE);
            }
            ownerUid=owner.getUid();
        }

       list.remove(0);/** 将拥有者从列表中删除 **/
        if(list.size()==0){/** 没有其他成员时显示退出社团 **/
            relieve_club_btn.setVisibility(View.VISIBLE);
        }else{

            // Both page fields are parsed from strings; a value Integer.valueOf cannot parse
            // throws NumberFormatException here.
            currentPage=Integer.valueOf(bean.getContent().getPage());
            totalPages=Integer.valueOf(bean.getContent().getPage_total());
            // Example: page "1" after a refresh replaces the list, while page "3" from a load-more
            // is appended to the rows already shown.
            if(currentPage==1) {
                memberAdapter.setMembers(list);
            }else{
                memberAdapter.appendMembers(list);
            }
            // For the owner the bottom button is hidden once other members exist; a non-owner's
            // quit button stays visible.
            if(isOwner)
                relieve_club_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadFailed(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more rolls back: if page 3 fails, currentPage returns to 2 and the
        // next scroll asks for 3 again, while a failed refresh leaves currentPage at 1.
        if(loadMoreListener.isLoading() && currentPage>1) currentPage--;
        loadMoreListener.finishLoading();
    }

    @Override
    public void showTip(String message) {
            ToastUtil.show(message);
    }

    @Override
    public void showWarning(String message) {
        ToastUtil.show(message);
    }

    /**
     * After a dissolve, the locally stored club id is set to "0", the group chat is removed, and
     * MyClubActivity opens with the screens above it cleared.
     */
    @Override
    public void onDissolveSuccess(String message) {
        removeGroupConversation();
        /** 更新本地存储的userInfo **/
        UserSession.setClubId("0");
        ToastUtil.show(message);
        Intent intent=new Intent(this,MyClubActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        setResult(102);
        finish();
    }

    private void removeGroupConversation(){
        // Deletes the local conversation for the club's group; the callback's result and any error
        // are ignored, so navigation does not wait for it.
        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, clubId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRemoved((Boolean)o);
            }

            public void handleRemoved(Boolean b){

            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void showNotice(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onQuitSuccess(String message) {
        ToastUtil.show(message);
        removeGroupConversation();
        // The club home screen is reopened for the same club with CLEAR_TOP, passing the id under
        // "clubId".
        Intent intent=new Intent(this,ClubHomePageActivity.class);
        intent.putExtra("clubId",clubId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        setResult(102);
        finish();
    }

    @Override
    public void showInfo(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onMemberClick(String uid) {
        // A member without a uid gets a toast; otherwise the member's profile opens with the uid
        // as "user_id".
        if(TextUtils.isEmpty(uid)){
            showToastById(R.string.fans_string3);
        }else{
            Intent intent=new Intent(this, UserHomePagerActivity.class);
            intent.putExtra("user_id",uid);
            startActivity(intent);
        }
    }

    /**
     * Presenter callback that shows the bottom button, covering the case where showMembers
     * returned early on an empty list.
     */
    @Override
    public void onEmpty() {
        relieve_club_btn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.relieve_club)
    public void clickDissolveClub(){
        final TwoBtnDialog dialog=new TwoBtnDialog(this);
        dialog.setClickListener(new TwoBtnDialog.CallBack() {
            @Override
            public void clickLeftButton() {
                dialog.dismiss();
            }

            @Override
            public void clickRightButton() {
                // isOwner is read when the user confirms, so it follows the latest loaded page
                // rather than the state when the dialog opened.
                if(isOwner){
                    memberPresenter.dissolveClub(clubId);
                }else{
                    memberPresenter.quitClub(clubId);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitle("");
        // The dialog text is picked from the same isOwner flag when the dialog opens.
        dialog.setContent(MyApplication.instance.getResources().getString(isOwner?R.string.disslove_club_dialog_content:R.string.quit_club_dialog_content));
    }

    @OnClick(R.id.creater_contaienr)
    public void onClickCreater(){
        if(TextUtils.isEmpty(ownerUid)){
            showToastById(R.string.fans_string3);
        }else{
            Intent intent=new Intent(this, UserHomePagerActivity.class);
            intent.putExtra("user_id",ownerUid);
            startActivity(intent);
        }
    }
}
