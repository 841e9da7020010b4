/*
 * Drives live publishing. It opens the camera through CameraController and previews it onto a
 * SurfaceTexture supplied by the GL camera view. Encoded audio and video arrive through encoder
 * callbacks and are written to a Muxer whenever one is set. Every camera reopen goes through
 * restartPreview, which posts configureCamera and startPreview to the handler created in
 * onActivityCreated; surface creation, the GL texture becoming ready and each resume after the
 * first all trigger it. onStop releases the view, the camera and audio recording, and onDestroy
 * ends the audio thread. getTimestamp is the timestamp source handed to the audio encoder and to
 * the camera view's prepare call.
 */
package cn.v6.garnetro;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.v6.garnetro.encode.AudioEncoder;
import cn.v6.garnetro.encode.CameraController;
import cn.v6.garnetro.encode.Muxer;
import cn.v6.garnetro.encode.VideoEncoder;
import cn.garnetro.opengl.FrameRenderer;
import cn.garnetro.opengl.GLCameraSurface;

import com.garnetro.library.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 直播推流页面：管理摄像头预览以及音视频编码数据的回调
 */
public class FragmentPublish extends Fragment implements AudioEncoder.EncoderListener, VideoEncoder.Callback,
		VideoEncoder.TimestampSource, FrameRenderer.RenderListener {
	Activity activity;
	private int lastRotation = 0;
	private boolean firstResume = true;
	private int orientation = -1;
	private long lastFrameTime = 0;
	private int bitrateKbps = 500;
	private final int maxConnectAttempts = 5;
	private int[] ports = new int[]{1935, 8080};
	private int portIndex = 0;

	// 创建系统相机对象间的联系
	private CameraController camera;
	// 自定义的相机预览Surface
	private GLCameraSurface cameraView;
	private EGLContext eglContext;
	private SurfaceTexture surfaceTexture;

	private int cameraFacing = 1;

	private FrameRenderer.BitmapListener renderConfig = null;

	private String tag = "FragmentPublish";

	// 音频编码类
	private AudioEncoder encoder = null;

	private boolean previewing = true;

	private Muxer muxer;

	/**
	 * Set to 1 in onStop before the camera and encoder are torn down.
	 */
	private AtomicInteger stopState = new AtomicInteger(1);
	private ArrayList<Object> frameQueue = new ArrayList<>();

	/**
	 * Track indices returned by Muxer.addTrack; each is assigned and used under its own lock
	 * together with the samples written to it.
	 */
	private int videoTrack;
	private int audioTrack;
	private int maxWidth = 800;
	private Handler handler = null;
	private Object lock = new Object();

	/**
	 * Separate locks let audio and video writes proceed without waiting on each other, while each
	 * still pairs its addTrack with its writes.
	 */
	private Object videoLock = new Object();
	private Object audioLock = new Object();


	private int cameraIndex = 0;

	private boolean stopped = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The audio encoder thread starts here and configures itself on its own looper; this
		// fragment is both its listener and its timestamp source.
		camera = new CameraController();
		encoder = new AudioEncoder(this, this);
		encoder.start();
        this.configureCamera();
		// Created on the thread running onActivityCreated, so runnables posted by restartPreview
		// and showErrorAndExit run on that thread's looper, not on the caller's thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

			};
		};
	}
	
	/**
	 * 横竖屏切换的回调处理，该方法在处理onCreate时，会与当前的屏幕显示方向比较判定是否调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Acts only when the view is shown and the GL texture exists. configureCamera reopens on
		// an orientation change, and startPreview then acts only on a freshly opened camera.
		if (cameraView.isShown() && surfaceTexture != null) {
			configureCamera();
			startPreview(surfaceTexture);
		}
	}

	/**
	 * 打开相机
	 */
	private boolean configureCamera() {
		boolean restarted = false;
		int newOrientation = (activity.getResources().getConfiguration().orientation);
		try {
			// 屏幕方向、相机状态或摄像头改变时重新打开相机
			if (newOrientation != orientation || camera.getState() <= 0 || camera.getCameraIndex() != cameraIndex) {
				orientation = newOrientation;
				// openCamera returns true only when the chosen preview size differs from the
				// previous one, so restarted reports a size change, not merely a reopen.
				restarted = camera.openCamera(getActivity(), cameraIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showCameraError();
			// On failure the activity has already been told to finish, and true is returned.
			restarted = true;
		}

		return restarted;
	}
	
	private void showCameraError() {
		Toast.makeText(getActivity(), R.string.live_camera_no_support, Toast.LENGTH_SHORT).show();
		// Finishing the activity ends publishing whenever the camera cannot be opened or
		// previewed.
		getActivity().finish();
	}

	private void startPreview(SurfaceTexture surfaceTexture) {
		try {
			// 相机已打开但尚未预览
			if (camera.getState() == 1) {
				// Afterwards the controller reports state 2, so repeated calls from restartPreview
				// leave a running preview alone.
				camera.startPreview(surfaceTexture);
			}
		} catch (IOException e) {
			e.printStackTrace();
			showCameraError();
		}
	}

	/**
	 * 	创建shareSurfaceView，设置监听器，并启动prepare()方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 自定义的shareSurfaceView
		cameraView = (GLCameraSurface) getActivity().getLayoutInflater().inflate(R.layout.publish_fragment, null);
		// 添加渲染接口，将数据传递回FragmentPublish进行处理
		cameraView.getRenderCamera().setListener(this);
		cameraView.getRenderCamera().setPresenter(AttentionContract.createPresenter(getActivity()));
		// 创建SurfaceHolder监听器
		cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The holder surface can arrive after the GL texture, so preview is retried here
				// as well as in onSurfaceReady.
				restartPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
		// prepare receives this fragment twice, as render listener and as timestamp source, plus
		// renderConfig, which is never assigned in this class and stays null.
		cameraView.prepare(this, this, renderConfig);
		return cameraView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because the surface callbacks start the preview. Later
		// resumes follow onStop, which released the camera, so configureCamera sees state 0 and
		// reopens it.
		if (!firstResume) {
			this.restartPreview();
		} else {
			firstResume = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 先把状态置为STOPED，再stop
		stopState.set(1);
		stopped = true;
		cameraView.release();
		camera.releaseCamera();
		// Camera and recording are released here, but the audio thread itself stays alive until
		// onDestroy sends its quit message.
		encoder.stopEncoding();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		encoder.quit2();
	}

	private void showErrorAndExit(final int id) {
		// Posted to the fragment's handler so the toast and finish run on its looper even when the
		// error comes from an encoder thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), getActivity().getResources().getString(id), Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}
		});
	}

	/**
	 * 音频硬编出错回调
	 */
	@Override
	public void onAudioError() {
		showErrorAndExit(R.string.live_audio_video_no_support);
	}

	@Override
	public void onEncoderError() {
		showUnsupported();
	}

	@Override
	public void onAudioFormatChanged(MediaFormat mediaFormat) {
		synchronized(audioLock) {
			if(muxer != null) {
				// The index is kept for later audio writes; while no muxer is set, formats and
				// data are dropped.
				audioTrack = muxer.addTrack(mediaFormat);
			}
		}
	}

	@Override
	public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
		synchronized(audioLock) {
			if(muxer != null) {
				try {
					// Write failures are only logged, so one bad sample does not stop the
					// encoder's read loop.
					muxer.writeSampleData(audioTrack, data, bufferInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private long startTimeMs;

	private long lastTimestamp = 0;

	// 时间戳（微秒），保证单调递增
	@Override
    public synchronized long getTimestamp() {
		// Returns milliseconds since startTimeMs, forced to rise on every call, then converted to
		// microseconds. If lastTimestamp is 1000 and the reading is 1000, lastTimestamp becomes
		// 1002 and 1002000 is returned; a reading of 1500 returns 1500000. synchronized keeps
		// lastTimestamp consistent across concurrent callers.
		long t = System.currentTimeMillis() - startTimeMs;
        if (t <= lastTimestamp) {
			lastTimestamp += 2;// Prevent timestamp equals or retreat.
		} else {
			lastTimestamp = t;
		}
		return lastTimestamp * 1000;
	}

	private void restartPreview() {
		// Does nothing until onSurfaceReady has stored the texture and the view is shown; the
		// camera work itself is posted to the handler.
		if (surfaceTexture != null && cameraView.isShown()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					configureCamera();
					startPreview(surfaceTexture);
				}
			});
		}
	}

	private void showUnsupported() {
		showErrorAndExit(R.string.live_audio_video_no_support);
	}

	@Override
	public void onSurfaceReady(SurfaceTexture st, EGLContext eglContext) {
        this.eglContext = eglContext;
        this.surfaceTexture = st;
		// The texture is stored first so that restartPreview passes its null check.
		restartPreview();
	}

	@Override
	public void stopCamera() {
		// Releasing sets the controller's state to 0, so the next configureCamera reopens the
		// camera.
		camera.releaseCamera();
	}

	@Override
	public void onError() {
		showUnsupported();
	}

	@Override
	public void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
		synchronized(videoLock) {
			if(muxer != null) {
				try {
					// Same drop-when-no-muxer and log-on-failure handling as audio, written to
					// videoTrack.
					muxer.writeSampleData(videoTrack, data, bufferInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFormatChanged(MediaFormat mediaFormat) {
		synchronized(videoLock) {
			if(muxer != null) {
				videoTrack = muxer.addTrack(mediaFormat);
			}
		}
	}


}
