package com.ss.android.socialbase.downloader.g;

import com.ss.android.socialbase.downloader.e.a;

/**
 * Stand-in for the downloader's download info com.ss.android.socialbase.downloader.g.c (not
 * available here): holds the values it is given and returns them from the getters that
 * com.ss.android.a.a.c.e reads.
 */
public class c {
    private final long version;
    private final int status;
    private final long curBytes;
    private final long totalBytes;
    private final String name;
    private final a error;
    private final boolean flag;

    public c(long version, int status, long curBytes, long totalBytes, String name, a error,
             boolean flag) {
        this.version = version;
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.name = name;
        this.error = error;
        this.flag = flag;
    }

    public long g() {
        return version;
    }

    public int q() {
        return status;
    }

    public long Z() {
        return curBytes;
    }

    public long ab() {
        return totalBytes;
    }

    public String n() {
        return name;
    }

    public a aW() {
        return error;
    }

    public boolean x() {
        return flag;
    }
}
