/*
 * Turns one or two raw PCM inputs into an encoded output file on a background thread. The caller
 * opens the input with openOutputFile or openDualOutput, calls prepareEncoder and sets effects,
 * then calls startEncoding, which builds the VoiceChanger and AudioEffectProcessor and starts
 * EncodeTask. Each loop step, under lock, reads an 882-byte block of the first input at a position
 * shifted by timeOffset, passes it through the VoiceChanger, and mixes it with the second input if
 * there is one. The result is queued until whole frameBytes chunks can go to the Mp3Encoder.
 * Volume, seekIndex and offset set from other threads take effect on the next step.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.util.Log;

import com.garnetro.util.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AacMixEncoder {
    private String TAG = AacMixEncoder.class.getSimpleName();
    // 固定的声音采样率
    private int sampleRate = 44100;
    // 输入的PCM
    private RandomAccessFile pcmFile;
    // 第二个文件
    private RandomAccessFile secondPcmFile;
    // 音频混音器
    private AudioEffectProcessor mixer;
    /**
     * Created only by the first startEncoding and never cleared, so later calls can only resume a
     * paused thread.
     */
    private Thread encodeThread;
    // 控制编码线程是否继续运行
    private boolean running = true;
    // 控制是否开启编码
    private boolean paused = false;
    // 是否有第二个输入文件
    private boolean dualSource = false;
    // 变调器
    private VoiceChanger reader;
    // 控制是否需要seek
    private boolean seekPending = false;
    // 控制是否处于文件末端
    private boolean endReached = false;
    /**
     * The encode thread holds this for each block, and startEncoding notifies it to wake a paused
     * thread.
     */
    private Object lock = new Object();

    private Equalizer effectConfig;
    private Equalizer secondEffectConfig;
    // 编码监听器
    private EncodeListener listener;
    // 编码器
    private Mp3Encoder encoder;
    // MP3编码器所需数据长度
    private int frameBytes;
    // 1764字节对应20ms的数据
    private int frameSize = 1764;
    // 编码等待队列
    private Queue<Byte> pendingQueue;

    /**
     * Lets reads past the end of the first input yield silence up to this length; for example,
     * 60000 ms allows 60000*2*44100/1000 = 5,292,000 bytes.
     */
    private long maxDurationMs;

    /**
     * In seconds; readInput turns it into a byte shift of round(offset*44100)*2 on the first
     * input.
     */
    private float timeOffset;

    /**
     * lastOffset is the offset already folded into readPos, and readPos is the byte position where
     * the next block of the first input starts; readInput uses both so that only a change in
     * offset moves the read.
     */
    float lastOffset = 0.0F;
    long readPos = 0L;
    boolean firstRun = true;

    /**
     * Position in ms derived from the first input's file pointer after each step.
     */
    private long positionMs = 0L;
    private int initialDelay = 200;

    // 上下文对象
    private Context context;


    public AacMixEncoder(Context context) {
        this.context = context;
    }

    public void setMaxDuration(long durationMs) {
        this.maxDurationMs = durationMs;
    }

    /**
     * 打开第一个播放的文件路径
     */
    public void openOutputFile(String path) {
        // Opened in rw mode, so a missing file is created; on failure pcmFile keeps its old value,
        // and a null pcmFile makes the encode loop treat the input as ended.
        try {
            pcmFile = new RandomAccessFile(path, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        dualSource = false;
    }

    public void prepareEncoder(String outPath) {
        // The encoder opens outPath before ensureFileExists runs; the frameBytes read here fixes
        // both the chunk size drainToEncoder sends and the queue capacity.
        encoder = new Mp3Encoder();
        encoder.open(outPath);
        //mp3编码器所需的缓存数量
        frameBytes = encoder.getInputSize();
        ensureFileExists(new File(outPath));
    }

    // 确保文件已经存在
    private void ensureFileExists(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openDualOutput(String path, String secondPath) {
        try {
            pcmFile = new RandomAccessFile(path, "rw");
            secondPcmFile = new RandomAccessFile(secondPath, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Set even if opening failed, so mixAudio reads secondPcmFile on every step.
        dualSource = true;
    }

    public void setTimeOffset(float offset) {
        this.timeOffset = offset;
    }

    public void setEffectConfig(Equalizer equalizer) {
        effectConfig = equalizer;
    }

    /**
     * 初始化混音器
     */
    public void setupMixer() {
        resetFlags();
        reader = new VoiceChanger(context);
        mixer = new AudioEffectProcessor(context);
        reader.init();
        // Marks a seek, so the first encode step flushes the VoiceChanger and applies the current
        // seekIndex, which starts at 100.
        setSeekIndex(0, seekIndex);
        // Dual input configures two effect channels, indexed 0 and 1 by the volume and gain calls
        // in EncodeTask.
        if (dualSource) {
            mixer.initEffect(2, new int[]{1, 2});
        } else {
            mixer.initEffect(1, new int[]{1});
        }
        if (effectConfig != null) {
            // Reverb and EQ on channel 0 are switched on when the config's preset or mode is
            // non-zero.
            mixer.setReverb(0, effectConfig.getPreset() == 0 ? false : true);
            mixer.setEq(0, effectConfig.getMode() == 0 ? false : true);
        } else {
            mixer.setReverb(0, false);
            mixer.setEq(0, false);
        }

    }

    /**
     * 开始编码数据
     */
    public void startEncoding() {

        if (encodeThread == null) {
            setupMixer();
            Log.e(TAG, "pcmplayer new");
            encodeThread = new Thread(new EncodeTask());
            encodeThread.start();
        }
        // 暂停中则唤醒编码线程
        if (paused) {
            Log.e(TAG, "pcmplayer线程开始");
            paused = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

    }

    //重置标志位
    private void resetFlags() {
        running = true;
        paused = false;
        endReached = false;
        seekPending = false;
    }


    private int mainVolume = 100;
    private int sideVolume = 0;

    /**
     * Types other than 0 and 1 are ignored; the values are pushed to the mixer at the start of
     * every encode step.
     */
    public void setVolume(int volumeType, int volume) {
        L.error(TAG, "音量设置： " + volumeType + "_" + volume);
        if (volumeType == 0) {
            mainVolume = volume;
        }
        if (volumeType == 1) {
            sideVolume = volume;
        }
    }


    private int seekIndex = 100;


    /**
     * Only typeNo 0 is handled; the encode thread sees the pending flag at its next step, drains
     * the VoiceChanger and applies the index.
     */
    public void setSeekIndex(int typeNo, int index) {
        if (typeNo == 0) {
            seekPending = true;
            seekIndex = index;
        }
    }

    public void setListener(EncodeListener encodeListener) {
        this.listener = encodeListener;
    }

    public interface EncodeListener {
        void onEncodeSuccess();

        void onEncodeFailure();
    }


    public class EncodeTask implements Runnable {

        /**
         * inputBuf receives VoiceChanger output, mixBuf holds the 882 bytes read from the first
         * input, outBuf takes readCount*2 bytes of the second input, and encodeBuf is the mixer
         * output.
         */
        byte[] inputBuf = new byte[6720];
        byte[] mixBuf = new byte[frameSize / 2];
        byte[] outBuf = new byte[13440];
        byte[] encodeBuf = new byte[13440];
        int readCount = 0;
        int readLen = 0;
        int encodedLen = 0;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            boolean success = true;
            // Loops until the first input is exhausted and the VoiceChanger yields nothing more;
            // an exception marks the run failed but does not stop the loop.
            while (running) {
                synchronized (lock) {
                    if (seekPending) {
                        resetReader();
                        seekPending = false;
                    }
                    try {
                        // 应用效果配置
                        applyMixerSettings();

                        //读取第一个文件的数据
                        if (pcmFile == null || readInput() == -1) {
                            // flush is called once, the first time the input ends; later steps
                            // only take the VoiceChanger's remaining output, and a non-positive
                            // receive ends the loop.
                            if (!endReached) {
                                Log.e(TAG, "文件到达底部");
                                reader.flush();
                                endReached = true;
                            }
                            readCount = reader.receive(inputBuf);
                            if (readCount <= 0) {
                                Log.e(TAG, "变声结束");
                                running = false;
                                continue;
                            }
                        } else {
                            // A non-positive receive skips mixing and queueing for this step, and
                            // the continue also skips the positionMs update.
                            reader.put(mixBuf, readLen);
                            readCount = reader.receive(inputBuf);
                            if (readCount <= 0) {
                                continue;
                            }
                        }
                        //音频数据混合特效处理
                        mixAudio();

                        // 将处理好的数据存储到一个等待队列中
                        queueEncodedData();

                        // The wait releases lock until startEncoding clears paused and calls
                        // notifyAll.
                        if (paused) {
                            lock.wait();
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
                try {
                    // Bytes to ms for 16-bit mono: a pointer at 88200 gives 88200*1000/44100/2 =
                    // 1000 ms.
                    positionMs = pcmFile.getFilePointer() * 1000 / sampleRate / 2;
                } catch (IOException e) {
                    e.printStackTrace();
                    L.error(TAG, "change merge encode fail");
                }
            }
            // Resources are released, and the listener is called, on the encode thread rather than
            // on the caller's thread.
            encoder.close();
            encoder = null;
            reader.release();
            mixer.close();
            long end = System.currentTimeMillis();
            L.error(TAG, "encode aac used time:" + (end - start));
            if (success) {
                listener.onEncodeSuccess();
            } else {
                listener.onEncodeFailure();
            }
        }

        /**
         * 从输入中获取数据
         */
        private int readInput() {
            try {
                if (pcmFile != null) {
                    // 获取当前的读取的位置
                    long curMs = readPos - Math.round((double) lastOffset * sampleRate) * 2;
                    lastOffset = timeOffset;
                    curMs += Math.round((double) lastOffset * sampleRate) * 2;
                    // A negative position lies before the input's start; readPos still advances by
                    // 882, and readLen reports a full block.
                    if (curMs < 0) {
                        readPos = curMs + mixBuf.length;
                        readLen = mixBuf.length;
                        // 偏移超过缓冲长度时不读取文件
                        if (Math.abs(curMs) >= frameSize / 2) {
                            return readLen;
                        }
                        // For curMs = -200 this reads up to 682 bytes into mixBuf from offset 200,
                        // at the file's current pointer because no seek is made, and returns the
                        // count read.
                        return pcmFile.read(mixBuf, (int) Math.abs(curMs), (int) (curMs + frameSize / 2));
                    }
                    // 如果seek位置大于文件大小，直接返回
                    if (curMs >= pcmFile.length()) {
                        // Past the end of the file but within maxDurationMs, the block is filled
                        // with zeros; beyond that, -1 ends the input.
                        if (curMs < maxDurationMs * 2 * sampleRate / 1000) {
                            readPos = curMs + mixBuf.length;
                            for (int i = 0; i < mixBuf.length; i++) {
                                mixBuf[i] = 0;
                            }
                            readLen = mixBuf.length;
                            return readLen;
                        }
                        readLen = -1;
                        return -1;
                    }
                    pcmFile.seek(curMs);
                    // 文件读取的pos总是提前一个位置的
                    readPos = curMs + mixBuf.length;

                    readLen = pcmFile.read(mixBuf);
                    return readLen;
                }
            } catch (Exception e) {
            }
            readLen = -1;
            return -1;
        }

        private void mixAudio() throws IOException {
            if (dualSource) {
                // The second input supplies readCount*2 bytes per step, read sequentially with no
                // seek, so timeOffset does not shift it; only a -1 result zeroes the copy.
                int cnt = secondPcmFile.read(outBuf, 0, readCount * 2);
                byte[] temp = Arrays.copyOf(outBuf, readCount * 2);
                //如果第二个文件已经读完了，将剩余的数据置为0
                if (cnt == -1) {
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = 0;
                    }
                }
                // 进行音频数据混合
                encodedLen = mixer.processTwo(inputBuf, readCount, temp, readCount * 2, encodeBuf);
            } else {
                encodedLen = mixer.processOne(inputBuf, readCount, encodeBuf);
            }
        }


        //重置读者。

        private void resetReader() {
            reader.flush();
            // receive is called until it returns a negative value and its output is discarded, so
            // audio from before the seek is not mixed after it.
            while (reader.receive(inputBuf) >= 0) {
            }
            reader.setInflexion(seekIndex);
        }

        private void applyMixerSettings() {
            mixer.setVolume(0, mainVolume);
            mixer.setVolume(1, sideVolume);
            // firstRun is not cleared by resetFlags, so the gains are sent once per encoder
            // instance, while volumes are resent every step.
            if (firstRun) {
                applyBassGains();
                applyEqGains();
                firstRun = false;
            }
        }

        private void queueEncodedData() {
            if (pendingQueue == null) {
                createQueue();
            }
            for (int i = 0; i < encodedLen; i++) {
                pendingQueue.add(encodeBuf[i]);
            }
            drainToEncoder();
        }

        private void applyEqGains() {
            if (effectConfig != null && effectConfig.getPresetGains() != null) {
                // Eight gains from getPresetGains go to channel 0 through setEffect; the second
                // config, when set with dual input, goes to channel 1.
                for (int i = 0; i < 8; i++) {
                    mixer.setEffect(0, i, effectConfig.getPresetGains()[i]);
                }
            }
            if (dualSource && secondEffectConfig != null) {
                for (int i = 0; i < 8; i++) {
                    mixer.setEffect(1, i, secondEffectConfig.getPresetGains()[i]);
                }
            }
        }

        private void applyBassGains() {
            if (effectConfig != null && effectConfig.getEqGains() != null) {
                // Ten values from getEqGains go to channel 0 through setEqParam.
                for (int i = 0; i < 10; i++) {
                    mixer.setEqParam(0, i, effectConfig.getEqGains()[i]);
                }
            }
        }

        private void createQueue() {
            // After a drain, fewer than frameBytes bytes remain, and one step adds at most 13440
            // from encodeBuf, so this capacity holds both; add on a full ArrayBlockingQueue
            // throws, which run records as a failure.
            pendingQueue = new ArrayBlockingQueue<>(frameBytes + 13440 + 1);
        }

        private void drainToEncoder() {
            // Sends only whole frameBytes chunks, and a remainder waits for the next step; if the
            // encoder is null or encode returns -1, all queued bytes are dropped.
            while (pendingQueue.size() >= frameBytes) {
                byte[] chunk = new byte[frameBytes];
                for (int j = 0; j < frameBytes; j++) {
                    chunk[j] = pendingQueue.poll();
                }
                int cnt = -1;
                if (encoder != null) {
                    cnt = encoder.encode(chunk, System.nanoTime() * 1000);
                }
                if (cnt == -1) {
                    pendingQueue.clear();
                    break;
                }
            }
        }
    }
}
