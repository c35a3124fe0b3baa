/*
 * Holds a set of download settings that can only be created through the nested builder a, whose
 * a() passes the builder to the private constructor. The getters required by interface c return
 * these fields, but their letters do not match the field letters, so the constructor is the map
 * between them. Several getters return fixed values instead of fields. Builder fields without a
 * setter keep their initial values, such as the Android package MIME type and several flags set to
 * true.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.d.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class f implements c {

    private String downloadUrl;

    private List<String> t;

    private String u;

    private long b;

    private long c;

    private String d;

    private String e;

    private Map<String, String> headers;

    private boolean g;

    private boolean h;

    private boolean i;

    private String m;

    private String n;

    private JSONObject j;

    private String o;

    private boolean k;
    private boolean l;
    private boolean p;
    private int q;
    private String r;

    private com.ss.android.a.a.c.f s;

    private q w;
    private boolean v;

    /**
     * Private, so building through the nested builder's a() is the way to get an instance; the
     * headers map, the JSONObject and the other object references are assigned, not copied.
     */
    private f(a builder) {
        this.b = builder.a;
        this.c = builder.b;
        this.downloadUrl = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.headers = builder.f;
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
        this.j = builder.j;
        this.k = builder.k;
        this.l = builder.l;
        this.m = builder.m;
        this.n = builder.n;
        this.o = builder.o;
        this.p = builder.p;
        this.q = builder.q;
        this.r = builder.r;
        this.s = builder.s;
        // Builder fields t and u feed fields v and w, which z() and A() return; d(boolean) on the
        // builder sets t.
        this.v= builder.t;
        this.w=builder.u;
    }

    @Override
    public q A(){
        return this.w;
    }
    @Override
    public String a() {
        return downloadUrl;
    }

    @Override
    public List<String> b() {
        // The constructor copies nothing into t or u, so b() and c() return null.
        return t;
    }

    @Override
    public String c() {
        return u;
    }

    @Override
    public long d() {
        // Returns field b, which came from builder.a; likewise e() returns c from builder.b, and
        // k() returns i from builder.i.
        return b;
    }

    @Override
    public long e() {
        return c;
    }

    @Override
    public String f() {
        return d;
    }

    @Override
    public String g() {
        return e;
    }

    @Override
    public Map<String, String> h() {
        return headers;
    }

    @Override
    public boolean i() {
        return g;
    }

    @Override
    public boolean j() {
        return h;
    }

    @Override
    public boolean k() {
        return i;
    }

    @Override
    public String l() {
        return m;
    }

    @Override
    public String m() {
        return n;
    }

    @Override
    public JSONObject n() {
        return j;
    }

    @Override
    public boolean r() {
        // This getter, like s, v, w, x and u, returns a constant instead of a stored value.
        return false;
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public String t() {
        return o;
    }

    @Override
    public List<String> v() {
        return null;
    }

    @Override
    public boolean o() {
        return p;
    }

    @Override
    public JSONObject w() {
        return null;
    }

    @Override
    public int p() {
        return q;
    }

    @Override
    public int x() {
        return 0;
    }

    @Override
    public String q() {
        return r;
    }

    @Override
    public com.ss.android.a.a.c.f y() {
        return s;
    }

    @Override
    public boolean z() {
        return v;
    }

    @Override
    public com.ss.android.a.a.c.b u() {
        return null;
    }

    public static class a {
        private String c;
        private long a;
        private long b;
        private String d;
        /**
         * MIME type of an Android package, returned by g(); this builder has no setter for it.
         */
        private String e = "application/vnd.android.package-archive";
        private Map<String, String> f;
        private boolean g = true;
        private boolean h = true;
        private boolean i = false;
        private String m;
        private String n;
        private JSONObject j;
        private boolean k = true;
        private boolean l = true;
        private String o;
        private boolean p;
        private int q;
        private String r;
        private com.ss.android.a.a.c.f s;
        private boolean t;
        private q u;

        /**
         * The URL lands in field downloadUrl of the built object and is returned by a().
         */
        public a a(String url) {
            this.c = url;
            return this;
        }

        /**
         * Sets g, which i() returns; it defaults to true.
         */
        public a a(boolean notification) {
            g = notification;
            return this;
        }

        /**
         * Each call builds a new f from the current values, so one builder can produce several
         * objects that share its header map and JSONObject.
         */
        public f a() {
            return new f(this);
        }

        /**
         * Sets m, which l() returns.
         */
        public a b(String packageName) {
            this.m = packageName;
            return this;
        }

        /**
         * Sets h, which j() returns; it defaults to true.
         */
        public a b(boolean enableResume) {
            this.h = enableResume;
            return this;
        }

        /**
         * Sets p, which o() returns; it defaults to false.
         */
        public a c(boolean show) {
            this.p = show;
            return this;
        }

        public a d(boolean partial) {
            this.t = partial;
            return this;
        }
    }
}
