// Stand-in for the Agora RTC SDK (not served by any registry): the profile and role values used here.
package io.agora.rtc;

public final class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private Constants() {
    }
}
