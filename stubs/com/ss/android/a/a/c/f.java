package com.ss.android.a.a.c;

/**
 * Stand-in for the ad SDK type com.ss.android.a.a.c.f (not available here). The app only passes
 * it around as the result of the download settings' y(), so it has no members.
 */
public interface f {
}
