// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry here serves. The voice and
// video service is not rebuilt: this plain stand-in lets the KTV room's code run on this machine.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
