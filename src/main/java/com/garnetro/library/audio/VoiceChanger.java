/*
 * Runs a native inflexion stream: init creates the handle with 44100 and 1, put feeds bytes,
 * receive pulls processed bytes, flush drains at the end, and release frees it. A handle of 0
 * means none; put, receive and setInflexion check for it, but flush and release do not. changeFile
 * runs the whole cycle over one file: it shifts the start by offset, streams 880-byte chunks
 * through put and receive, flushes at end of input, drains, pads with zeros up to soundLenth, and
 * releases in finally.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.util.Log;

import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceChanger {
    private int handle;
    private Context context;

    public VoiceChanger(Context context){
        this.context = context;
    }

    public void init(){

        handle = AudioJni.inflexionInit(context, 44100, 1);
    }

    public void release(){
        AudioJni.inflexionRelease(handle);
        handle = 0;
    }

    public void put(byte[] data, int size){
        if (handle != 0)
         AudioJni.inflexionPut(handle, data, size);
    }

    /**
     * Returns -1 without a handle, otherwise the native count; changeFile treats any value of 0 or
     * less as no output.
     */
    public int receive(byte[] data){
        if (handle == 0)
        return -1;

        return AudioJni.inflexionReceive(handle, data);
    }

    public void setInflexion(int value){
        if (handle != 0)
        AudioJni.inflexion(handle, value);
    }
    public void flush(){
        AudioJni.inflexionFlush(handle);
    }
    public void changeFile(String filepath,String resultPath,long soundLenth, int value, float offset){
        init();
        setInflexion(value);
        Log.e("change","长度"+soundLenth);
        RandomAccessFile inputFile = null;
        RandomAccessFile outFile = null;
        try {

            if(!FileUtils.deleteRecursively(new File(resultPath))){
                L.error("soundChange","changeFile 删除文件失败");
            }

            inputFile = new RandomAccessFile(filepath,"rw");
            outFile = new RandomAccessFile(resultPath,"rw");
            // 一次10ms
            byte[] buffer = new byte[880];
            L.error("SoundChange","offset:" + offset);
            // offset is in seconds of 2-byte samples at 44100 per second: a positive offset skips
            // input, a negative one writes that many zero bytes first; for example, 0.5 gives
            // round(22050)*2 = 44100 bytes.
            if(offset>0){
                inputFile.skipBytes((int) Math.round(44100.0*offset)*2);
            }else if(offset<0){
                int write = Math.abs((int) Math.round(44100.0*offset)*2);
                byte[] temp = new byte[write];
                outFile.write(temp,0,temp.length);
            }

            byte[] data = new byte[6720];
            boolean stateFlush = false;
            boolean hasNext = true;
            while (hasNext) {

                int sizeRead = inputFile.read(buffer);

                int l = -1;
                // While input remains, each chunk is put and any ready output is written; a
                // receive of 0 or less just moves on to the next chunk.
                if(sizeRead != -1){
                    put(buffer,sizeRead);
                    l = receive(data);
                    if(l<=0){
                        continue;
                    }
                }else{
                    // At end of input flush runs once, then receive repeats until it returns 0 or
                    // less, which ends the loop.
                    if(!stateFlush){
                        flush();
                        stateFlush = true;
                    }

                    l = receive(data);
                    if(l<=0){
                        hasNext = false;
                    }else{
                        outFile.write(data,0,l);
                    }
                    continue;
                }

                outFile.write(data,0,l);

            }

            // Target size in bytes is soundLenth × 44100 × 2 / 1000, computed in long; 1000 gives
            // 88200. Zeros go in 880-byte blocks, so the file can end up to 879 bytes past max.
            long max =(long) 44100 * soundLenth * 2L / 1000;
            byte[] temp = new byte[buffer.length];
            while (outFile.getFilePointer() <  max){

                outFile.write(temp,0,temp.length);
            }
        }catch (Exception e)
        {

            // The exception is logged and not rethrown; finally still closes both files and
            // releases the handle.
            L.error("SoundChange","ChangeFile exception");
        }finally {
            if(inputFile != null)
            {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(outFile != null)
            {
                try {
                    outFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            release();
        }
    }


}
