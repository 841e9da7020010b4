/*
 * Wraps one native audio-effect handle kept in a field: initEffect creates and configures it, the
 * setters and process methods pass it to AudioJni, and close frees it. The value -1 means no
 * handle; each method except setVolume checks for it before calling native code, and the process
 * methods return 0 instead. initEffect must therefore run before any processing, and again after
 * close.
 */
package com.garnetro.library.audio;

import android.content.Context;

import com.garnetro.util.L;

public class AudioEffectProcessor {
    /**
     * -1 means no native instance; close puts it back to -1.
     */
    private int handle = -1;
    private Context context;

    public AudioEffectProcessor(Context context){
        this.context = context;
    }

    // fixme 强依赖 type 都只能是4
    public void initEffect(int formatLen,int... formatType){
        handle = AudioJni.initAudioEffect(context);
        if (formatLen == 3 ) {
            AudioJni.setAudioParam(handle, 0, formatType[0], 4, 44100);
            AudioJni.setAudioParam(handle, 1, formatType[1], 4, 44100);
            AudioJni.setAudioParam(handle, 2, 2, 4, 44100);
        }else if (formatLen == 2) {
            AudioJni.setAudioParam(handle, 0, formatType[0], 4, 44100);
            AudioJni.setAudioParam(handle, 1, formatType[1], 4, 44100);
        }else{
            AudioJni.setAudioParam(handle, 0, formatType[0], 4, 44100);
        }
        // createAudio comes after all setAudioParam calls, so every slot is set before native
        // creation.
        AudioJni.createAudio(handle);

        // Reverb and EQ are switched off on targets 0 and 1; handle is already assigned here, so
        // the -1 checks let these calls through.
        setReverb(0,false);
        setEq(0,false);
        setReverb(1,false);
        setEq(1,false);
    }


    public void setVolume(int target, int volume){
        AudioJni.setVolume(handle, target, volume);
    }

    public  void setReverb(int target,boolean isOpen){
        L.error("AudioJni","混响 track : "+target+"  isOpen : "+isOpen);
        if (handle != -1)
            AudioJni.openReverd(handle, target,isOpen);
    }

    public void setEq(int track ,boolean isOpen){
        L.error("AudioJni","EQ track : "+track+"  isOpen : "+isOpen);
        if (handle != -1)
            AudioJni.openEQ(handle ,track , isOpen);
    }

    public void setEffect(int track, int type, float value){
        if (handle != -1)
            AudioJni.setAudioEffect(handle,track,type,value);
    }

    public void setEqParam(int index,int i,float value){
        if (handle != -1)
            AudioJni.setEQParam(handle,index,i,value);
    }

    /**
     * Returns the native result, or 0 without any native call when there is no handle; processMore
     * and processOne follow the same rule.
     */
    public int processTwo(byte[] a,int lengtha,byte[] b,int lengthb,byte[] outs){
        if (handle != -1)
            return AudioJni.processTwoData(handle, a, lengtha, b, lengthb,  outs);
        else
            return 0;
    }

    public int processMore(byte[] a,int lengtha,byte[] b  ,int lengthb , byte[] c,int lengthc, byte[] outs){
        if (handle != -1)
            return AudioJni.processMoreData(handle, a, lengtha, b, lengthb, c, lengthc, outs);
        else
            return 0;
    }

    public int processOne(byte[] ins ,int length,byte[] outs){
        if (handle != -1){
            return AudioJni.processOneData(handle,ins,length,outs);
        } else {
            return 0;
        }
    }


    /**
     * Resetting to -1 makes a second close do nothing and makes later calls skip native code.
     */
    public void close(){
        if (handle != -1) {
            AudioJni.closeAudioEffect(handle);
            handle = -1;
        }
    }
}
