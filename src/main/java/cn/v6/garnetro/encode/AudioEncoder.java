/*
 * Records stereo 16-bit PCM from the microphone, encodes it to AAC with MediaCodec and hands each
 * encoded buffer to an EncoderListener. The object is a thread running its own looper: start()
 * leads to MSG_START, which configures the codec and starts a second reader thread. stopEncoding
 * and quit2 post messages that release the recorder and codec, and quit2 also ends the looper. The
 * reader thread blocks in AudioRecord.read, feeds each chunk into the codec with a timestamp from
 * the supplied TimestampSource, and drains any ready output at once. stopEncoding and quit2 use
 * the handler assigned in run, so they must come after the thread is running.
 */
package cn.v6.garnetro.encode;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class AudioEncoder extends Thread {

	public interface EncoderListener {
		public void onAudioError();
		//音频输出格式改变的回调
		public void onAudioFormatChanged(MediaFormat mediaFormat);
		//音频编码输出数据的回调
		public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo);
		public void onEncoderError();
	}

	private final int MSG_START = 1;
	private final int MSG_STOP_RECORD = 2;
	private final int MSG_QUIT = 3;
	private final int MSG_RESERVED = 4;
	private MediaCodec encoder;
	private Handler handler = null;
	private int sampleRate = 44100;
	private int channelCount = 2;

	private AudioRecord audioRecord;
	private byte[] pcmBuffer;

	private EncoderListener listener;
	/**
	 * Multiplier applied to every byte of the PCM buffer before encoding; at 1 the samples pass
	 * through unchanged.
	 */
	private int volumeGain = 1;

	private VideoEncoder.TimestampSource timestampSource;
	private MediaCodec.BufferInfo bufferInfo;

	public AudioEncoder(EncoderListener listener, VideoEncoder.TimestampSource timestampSource) {
		this.timestampSource = timestampSource;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The handler binds to this thread's looper, so every message, and with it every codec
		// configure and release, runs on this thread.
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Audio encoder need not another output thread, beacuse the
				// AudioRecord would block while waiting for the data
				switch (msg.what) {
				case MSG_START:
					configureEncoder();
					startRecording();
					break;
				case MSG_STOP_RECORD:
					releaseEncoder();// AudioRecord线程会自动退出
					break;
				case MSG_QUIT:
					releaseEncoder();
					Looper.myLooper().quit();
					break;
				default:
					break;
				}
			}
		};

		// Queued before loop() starts, so configuration is the first message processed.
		handler.sendEmptyMessage(MSG_START);
		Looper.loop();
	}

	// 停止录音并释放编码器
	public void stopEncoding() {
		handler.sendEmptyMessage(MSG_STOP_RECORD);
	}

	// 释放编码器并退出线程
	public void quit2() {
		handler.sendEmptyMessage(MSG_QUIT);
	}
	
	private void releaseEncoder() {
		// Recording stops first: stopRecording joins the reader thread, so encodeChunk is no
		// longer using the codec when it is stopped and released.
		stopRecording();
		if (encoder != null) {
			try {
				encoder.stop();
				encoder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when stop or release threw, so encodeChunk returns early afterwards.
		encoder = null;
	}

	private void configureEncoder() {
		// Releasing first means a repeated start does not leave an earlier recorder or codec open.
		releaseEncoder();
		try {
			// 获取AAC的MediaCodec
			encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
			bufferInfo = new MediaCodec.BufferInfo();
			// 获取mediaformat通过AAC类型,同时设置比特率，采样率，通道数
			MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
			// a parameter hard coded
			format.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
			// The listener receives the format passed to configure, not one read back from the
			// codec's output.
			listener.onAudioFormatChanged(format);
		} catch (Exception e) {
			e.printStackTrace();
			releaseEncoder();
			// After a failure encoder is null again, so later encodeChunk calls do nothing.
			listener.onEncoderError();
		}
	}

	private AudioRecord createAudioRecord() {
		// Twice the platform minimum. The read buffer is this size capped at 4096 bytes, so each
		// chunk fed to the codec is at most 4096 bytes.
		final int minBufferSize = AudioRecord.getMinBufferSize(
				sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT) * 2;
		AudioRecord record = new AudioRecord(
				MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				minBufferSize);
		pcmBuffer = new byte[Math.min(4096, minBufferSize)];
		return record;
	}

	private Thread t;

	private void startRecording() {
		try {
			audioRecord = createAudioRecord();
			// 打开AudioRecord
			audioRecord.startRecording();
			// Reading runs on its own thread because read blocks, which leaves the looper thread
			// free to handle stop and quit.
			t = new Thread() {
				@Override
				public void run() {
					try {
						readLoop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onAudioError();
		}
	}

	private void stopRecording() {
		// Interrupt, then join. readLoop checks the interrupt flag between reads, so the join
		// waits for the current read and encode to finish.
		if (t != null && !t.isInterrupted()) {
			t.interrupt();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		t = null;

		if (audioRecord != null) {
			audioRecord.setRecordPositionUpdateListener(null);
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	private void readLoop() {
		// The loop ends on interrupt, or on a read returning zero or a negative error code, which
		// is reported as an audio error.
		while (!Thread.interrupted()) {
			// 从AudioRecord中读取数据，读入pcmBuffer中，返回实际读取的字节数
			int readSize = audioRecord.read(pcmBuffer, 0, pcmBuffer.length);
			if (readSize <= 0) {
				listener.onAudioError();
				break;
			}
			
			// 设置音频增益
			byte[] pcmFrame = new byte[readSize];
			for (int i = 0; i < pcmBuffer.length; i++) {
				pcmBuffer[i] = (byte) (pcmBuffer[i] * volumeGain);
			}
			System.arraycopy(pcmBuffer, 0, pcmFrame, 0, readSize);

			// 音频编码
			encodeChunk(pcmFrame);
		}
	}

	private void encodeChunk(byte[] chunk) {
		if (encoder == null) {
			return;
		}

		ByteBuffer[] inputBuffers = encoder.getInputBuffers();
		ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
		while (true) {
			// 返回可用的输入缓冲区索引，
			int index = encoder.dequeueInputBuffer(-1);
			if (index >= 0) {
				// 获取可用的输入缓冲区，添加一帧数据
				ByteBuffer buffer = inputBuffers[index];
				buffer.clear();
				buffer.put(chunk, 0, chunk.length);

				// Presentation time in microseconds from the shared timestamp source.
				long timestamp = timestampSource.getTimestamp();
				// Feed to encoder
				encoder.queueInputBuffer(index, 0, chunk.length, timestamp, 0);
				break;
			} else {
				break;
			}
		}

		while (true) {
			// 获取可用的输出缓冲区索引
			int outCode = encoder.dequeueOutputBuffer(bufferInfo, 0);
			if (outCode >= 0) {
				//获取MediaCodec的指定简称索引的输出缓冲区
				ByteBuffer encodedData = outputBuffers[outCode];
				// Send to listener.
				listener.onAudioData(encodedData, bufferInfo);
				// release buffer
				encoder.releaseOutputBuffer(outCode, false);
			} else {
				break;
			}
		}
	}

}
