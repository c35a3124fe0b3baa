package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.d.q;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's download settings interface com.ss.android.a.a.b.c (not available
 * here). It declares only the methods that f overrides.
 */
public interface c {
    q A();

    String a();

    List<String> b();

    String c();

    long d();

    long e();

    String f();

    String g();

    Map<String, String> h();

    boolean i();

    boolean j();

    boolean k();

    String l();

    String m();

    JSONObject n();

    boolean o();

    int p();

    String q();

    boolean r();

    String s();

    String t();

    com.ss.android.a.a.c.b u();

    List<String> v();

    JSONObject w();

    int x();

    com.ss.android.a.a.c.f y();

    boolean z();
}
