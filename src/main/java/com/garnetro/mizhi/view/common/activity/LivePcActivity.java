/*
 * Plays a live stream in a hardware player fragment and swaps the control overlay by orientation:
 * window controls in portrait, full-screen controls in landscape. initPlayer sets up the player
 * only when the player library is loaded and supported, and it takes the streamer id from the
 * "live_uid" extra. onResume then asks the presenter to load that room. The presenter's callbacks
 * feed stream sources to the player and store the live info, which goes to whichever controls
 * fragment the orientation field marks as shown. The orientation field survives recreation through
 * the saved-instance bundle.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.v6.garnetro.FragmentHardwarePlayer;
import cn.v6.garnetro.avsolution.common.SixPlayer;
import cn.v6.garnetro.avsolution.common.MediaPlayerApi;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.SimpleContract;
import com.garnetro.mizhi.presenter.LiveChatPresenter;
import com.garnetro.mizhi.presenter.LiveRoomPresenter;
import com.garnetro.mizhi.presenter.LiveStreamPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.view.common.callback.LiveInfoCallback;
import com.garnetro.mizhi.view.common.fragment.LivePcFullControlFragment;
import com.garnetro.mizhi.view.common.fragment.LivePcWindowControlFragment;
import com.garnetro.util.L;
import com.garnetro.util.ScreenUtil;

public class LivePcActivity extends BaseActivity implements LiveInfoCallback {
	private static final String TAG = LivePcActivity.class.getSimpleName();
	@BindView(R.id.live_pc_meida)
	FrameLayout meidaLayout;

	private FragmentHardwarePlayer player;
	private String pendingUid = null;
	private LivePcWindowControlFragment windowFragment;
	private LivePcFullControlFragment fullFragment;

	private MediaPlayerApi playerApi = null;

	// 1 while the window controls are shown, 0 while the full-screen controls are shown
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Bundle key under which orientation is saved and restored.
	 */
	private String orientationKey = "ori";
	private String liveUid = null;

	private LiveInfoBean liveInfo;

	private SimpleContract presenter;
	private LiveChatPresenter windowPresenter;
	private LiveRoomPresenter fullPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the marker written by onSaveInstanceState.
			orientation = savedInstanceState.getInt(orientationKey);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		keepScreenOn();

		setContentView(R.layout.activity_live_pc);

		ButterKnife.bind(this);

		presenter = new LiveStreamPresenter(this);

		initPlayer();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is loaded when initPlayer found no supported player, since liveUid then stays
		// null.
		if (liveUid != null) {
			presenter.loadRoom(liveUid);
		}
		L.error(TAG, "主播的id" + liveUid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(orientationKey, orientation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches first resize the media container and then swap the controls fragment; any
		// other orientation value changes nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyOrientationLayout(newConfig.orientation);
			showWindowControls();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyOrientationLayout(newConfig.orientation);
			showFullControls();
		}

	}

	private void initPlayer() {
		ActivityUtils.applyWindowFlags(this);
		// isSupport must return exactly 1; otherwise no player, controls or liveUid are set up.
		if (SixPlayer.isLibraryLoaded() && SixPlayer.isSupport() == 1) {
			liveUid = getIntent().getStringExtra("live_uid");
			// This guard makes a repeat call reuse the existing player instead of adding a second
			// one.
			if (playerApi == null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// Fragments restored into the two containers after recreation are removed in the
				// same transaction, before the new ones are added, so each container holds only
				// the new fragment.
				removeRestoredFragments(transaction);
				player = new FragmentHardwarePlayer();
				windowFragment = new LivePcWindowControlFragment();
				playerApi = player;
				transaction.add(R.id.live_pc_meida, player);
				transaction.add(R.id.live_pc_control, windowFragment);
				// commitAllowingStateLoss commits even after the state has been saved, accepting
				// that this transaction may be missing from saved state.
				transaction.commitAllowingStateLoss();
				// The window controls receive the player's events.
				player.addListener(windowFragment);
				windowPresenter = new LiveChatPresenter(windowFragment);
			}

			if (pendingUid != null) {
				playerApi.play(pendingUid);
			}

			applyOrientationLayout(Configuration.ORIENTATION_PORTRAIT);
		}
	}

	private void removeRestoredFragments(FragmentTransaction transaction) {
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		// The support library's getFragments can return null when no fragments exist, and this
		// guard skips the loop in that case.
		if (restored == null) {
			return;
		}
		for (Fragment fragment : restored) {
			if (fragment != null && (fragment.getId() == R.id.live_pc_meida || fragment.getId() == R.id.live_pc_control)) {
				transaction.remove(fragment);
			}
		}
	}

	private void showWindowControls() {
		orientation = Configuration.ORIENTATION_PORTRAIT;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// A fragment that is already added is only shown again, because adding it a second time
		// throws.
		if (windowFragment.isAdded()) {
			transaction.show(windowFragment);
		} else {
			transaction.add(R.id.live_pc_control, windowFragment);
		}
		if (fullFragment != null) {
			transaction.hide(fullFragment);
		}
		transaction.commitAllowingStateLoss();
		// Info cached by an earlier onLiveInfoLoaded is bound again so the controls shown now are
		// filled.
		if (liveInfo != null) {
			windowFragment.bindLiveInfo(liveInfo);
		}
	}

	private void showFullControls() {
		orientation = 0;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The full-screen controls and their presenter are created on the first switch to
		// landscape and reused afterwards.
		if (fullFragment == null) {
			fullFragment = new LivePcFullControlFragment();
			fullPresenter = new LiveRoomPresenter(fullFragment);
		}

		if (fullFragment.isAdded()) {
			transaction.show(fullFragment).hide(windowFragment);
		} else {
			transaction.add(R.id.live_pc_control, fullFragment).hide(windowFragment);
		}
		transaction.commitAllowingStateLoss();

		if (liveInfo != null) {
			fullFragment.setLiveInfo(liveInfo);
		}
	}

	/**
	 * 用于设置宿主界面的layout parms
	 */
	public void applyOrientationLayout(int orientation) {
		ViewGroup.LayoutParams params = meidaLayout.getLayoutParams();

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.width = ScreenUtil.getScreenWidth(this);
			// Keeps a 16:9 box: a screen width of 1080 pixels gives a height of 9720 / 16 = 607
			// after integer division.
			params.height = (params.width * 9) / 16;
		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and closes this screen; returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onTagsLoaded(String[] tagUids, String[] streamAddrs) {
		playerApi.setSources(tagUids, streamAddrs);
	}

	@Override
	public void onLiveError(String msg) {
		onToast(msg);
	}

	@Override
	public void onLiveInfoLoaded(LiveInfoBean liveInfo) {
		this.liveInfo = liveInfo;
		// Only the controls marked as shown get the info now; the other fragment receives the
		// cached copy when it is shown.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			windowFragment.bindLiveInfo(liveInfo);
		}
		if (orientation == 0) {
			fullFragment.setLiveInfo(liveInfo);
		}
	}
}
