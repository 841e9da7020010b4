/*
 * Wraps one native encoder handle: open creates it, encode and getInputSize use it, and close
 * frees it. A handle of 0 or -1 counts as no encoder, so those calls return -1 or do nothing.
 */
package com.garnetro.library.audio;

import com.garnetro.util.L;

public class Mp3Encoder {
    private static final String TAG = Mp3Encoder.class.getSimpleName();
    private int encoderHandle;

    public void open(String outputPath) {
        encoderHandle = AudioJni.initEncoder(outputPath);
        L.error(TAG, "initEncoder handle:" + encoderHandle);
    }

    public int getInputSize() {
        if (encoderHandle == 0 || encoderHandle == -1) {
            return -1;
        } else {
            return AudioJni.getInputDataSize(encoderHandle);
        }
    }

    public int encode(byte[] dataIn, long size) {
        if (encoderHandle == 0 || encoderHandle == -1) {
            return -1;
        }
        return AudioJni.encodeData(dataIn, size, encoderHandle);
    }

    public void close() {

        if (encoderHandle == 0 || encoderHandle == -1) {
            return;
        }
        AudioJni.closeEncoder(encoderHandle);
        // Reset to 0 so that a second close is skipped and later encode calls return -1.
        encoderHandle = 0;

    }
}
