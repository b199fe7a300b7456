// Stand-in for the Agora RTC SDK's Constants (io.agora.rtc), which can't be had (native-only, and
// Maven serves only the later io.agora.rtc2 line).
package io.agora.rtc;

public class Constants {

    /** One-to-one or small-group calls (the profile the app sets). */
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
