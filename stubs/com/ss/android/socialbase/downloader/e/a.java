package com.ss.android.socialbase.downloader.e;

/**
 * Stand-in for the downloader's error info com.ss.android.socialbase.downloader.e.a (not
 * available here): holds the error code it is given and returns it from a().
 */
public class a {
    private final int code;

    public a(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
