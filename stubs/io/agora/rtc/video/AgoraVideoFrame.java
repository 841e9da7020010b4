// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry here serves. The voice and
// video service is not rebuilt: this plain stand-in lets the KTV room's code run on this machine.
package io.agora.rtc.video;

/** One frame of the external video source. */
public class AgoraVideoFrame {
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_RGBA = 4;

    public int format;
    public long timeStamp;
    public byte[] buf;
    public int stride;
    public int height;
}
