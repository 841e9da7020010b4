/*
 * Shows one user's profile page: a header with avatar, a cover built from the blurred avatar,
 * counts, a verification badge and a follow button, above a four-page ViewPager of that user's
 * content fragments. onCreate reads the target user id from the intent, builds the fragments and
 * presenters, and asks UserHomepagePresenter for the profile and the blacklist status before
 * wiring the views. The presenter answers through showInfo or onLoadFailed; showInfo caches the
 * profile fields that bindUserInfo, the follow logic and the chat user provider all read. A login
 * broadcast goes to messageHandler, which reloads the profile, and the same handler puts the
 * blurred avatar on the cover. Leaving by the back arrow or the back key returns the last follow
 * state to the caller.
 */
package com.garnetro.mizhi.view.user.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.UserHomePagerBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.ProgressCallback;
import com.garnetro.mizhi.presenter.FollowPresenter;
import com.garnetro.mizhi.presenter.user.UserHomepagePresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ImageBlur;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.HomePageIndicator;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.helper.LoadingDialog;
import com.garnetro.mizhi.view.user.adapter.BaseFragmentPagerAdapter;
import com.garnetro.mizhi.view.user.callback.HomePagerView;
import com.garnetro.mizhi.view.user.fragment.UserLoveFragment;
import com.garnetro.mizhi.view.user.fragment.UserMaterialFragment;
import com.garnetro.mizhi.view.user.fragment.UserMixFragment;
import com.garnetro.mizhi.view.user.fragment.UserWorksFragment;
import com.garnetro.util.L;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class UserHomePagerActivity extends BaseActivity implements View.OnClickListener, TextCallback,
		HomePageIndicator.OnTabSelectedListener, HomePagerView, RongIM.UserInfoProvider {
	private String className = UserHomePagerActivity.class.getSimpleName();
	@BindView(R.id.rl_userhomepager_back)
	RelativeLayout mBackRelativeLayout;
	@BindView(R.id.iv_userhomepager_back1)
	ImageView mBackImageView;
	@BindView(R.id.tv_user_homepager_title)
	TextView mTitleBarTextView;
	@BindView(R.id.rl_userhomepager_add_black_num)
	RelativeLayout mAddBlackNumRelativeLayout;
	@BindView(R.id.iv_userhomepager_add_black_num)
	ImageView mBlackNumImageView;
	@BindView(R.id.iv_userhomepager_cover)
	ImageView mImageHpicImageView;
	@BindView(R.id.iv_userhomepager_icon)
	RoundImageView mUserIconImageView;
	@BindView(R.id.tv_userhomepager_zan_count)
	TextView mZanTextView;
	@BindView(R.id.iv_userhomepage_icon_v)
	ImageView mUserVImageView;
	@BindView(R.id.iv_userhomepage_icon_v1)
	ImageView mUserVImageView1;
	@BindView(R.id.tv_userhomepager_fans_count)
	TextView mFansNumTextView;
	@BindView(R.id.tv_userhomepager_attention_count)
	TextView mFollowNumTextView;
	@BindView(R.id.tv_userhomepager_username)
	TextView mNameTextView;
	@BindView(R.id.tv_userhomepager_user_id)
	TextView mUserIDTextView;
	@BindView(R.id.tv_userhomepager_introduce)
	TextView mIntroduceTextView;
	@BindView(R.id.ll_user_homepager_fans)
	LinearLayout mFansLinearLayout;
	@BindView(R.id.ll_user_homepager_attention)
	LinearLayout mAttentionLinearLayout;

	@BindView(R.id.bt_user_homepager_private_message)
	ImageView mSixinTextView;
	@BindView(R.id.bt_user_homepager_attention)
	ImageView mAttentionButton;
	@BindView(R.id.tv_user_home_pager_top)
	TextView mTopTextView;
	private UserHomepagePresenter userPresenter;

	@BindView(R.id.tv_user_homepager_works)
	TextView mWorksTextView;
	@BindView(R.id.tv_user_homepager_fodder)
	TextView mFodderTextView;
	@BindView(R.id.tv_user_homepager_rejoin)
	TextView mHetiTextView;
	@BindView(R.id.tv_user_homepager_mix)
	TextView mMixTextView;
	@BindView(R.id.line_user_homepager_works)
	ImageView mWorksView;
	@BindView(R.id.line_user_homepager_fodder)
	ImageView mFodderView;
	@BindView(R.id.line_user_homepager_rejoin)

	ImageView mHetiView;
	@BindView(R.id.line_user_homepager_mix)
	ImageView mMixView;
	@BindView(R.id.rl_user_homepager_works)
	RelativeLayout mWorksRelativeLayout;
	@BindView(R.id.rl_user_homepager_fodder)
	RelativeLayout mFodderRelativeLayout;
	@BindView(R.id.rl_user_homepager_rejoin)
	RelativeLayout mHetiRelativeLayout;
	@BindView(R.id.rl_user_homepager_mix)
	RelativeLayout mMixRelativeLayout;
	@BindView(R.id.viewpager_user_homepager)
	ViewPager mViewPager;
	@BindView(R.id.pb_user_homepager_progressbar)
	ProgressBar mProgressBar;
	@BindView(R.id.ll_user_homepager_show)
	LinearLayout mShowHomePagerLinearLayout;
	@BindView(R.id.toolbar_user_homepager)
	Toolbar mToolbar;
	@BindView(R.id.appbar_user_homerpager)
	AppBarLayout mAppBarLayout;

	private String userId;
	private String[] tabTitles;
	private BaseFragment[] fragments;
	private BaseFragmentPagerAdapter pagerAdapter;
	private UserWorksFragment worksFragment;
	private UserMaterialFragment materialFragment;
	private UserLoveFragment loveFragment;
	private UserMixFragment mixFragment;

	private ProgressCallback attentionPresenter;// 关注和取消关注
	/**
	 * True when the viewed user is shown as followed. updateFollowState, onItemSelected and
	 * onItemChanged set it; toggleFollow reads it to pick the presenter call, and finishWithResult
	 * reports it as "1" or "0".
	 */
	private boolean isFollowing = false;
	private LoginDialog loginDialog;
	private UserHomePagerBean homePagerBean;
	/**
	 * Loaded into the avatar view when the profile has no avatar URL.
	 */
	private String defaultAvatarUri = "drawable://2130903235";
	private String avatarUrl;
	private String nickname;
	private String coverUrl;
	private String introduce;
	/**
	 * Follow status from the profile. "0" and "1" pick the follow button image, and "-1" blocks
	 * both following and private chat with a toast.
	 */
	private String followStatus;
	private String fansCount;
	private String followCount;
	private String verifyType;
	private String profileUid;
	private String opusCount;
	private String materialCount;
	private String coopCount;
	private String sendCount;
	private String loveCount;
	private BroadcastReceiver loginReceiver;
	private Bitmap blurredCover;
	private String loadType;
	private int loadMode = 0;// 0-表示第一次加载；1-重新加载

	/**
	 * The id goes in as the "user_id" extra that initData reads. No "load_type" extra is added
	 * here, so loadType is null when the page is opened this way.
	 */
	public static void start(Activity activity, String userId, int requestCode) {
		Intent intent = new Intent(activity, UserHomePagerActivity.class);
		intent.putExtra("user_id", userId);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.setTransparentStatusBar(this);
		ActivityUtils.applyStatusBarColor(this);
		setContentView(R.layout.activity_user_home_center);
		ButterKnife.bind(this);
		// Order matters: initData creates the fragments that loadUserData configures and puts into
		// the fragments array, and initViews then builds the pager adapter from that array.
		initData();
		registerLoginReceiver();
		loadUserData();
		initViews();
	}

	private void initData() {
		statsEnabled = false;
		userId = getIntent().getStringExtra("user_id");
		loadType = getIntent().getStringExtra("load_type");
		// An empty id only shows a toast; setup goes on and the presenters still get the empty id.
		if (TextUtils.isEmpty(userId)) {
			showToastById(R.string.user_home_pager_string1);
		}

		loginDialog = new LoginDialog(this);
		worksFragment = new UserWorksFragment();
		materialFragment = new UserMaterialFragment();
		mixFragment = new UserMixFragment();
		loveFragment = new UserLoveFragment();

		attentionPresenter = new FollowPresenter(this);

	}

	private void registerLoginReceiver() {
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The handler does the reload, so the work runs on the handler's thread and not
				// inside the receiver.
				if (intent.getAction().equals("LoginSuccess")) {
					messageHandler.sendEmptyMessage(2);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("LoginSuccess");
		BroadcastUtil.register(loginReceiver, filter);
	}

	private void loadUserData() {
		// Each fragment gets the same user id and load type before the pager adapter is built, so
		// every page queries the same user.
		worksFragment.setQuery(userId, loadType);
		materialFragment.setParams(userId, loadType);
		loveFragment.setParams(userId, loadType);
		mixFragment.setParams(userId, loadType);
		userPresenter = new UserHomepagePresenter(this, this);
		fragments = new BaseFragment[] {worksFragment, materialFragment, loveFragment, mixFragment };
		// Marks the first load; the login-triggered reload in messageHandler sets it to 1 instead.
		loadMode = 0;
		userPresenter.loadHomepage(userId);
		userPresenter.checkBlacklistStatus(userId);
	}

	private void initViews() {
		ActivityUtils.adjustTopPadding(mTopTextView);
		mFansNumTextView.getPaint().setFakeBoldText(true);
		mFollowNumTextView.getPaint().setFakeBoldText(true);
		// A limit of 3 keeps all three off-screen pages of the four-page pager alive, so switching
		// tabs does not rebuild a fragment.
		mViewPager.setOffscreenPageLimit(3);
		mToolbar.setTitle("");
		mTitleBarTextView.getPaint().setFakeBoldText(true);
		mNameTextView.getPaint().setFakeBoldText(true);
		// The pager starts on page 0, so the works tab is styled as selected before any page event
		// arrives.
		highlightTab(mWorksTextView, mFodderTextView, mHetiTextView, mMixTextView);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		if (pagerAdapter == null) {
			pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
		}
		// loadUserData has just set loadMode to 0, so on the onCreate path the adapter is always
		// attached.
		if (loadMode == 0) {
			mViewPager.setAdapter(pagerAdapter);
		}
		setClickListeners();
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// The offset i is 0 with the header fully expanded and grows negative as it
				// collapses, down to minus this range.
				int totalne = appBarLayout.getTotalScrollRange();
				// Fully expanded: the title and the second badge are hidden, and the white icons
				// are used over the cover image.
				if (i == 0) {
					mTitleBarTextView.setAlpha(0);
					mTitleBarTextView.setTextColor(getResources().getColor(R.color.white));
					mBackImageView.setImageResource(R.mipmap.baise_fanhui);
					mBlackNumImageView.setImageResource(R.mipmap.icon_gengduo);
					mUserVImageView1.setAlpha(0);
				} else {

					// The ratio is rounded to a whole number before scaling, so percent is only 0
					// or 1. With a range of 200, i = -200 gives ratio -1, rounded -1, times 10 is
					// -10, absolute 10, divided by 10 is 1; i = -60 gives -0.3, rounded 0, so
					// percent is 0.
					float percent = Math.abs(Math.round(1f * i / totalne) * 10) / 10;
					mTitleBarTextView.setAlpha(percent);
					mTitleBarTextView.setTextColor(getResources().getColor(R.color.black252525));
					mBackImageView.setImageResource(R.mipmap.fanhui);
					mUserVImageView1.setAlpha(percent);
					mBlackNumImageView.setImageResource(R.mipmap.gengduo4);
				}
			}
		});

	}

	private void setClickListeners() {
		mAttentionButton.setOnClickListener(this);
		mWorksRelativeLayout.setOnClickListener(this);
		mFodderRelativeLayout.setOnClickListener(this);
		mHetiRelativeLayout.setOnClickListener(this);
		mMixRelativeLayout.setOnClickListener(this);
		mFansLinearLayout.setOnClickListener(this);
		mAttentionLinearLayout.setOnClickListener(this);
		mSixinTextView.setOnClickListener(this);
		mBackRelativeLayout.setOnClickListener(this);
		mAddBlackNumRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tab clicks move the pager and style the tab directly. setCurrentItem also reaches
		// onPageSelected when the page changes, which applies the same styling again with no
		// further effect.
		switch (v.getId()) {
			case R.id.rl_userhomepager_back:
				finishWithResult();
				break;
			case R.id.ll_user_homepager_attention:
				// The lists are keyed by the viewed user's id, and the nickname is passed along
				// for the list screen; an empty id leaves the click with no effect.
				if (!TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(this, UserAttentionActivity.class);
					intent.putExtra("user_attention_list", nickname);
					intent.putExtra("USER_ATTENTION_UID", userId);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_homepager_fans:
				if (!TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(this, UserFansActivity.class);
					intent.putExtra("user_fans_list", nickname);
					intent.putExtra("user_fans_uid", userId);
					startActivity(intent);
				}
				break;
			case R.id.rl_user_homepager_works:
				mViewPager.setCurrentItem(0);
				selectWorksTab();
				break;
			case R.id.rl_user_homepager_fodder:
				mViewPager.setCurrentItem(1);
				selectFodderTab();
				break;
			case R.id.rl_user_homepager_rejoin:
				mViewPager.setCurrentItem(2);
				selectHetiTab();
				break;
			case R.id.rl_user_homepager_mix:
				mViewPager.setCurrentItem(3);
				selectMixTab();
				break;
			case R.id.rl_userhomepager_add_black_num:
				// The presenter handles the blacklist dialog for this user id.
				userPresenter.showBlacklistDialog(userId);
				break;
			case R.id.bt_user_homepager_attention:
				toggleFollow();
				break;
			case R.id.bt_user_homepager_private_message:
				startPrivateChat();
				break;
		}
	}

	private void startPrivateChat() {
		// The same checks as toggleFollow: a logged-out user gets the login dialog and a status of
		// "-1" gets a toast before any chat starts.
		if (!UserSession.isLoggedIn()) {
			loginDialog.show();
		} else if ("-1".equals(followStatus)) {
			showToastById(R.string.user_home_pager_string2);
		} else {
			if (RongIM.getInstance() != null) {
				// Registering this activity lets the chat screen resolve the viewed user's name
				// and avatar through getUserInfo.
				RongIM.setUserInfoProvider(this, true);
				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.getInstance().startPrivateChat(this, userId, nickname);
			}
		}

	}

	@Override
	public UserInfo getUserInfo(String uid) {
		L.error("TAG", "----------getUserInfo------用户uid---" + uid);
		// Only this profile's user is known here; other uids are left to the chat SDK.
		if (!TextUtils.equals(uid, userId)) {
			return null;
		}
		// Uri.parse cannot take null, so a missing avatar becomes an empty URI rather than a
		// crash.
		if (avatarUrl == null) {
			avatarUrl = "";
		}
		return new UserInfo(userId, nickname, Uri.parse(avatarUrl));

	}

	private void selectHetiTab() {
		highlightTab(mHetiTextView, mWorksTextView, mFodderTextView, mMixTextView);
		mWorksView.setVisibility(View.GONE);
		mFodderView.setVisibility(View.GONE);
		mHetiView.setVisibility(View.VISIBLE);
		mMixView.setVisibility(View.GONE);
	}

	private void selectFodderTab() {
		highlightTab(mFodderTextView, mWorksTextView, mHetiTextView, mMixTextView);
		mWorksView.setVisibility(View.GONE);
		mFodderView.setVisibility(View.VISIBLE);
		mHetiView.setVisibility(View.GONE);
		mMixView.setVisibility(View.GONE);
	}

	private void selectWorksTab() {
		highlightTab(mWorksTextView, mFodderTextView, mHetiTextView, mMixTextView);
		mWorksView.setVisibility(View.VISIBLE);
		mFodderView.setVisibility(View.GONE);
		mHetiView.setVisibility(View.GONE);
		mMixView.setVisibility(View.GONE);
	}

	private void selectMixTab() {
		highlightTab(mMixTextView, mWorksTextView, mFodderTextView, mHetiTextView);
		mMixView.setVisibility(View.VISIBLE);
		mWorksView.setVisibility(View.GONE);
		mFodderView.setVisibility(View.GONE);
		mHetiView.setVisibility(View.GONE);
	}

	/**
	 * The four tab-select methods all pass the chosen label first and the other three after it, so
	 * exactly one label is red and bold while the rest are grey and regular.
	 */
	private void highlightTab(TextView selected, TextView unselected1, TextView unselected2,
			TextView unselected3) {
		selected.setTextColor(getResources().getColor(R.color.red_ff5b65));
		unselected1.setTextColor(getResources().getColor(R.color.gray9ea2a6));
		unselected2.setTextColor(getResources().getColor(R.color.gray9ea2a6));
		unselected3.setTextColor(getResources().getColor(R.color.gray9ea2a6));
		selected.getPaint().setFakeBoldText(true);
		unselected1.getPaint().setFakeBoldText(false);
		unselected2.getPaint().setFakeBoldText(false);
		unselected3.getPaint().setFakeBoldText(false);
	}

	private void updateAttentionButton() {
		// A logged-out viewer always sees the button and is treated as not following; the button's
		// image is left as it was.
		if (!UserSession.isLoggedIn()) {
			isFollowing = false;
			mAttentionButton.setVisibility(View.VISIBLE);
		} else {
			updateFollowState();
		}
	}

	private void updateFollowState() {
		// Status values other than "0" and "1", such as "-1" or null, leave both the image and
		// isFollowing unchanged.
		if("0".equals(followStatus)) {
			isFollowing = false;
			mAttentionButton.setImageResource(R.mipmap.guanzhu);
		} else if("1".equals(followStatus)) {
			isFollowing = true;
			mAttentionButton.setImageResource(R.mipmap.yiguanzhu);
		}
		// The button is hidden when the profile belongs to the logged-in user, so nobody can
		// follow themselves.
		if(!TextUtils.isEmpty(profileUid) && profileUid.equals(UserSession.getUid())) {
			mAttentionButton.setVisibility(View.GONE);
		} else {
			mAttentionButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关注或者取消关注
	 */
	private void toggleFollow() {
		if (!UserSession.isLoggedIn()) {
			loginDialog.show();
		} else if ("-1".equals(followStatus)) {
			showToastById(R.string.user_home_pager_string4);
		} else {
			// This method changes no local state itself; the button image and isFollowing change
			// only when onItemSelected or onItemChanged is called.
			if (isFollowing) {
				attentionPresenter.onError(userId, 0);
			} else {
				attentionPresenter.onProgress(userId, 0);
			}
		}
	}

	@Override
	public void showInfo(UserHomePagerBean homePagerBean) {
		showContentView();
		// A null bean only reveals the content area and keeps any values cached from an earlier
		// load.
		if (homePagerBean != null) {
			this.homePagerBean = homePagerBean;
			avatarUrl = homePagerBean.getContent().getSpic();
			nickname = homePagerBean.getContent().getAlias();
			coverUrl = homePagerBean.getContent().getHpic();
			introduce = homePagerBean.getContent().getIntroduce();
			// Every field read here is cached on the activity, because the click handlers,
			// getUserInfo and finishWithResult read these copies later.
			followStatus = homePagerBean.getContent().getIsFollow();
			fansCount = homePagerBean.getContent().getFansnum();
			followCount = homePagerBean.getContent().getFollownum();
			verifyType = homePagerBean.getContent().getVerify();
			profileUid = homePagerBean.getContent().getUid();
			opusCount = homePagerBean.getContent().getOpusnum();
			materialCount = homePagerBean.getContent().getMaterialnum();
			coopCount = homePagerBean.getContent().getCoopnum();
			sendCount = homePagerBean.getContent().getSendnum();
			loveCount = homePagerBean.getContent().getLove_num();
			bindUserInfo();
		}
	}

	@Override
	public void onLoadFailed() {
		showContentView();
		showToastById(R.string.error_request_net);
		// Shows the content area even on failure, so the header and tabs appear with whatever
		// values were bound before.
		mShowHomePagerLinearLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	private void showContentView() {
		mShowHomePagerLinearLayout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 2 comes from the login receiver and reloads the profile, so the follow
			// status reflects the new session. Message 3 comes after the avatar has loaded and has
			// been blurred.
			if (msg.what == 2) {
				loadMode = 1;
				userPresenter.loadHomepage(userId);
			} else if (msg.what == 3) {
				// A failed blur leaves blurredCover null, and the cover falls back to the flat
				// grey colour.
				if (blurredCover != null) {
					mImageHpicImageView.setImageBitmap(blurredCover);
				} else {
					mImageHpicImageView.setImageResource(R.color.gray_dadee4);
				}
			}
		}
	};

	/**
	 * 整个个人头部信息都绑定
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void bindUserInfo() {
		// The cover is never loaded from coverUrl. It is filled either with the blurred avatar
		// after a successful load or with grey when there is no avatar or loading fails.
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader2.displayImage(mUserIconImageView, avatarUrl, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The loader callbacks hop to the UI thread before touching views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mUserIconImageView.setImageResource(R.mipmap.me);
							showDefaultAvatar();
						}
					});
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mUserIconImageView.setImageBitmap(loadedImage);
							// The blurred bitmap is stored in the field first so that the
							// handler's message 3, sent right after, finds it.
							blurredCover = ImageBlur.blur(loadedImage, 10);
							messageHandler.sendEmptyMessage(3);
						}
					});

				}
			});
		} else {
			ImageLoader2.displayImage(mUserIconImageView, defaultAvatarUri);
			showDefaultAvatar();
		}

		// Each text is set only when its value is non-empty, so a reload with a blank value keeps
		// the text from the previous load.
		if (!TextUtils.isEmpty(nickname)) {
			mNameTextView.setText(nickname);
			mTitleBarTextView.setText(nickname);
		}
		if (!TextUtils.isEmpty(loveCount)) {
			mZanTextView.setText(loveCount);
		}
		if (!TextUtils.isEmpty(fansCount)) {
			mFansNumTextView.setText(fansCount);
		}
		if (!TextUtils.isEmpty(followCount)) {
			mFollowNumTextView.setText(followCount);
		}
		if (!TextUtils.isEmpty(profileUid)) {
			mUserIDTextView.setText("ID:  " + profileUid);
		}
		// Unlike the other texts, an empty introduction is replaced with a fixed placeholder
		// sentence.
		if (TextUtils.isEmpty(introduce)) {
			mIntroduceTextView.setText("别着急，Ta去买字典了，一会签名就写出来");
		} else {
			mIntroduceTextView.setText(introduce);
		}

		// Verify values other than "0", "1" and "2" leave both badges as the layout or the
		// previous bind left them.
		if ("0".equals(verifyType)) {
			mUserVImageView.setVisibility(View.GONE);// 默认没有v图标设为不显示
			mUserVImageView1.setVisibility(View.GONE);
		} else if ("1".equals(verifyType)) {// 达人
			mUserVImageView.setVisibility(View.VISIBLE);
			mUserVImageView1.setVisibility(View.VISIBLE);
			mUserVImageView.setImageResource(R.mipmap.icon_daren148);
			mUserVImageView1.setImageResource(R.mipmap.icon_daren148);
		} else if ("2".equals(verifyType)) {// V
			mUserVImageView.setVisibility(View.VISIBLE);
			mUserVImageView1.setVisibility(View.VISIBLE);
			mUserVImageView.setImageResource(R.mipmap.icon_v148);
			mUserVImageView1.setImageResource(R.mipmap.icon_v148);
		}
		mWorksTextView.setText(R.string.user_home_pager_string5);
		mFodderTextView.setText(R.string.user_home_pager_string6);
		mHetiTextView.setText(R.string.user_home_pager_string7);
		mMixTextView.setText(R.string.user_home_pager_string10);
		// Runs last so the follow button reflects the followStatus and profileUid cached by
		// showInfo.
		updateAttentionButton();
	}

	private void showDefaultAvatar() {
		mImageHpicImageView.setImageResource(R.color.gray_dadee4);
	}

	@Override
	public void onTabSelected(int position) {
		LoadingDialog.dismiss();
	}

	@Override
	public void onItemSelected(String reason, int position) {
		// Reports a completed follow: the reason is toasted and the button flips to the followed
		// image, which finishWithResult then returns as "1".
		onToast(reason);
		mAttentionButton.setImageResource(R.mipmap.yiguanzhu);
		isFollowing = true;
	}

	@Override
	public void onTextSelected(String text) {
		showToastById(R.string.user_home_pager_string8);
	}

	@Override
	public void onItemChanged(String reason, int position) {
		// Reports a completed unfollow: the button returns to the follow image and isFollowing
		// becomes false, so finishWithResult returns "0".
		onToast(reason);
		mAttentionButton.setImageResource(R.mipmap.guanzhu);
		isFollowing = false;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int i) {
			// Page indexes follow the order of the fragments array: works, material, love, mix.
			// Any other index changes nothing.
			switch (i) {
				case 0:
					selectWorksTab();
					break;
				case 1:
					selectFodderTab();
					break;
				case 2:
					selectHetiTab();
					break;
				case 3:
					selectMixTab();
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending presenter work, drops the login receiver and clears queued handler
		// messages, so no reload or cover update reaches views after destroy.
		userPresenter.cancel();
		BroadcastUtil.unregister(loginReceiver);
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// The result is set and finish is called before the default back handling, so the caller
		// receives the follow state when leaving by the back key as well.
		finishWithResult();
		super.onBackPressed();
	}

	public void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("is_follow", isFollowing ? "1" : "0");
		intent.putExtra("user_uid", userId);
		// Result code 1 carries "is_follow" as "1" or "0" and the viewed user's id as "user_uid",
		// so the caller can update its own copy of this user's follow state.
		setResult(1, intent);
		this.finish();
	}

}
