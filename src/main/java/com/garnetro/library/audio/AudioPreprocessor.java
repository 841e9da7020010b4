/*
 * Wraps two native paths. open, getAnsLength, denoise and close share one handle and must be
 * called with open first, because ansHandle stays 0 until open runs. processAgc runs doAGCFile on
 * a voice file and then on a music file on a background thread, and reports the combined result on
 * the main thread.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 音频预处理 降噪 自动增益
 */
public class AudioPreprocessor {

    private Context context;

    private int ansHandle;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioPreprocessor(Context context) {
        this.context = context;
    }

    public void open() {
        // Passes 44100 and 0.7 as the parameters declared i and aggressiveness.
        ansHandle = AudioJni.openANS(context, 44100, 0.7f);
    }

    public int getAnsLength() {
        return AudioJni.getANSLength(ansHandle);
    }

    public void denoise(byte[] input, byte[] output) {
        AudioJni.doANS(ansHandle, input, output);
    }

    public void close() {
        AudioJni.closeANS(ansHandle);
    }


    public void processAgc(final String inputPathTmpHuman, final String outputPathTmpHuman, final String tmpMusic,
                           final String tmpMusic2, final ProcessCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long current = System.currentTimeMillis();
                    // Counts successful runs: each doAGCFile call that returns 0 adds one, and
                    // both calls run even when the first fails. For example, results of 0 and then
                    // 1 give a count of 1, so onFailure is called.
                    int agcFlag = 0;
                    int o = AudioJni.doAGCFile(inputPathTmpHuman, outputPathTmpHuman);
                    if (o == 0) {
                        agcFlag++;
                    }
                    int o1 = AudioJni.doAGCFile(tmpMusic, tmpMusic2);
                    if (o1 == 0) {
                        agcFlag++;
                    }

                    // With no callback, nothing is posted. An exception thrown above is only
                    // printed, and no callback runs in that case.
                    if (callback != null) {
                        int finalAgcFlag = agcFlag;
                        int finalAgcFlag1 = agcFlag;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // The elapsed time is taken when the posted runnable runs, so it
                                // includes any delay in the main thread's queue.
                                long index = System.currentTimeMillis() - current;

                                System.out.println("降燥结果： " + finalAgcFlag1 + "  所花时间： "+index);

                                if (finalAgcFlag == 2) {

                                    callback.onSuccess();

                                } else {
                                    callback.onFailure();
                                }


                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



    public interface ProcessCallback {
        void onSuccess();

        void onFailure();
    }
}
