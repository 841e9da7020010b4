/*
 * Converts a raw audio file with the native voice-changing engine. It selects the effect by type,
 * feeds the source in 880-byte blocks and writes whatever output the engine returns. After the
 * source ends it flushes once and drains output until the engine returns null. It then pads the
 * target with zero bytes to a length derived from duration and releases the engine.
 */
package com.garnetro.library.audio;

import android.util.Log;

import com.garnetro.util.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

//变声
public class AudioJni2 {

    static {
        System.loadLibrary("audioPro");
    }

    public static native void inflexionRelease();

    public void processAudioFile(String sourceFilePath, String finalFilePath, long duration, int type) {
        AudioJni.inflexionInit();
        AudioJni.inflexion(type);
        Log.e("change", "长度" + duration);
        try {
            File finalFile = new File(finalFilePath);
            FileUtils.prepareFile(finalFile);
            RandomAccessFile source = new RandomAccessFile(sourceFilePath, "rw");
            RandomAccessFile finalTargetFile = new RandomAccessFile(finalFilePath, "rw");
            byte[] buffer = new byte[880];
            boolean finish = false;
            byte[] result;
            boolean flush = false;
            int len;
            while (!finish) {
                if (source != null && (len = source.read(buffer)) != -1) {
                    if (len < buffer.length) {
                        // A short last read leaves bytes from the previous block in the tail, so
                        // they are zeroed before the full 880-byte block goes to the engine.
                        Arrays.fill(buffer, len, buffer.length, (byte) 0);
                    }
                    AudioJni.inflexionPut(buffer);
                    result = AudioJni.inflexionReceive();
                    // Null means the engine has no output yet; the loop reads the next block
                    // without writing anything.
                    if (result == null) {
                        continue;
                    }
                } else {
                    if (!flush) {
                        AudioJni.inflexionFlush();
                        flush = true;
                    }
                    result = AudioJni.inflexionReceive();
                    if (result == null) {
                        finish = true;
                        continue;
                    }

                }
                finalTargetFile.write(result, 0, result.length);

            }
            // 不足时长的部分用静音补齐（44100Hz，16位）
            byte[] temp = new byte[880];
            // The target is 44100 * duration * 2 / 1000 bytes, e.g. 1500 ms gives 132300. Padding
            // is written in 880-byte blocks, so the file can end up to 879 bytes past that target
            // (132000 grows to 132880).
            while (finalTargetFile.getFilePointer() < (44100l * duration * 2l) / 1000l) {
                finalTargetFile.write(temp, 0, temp.length);
            }

            source.close();
            finalTargetFile.close();
            inflexionRelease();
        } catch (Exception e) {
            Log.e("change", "processAudioFile failed", e);
        }
    }
}
