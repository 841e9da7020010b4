/*
 * Plays a live RTMP stream through an inflated SixPlayer view, trying a list of host-specific URLs
 * in order and moving to the next one whenever playback fails. setSources builds the URL list and
 * starts the first entry. play records the requested URL and starts it at once if a surface
 * exists; otherwise the surfaceCreated callback starts it later. Player callbacks arrive through
 * this fragment and are passed on to registered listeners under a shared lock, but errors reach
 * listeners only after every URL has failed. playState and playUrl decide whether a newly created
 * surface should resume playback.
 */
package cn.v6.garnetro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import cn.v6.garnetro.avsolution.common.MediaPlayerApi;
import cn.v6.garnetro.avsolution.common.PlayerListener;
import cn.v6.garnetro.avsolution.common.SixPlayer;

import com.garnetro.library.R;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment used for hardware decoding
 */
public class FragmentHardwarePlayer extends Fragment implements MediaPlayerApi, PlayerListener {

	private SixPlayer player;
	private String playUrl = null;
	/**
	 * 0 means stopped and 1 means playback has been requested; play and surfaceCreated read it to
	 * decide whether to start or skip.
	 */
	private int playState = 0;
	/**
	 * Reset to 0 by resetPlayback and used by buildUrls to pick the stream name for every URL it
	 * builds.
	 */
	private int hostIndex = 0;
	private int streamMode = 1;
	/**
	 * Monitor guarding listeners; addListener and each callback fan-out synchronize on it.
	 */
	private String lock = "";
	private ArrayList<PlayerListener> listeners = new ArrayList<>();
	
	private String[] hosts;
	private String[] streamNames;
	private int urlIndex = 0;//url index in playUrls
	private List<String> playUrls = new ArrayList<>();
	private float videoHeight;
	private float videoWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is the player itself and is returned as the fragment's view, so player
		// stays null until this runs, and stop and onDestroy depend on it.
		player = (SixPlayer) getActivity().getLayoutInflater().inflate(R.layout.fragment_player, null);
		player.setPlayerListener(this);
		player.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A new surface matters only when playback was requested. Player state 2 just
				// reattaches rendering to the surface, while state 0 starts playUrl from scratch.
				// A negative play result goes through the same failover as a runtime error, with
				// code 2.
				if (playState == 1 && !TextUtils.isEmpty(playUrl)) {
					switch (player.getState()) {
					case 2:
						player.openRender(holder.getSurface());
						break;
					case 0:
						int result = player.play(playUrl);
						if (result < 0) {
							onPlayError(2);
						}
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				L.error("Surface数据重新设置了");
			}
		});
		return player;
	}
	
	@Override
	public void onPause() {
		// Stopping clears playState, so a surface recreated while paused does not restart
		// playback.
		stop();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		player.release();
	}

	public void addListener(PlayerListener listener) {
		synchronized(lock) {
			// Removing and then re-adding keeps a single entry per listener and moves a repeated
			// listener to the end of the notification order.
			boolean contains = listeners.contains(listener);
			if (contains) {
				listeners.remove(listener);
			}
			listeners.add(listener);
		}
	}
	
	@Override
	public void play(String url) {
		L.error("liveplayer", "播放地址"+url);
		if (!TextUtils.isEmpty(url)) {
			// A repeat of the URL already playing is ignored, but the same URL after stop
			// (playState 0) is started again.
			if (url.equals(playUrl)) {
				if (playState == 1) {
					return;
				}
			}
				
			playUrl = url;
			playState = 1;
			if (player != null) {
				// With no surface, playback is stopped and playState stays 1 so surfaceCreated starts it.
				if (player.getHolder().getSurface() != null) {
					int result = player.play(url);
					if (result < 0) {
						onPlayError(2);
					}
				} else {
					player.stop();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void stop() {
		playState = 0;
		player.stop();
	}
	
	/**
	 * 设置主流rtmp地址以及对应的域名列表，
	 * @param hosts 域名列表
	 * @param streamNamePrefix rtmp url的host后面的部分共同的前缀
	 */
	@Override
	public void setSources(String[] hosts, String[] streamNamePrefix) {
		// Clearing first means a second call replaces the URL list instead of appending to it, and
		// failover restarts from index 0.
		resetPlayback();
		this.hosts = hosts;
		this.streamNames = streamNamePrefix;
		buildUrls();
		// An empty hosts array leaves playUrls empty, so get(0) throws IndexOutOfBoundsException.
		play(playUrls.get(urlIndex));
	}
	
	private void buildUrls() {
		int length = hosts.length;
		for (int i = 0; i < length; i++) {
			String host = hosts[i];
			String url;
			url = "rtmp://" + host + "/liverepeater/" + streamNames[hostIndex];
			playUrls.add(url);
		}
	}

	private void resetPlayback() {
		urlIndex = 0;
		hostIndex = 0;
		playUrls.clear();
	}
	
	/**
	 * 成功时回调
	 */
	@Override
	public void onPlayStarted() {
		synchronized(lock) {
			for (PlayerListener l : listeners) {
				l.onPlayStarted();
			}
		}
	}

	/**
	 * 停止播放时回调
	 */
	@Override
	public void onPlayStopped() {
		synchronized(lock) {
			for (PlayerListener l : listeners) {
				l.onPlayStopped();
			}
		}
	}

	@Override
	public void onPlayError(int code) {
		// With three URLs, errors at index 0 and 1 advance to the next URL. Only an error at index
		// 2 reaches the listeners. A synchronous failure inside play re-enters this method and
		// advances again.
		if (urlIndex < playUrls.size() - 1) {
			urlIndex++;
			play(playUrls.get(urlIndex));
		} else {
			//播放地址都错误后，走此回调，告知上层
			synchronized(lock) {
				for (PlayerListener l : listeners) {
					l.onPlayError(code);
				}
			}
		}
		FragmentActivity activity = getActivity();
		if (activity != null && activity != null) {
			switch (code) {
			default:
				break;
			}
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		L.error("w="+width+",h="+height);
        videoWidth = width;
        videoHeight = height;
		// onLayoutChanged is an empty hook here, left for subclasses to react once the view has
		// the new video size.
		player.requestLayout();
		onLayoutChanged();
	}

	@Override
	public void onPlayerClosed() {

	}
	
	/**
	 * Video视图大小改变后的回调
	 */
	public void onLayoutChanged() {}
}
