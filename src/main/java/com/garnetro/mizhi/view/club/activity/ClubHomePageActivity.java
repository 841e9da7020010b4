package com.garnetro.mizhi.view.club.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ConversationContract;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;
import com.garnetro.mizhi.presenter.message.UnreadContract;
import com.garnetro.mizhi.presenter.message.impl.UnreadPresenterImpl;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.ClubInfoBean;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.club.fragment.ClubIntroduceFragment;
import com.garnetro.mizhi.view.club.fragment.ClubMaterialFragment;
import com.garnetro.mizhi.view.club.fragment.ClubOpusFragment;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.indicator.DrawableScrollBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorBase;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorPagerHelper;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.search.fragment.CategoryPagerAdapter;
import com.garnetro.mizhi.view.user.activity.UserFansActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;

public class ClubHomePageActivity extends BaseActivity implements ConversationContract.ConversationView,
        UnreadContract.UnreadView, RongIM.GroupInfoProvider, RongIM.UserInfoProvider {

    @BindView(R.id.iv_club_cover)
    ImageView mBannerIV;
    @BindView(R.id.iv_club_spic)
    RoundImageView mCoverIV;
    @BindView(R.id.tv_club_name)
    TextView mClubNameTV;
    @BindView(R.id.iv_club_tongzhi)
    ImageView mTongzhiTV;
    @BindView(R.id.tv_club_sheban)
    TextView mShebanTV;
    @BindView(R.id.tv_club_message_counts)
    ImageView mUnMessageIV;
    @BindView(R.id.iv_club_home_back)
    ImageView mBackIV;
    @BindView(R.id.rl_club_tongzhi)
    RelativeLayout mTongzhiRL;
    @BindView(R.id.vp_club)
    ViewPager mViewPager;
    @BindView(R.id.club_indicator)
    ScrollIndicatorView indicator;

    private IndicatorPagerHelper indicatorViewPager;
    private CategoryPagerAdapter pagerAdapter;
    private BaseFragment[] fragments;
    private ClubIntroduceFragment introduceFragment;
    private ClubOpusFragment opusFragment;
    private ClubMaterialFragment materialFragment;
    private ConversationContract.ConversationPresenter clubPresenter;
    private UnreadContract.UnreadPresenter unreadPresenter;
    private String clubId;
    private ClubInfoBean clubInfo;
    private String joinNum;
    private String isOwner;

    @BindView(R.id.tv_add_attention)
    TextView tv_add_attention;

    @BindView(R.id.tv_edit_info)
    TextView tv_edit_info;

    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;

    private boolean isFollowed = false;

    @BindView(R.id.view_sparate)
    View view_sparate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the status bar style is applied to the window before
        // the layout is attached.
        ActivityUtils.setStatusBar(this, 23);
        setContentView(R.layout.activity_club_home_page);
        // Bind before the init calls below: each of them uses bound views, which are null until
        // this runs.
        ButterKnife.bind(this);
        initIndicator();
        adjustTopMargins();
        // Runs after initIndicator because initViewPager attaches the scroll bar and adapter to
        // the same indicator.
        initPresenterAndFragments();
    }

    /**
     * Tab titles switch to the highlight colour once a tab is more than half selected, e.g. at 0.6
     * during a swipe.
     */
    private void initIndicator() {
        indicator.setOnTransitionListener(new IndicatorBase.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float selectPercent) {
                TextView textView = (TextView) view;
                if (selectPercent > 0.5f) {
                    textView.setTextColor(Color.parseColor("#ff5c66"));
                } else {
                    textView.setTextColor(Color.parseColor("#889296"));
                }
            }
        });
    }

    /**
     * 适配不同版本
     */
    private void adjustTopMargins() {
        // Two top margins are chosen by SDK level: x49 on API 23 and above, x23 below it.
        int h1 = (int) getResources().getDimension(R.dimen.x49);
        int h2 = (int) getResources().getDimension(R.dimen.x23);
        // These casts require the back button, chat entry and notice row to sit directly inside a
        // RelativeLayout.
        RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) mBackIV.getLayoutParams();
        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) mShebanTV.getLayoutParams();
        RelativeLayout.LayoutParams l3 = (RelativeLayout.LayoutParams) mTongzhiRL.getLayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            l1.topMargin = h1;
            l2.topMargin = h1;
            l3.topMargin = h1;
        } else {
            l1.topMargin = h2;
            l2.topMargin = h2;
            l3.topMargin = h2;
        }
        // Reassigning the params is what makes the changed margins take effect.
        mBackIV.setLayoutParams(l1);
        mShebanTV.setLayoutParams(l2);
        mTongzhiRL.setLayoutParams(l3);
    }

    private void initPresenterAndFragments() {
        // clubId is null if the caller omitted the extra; it is passed on as is to the fragments
        // and the presenter.
        clubId = getIntent().getStringExtra("clubId");
        clubPresenter = new ConversationPresenterImpl(this);
        unreadPresenter = new UnreadPresenterImpl(this);
        introduceFragment = new ClubIntroduceFragment();
        opusFragment = new ClubOpusFragment();
        materialFragment = new ClubMaterialFragment();
        opusFragment.setClubId(clubId);
        materialFragment.setClubId(clubId);
        // Fragment order must match the order of the club_home_category titles, or tabs get the
        // wrong pages.
        fragments = new BaseFragment[]{introduceFragment, opusFragment, materialFragment};
        initViewPager();
    }

    private void initViewPager() {
        DrawableScrollBar scrollBar = new DrawableScrollBar(this, R.mipmap.xuanze);
        indicator.setScrollBar(scrollBar);
        indicatorViewPager = new IndicatorPagerHelper(indicator, mViewPager);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), LayoutInflater.from(this),
                Arrays.asList(getResources().getStringArray(R.array.club_home_category)), fragments);
        indicatorViewPager.setAdapter(pagerAdapter);
        // Requested only after the adapter is set, so showClubInfo can hand the result to
        // introduceFragment.
        clubPresenter.loadClubInfo(clubId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the unread marker reflects messages that arrived while away.
        unreadPresenter.loadNewMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clubPresenter.destroy();
    }

    @OnClick(R.id.iv_club_home_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_edit_info)
    public void changeClubInfo(){

        // Editing and the notice page stay inert until showClubInfo has stored a club.
        if (clubInfo != null) {
            Intent intent = new Intent(ClubHomePageActivity.this, CreateClubActivity.class);
            intent.putExtra("is_create", false);
            intent.putExtra("club_bean", clubInfo);
            startActivity(intent);
            overridePendingTransition(R.anim.ani_enter_right, R.anim.ani_exit_right);
        }
    }

    @OnClick(R.id.rl_club_tongzhi)
    public void toTongzhi() {
        if (clubInfo != null) {
            Intent intent = new Intent(this, ClubNoticeActivity.class);
            intent.putExtra("groupId", clubInfo.getContent().getId());
            startActivity(intent);
        }
    }

    @Override
    public void showClubInfo(ClubInfoBean clubInfo) {
        // A null result or one without content leaves the screen and the stored club unchanged.
        if (clubInfo != null && clubInfo.getContent() != null) {
            this.clubInfo = clubInfo;
            String banner = clubInfo.getContent().getBanner();
            String cover = clubInfo.getContent().getCover();
            clubInfo.getContent().getEvent_id();
            String clubName = clubInfo.getContent().getName();
            String followStatus = clubInfo.getContent().getFollow_status();
            isOwner = clubInfo.getContent().getIs_owner();
            String isMember = clubInfo.getContent().getIs_member();
            if (!TextUtils.isEmpty(banner)) {
                ImageLoader2.loadImage(mBannerIV, banner);
            }
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadRoundImage(mCoverIV, cover);
            }
            mClubNameTV.setText(TextUtils.isEmpty(clubName) ? "" : clubName);
            introduceFragment.setClubInfo(clubInfo);
            // Flags are the strings "1" and "0"; any other value leaves the current visibility
            // untouched.
            if ("1".equals(isMember)) {
                mShebanTV.setVisibility(View.VISIBLE);
            } else if ("0".equals(isMember)) {
                mShebanTV.setVisibility(View.GONE);
            }
            // Runs after the member check so an owner always gets the chat entry, even when
            // is_member is "0".
            if ("1".equals(isOwner)) {
                view_sparate.setVisibility(View.VISIBLE);
                tv_edit_info.setVisibility(View.VISIBLE);
                mTongzhiTV.setVisibility(View.VISIBLE);
                mShebanTV.setVisibility(View.VISIBLE);
                // Rechecked here because the unread count may have arrived before ownership was
                // known.
                updateUnreadVisibility();
            } else if ("0".equals(isOwner)){
                view_sparate.setVisibility(View.GONE);
                tv_edit_info.setVisibility(View.GONE);
                mTongzhiTV.setVisibility(View.GONE);
            }

            tv_fans_num.setText(MyApplication.appContext.getResources().getString(R.string.club_home_fans_num,clubInfo.getContent().getFans()));

            if("1".equals(followStatus)){
                isFollowed = true;
                tv_add_attention.setText(MyApplication.appContext.getResources().getString(R.string.yiguanzhu));
            }else{
                isFollowed = false;
                tv_add_attention.setText(MyApplication.appContext.getResources().getString(R.string.follow));
            }
        }
    }

    /**
     * The marker shows only when both the join count is above zero and the user owns the club.
     */
    private void updateUnreadVisibility() {
        if (PageUtils.parseInt(joinNum) > 0 && "1".equals(isOwner)) {
            mUnMessageIV.setVisibility(View.VISIBLE);
        } else {
            mUnMessageIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishWithMessage(String msg) {
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void onFollowResult(String res, boolean isFollowed) {

        // The result can arrive after the screen started closing; the views are left alone then.
        if (isFinishing()) return;
        ToastUtil.showToast(res);

        this.isFollowed = isFollowed;
        if (this.isFollowed){
            tv_add_attention.setText(MyApplication.appContext.getResources().getString(R.string.yiguanzhu));
        }else{
            tv_add_attention.setText(MyApplication.appContext.getResources().getString(R.string.follow));
        }

        // 更新粉丝数
        if (tv_fans_num != null && clubInfo != null && clubInfo.getContent() != null){
            String fans = clubInfo.getContent().getFans();
            if (!TextUtils.isEmpty(fans)){
                // Adjusts the count locally instead of reloading: "10" becomes 11 on follow and 9
                // on unfollow, and "0" stays 0 on unfollow.
                int fans_num = Integer.valueOf(fans);
                if (this.isFollowed){
                    fans_num++;
                } else {
                    fans_num--;
                }
                if (fans_num < 0){
                    fans_num = 0;
                }
                // Stored back so the next follow or unfollow adjusts from the updated count.
                clubInfo.getContent().setFans(String.valueOf(fans_num));
                tv_fans_num.setText(MyApplication.appContext.getResources().getString(R.string.club_home_fans_num,String.valueOf(fans_num)));
            }

        }

        // 返回关注状态
        Intent intent = new Intent();
        // Each follow result overwrites the previous one, so the caller receives only the latest
        // state for this club.
        intent.putExtra("isfollow",this.isFollowed);
        intent.putExtra("clubid", clubId);
        setResult(RESULT_OK,intent);
    }

    @Override
    public void onMessageResult(String eventId, String name) {

    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(msg);
    }

    @OnClick(R.id.tv_club_sheban)
    public void gotoChat() {

        // Without a login, the dialog is shown and no chat is opened.
        if (!UserSession.isLoggedIn()) {
            new LoginDialog(this).show();
            return;
        }
        if(clubInfo != null && RongIM.getInstance() != null) {
            // Registered just before opening the chat; the second argument tells RongIM to cache
            // the group info it gets back.
            RongIM.setGroupInfoProvider(this, true);
            // 消息中携带当前用户信息
            RongIM.getInstance().setMessageAttachedUserInfo(true);
            RongIM.getInstance().startGroupChat(this, clubInfo.getContent().getId(), clubInfo.getContent().getName());
        }
    }

    @Override
    public UserInfo getUserInfo(String s) {
        // Ignores the requested id and always describes the logged-in user.
        return new UserInfo(UserSession.getUid(), UserSession.getNickname(), Uri.parse(UserSession.getAvatar()));
    }

    @Override
    public Group getGroupInfo(String s) {
        // Ignores the requested id and always describes the club shown on this screen.
        return new Group(clubInfo.getContent().getId(), clubInfo.getContent().getName(), Uri.parse(clubInfo.getContent().getCover()));
    }

    @Override
    public void onNewMessage(NewMessageBean message) {
        // A message without content keeps the previous join count.
        if (message == null || message.content == null) return;
        joinNum = message.content.club_joinnum;
        updateUnreadVisibility();
    }

    /**
     * 跳转粉丝页
     */
    @OnClick(R.id.tv_fans_num)
    public void onClickFans(){
        if (clubInfo == null) return;
        Intent intent = new Intent(this, UserFansActivity.class);
        // The fans page receives the club name as its title and clubId in place of a user id, with
        // the club flag set.
        intent.putExtra("user_fans_list",clubInfo.getContent().getName());
        intent.putExtra("user_fans_uid",clubId);
        intent.putExtra("user_fans_is_club", true);
        startActivity(intent);
    }

    /**
     * 关注或取消关注
     */
    @OnClick(R.id.tv_add_attention)
    public void onClickAttention(){
        // Login state is cleared before the dialog opens.
        if (!UserSession.isLoggedIn()) {
            UserSession.logout();
            new LoginDialog(this).show();
            return;
        }
        // Sends the opposite of the current state; the label and count change only when
        // onFollowResult arrives.
        clubPresenter.setFollow(clubId, !isFollowed);
    }
}
