package com.ss.android.socialbase.downloader.d;

/**
 * Stand-in for the downloader type com.ss.android.socialbase.downloader.d.q (not available
 * here). The app only names it as the result type of the download settings' A(), so it has no
 * members.
 */
public interface q {
}
