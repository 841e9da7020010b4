/*
 * Declares the native entry points the audio classes call: whole-file calls such as doAGCFile and
 * parseMp3, and handle-based groups for streaming input, voice-change put/receive, multi-input
 * mixing, muxing and encoding. Most calls take an int handle returned by an open, init or create
 * call of the same group, and that handle is passed back until the group's close or release call.
 * Class initialization runs the static block first, so no method here can be reached until all
 * four libraries have loaded.
 */
package com.garnetro.library.audio;

import android.content.Context;

public class AudioJni {

    static {
        // The libraries load in the order listed; if any one cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError and every later use of AudioJni fails
        // too.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("mediaso");
        System.loadLibrary("mz_media");
        System.loadLibrary("audioPro");
    }
    public static native int doAGCFile(String inputPath, String outputPath);
    public static native int openANS(Context context, int i, float aggressiveness);
    public static native int getANSLength(int handle);
    public static native void doANS(int handle, byte[] dataIn, byte[] dataOut);
    public static native void closeANS(int handle);
    public static native int inflexionInit(Context context, int i, int level);
    public static native void inflexionPut(int handle, byte[] dataIn, int length);
    public static native void inflexionFlush(int handle);
    public static native int inflexionReceive(int handle, byte[] dataOut);
    public static native void inflexionRelease(int handle);
    public static native void parseMp3(String path, String tmpPath);
    public static native void inflexion(int handle, int level);
    public static native int processOneData(int handle, byte[] data1In, int length1,
                                            byte[] dataOut);

    public static native int processTwoData(int handle, byte[] data1In, int length1,
                                        byte[] data2In, int length2, byte[] dataOut);

    public static native int processMoreData(int handle, byte[] data1In, int length1,byte[] data2In, int length2,
                                                byte[] data3In, int length3, byte[] dataOut);


    public static native int initAudioEffect(Context context);

    public static native void openEQ(int handle, int i, boolean flag);

    public static native void openReverd(int handle,int i, boolean flag);

    public static native void createAudio(int handle);

    public static native void setEQParam(int handle,int i, int j, float value);

    public static native void setVolume(int handle,int i, int volume);

    /**
     * AudioMixer keeps the returned handle, fills input slots 0 and 1 through setWAV, and then
     * passes the same handle to muxMp4.
     */
    public static native int createMux(Context context, int audioInputNum, boolean recordAccompany, String muxTmpPath);
    public static native void setWAV(int handle, int i, String path, int type, int frameSize, int nChannels, int volume, float[] reverds, float[] eqs);

    public static native int muxMp4(int handle, String src, String target);

    public static native int initEncoder(String path);

    public static native int getInputDataSize(int handle);

    /**
     * Unlike the other handle calls, encodeData takes the handle as its last argument, and
     * Mp3Encoder passes it in that position.
     */
    public static native int encodeData(byte[] buff, long writeSize, int handle);

    public static native int closeEncoder(int handle);
    public static native void setAudioParam(int handle, int j, int i, int min, int max);

    public static native void closeAudioEffect(int handle);
    public static native void setAudioEffect(int handle, int type, int i, float val);

}
