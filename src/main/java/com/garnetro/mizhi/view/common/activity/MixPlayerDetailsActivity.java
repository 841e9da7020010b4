/*
 * Shows one mix opus: it plays the mix's video, fills the author, role, label and material views,
 * and lists related opuses in a paged RecyclerView below. The "mixId" intent extra drives every
 * load: initView hands it to HomeOpusPresenter, and results arrive through the MixPlayerView
 * methods such as showContent, showList and showState. The content field that showContent stores
 * is shared by the share, dub and error handlers, and those that check it do nothing while it is
 * null. Player callbacks lead to a mobile-data warning dialog, a report menu or closing the page.
 * Lifecycle methods pause, resume and release the player, and onDestroy reports the play time.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.MixPlayerContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixPlayerDetailsBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.HomeOpusPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.InformDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.adapter.AHomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Playback and detail page of a mix opus.
 */
public class MixPlayerDetailsActivity extends BaseActivity
		implements DialogInterface.OnDismissListener, MixPlayerContract.MixPlayerView, LifecycleRegistry.LifecycleListener,
		PositionCallback, ShareDialog.OnShareListener, VideoPlayer.PlayerCallback {

	@BindView(R.id.videoPlayer)
	VideoPlayer videoPlayer;
	@BindView(R.id.mix_details_title)
	TextView mixTitle;
	@BindView(R.id.material_flexBox)
	FlexboxLayout materialFlexBox;
	@BindView(R.id.mix_details_user_icon1)
	RoundImageView imageViewDoRole;
	@BindView(R.id.mix_details_user_icon2)
	RoundImageView imageViewToDoRole;
	@BindView(R.id.mix_details_user_author1)
	TextView tvAuthorDoRole;
	@BindView(R.id.mix_details_user_author2)
	TextView tvAuthorToDoRole;
	@BindView(R.id.mix_details_user_role1)
	TextView tvDoRole;
	@BindView(R.id.mix_details_user_role2)
	TextView tvToDoRole;
	@BindView(R.id.mix_details_material_title)
	TextView tvMaterialTitle;
	@BindView(R.id.mix_details_material_author)
	TextView tvMaterialAuthor;
	@BindView(R.id.mix_details_share_num)
	TextView tvMixShareNum;
	@BindView(R.id.mix_details_count)
	TextView tvMixOpusNum;
	@BindView(R.id.recyclerView_mix_coops)
	RecyclerView recyclerView;
	@BindView(R.id.mix_details_user_author_add)
	ImageView ivAddAuthor;

	/**
	 * Created in initView with this activity as its view; the load-more listener, author and share
	 * clicks and the login receiver all go through it.
	 */
	private MixPlayerContract.MixPlayerPresenter presenter;
	/**
	 * Stays null until the first non-empty page arrives, so showList uses null to tell the first
	 * page from later ones.
	 */
	private HomeRankOpusDetailsAdapter opusAdapter;
	private RecyclerOnScrollListener loadMoreListener;
	/**
	 * Holds the mobile-data warning dialog; onRequestPlay(3) and onStop clear it so the next
	 * request builds a fresh one.
	 */
	private Dialog reportDialog;
	private BroadcastReceiver loginReceiver;
	private InformDialog moreDialog;
	private MixPlayerDetailsBean.Content content;
	/**
	 * materialVideoId and materialUid are filled by bindMaterial and authorUid by bindAuthor; the
	 * click handlers ignore taps while these are empty.
	 */
	private String materialVideoId, materialUid, mixId, authorUid, loadType;
	/**
	 * Starts at 0 and is only added to in reportPlayTime, so the reported value is the player's
	 * current time when the page is destroyed.
	 */
	private int playTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full-screen mode is applied before super.onCreate and before the layout is set.
		ActivityUtils.applyFullScreen(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixdetail);
		// Binding must follow setContentView so the annotated views can be found; readIntentData
		// must run before initView, which loads by mixId.
		ButterKnife.bind(this);
		readIntentData();
		initView();
		registerLoginReceiver();
	}

	private void readIntentData() {
		mixId = this.getIntent().getStringExtra("mixId");
		loadType = this.getIntent().getStringExtra("load_type");
	}

	private void initView() {
		pageName = "video_play";
		presenter = new HomeOpusPresenter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		videoPlayer.setScaleType("16:9");
		videoPlayer.setTouchEnabled(false);
		videoPlayer.setLocked(false);
		// The control event, video type and "3" load key are fixed values passed to the player and
		// presenter unchanged.
		videoPlayer.handleControlEvent(5);
		videoPlayer.setVideoType(1);
		videoPlayer.setVideoPlayerCallback(this);
		if (presenter != null) {
			presenter.loadWithKey(mixId, "3");
			// Requests the presenter's current page index at once; later pages come from the
			// scroll listener.
			presenter.loadAt(mixId, presenter.getIndex());
		}
		loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				// Skips the request while a previous page is still loading, which stops one scroll
				// from firing several requests; showList clears the flag when the page arrives.
				if (!loadMoreListener.isLoading() && presenter.isPlaying()) {
					loadMoreListener.startLoading();
					presenter.loadAt(mixId, presenter.getIndex() + 1);
				}
			}
		};
		recyclerView.addOnScrollListener(loadMoreListener);
	}

	public Context getContext() {
		return MixPlayerDetailsActivity.this;
	}

	public void close() {
		finish();
	}

	@Override
	public void showContent(MixPlayerDetailsBean.Content mContent) {
		if (mContent != null) {
			this.content = mContent;
			loadVideo();
			bindAuthor();
			setMixTitle(mContent.getTitle());
			bindLabels(mContent.getLabels());
			bindMaterial();
		}
	}

	private void loadVideo() {
		// With no video URL the player shows an error text and stops; otherwise it gets a one-item
		// playlist, using the content uid as its video id.
		if (TextUtils.isEmpty(content.getScopeurl())) {
			videoPlayer.showErrorAndStop("视频被黑子移走了");
		} else {
			List<String> paths = new ArrayList<>();
			paths.add(content.getScopeurl());
			videoPlayer.setVideoId(content.getUid());
			videoPlayer.setVideoUrl(paths);
		}
	}

	private void bindAuthor() {
		if (!TextUtils.isEmpty(content.getSpic())) {
			ImageLoader2.loadImage(imageViewDoRole, content.getSpic());
		}
		tvAuthorDoRole.setText(content.getAlias());
		tvDoRole.setText(content.getRole().getRole());
		tvToDoRole.setText(content.getTodoRole().getRole());
		// The same uid feeds the author click, the follow button and the login receiver, which
		// repeats this presenter call after a login.
		authorUid = content.getUid();
		if (!TextUtils.isEmpty(authorUid)) {
			presenter.onPause(authorUid);
		}
	}

	@OnClick(R.id.mix_details_user_area)
	public void onclickMixAuthor() {
		if (!TextUtils.isEmpty(authorUid)) {
			final Intent intent = new Intent();
			intent.setClass(getContext(), UserHomePagerActivity.class);
			intent.putExtra("user_id", authorUid);
			startActivity(intent);
		}
	}

	private void setMixTitle(String titleStr) {
		mixTitle.setText(titleStr);
	}

	private void bindLabels(List<MixPlayerDetailsBean.LableInfo> labelInfos) {
		// Old label views are cleared first, so a second showContent does not add duplicate tags.
		materialFlexBox.removeAllViews();
		if (labelInfos != null && labelInfos.size() > 0) {
			for (int i = 0; i < labelInfos.size(); i++) {
				final String categoryName = labelInfos.get(i).getName();
				final String categoryId = labelInfos.get(i).getId();
				final TextView categoryTab = (TextView) View.inflate(getContext(), R.layout.item_material_category_tab, null);
				// A label with no name still gets an empty tab; a tab with no id shows a toast
				// when tapped instead of opening the tag page.
				if (!TextUtils.isEmpty(categoryName)) {
					categoryTab.setText(categoryName);
				}
				materialFlexBox.addView(categoryTab);
				categoryTab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (TextUtils.isEmpty(categoryId)) {
							ToastUtil.showToast("资源不存在");
						} else {
							final Intent intent = new Intent(getContext(), TabOpusActivity.class);
							intent.putExtra("tag_opus_id", categoryId);
							intent.putExtra("tag_opus_name", categoryName);
							getContext().startActivity(intent);
						}
					}
				});
			}
		}
	}

	private void bindMaterial() {
		final String materialStr = getString(R.string.mix_material_title, content.getMaterial_title());
		final String materialAuthorStr = getString(R.string.mix_material_author, content.getMaterial_alias());
		final SpannableStringBuilder materialStyleStr = new SpannableStringBuilder(materialStr);
		// The first three characters are gray and the rest blue; for a 10-character string the
		// spans are 0 to 3 and 3 to 10. The formatted string must be at least 3 characters long,
		// or setSpan throws.
		materialStyleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#9ea2a6")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		materialStyleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1accff")), 3, materialStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMaterialTitle.setText(materialStyleStr);
		final SpannableStringBuilder authorStyleStr = new SpannableStringBuilder(materialAuthorStr);
		authorStyleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#9ea2a6")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		authorStyleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1accff")), 3, materialAuthorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMaterialAuthor.setText(authorStyleStr);
		tvMixShareNum.setText(content.getShare_num());
		tvMixOpusNum.setText(getString(R.string.mix_oups_num, content.getCoop_opus_num()));
		// These ids are kept for the material title and author click handlers below.
		materialVideoId = content.getMaterial_video_id();
		materialUid = content.getMaterial_uid();
	}

	@OnClick(R.id.mix_material_layout)
	public void onclickMaterialTitle() {
		if (!TextUtils.isEmpty(materialVideoId)) {
			final Intent intent = new Intent();
			intent.setClass(getContext(), NewMaterialDetailsActivity.class);
			intent.putExtra("mid", materialVideoId);
			startActivity(intent);
		}
	}

	@OnClick(R.id.mix_material_author)
	public void onclickMaterialAuthor() {
		if (!TextUtils.isEmpty(materialUid)) {
			final Intent intent = new Intent();
			intent.setClass(getContext(), UserHomePagerActivity.class);
			intent.putExtra("user_id", materialUid);
			startActivity(intent);
		}
	}

	@OnClick(R.id.mix_share_icon)
	public void onclickShare() {
		if (content != null) {
			// Passes the content id to the presenter; the share dialog itself is built in
			// showError, which receives the presenter's message.
			presenter.onPlay(content.getId());
		}
	}

	@OnClick(R.id.mix_dubbing)
	public void onclickRecord() {
		if (content != null) {
			final Intent intent = new Intent();
			intent.setClass(getContext(), RecordActivity.class);
			// The dub page gets the mix id as its material id, along with the subtitle id from the
			// loaded content.
			intent.putExtra("mid", mixId);
			intent.putExtra("dub_type", "3");
			intent.putExtra("srtid", content.getSrtid());
			startActivity(intent);
		}
	}

	@Override
	public void showList(List<HomeOpusBean.ContentBean.ListBean> infos) {
		if (loadMoreListener != null) {
			// Cleared before the page is examined, so an empty page still lets the next scroll
			// trigger a load.
			loadMoreListener.stopLoading();
		}
		// A null or empty first page shows a count of 0, and any null or empty page leaves the
		// adapter untouched.
		if (infos == null || infos.size() == 0) {
			if (opusAdapter == null) {
				tvMixOpusNum.setText(getString(R.string.mix_oups_num, String.valueOf(0)));
			}
		} else {
			if (opusAdapter == null) {
				// The first non-empty page builds the adapter, sets this activity as its item
				// listener and sets the data; later pages are only appended.
				opusAdapter = new HomeRankOpusDetailsAdapter(this, false, false);
				((AHomeRankOpusDetailsAdapter) opusAdapter).setListener(this);
				recyclerView.setAdapter(opusAdapter);
				((AHomeRankOpusDetailsAdapter) opusAdapter).setData(infos, "", "");
			} else {
				((AHomeRankOpusDetailsAdapter) opusAdapter).addData(infos);
			}
		}
	}

	@Override
	public void onToast(String msg) {
		super.onToast(msg);
	}

	@Override
	public void showError(String msg) {
		ShareDialog shareDialog = new ShareDialog(getContext());
		// Reads content without a null check, so it relies on showContent having run before the
		// presenter calls it.
		String sorce = getContext().getResources().getString(R.string.home_wonderful_string3)
				+ content.getAlias() + getContext().getResources().getString(R.string.home_wonderful_string4)
				+ content.getTitle();
		shareDialog.setShareExtra(PageTracker.getInstance().getCurrentPage(), "video_play", content.getId());
		// The message given to this method is passed to the share dialog as its third detail
		// argument.
		shareDialog.setShareDetails(content.getTitle(), sorce, msg, content.getPic(), content.getId(), "1");
		shareDialog.setShareListener(this);
		shareDialog.show();
	}

	@Override
	public void showState(boolean isPlay, String state) {
		// State "0" shows the add-author button and any other value hides it; when isPlay is true
		// a "follow" event is also reported for this mix.
		if (state.equals("0")) {
			ivAddAuthor.setVisibility(View.VISIBLE);
		} else {
			ivAddAuthor.setVisibility(View.GONE);
		}

		if (isPlay) {
			PageStatParams pageStatParams = new PageStatParams(PageTracker.getInstance().getCurrentPage());
			pageStatParams.setFromPage(PageTracker.getInstance().getPreviousPage());
			pageStatParams.setEvent("follow");
			pageStatParams.setCurrentRectype("3");
			pageStatParams.setCurrentId(mixId);
			StatReporter.getInstance().report(pageStatParams);
		}

	}

	@OnClick(R.id.mix_details_user_author_add)
	public void onclickAddAuthor() {
		if (!TextUtils.isEmpty(authorUid)) {
			// Logged-in users go to the presenter with the author uid; others get the login dialog
			// through hideAll.
			if (UserSession.isLoggedIn()) {
				presenter.onStop(authorUid);
			} else {
				hideAll();
			}
		}
	}

	@Override
	public void onPositionSelected(int position) {
		if (opusAdapter != null) {
			// Tapping a related opus opens its video page by id; a null item for that position is
			// ignored.
			final HomeOpusBean.ContentBean.ListBean listBean = opusAdapter.getItem(position);
			if (listBean != null) {
				final Intent intent = new Intent();
				intent.setClass(this, VideoDetailActivity.class);
				intent.putExtra("opus_id", listBean.getId());
				startActivity(intent);
			}
		}
	}

	@Override
	public void hideAll() {
		final LoginDialog loginDialog = new LoginDialog(this);
		loginDialog.show();
	}

	@Override
	public void onShared(String msg) {
		ToastUtil.showToast("分享成功");
		// Adds one to the count on screen, not a value from the server: "12" becomes "13".
		int shareNum = PageUtils.parseInt(tvMixShareNum.getText().toString());
		tvMixShareNum.setText(String.valueOf(shareNum + 1));
	}

	@Override
	public void onBackClick() {
	}

	@Override
	public void onDownloadClick() {
	}

	@Override
	public void onLockClick() {
	}

	@Override
	public void onRequestPlay(int playerState) {
		// Case 1 pauses playback and shows the warning dialog. Case 2 only hides it. Case 3 also
		// drops it so it is rebuilt next time. Other states are ignored.
		switch (playerState) {
			case 1:
				showConfirmDialog();
				break;
			case 2:
				reportDialog.dismiss();
				break;
			case 3:
				reportDialog.dismiss();
				reportDialog = null;
				break;
		}
	}

	@Override
	public void onPlayToggle() {
	}

	@Override
	public void onNextClick() {
		close();
	}

	@Override
	public void onPrevClick() {
		// The report menu is built once and reused; items one to four and a background tap dismiss
		// it and clear the field so the next open builds a new one, while item five leaves it as
		// is.
		if (moreDialog == null) {
			moreDialog = new InformDialog(this);
			moreDialog.setListener(new InformDialog.InformListener() {
				@Override
				public void onItemOne() {
					moreDialog.dismiss();
					moreDialog = null;
				}

				@Override
				public void onItemTwo() {
					// Items two, three and four report the mix with type "5", "6" and "7".
					report(mixId, "5");
					moreDialog.dismiss();
					moreDialog = null;
				}

				@Override
				public void onItemThree() {
					report(mixId, "6");
					moreDialog.dismiss();
					moreDialog = null;
				}

				@Override
				public void onItemFour() {
					report(mixId, "7");
					moreDialog.dismiss();
					moreDialog = null;
				}

				@Override
				public void onItemFive() {
				}

				@Override
				public void onTouchBackground() {
					moreDialog.dismiss();
					moreDialog = null;
				}
			});
		}
		moreDialog.show();
		// Set after show so any dismissal of this dialog hides the system UI again through
		// onDismiss.
		moreDialog.setOnDismissListener(this);
	}

	@Override
	public void onTouchScreen() {
	}

	private void showConfirmDialog() {
		if (videoPlayer != null) {
			videoPlayer.pause();
		}
		if (reportDialog == null) {
			reportDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					dialog.dismiss();
					// Both buttons clear the dialog through case 3 and then set whether playback
					// may use mobile data.
					onRequestPlay(3);
					videoPlayer.setMobileDataAllowed(true);
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					onRequestPlay(3);
					videoPlayer.setMobileDataAllowed(false);
				}
			});

		}
		reportDialog.show();
		reportDialog.setOnDismissListener(this);
	}

	private void report(String resid, String operate) {
		// Checks run in order: network first, then a non-empty resource id, then login, and each
		// failure stops with a toast or the login dialog.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast("请检查网络");
			return;
		}

		if (TextUtils.isEmpty(resid)) {
			ToastUtil.showToast("资源错误，举报失败");
			return;
		}

		if (!UserSession.isLoggedIn()) {
			hideAll();
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("resid", resid);
		// The resource type is fixed at "3" and the message is sent empty; only the id and the
		// report type vary.
		params.put("restype", "3");
		params.put("type", operate);
		params.put("msg", "");
		HttpPoster.post(tag, ApiUrls.appealUrl, params, new JsonResultCallback() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.showToast("举报成功");
			}

			@Override
			public void onFailure(Call call, Exception e, String code, String msg) {
				// Codes "-1" and "-2" show a generic retry toast; "203" notifies the lifecycle
				// listeners, which include this page while it is resumed; any other code shows the
				// server message.
				if ("-1".equals(code) || "-2".equals(code)) {
					ToastUtil.showToast("举报失败，请稍后再试");
				} else if ("203".equals(code)) {
					LifecycleRegistry.notifyListeners();
				} else {
					ToastUtil.showToast(msg);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Added here and removed in onStop, so this page is registered only while it is in the
		// foreground.
		LifecycleRegistry.addListener(this);
		videoPlayer.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the page leaves the foreground and resume in onResume restarts
		// it.
		videoPlayer.stopPlayback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleRegistry.removeListener(this);
		videoPlayer.unregisterNetReceiver();
		// Dropping the warning dialog here means a return to the page starts with no stale dialog.
		if (reportDialog != null) {
			reportDialog.dismiss();
			reportDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterReceiver(loginReceiver);
		// Play time is read from the player before release, since release comes last.
		reportPlayTime();
		moreDialog = null;
		videoPlayer.release();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every dialog that has this activity as its dismiss listener hides the system UI again
		// when it closes.
		ActivityUtils.setSystemUiVisible(this, false);
	}

	private void reportPlayTime() {
		PageStatParams pageStatParams = new PageStatParams(PageTracker.getInstance().getCurrentPage());
		pageStatParams.setEvent("playtime");
		pageStatParams.setCurrentId(mixId);
		pageStatParams.setFromPage(PageTracker.getInstance().getPreviousPage());
		pageStatParams.setCurrentRectype("3");
		if (videoPlayer != null) {
			// The player's current time is truncated to an int and added to the running total.
			playTime = (int) (playTime + (videoPlayer.getCurrentTime()));
		}
		pageStatParams.setPlayTime("" + playTime);
		pageStatParams.setModule(loadType);
		StatReporter.getInstance().report(pageStatParams);
	}

	private void registerLoginReceiver() {
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// After a login broadcast the presenter call from bindAuthor is repeated for the
				// same author, unless the author is unknown or the page is closing.
				if (action.equals("LoginSuccess")) {
					if (presenter != null && !TextUtils.isEmpty(authorUid) && !isFinishing()) {
						presenter.onPause(authorUid);
					}
				}

			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LoginSuccess");
		// Registered once in onCreate and unregistered in onDestroy.
		BroadcastUtil.registerReceiver(loginReceiver, intentFilter);
	}

}
