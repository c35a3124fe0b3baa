/*
 * Keeps a snapshot of values copied from a downloader info object, with equality based on four of
 * them, so two snapshots can be compared to see whether those values changed.
 */
package com.ss.android.a.a.c;

import android.text.TextUtils;

import java.util.Arrays;

public class e {
    /**
     * -1 marks a value that a(...) has not filled yet.
     */
    public long a = -1;
    public int b = -1;
    public long d = -1;
    public long c = -1;
    public String e;
    public int f = 0;
    public boolean g;

    /**
     * A null argument leaves every field as it was.
     */
    public void a(com.ss.android.socialbase.downloader.g.c downloadInfo) {
        if (downloadInfo != null) {
            this.a = downloadInfo.g();
            this.b = downloadInfo.q();
            this.d = downloadInfo.Z();
            this.c = downloadInfo.ab();
            this.e = downloadInfo.n();
            com.ss.android.socialbase.downloader.e.a errInfo = downloadInfo.aW();
            // f falls back to 0 when aW() returns no error object.
            this.f = errInfo != null ? errInfo.a() : 0;
            this.g = downloadInfo.x();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof e && obj != null) {
            e other = (e) obj;
            boolean versionEqual = a == other.a;
            boolean statusEqual = b == other.b;
            boolean byteEqual = c == other.c;

            boolean fileNameEqual;
            // A null e and an empty e are treated alike, and either one differs from any non-empty
            // e.
            if (TextUtils.isEmpty(e) && TextUtils.isEmpty(other.e)) {
                fileNameEqual = true;
            } else if (TextUtils.isEmpty(e) || TextUtils.isEmpty(other.e)) {
                fileNameEqual = false;
            } else {
                fileNameEqual = e.equals(other.e);
            }

            // d, f and g take no part, so snapshots that differ only in them are equal; hashCode
            // uses the same four fields.
            return versionEqual && statusEqual && byteEqual && fileNameEqual;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {
                a, b, c, e});
    }
}
