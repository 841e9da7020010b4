/*
 * Drives one recording session: onCreate takes the config from the launching Intent, or builds
 * defaults, and wires the button, whose taps go to startRecord or stopRecord depending on whether
 * recorder is null. The recorder field is the shared state. It is non-null from startRecord until
 * a release, and the stop, failed-start, max-duration and pause paths all clear it through
 * releaseRecorder. startRecord sets output and startTime, which stopRecord, the tap handler and
 * onPause later read.
 */
package com.galdavo.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.IOException;

/**
 * Records a small video from the camera through android.media.MediaRecorder, as the config asks
 * (size, frame rate, bitrate, at most recordTimeMax). Tapping the button starts recording; tapping
 * it again, once recordTimeMin has passed, stops it and opens the activity named by over_activity
 * with the clip's path in "video_uri".
 */
public class MediaRecorderActivity extends Activity {
    /**
     * Intent extra keys. goSmallVideoRecorder writes the first two and onCreate and stopRecord
     * read them; the third carries the clip's absolute path to the next activity.
     */
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String OVER_ACTIVITY_NAME = "over_activity";
    public static final String VIDEO_URI = "video_uri";
    private static final String TAG = "MediaRecorderActivity";

    /**
     * Non-null after onCreate, because a missing extra falls back to the builder defaults.
     */
    private MediaRecorderConfig config;
    /**
     * Null means idle; the click handler uses this to choose between starting and stopping.
     */
    private MediaRecorder recorder;
    private SurfaceView surfaceView;
    private TextView controller;
    /**
     * File of the current clip, named after System.currentTimeMillis at start plus ".mp4".
     */
    private File output;
    /**
     * elapsedRealtime taken when start() succeeded. It is a monotonic clock, so wall-clock changes
     * don't skew the too-short check.
     */
    private long startTime;

    /**
     * overGoActivityName is resolved later with setClassName against this app's package, so it
     * must be a full class name in that package; the config travels as a Serializable extra.
     */
    public static void goSmallVideoRecorder(Activity context, String overGoActivityName, MediaRecorderConfig mediaRecorderConfig) {
        context.startActivity(new Intent(context, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overGoActivityName)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, mediaRecorderConfig));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent, which the fallback just
        // below handles.
        config = (MediaRecorderConfig) getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
        if (config == null) {
            config = new MediaRecorderConfig.Buidler().build();
        }
        setContentView(R.layout.activity_media_recorder);
        surfaceView = (SurfaceView) findViewById(R.id.record_preview);
        controller = (TextView) findViewById(R.id.record_controller);
        controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else if (SystemClock.elapsedRealtime() - startTime < config.getRecordTimeMin()) {
                    Toast.makeText(MediaRecorderActivity.this, R.string.record_too_short, Toast.LENGTH_SHORT).show();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // Prefers app-specific external storage; getExternalFilesDir returns null when that
        // storage is unavailable, so the internal files dir is the fallback.
        File dir = getExternalFilesDir("smallvideo");
        if (dir == null) {
            dir = new File(getFilesDir(), "smallvideo");
        }
        // The result is ignored; an already existing directory is the normal case after the first
        // clip.
        dir.mkdirs();
        output = new File(dir, System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: sources first, then setOutputFormat, then size, rate,
        // bitrate, duration and encoders, then output file and preview, then prepare. Calls out of
        // order throw IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoSize(config.getSmallVideoWidth(), config.getSmallVideoHeight());
        recorder.setVideoFrameRate(config.getMaxFrameRate());
        recorder.setVideoEncodingBitRate(config.getVideoBitrate());
        // Once recordTimeMax passes (10000 ms by default), the recorder stops itself and reports
        // MAX_DURATION_REACHED to the listener below, which runs the same stopRecord path as a
        // tap.
        recorder.setMaxDuration(config.getRecordTimeMax());
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOutputFile(output.getAbsolutePath());
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                }
            }
        });
        // prepare and start may fail on device-dependent settings. The catch releases the
        // half-built recorder so recorder is null again, and the next tap starts over.
        try {
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds, so the too-short check measures actual recording
            // time.
            startTime = SystemClock.elapsedRealtime();
            controller.setText(R.string.record_stop);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord", e);
            releaseRecorder();
            Toast.makeText(this, R.string.record_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        try {
            // stop throws RuntimeException when no valid data was captured. It is logged, and
            // release and navigation still go ahead.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecord", e);
        }
        releaseRecorder();
        // Without an over_activity extra, the activity just finishes and hands the path to no one.
        String over = getIntent().getStringExtra(OVER_ACTIVITY_NAME);
        if (over != null) {
            startActivity(new Intent().setClassName(this, over).putExtra(VIDEO_URI, output.getAbsolutePath()));
        }
        finish();
    }

    /**
     * A second call finds recorder null and does nothing, so every path may call it.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-recording abandons the clip: the recorder is released without stop, the
        // partial file is deleted and the button is reset, so returning shows the start state.
        if (recorder != null) {
            releaseRecorder();
            output.delete();
            controller.setText(R.string.record_start);
        }
    }
}
