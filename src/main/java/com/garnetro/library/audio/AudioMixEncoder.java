/*
 * Voice-changes recorded PCM, mixes it with up to two other PCM tracks into one encoded file, and
 * encodes lists of short PCM clips one output file per clip, all on worker threads. Callers
 * configure inputs, path lists, gains and equalizers through the setters, then call start(), which
 * runs prepare() and launches ThreadA (single output) or ThreadB (dual output) for the main file,
 * ThreadC for clip list A and, with dual output, ThreadD for clip list B. Every worker reads PCM,
 * passes it through a VoiceChanger with put/receive, mixes it with an AudioEffectProcessor,
 * buffers the bytes in a queue and feeds the encoder in blocks of its input size. Workers share
 * the running, reset and end-of-file flags and the gain fields with the setters and release(), and
 * each reports completion through the EncodeCallback.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garnetro.util.L;
import com.garnetro.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * One instance drives one run at a time; the worker threads read and write the fields below
 * directly, and the callback, the path lists and both equalizers they use must be set before
 * start().
 */
public class AudioMixEncoder {
    private Context context;
    /**
     * Each slot is filled by start() only while it is null, so threads are created again only
     * after release() or resetThreads() clears them; slots A and B are alternatives chosen by
     * dualOutput.
     */
    private Thread threadA;
    private Thread threadB;
    private Thread threadC;
    private Thread threadD;
    /**
     * Invoked without a null check from every worker and from reportError, so it must be set
     * before start().
     */
    private EncodeCallback callback;
    private String logTag = AudioMixEncoder.class.getSimpleName();

    /**
     * pcmFileA is the voice-changed primary input in both modes; pcmFileB is mixed raw in ThreadA
     * but voice-changed by filterB in ThreadB; pcmFileC is always mixed without voice change.
     */
    private RandomAccessFile pcmFileA;
    private RandomAccessFile pcmFileB;
    private RandomAccessFile pcmFileC;
    /**
     * ThreadB opens two handles on each temporary file: the write handle receives voice-changed
     * output, while the read handle keeps its own file pointer at 0 and replays that output in the
     * mixing phase.
     */
    private RandomAccessFile tmpWriteA;
    private RandomAccessFile tmpWriteB;
    private RandomAccessFile tmpReadA;
    private RandomAccessFile tmpReadB;
    private RandomAccessFile shortPcmFileA;
    private RandomAccessFile shortPcmFileB;
    private Mp3Encoder mainEncoder;
    private List<String> shortPcmPathsA;
    private List<String> shortPcmPathsB;
    /**
     * Queues of boxed bytes bridge the processor's variable output length and the encoder's fixed
     * input size; each is created lazily by its worker's initQueue and kept for the life of the
     * instance.
     */
    private Queue<Byte> mainPcmQueue;
    private Queue<Byte> shortPcmQueueA;
    private Queue<Byte> shortPcmQueueB;
    private Mp3Encoder shortEncoderA;
    private Mp3Encoder shortEncoderB;
    /**
     * Both temporary files are deleted and recreated by ThreadB.openFiles at the start of each
     * dual-output run.
     */
    private String tmpPathA = Environment.getExternalStorageDirectory() + "/mizhi/tmp_change_fileA.pcm";
    private String tmpPathB = Environment.getExternalStorageDirectory() + "/mizhi/tmp_change_fileB.pcm";
    private String mizhiDir = Environment.getExternalStorageDirectory() + "/mizhi/";
    private String aacDir = Environment.getExternalStorageDirectory() + "/mizhi/recordAAC/";
    /**
     * Read sizes derive from this value: 1760 / 2 = 880-byte chunks in ThreadA, ThreadC and
     * ThreadD; in ThreadB, 3520-byte input and side buffers, a 7040-byte file C buffer and an
     * 8800-byte mix buffer.
     */
    private int pcmBufferSize = 1760;
    private AudioEffectProcessor mainMixer;
    private AudioEffectProcessor mixerA;
    private AudioEffectProcessor mixerB;
    private VoiceChanger filterA;
    private VoiceChanger filterB;
    private VoiceChanger filterShortA;
    private VoiceChanger filterShortB;
    /**
     * Input sizes reported by getInputSize() when each encoder opens; drainQueue hands its encoder
     * exactly this many bytes per call, and initQueue sizes its queue from it.
     */
    private int mainFrameSize;
    private int shortFrameSizeA;
    private int shortFrameSizeB;
    /**
     * Loop flags: workers clear them at end of input, and release() clears all three so every loop
     * exits and runs its closing code.
     */
    private boolean runningMain = true;
    private boolean runningShortA = true;
    private boolean runningShortB = true;
    /**
     * Together these pick the mixer's input count and which process call is used; setDualInput
     * sets hasFileB, setFileB clears it and setFileC sets hasFileC.
     */
    private boolean hasFileC = false;
    private boolean hasFileB = false;
    private boolean dualOutput = false;
    /**
     * Requests to flush a voice changer and apply a new inflexion; configuration calls set them
     * and each worker consumes its flag at the top of a loop iteration.
     */
    private boolean resetFilterShortA = false;
    private boolean resetFilterShortB = false;
    private boolean resetFilterMain = false;
    private boolean resetFilterA = false;
    /**
     * Each makes sure flush() runs only once per input after its reads reach the end.
     */
    private boolean eofFileA = false;
    private boolean eofFileB = false;
    private boolean eofShortA = false;
    private boolean eofShortB = false;
    /**
     * gainMain and gainB are handed to setInflexion on the voice changers; the gainFile values are
     * mixer volumes for tracks A, B and C.
     */
    private int gainMain = 100;
    private int gainB = 100;
    private int gainFileA = 100;
    private int gainFileB = 100;
    private int gainFileC = 100;
    private String mainAacPath;
    private Equalizer eqA;
    private Equalizer eqB;
    private String outputDirA;
    private String outputDirB;
    /**
     * Base names of the encoded clips in processing order, appended by prepareFile and replaced
     * with empty lists only by setPaths or setShortPaths.
     */
    private List<String> outputNamesA;
    private List<String> outputNamesB;

    /**
     * Each argument is 1 for the stream the call is about and 0 otherwise: aac for the ThreadA or
     * ThreadB main file, shortA for ThreadC, shortB for ThreadD; reportError passes the same
     * arguments as that thread's normal finish.
     */
    public interface EncodeCallback {
        void onEncodeResult(int aac, int shortA, int shortB);
    }

    public AudioMixEncoder(Context context) {
        this.context = context;
    }

    /**
     * Replaces clip list A and gives a fresh name list A; list B and its names are untouched, so
     * this setter suits single output only; a null or empty list leaves ThreadC with no clips,
     * though it still calls back.
     */
    public void setShortPaths(List<String> paths) {
        if (shortPcmPathsA == null) {
            shortPcmPathsA = new ArrayList<>();
        } else {
            shortPcmPathsA.clear();
        }
        if (paths != null && paths.size() > 0) {
            shortPcmPathsA.addAll(paths);
        }
        File file = new File(aacDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        outputNamesA = new ArrayList<>();
    }

    /**
     * Replaces both clip lists and both name lists; ThreadD reads shortPcmPathsB and outputNamesB,
     * so dual output needs this setter rather than setShortPaths.
     */
    public void setPaths(List<String> listA, List<String> listB) {
        if (shortPcmPathsA == null) {
            shortPcmPathsA = new ArrayList<>();
        }
        if (shortPcmPathsB == null) {
            shortPcmPathsB = new ArrayList<>();
        }
        shortPcmPathsA.clear();
        shortPcmPathsB.clear();

        if (listA != null && listA.size() > 0) {
            shortPcmPathsA.addAll(listA);
        }
        if (listB != null && listB.size() > 0) {
            shortPcmPathsB.addAll(listB);
        }
        File file = new File(aacDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        outputNamesA = new ArrayList<>();
        outputNamesB = new ArrayList<>();
    }

    /**
     * Names the main output file after the current time in milliseconds under aacDir, empties it,
     * opens the encoder on it and records its input size as mainFrameSize for the queue logic;
     * ThreadA and ThreadB call it only when no encoder is open yet.
     */
    public void startEncoder() {
        mainAacPath = aacDir + System.currentTimeMillis() + ".aac";
        File aacFile = new File(mainAacPath);
        recreateFile(aacFile);
        mainEncoder = new Mp3Encoder();
        mainEncoder.open(mainAacPath);
        mainFrameSize = mainEncoder.getInputSize();
    }

    /**
     * Leaves an empty file at the path; an IOException is only printed, so callers go on even if
     * the file could not be made.
     */
    private void recreateFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }


    /**
     * hasFileC becomes true even when the open throws, in which case pcmFileC keeps its previous
     * value.
     */
    public void setFileC(String path2) {
        try {
            pcmFileC = new RandomAccessFile(path2, "rw");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        hasFileC = true;
    }

    /**
     * The path is opened as pcmFileA, the voice-changed input, and hasFileB is cleared, so the
     * main mix has no separate file-B track.
     */
    public void setFileB(String path2) {
        try {
            pcmFileA = new RandomAccessFile(path2, "rw");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        hasFileB = false;
    }

    /**
     * applyMode(1, gain), reached through setGain, also sets this flag to true.
     */
    public void setDualOutput(boolean dualOutput) {
        this.dualOutput = dualOutput;
    }

    /**
     * If the first open succeeds and the second throws, pcmFileA is set, pcmFileB keeps its old
     * value, and hasFileB still becomes true.
     */
    public void setDualInput(String path1, String path2) {
        try {
            pcmFileA = new RandomAccessFile(path1, "rw");
            pcmFileB = new RandomAccessFile(path2, "rw");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        hasFileB = true;
    }

    /**
     * Index 0 stores the main inflexion, 1 stores the second-voice inflexion and also switches on
     * dual output, 2 only requests a reset of clip changer A and ignores the gain; other indexes
     * do nothing.
     */
    public void setGain(int index, int gain) {
        applyMode(index, gain);
    }

    public void setEqA(Equalizer eq) {
        this.eqA = eq;
    }

    public void setEqB(Equalizer eq) {
        this.eqB = eq;
    }

    /**
     * Volumes are read by the mix methods: the main mix reads them once when its thread starts,
     * while clip mixers read them again for each clip, so later clips pick up changes; indexes
     * other than 0 to 2 are ignored.
     */
    public void setMixGain(int index, int gain) {
        if (index == 0) {
            gainFileA = gain;
        } else if (index == 1) {
            gainFileB = gain;
        } else if (index == 2) {
            gainFileC = gain;
        }
    }

    public List<String> getOutputNamesA() {
        return outputNamesA;
    }

    public List<String> getOutputNamesB() {
        return outputNamesB;
    }

    public String getOutputDirA() {
        return outputDirA;
    }

    public String getOutputDirB() {
        return outputDirB;
    }

    public String getMainAacPath() {
        return mainAacPath;
    }

    /**
     * resetFlags must come first: it clears resetFilterMain, and the prepare methods then set it
     * again through applyMode(0), so the main worker flushes its changer and applies gainMain on
     * its first iteration.
     */
    public void prepare() {
        resetFlags();
        if (dualOutput) {
            prepareDual();
        } else {
            prepareSingle();
        }
        prepareShort();
    }

    /**
     * Two voice changers, one for file A and one for file B, each get an inflexion request; the
     * mixer takes 2 inputs, or 3 when file C is present.
     */
    private void prepareDual() {
        filterA = new VoiceChanger(context);
        filterB = new VoiceChanger(context);
        filterA.init();
        filterB.init();
        applyMode(0, gainMain);
        applyMode(1, gainB);
        mainMixer = new AudioEffectProcessor(context);
        // Kept separate from the branch below because setupEffects needs the count to know how
        // many tracks to configure.
        int inputCount = hasFileC ? 3 : 2;
        if (hasFileC) {
            mainMixer.initEffect(3, new int[]{1, 1});
        } else {
            mainMixer.initEffect(2, new int[]{1, 1});
        }
        setupEffects(mainMixer, inputCount);
    }

    /**
     * Input count by flags: B and C give 3, only B or only C gives 2, neither gives 1; the second
     * initEffect argument is passed as shown for each count.
     */
    private void prepareSingle() {
        filterA = new VoiceChanger(context);
        filterA.init();
        applyMode(0, gainMain);
        mainMixer = new AudioEffectProcessor(context);
        int inputCount;
        if (hasFileB) {
            if (hasFileC) {
                inputCount = 3;
            } else {
                inputCount = 2;
            }
        } else if (hasFileC) {
            inputCount = 2;
        } else {
            inputCount = 1;
        }

        if (inputCount == 1) {
            mainMixer.initEffect(1, new int[]{1});
        } else if (inputCount == 2) {
            mainMixer.initEffect(2, new int[]{1, 2});
        } else {
            mainMixer.initEffect(3, new int[]{1, 2});
        }
        setupEffects(mainMixer, inputCount);
    }

    /**
     * Requests a reset of clip changer A through applyMode(2), so ThreadC applies gainMain before
     * its first clip; with dual output, changer B and a one-input mixer B are built and a reset is
     * flagged the same way.
     */
    private void prepareShort() {
        filterShortA = new VoiceChanger(context);
        filterShortA.init();
        applyMode(2, gainMain);
        mixerA = new AudioEffectProcessor(context);
        mixerA.initEffect(1, new int[]{1});
        setupEffects(mixerA, 1);
        if (dualOutput) {
            filterShortB = new VoiceChanger(context);
            filterShortB.init();
            resetFilterShortB = true;
            mixerB = new AudioEffectProcessor(context);
            mixerB.initEffect(1, new int[]{1});
            setupEffects(mixerB, 1);
        }
    }

    /**
     * Sets effect parameters 1 to 3 to 0.5 and parameter 4 to 0 on each configured track; this
     * runs inside prepare(), before the workers call applyPresetGains, so preset values for
     * parameters 0 to 7 overwrite these.
     */
    private void setupEffects(AudioEffectProcessor processor, int inputCount) {
        processor.setEffect(0, 1, 0.5f);
        processor.setEffect(0, 2, 0.5f);
        processor.setEffect(0, 3, 0.5f);
        processor.setEffect(0, 4, 0.0f);
        if (inputCount >= 2) {
            processor.setEffect(1, 1, 0.5f);
            processor.setEffect(1, 2, 0.5f);
            processor.setEffect(1, 3, 0.5f);
            processor.setEffect(1, 4, 0.0f);
        }
        if (inputCount == 3) {
            processor.setEffect(2, 1, 0.5f);
            processor.setEffect(2, 2, 0.5f);
            processor.setEffect(2, 3, 0.5f);
            processor.setEffect(2, 4, 0.0f);
        }
    }

    /**
     * prepare() runs on every call, even when the threads already exist, so the processors and
     * voice changers are rebuilt each time; ThreadC always starts and ThreadD only with dual
     * output.
     */
    public void start() {
        prepare();
        if (!dualOutput) {
            if (threadA == null) {
                threadA = new Thread(new ThreadARunner());
                L.error(logTag, "ThreadA start");
                threadA.start();
            }
        } else if (threadB == null) {
            threadB = new Thread(new ThreadBRunner());
            L.error(logTag, "ThreadB start");
            threadB.start();
        }
        if (threadC == null) {
            threadC = new Thread(new ThreadCRunner());
            L.error(logTag, "ThreadC start");
            threadC.start();
        }
        if (dualOutput && threadD == null) {
            threadD = new Thread(new ThreadDRunner());
            L.error(logTag, "ThreadD start");
            threadD.start();
        }
    }

    /**
     * runningShortA and runningShortB are not touched here because ThreadC and ThreadD set them
     * per clip.
     */
    private void resetFlags() {
        runningMain = true;
        eofFileA = false;
        eofFileB = false;
        resetFilterMain = false;
        resetFilterA = false;
        resetFilterShortA = false;
    }

    /**
     * Called from setGain and from the prepare methods; mode 1 switches dualOutput on as a side
     * effect.
     */
    private void applyMode(int mode, int gain) {
        if (mode == 0) {
            resetFilterMain = true;
            gainMain = gain;
        } else if (mode == 1) {
            dualOutput = true;
            resetFilterA = true;
            gainB = gain;
        } else if (mode == 2) {
            resetFilterShortA = true;
        }
    }

    /**
     * Slot 1 takes file B when present and otherwise file C, matching the order mixInput passes
     * the buffers to the processor; eqA must be non-null.
     */
    private void mixMainSingle() {
        mainMixer.setVolume(0, gainFileA);
        if (hasFileB && hasFileC) {
            mainMixer.setVolume(1, gainFileB);
            mainMixer.setVolume(2, gainFileC);
        } else if (hasFileB) {
            mainMixer.setVolume(1, gainFileB);
        } else if (hasFileC) {
            mainMixer.setVolume(1, gainFileC);
        }
        applyBandGains(0, mainMixer, eqA);
        applyPresetGains(0, mainMixer, eqA);
    }

    /**
     * Tracks 0 and 1 are the two voice-changed files with their own equalizers, and track 2 is
     * file C when present; eqA and eqB must both be non-null.
     */
    private void mixMainDual() {
        mainMixer.setVolume(0, gainFileA);
        mainMixer.setVolume(1, gainFileB);
        if (hasFileC) {
            mainMixer.setVolume(2, gainFileC);
        }
        applyBandGains(0, mainMixer, eqA);
        applyBandGains(1, mainMixer, eqB);
        applyPresetGains(0, mainMixer, eqA);
        applyPresetGains(1, mainMixer, eqB);
    }

    /**
     * Run once per clip from prepareFile, so each clip's mixer gets the current gainFileA and eqA
     * settings.
     */
    private void mixShortA() {
        mixerA.setVolume(0, gainFileA);
        applyBandGains(0, mixerA, eqA);
        applyPresetGains(0, mixerA, eqA);
    }

    private void mixShortB() {
        mixerB.setVolume(0, gainFileB);
        applyBandGains(1, mixerB, eqB);
        applyPresetGains(1, mixerB, eqB);
    }

    /**
     * eq must be non-null, which means setEqA or setEqB must be called before start(); an
     * equalizer with no mode set has no band gains and leaves the track as it is.
     */
    private void applyBandGains(int trackIndex, AudioEffectProcessor processor, Equalizer eq) {
        float[] bandGains = eq.getEqGains();
        // The null check sits in the loop condition, so a null array sets nothing; a non-null one
        // must hold at least 10 values.
        for (int band = 0; bandGains != null && band < 10; ++band) {
            processor.setEqParam(trackIndex, band, bandGains[band]);
        }
    }

    /**
     * Takes the first 8 preset values from eq as effect parameters 0 to 7 for this track; none
     * when no preset is set.
     */
    private void applyPresetGains(int trackIndex, AudioEffectProcessor processor, Equalizer eq) {
        // getPresetGains is called again on each pass; a non-null result must hold at least 8
        // values.
        for (int i = 0; eq.getPresetGains() != null && i < 8; ++i) {
            processor.setEffect(trackIndex, i, eq.getPresetGains()[i]);
        }
    }

    /**
     * inBuf holds up to 6720 bytes of voice-changed output; bufB and bufC are twice that, 13440
     * bytes, because mixInput reads side tracks at inLen * 2, and encBuf, at 20160 bytes, holds
     * the mixer output.
     */
    private class ThreadARunner implements Runnable {
        byte[] inBuf = new byte[6720];
        byte[] pcmChunk = new byte[pcmBufferSize / 2];
        byte[] bufB = new byte[13440];
        byte[] bufC = new byte[13440];
        byte[] encBuf = new byte[20160];
        int chunkLen = pcmChunk.length;
        int inLen = inBuf.length;
        int encLen = encBuf.length;

        @Override
        public void run() {
            if (mainEncoder == null) {
                startEncoder();
            }
            // Volumes and EQ are applied once, so setMixGain calls after this point do not change
            // the main mix.
            mixMainSingle();
            while (runningMain) {
                // Consumed here rather than inside the try so the changer is flushed before the
                // next chunk is put.
                if (resetFilterMain) {
                    resetFilter();
                    resetFilterMain = false;
                }
                try {
                    // The full 880-byte chunk is put into the changer; receive can return 0 while
                    // the changer waits for more input, in which case the loop reads the next
                    // chunk without mixing.
                    if (pcmFileA != null && pcmFileA.read(pcmChunk) != -1) {
                        filterA.put(pcmChunk, chunkLen);
                        inLen = filterA.receive(inBuf);
                        if (inLen <= 0) {
                            continue;
                        }
                    } else {
                        // At end of input the changer is flushed once, then each pass drains one
                        // received block until receive returns 0 or less, which ends the loop.
                        if (!eofFileA) {
                            Log.e(logTag, "文件A到达底部");
                            filterA.flush();
                            eofFileA = true;
                        }
                        if ((inLen = filterA.receive(inBuf)) <= 0) {
                            Log.e(logTag, "文件A变声结束");
                            runningMain = false;
                            continue;
                        }
                    }
                    mixInput();
                    enqueueFrame();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportError(1);
                }
            }
            // Runs after the loop ends, whether by end of input or by release(), then reports the
            // main file through the callback.
            filterA.release();
            mainMixer.close();
            mainEncoder.close();
            filterA = null;
            mainMixer = null;
            mainEncoder = null;
            StreamUtils.closeQuietly(pcmFileA);
            StreamUtils.closeQuietly(pcmFileB);
            StreamUtils.closeQuietly(pcmFileC);
            callback.onEncodeResult(1, 0, 0);
            L.error(logTag, "ThreadA aac文件生成成功");
        }

        /**
         * Side tracks are read at twice the voice-changed length; for example inLen 6720 reads
         * 13440 bytes, exactly filling bufB or bufC, and file C takes the second slot when there
         * is no file B.
         */
        private void mixInput() throws IOException {
            if (hasFileB && hasFileC) {
                int bytesB = pcmFileB.read(bufB, 0, inLen * 2);
                int bytesC = pcmFileC.read(bufC, 0, inLen * 2);
                silenceFileB(bytesB);
                silenceFileC(bytesC);
                encLen = mainMixer.processMore(inBuf, inLen, bufB, inLen * 2, bufC, inLen * 2, encBuf);
            } else if (hasFileB) {
                silenceFileB(pcmFileB.read(bufB, 0, inLen * 2));
                encLen = mainMixer.processTwo(inBuf, inLen, bufB, inLen * 2, encBuf);
            } else if (hasFileC) {
                silenceFileC(pcmFileC.read(bufC, 0, inLen * 2));
                encLen = mainMixer.processTwo(inBuf, inLen, bufC, inLen * 2, encBuf);
            } else {
                encLen = mainMixer.processOne(inBuf, inLen, encBuf);
            }
        }

        /**
         * Only a read of -1 at end of file clears the buffer, and only its first inLen * 2 bytes,
         * the length handed to the mixer.
         */
        private void silenceFileC(int bytesRead) {
            if (bytesRead == -1) {
                for (int i = 0; i < inLen * 2; ++i) {
                    bufC[i] = 0;
                }
            }
        }

        private void silenceFileB(int bytesRead) {
            if (bytesRead == -1) {
                for (int i = 0; i < inLen * 2; ++i) {
                    bufB[i] = 0;
                }
            }
        }

        /**
         * Every mixed byte is queued, then drainQueue sends as many whole encoder blocks as the
         * queue holds.
         */
        private void enqueueFrame() {
            if (mainPcmQueue == null) {
                initQueue();
            }
            for (int i = 0; i < encLen; ++i) {
                mainPcmQueue.add(encBuf[i]);
            }
            drainQueue();
        }

        /**
         * After a drain fewer than mainFrameSize bytes remain, so at least 13442 slots are free
         * for the next batch; a batch larger than that makes add throw IllegalStateException,
         * which the run loop catches and reports.
         */
        private void initQueue() {
            int capacity = mainFrameSize + 13440 + 1;
            mainPcmQueue = new ArrayBlockingQueue<>(capacity);
        }

        // Feeds the encoder in chunks of its input size; drops queued data if encoding fails.
        private void drainQueue() {
            while (mainPcmQueue.size() >= mainFrameSize) {
                byte[] frame = new byte[mainFrameSize];
                for (int i = 0; i < mainFrameSize; ++i) {
                    frame[i] = mainPcmQueue.poll();
                }
                // A missing encoder counts as a failed encode and empties the queue.
                int result = mainEncoder != null ? mainEncoder.encode(frame, 1000L * System.nanoTime()) : -1;
                if (result == -1) {
                    mainPcmQueue.clear();
                    break;
                }
            }
        }

        /**
         * receive is called until it returns a negative value, discarding whatever the changer
         * still holds, before the new inflexion is set from gainMain.
         */
        private void resetFilter() {
            filterA.flush();
            while (filterA.receive(inBuf) >= 0) {
            }
            filterA.setInflexion(gainMain);
        }
    }

    // Voice-changes file A and file B into temporary files, then mixes both (and file C) into the main AAC.
    private class ThreadBRunner implements Runnable {
        /**
         * Input and side buffers are 3520 bytes, file C's buffer 7040 and the mix buffer 8800; the
         * output buffers match ThreadA's 6720-byte voice-changed blocks.
         */
        byte[] inBufA = new byte[pcmBufferSize * 2];
        byte[] inBufB = new byte[pcmBufferSize * 2];
        byte[] outBufA = new byte[6720];
        byte[] outBufB = new byte[6720];
        byte[] mixBuf = new byte[pcmBufferSize * 5];
        byte[] sideBufA = new byte[pcmBufferSize * 2];
        byte[] sideBufB = new byte[pcmBufferSize * 2];
        byte[] sideBufC = new byte[pcmBufferSize * 4];
        int lenA = outBufA.length;
        int lenB = outBufB.length;
        int inLenA = inBufA.length;
        int inLenB = inBufB.length;
        int mixLen = mixBuf.length;

        @Override
        public void run() {
            // Opens the encoder and temporary files before phase 1, the voice change of file A
            // into tmpWriteA.
            openFiles();
            while (runningMain) {
                if (resetFilterMain) {
                    resetFilterA();
                    resetFilterMain = false;
                }
                try {
                    // Same read, put and receive pattern as ThreadA, with 3520-byte chunks.
                    if (pcmFileA != null && pcmFileA.read(inBufA) != -1) {
                        filterA.put(inBufA, inLenA);
                        lenA = filterA.receive(outBufA);
                        if (lenA <= 0) {
                            continue;
                        }
                    } else {
                        if (!eofFileA) {
                            Log.e(logTag, "文件 B 到达底部");
                            filterA.flush();
                            eofFileA = true;
                        }
                        if ((lenA = filterA.receive(outBufA)) <= 0) {
                            Log.e(logTag, "文件 B 变声结束");
                            runningMain = false;
                            continue;
                        }
                        // After end of input only one drained block is written before the loop
                        // stops.
                        runningMain = false;
                    }
                    writeOutput(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportError(1);
                }
            }
            // runningMain is reused as each phase's loop flag, so setting it back to true starts
            // phase 2 even if release() cleared it during phase 1.
            filterA.release();
            filterA = null;
            runningMain = true;
            StreamUtils.closeQuietly(pcmFileA);
            StreamUtils.closeAndDelete(tmpWriteA);
            // Phase 2 voice-changes file B into tmpWriteB with filterB and the gainB inflexion
            // requested by resetFilterA.
            while (runningMain) {
                if (resetFilterA) {
                    resetFilterB();
                    resetFilterA = false;
                }
                try {
                    if (pcmFileB != null && pcmFileB.read(inBufB) != -1) {
                        filterB.put(inBufB, inLenB);
                        lenB = filterB.receive(outBufB);
                        if (lenB <= 0) {
                            continue;
                        }
                    } else {
                        if (!eofFileB) {
                            Log.e(logTag, "文件 B 到达底部");
                            filterB.flush();
                            eofFileB = true;
                        }
                        if ((lenB = filterB.receive(outBufB)) <= 0) {
                            Log.e(logTag, "文件 B 变声结束");
                            runningMain = false;
                            continue;
                        }
                        runningMain = false;
                    }
                    writeOutput(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportError(1);
                }
            }
            filterB.release();
            filterB = null;
            StreamUtils.closeQuietly(pcmFileB);
            StreamUtils.closeAndDelete(tmpWriteB);
            // Phase 3 replays both temporary files, mixes them with file C and encodes; it runs
            // until tmpReadA has nothing left to read.
            runningMain = true;
            while (runningMain) {
                try {
                    // The end of tmpReadA decides the length of the mix, and readTrackFiles pads
                    // the other tracks with silence.
                    if (tmpReadA == null || tmpReadA.read(sideBufA) == -1) {
                        runningMain = false;
                        continue;
                    }
                    readTrackFiles();
                    mixFrame();
                    queueFrame();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportError(1);
                }
            }
            // Closes the mixer and encoder, then reports the main file through the callback.
            mainMixer.close();
            mainMixer = null;
            mainEncoder.close();
            mainEncoder = null;
            StreamUtils.closeQuietly(tmpReadA);
            StreamUtils.closeAndDelete(tmpReadB);
            StreamUtils.closeQuietly(pcmFileC);
            callback.onEncodeResult(1, 0, 0);
            L.error(logTag, "ThreadB aac文件生成成功");
        }

        /**
         * sideBufA and sideBufB are both 3520 bytes, so the fill loop bound covers the whole of
         * sideBufB; file C is read only when present.
         */
        private void readTrackFiles() throws IOException {
            if (tmpReadB.read(sideBufB) == -1) {
                for (int i = 0; i < sideBufA.length; ++i) {
                    sideBufB[i] = 0;
                }
            }
            if (hasFileC && pcmFileC.read(sideBufC) == -1) {
                for (int i = 0; i < sideBufC.length; ++i) {
                    sideBufC[i] = 0;
                }
            }
        }

        /**
         * Full buffer lengths are passed on every call, whatever the reads returned; processMore
         * adds file C as a third input.
         */
        private void mixFrame() throws IOException {
            if (hasFileC) {
                mixLen = mainMixer.processMore(sideBufA, sideBufA.length, sideBufB, sideBufB.length, sideBufC, sideBufC.length, mixBuf);
            } else {
                mixLen = mainMixer.processTwo(sideBufA, sideBufA.length, sideBufB, sideBufB.length, mixBuf);
            }
            L.error(logTag, "tmp_length:" + mixLen);
        }

        /**
         * Both temporary files are emptied first, and each open failure is reported without
         * stopping the thread.
         */
        private void openFiles() {
            if (mainEncoder == null) {
                startEncoder();
            }
            mixMainDual();
            File fileA = new File(tmpPathA);
            File fileB = new File(tmpPathB);
            recreateFile(fileA);
            recreateFile(fileB);
            try {
                tmpWriteA = new RandomAccessFile(fileA, "rw");
                tmpWriteB = new RandomAccessFile(fileB, "rw");
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                reportError(1);
            }
            try {
                tmpReadA = new RandomAccessFile(fileA, "rw");
                tmpReadB = new RandomAccessFile(fileB, "rw");
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                reportError(1);
            }
        }

        /**
         * Same queueing as ThreadA, fed by the 8800-byte mix buffer.
         */
        private void queueFrame() {
            if (mainPcmQueue == null) {
                initQueue();
            }
            for (int i = 0; i < mixLen; ++i) {
                mainPcmQueue.add(mixBuf[i]);
            }
            drainQueue();
        }

        /**
         * As in ThreadA, after a drain at least 13442 slots are free for the next batch.
         */
        private void initQueue() {
            int capacity = mainFrameSize + 13440 + 1;
            mainPcmQueue = new ArrayBlockingQueue<>(capacity);
        }

        private void drainQueue() {
            while (mainPcmQueue.size() >= mainFrameSize) {
                byte[] frame = new byte[mainFrameSize];
                for (int i = 0; i < mainFrameSize; ++i) {
                    frame[i] = mainPcmQueue.poll();
                }
                int result = mainEncoder != null ? mainEncoder.encode(frame, 1000L * System.nanoTime()) : -1;
                if (result == -1) {
                    mainPcmQueue.clear();
                    break;
                }
            }
        }

        /**
         * Flushes filterA and applies gainMain; resetFilterB below does the same for filterB with
         * gainB.
         */
        private void resetFilterA() {
            filterA.flush();
            while (filterA.receive(outBufA) >= 0) {
            }
            filterA.setInflexion(gainMain);
        }

        private void resetFilterB() {
            filterB.flush();
            while (filterB.receive(outBufB) >= 0) {
            }
            filterB.setInflexion(gainB);
        }

        /**
         * Mode 0 appends to the file A temporary file and mode 1 to the file B one; any other mode
         * writes nothing.
         */
        private void writeOutput(int mode) throws IOException {
            if (mode == 0) {
                tmpWriteA.write(outBufA, 0, lenA);
            } else if (mode == 1) {
                tmpWriteB.write(outBufB, 0, lenB);
            }
        }
    }

    /**
     * Encodes each path of clip list A to its own file in a fresh folder named after the current
     * time in milliseconds, using filterShortA, mixerA and one encoder per clip.
     */
    private class ThreadCRunner implements Runnable {
        byte[] inBuf = new byte[6720];
        byte[] pcmChunk = new byte[pcmBufferSize / 2];
        byte[] encBuf = new byte[20160];
        int chunkLen = pcmChunk.length;
        int inLen = inBuf.length;
        int encLen = encBuf.length;

        @Override
        public void run() {
            // shortPcmPathsA must be set by setPaths or setShortPaths before start(); with zero
            // paths the loop is skipped and the callback still fires.
            int count = shortPcmPathsA.size();
            outputDirA = aacDir + System.currentTimeMillis() + "/";
            new File(outputDirA).mkdirs();
            for (int i = 0; i < count; i++) {
                // A missing or unopenable clip stops the list; the closing code after the loop
                // still runs, so the callback is then called a second time.
                if (!prepareFile(i)) {
                    reportError(2);
                    break;
                }
                // Per-clip state is reset so each clip reaches end of file and flushes once.
                eofShortA = false;
                runningShortA = true;
                while (runningShortA) {
                    if (resetFilterShortA) {
                        resetFilter();
                        resetFilterShortA = false;
                    }
                    try {
                        if (shortPcmFileA != null && shortPcmFileA.read(pcmChunk) != -1) {
                            filterShortA.put(pcmChunk, chunkLen);
                            inLen = filterShortA.receive(inBuf);
                            if (inLen <= 0) {
                                continue;
                            }
                        } else {
                            if (!eofShortA) {
                                Log.e(logTag, "小段pcm文件到达底部");
                                filterShortA.flush();
                                eofShortA = true;
                            }
                            if ((inLen = filterShortA.receive(inBuf)) <= 0) {
                                Log.e(logTag, "文件A变声结束");
                                runningShortA = false;
                                continue;
                            }
                        }
                        processFrame();
                        enqueueFrame();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        reportError(2);
                    }
                }
                // The reset request makes the next clip start from a flushed changer rather than
                // carry over this clip's tail.
                StreamUtils.closeQuietly(shortPcmFileA);
                resetFilterShortA = true;
            }
            // The last clip's encoder is closed here, since prepareFile only closes the previous
            // one.
            filterShortA.release();
            mixerA.close();
            mixerA = null;
            filterShortA = null;
            if (shortEncoderA != null) {
                shortEncoderA.close();
            }
            shortEncoderA = null;
            callback.onEncodeResult(0, 1, 0);
            L.error(logTag, "ThreadC aac文件生成成功");
        }

        private boolean prepareFile(int index) {
            L.error(logTag, "--------mShortPcmListA--------" + shortPcmPathsA.size());
            File currentTrack = new File(shortPcmPathsA.get(index));
            L.error(logTag, "------------------------------------------------------");
            L.error(logTag, "---------小段pcm路径---------" + shortPcmPathsA.get(index));
            if (!currentTrack.exists()) {
                L.error("GraphicPcmPlayerEncoder", "小段pcm录音文件缺失");
                return false;
            }
            try {
                shortPcmFileA = new RandomAccessFile(currentTrack, "rw");
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
            // The base name runs from after the last '/' to the last '.', so "/a/clip01.pcm" gives
            // "clip01" and "clip01.aac"; a path whose last '.' is not after its last '/' makes
            // substring throw StringIndexOutOfBoundsException, which is not caught here.
            int startIdx = shortPcmPathsA.get(index).lastIndexOf("/") + 1;
            int endIdx = shortPcmPathsA.get(index).lastIndexOf(".");
            String baseName = shortPcmPathsA.get(index).substring(startIdx, endIdx);
            String outPath = outputDirA + baseName + ".aac";
            File outputFile = new File(outPath);
            recreateFile(outputFile);
            outputNamesA.add(baseName);
            // A new encoder is made for each clip. shortFrameSizeA follows the current clip's
            // encoder, but the queue capacity is fixed the first time initQueue runs. The previous
            // clip's encoder is closed first, so its file is finished before the folder is zipped.
            if (shortEncoderA != null) {
                shortEncoderA.close();
            }
            shortEncoderA = new Mp3Encoder();
            shortEncoderA.open(outPath);
            shortFrameSizeA = shortEncoderA.getInputSize();
            mixShortA();
            return true;
        }

        private void processFrame() throws IOException {
            encLen = mixerA.processOne(inBuf, inLen, encBuf);
        }

        /**
         * The queue is not cleared between clips, so fewer than shortFrameSizeA bytes left from
         * one clip go to the next clip's encoder.
         */
        private void enqueueFrame() {
            if (shortPcmQueueA == null) {
                initQueue();
            }
            for (int i = 0; i < encLen; ++i) {
                shortPcmQueueA.add(encBuf[i]);
            }
            drainQueue();
        }

        private void initQueue() {
            int capacity = shortFrameSizeA + 13440 + 1;
            shortPcmQueueA = new ArrayBlockingQueue<>(capacity);
        }

        /**
         * Blocks are sized by the current clip's encoder; a missing encoder or a -1 result empties
         * the queue.
         */
        private void drainQueue() {
            while (shortPcmQueueA.size() >= shortFrameSizeA) {
                byte[] frame = new byte[shortFrameSizeA];
                for (int i = 0; i < shortFrameSizeA; ++i) {
                    frame[i] = shortPcmQueueA.poll();
                }
                int result = shortEncoderA != null ? shortEncoderA.encode(frame, 1000L * System.nanoTime()) : -1;
                if (result == -1) {
                    shortPcmQueueA.clear();
                    break;
                }
            }
        }

        /**
         * receive is called until it returns a negative value, discarding whatever the changer
         * still holds, then the inflexion is set from gainMain.
         */
        private void resetFilter() {
            filterShortA.flush();
            while (filterShortA.receive(inBuf) >= 0) {
            }
            filterShortA.setInflexion(gainMain);
        }
    }

    /**
     * Mirrors ThreadC for clip list B, using filterShortB, mixerB, the gainB inflexion, gainFileB
     * and eqB, and reports through the third callback slot.
     */
    private class ThreadDRunner implements Runnable {
        byte[] inBuf = new byte[6720];
        byte[] pcmChunk = new byte[pcmBufferSize / 2];
        byte[] encBuf = new byte[20160];
        int chunkLen = pcmChunk.length;
        int inLen = inBuf.length;
        int encLen = encBuf.length;

        @Override
        public void run() {
            // Needs shortPcmPathsB and outputNamesB from setPaths; setShortPaths leaves them
            // unset.
            int count = shortPcmPathsB.size();
            outputDirB = aacDir + System.currentTimeMillis() + "/";
            new File(outputDirB).mkdirs();
            for (int i = 0; i < count; i++) {
                if (!prepareFile(i)) {
                    reportError(3);
                    break;
                }
                eofShortB = false;
                runningShortB = true;
                while (runningShortB) {
                    if (resetFilterShortB) {
                        resetFilter();
                        resetFilterShortB = false;
                    }
                    try {
                        if (shortPcmFileB != null && shortPcmFileB.read(pcmChunk) != -1) {
                            filterShortB.put(pcmChunk, chunkLen);
                            inLen = filterShortB.receive(inBuf);
                            if (inLen <= 0) {
                                continue;
                            }
                        } else {
                            if (!eofShortB) {
                                Log.e(logTag, "小段pcm文件到达底部");
                                filterShortB.flush();
                                eofShortB = true;
                            }
                            if ((inLen = filterShortB.receive(inBuf)) <= 0) {
                                Log.e(logTag, "文件A变声结束");
                                runningShortB = false;
                                continue;
                            }
                        }
                        processFrame();
                        enqueueFrame();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        reportError(3);
                    }
                }
                StreamUtils.closeQuietly(shortPcmFileB);
                resetFilterShortB = true;
            }
            filterShortB.release();
            mixerB.close();
            if (shortEncoderB != null) {
                shortEncoderB.close();
            }
            filterShortB = null;
            mixerB = null;
            shortEncoderB = null;
            callback.onEncodeResult(0, 0, 1);
            L.error(logTag, "ThreadD aac文件生成成功");
        }

        private boolean prepareFile(int index) {
            File currentTrack = new File(shortPcmPathsB.get(index));
            if (!currentTrack.exists()) {
                L.error("GraphicPcmPlayerEncoder", "B小段pcm录音文件缺失");
                return false;
            }
            try {
                shortPcmFileB = new RandomAccessFile(currentTrack, "rw");
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
            int startIdx = shortPcmPathsB.get(index).lastIndexOf("/") + 1;
            int endIdx = shortPcmPathsB.get(index).lastIndexOf(".");
            String baseName = shortPcmPathsB.get(index).substring(startIdx, endIdx);
            String outPath = outputDirB + baseName + ".aac";
            File outputFile = new File(outPath);
            recreateFile(outputFile);
            outputNamesB.add(baseName);
            if (shortEncoderB != null) {
                shortEncoderB.close();
            }
            shortEncoderB = new Mp3Encoder();
            shortEncoderB.open(outPath);
            shortFrameSizeB = shortEncoderB.getInputSize();
            mixShortB();
            return true;
        }

        private void processFrame() throws IOException {
            encLen = mixerB.processOne(inBuf, inLen, encBuf);
        }

        private void enqueueFrame() {
            if (shortPcmQueueB == null) {
                initQueue();
            }
            for (int i = 0; i < encLen; ++i) {
                shortPcmQueueB.add(encBuf[i]);
            }
            drainQueue();
        }

        private void initQueue() {
            int capacity = shortFrameSizeB + 13440 + 1;
            shortPcmQueueB = new ArrayBlockingQueue<>(capacity);
        }

        private void drainQueue() {
            while (shortPcmQueueB.size() >= shortFrameSizeB) {
                byte[] frame = new byte[shortFrameSizeB];
                for (int i = 0; i < shortFrameSizeB; ++i) {
                    frame[i] = shortPcmQueueB.poll();
                }
                int result = shortEncoderB != null ? shortEncoderB.encode(frame, 1000L * System.nanoTime()) : -1;
                if (result == -1) {
                    shortPcmQueueB.clear();
                    break;
                }
            }
        }

        private void resetFilter() {
            filterShortB.flush();
            while (filterShortB.receive(inBuf) >= 0) {
            }
            filterShortB.setInflexion(gainB);
        }
    }

    /**
     * Thread id 1 covers both main-file workers, 2 is ThreadC and 3 is ThreadD; other ids do
     * nothing.
     */
    public void reportError(int threadId) {
        if (threadId == 1) {
            callback.onEncodeResult(1, 0, 0);
            L.error(logTag, "ThreadA 或ThreadB  aac文件生成失败");
        } else if (threadId == 2) {
            callback.onEncodeResult(0, 1, 0);
            L.error(logTag, "ThreadC  aac文件生成失败");
        } else if (threadId == 3) {
            callback.onEncodeResult(0, 0, 1);
            L.error(logTag, "ThreadD  aac文件生成失败");
        }
    }

    /**
     * Clearing the loop flags lets each worker leave its loop and run its closing code, which
     * closes some of these same files again; the first close that throws skips every later close
     * and the thread reset.
     */
    public void release() {
        runningMain = false;
        runningShortA = false;
        runningShortB = false;
        try {
            if (hasFileC && pcmFileC != null) {
                pcmFileC.close();
                pcmFileC = null;
            }
            if (pcmFileA != null) {
                pcmFileA.close();
                pcmFileA = null;
            }
            if (pcmFileB != null) {
                pcmFileB.close();
                pcmFileB = null;
            }
            if (tmpWriteA != null) {
                tmpWriteA.close();
                tmpWriteA = null;
            }
            if (tmpWriteB != null) {
                tmpWriteB.close();
                tmpWriteB = null;
            }
            if (tmpReadA != null) {
                tmpReadA.close();
                tmpReadA = null;
            }
            if (tmpReadB != null) {
                tmpReadB.close();
                tmpReadB = null;
            }
            if (shortPcmFileA != null) {
                shortPcmFileA.close();
                shortPcmFileA = null;
            }
            if (shortPcmFileB != null) {
                shortPcmFileB.close();
                shortPcmFileB = null;
            }
            threadA = null;
            threadB = null;
            threadC = null;
            threadD = null;
            L.error(logTag, "pcm  release success");
        } catch (IOException ex) {
            ex.printStackTrace();
            L.error(logTag, "pcm  release fail");
        }
    }

    /**
     * Only the references are cleared, so running workers continue and the next start() creates
     * new threads.
     */
    public void resetThreads() {
        threadA = null;
        threadB = null;
        threadC = null;
        threadD = null;
    }

    public void setCallback(EncodeCallback callback) {
        this.callback = callback;
    }
}
