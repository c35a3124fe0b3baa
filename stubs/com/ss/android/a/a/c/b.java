package com.ss.android.a.a.c;

/**
 * Stand-in for the ad SDK type com.ss.android.a.a.c.b (not available here). The app only names
 * it as the result type of the download settings' u(), so it has no members.
 */
public interface b {
}
