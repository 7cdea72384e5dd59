// Stand-in for the ad SDK's ad options (Google Mobile Ads, absent here): the values that
// com.google.android.gms.internal.ads.l1 copies. d() is the optional video setting, null when unset.
package com.google.android.gms.ads.t;

public final class d {
    private final int a;
    private final int b;
    private final int c;
    private final Boolean d;
    private final boolean e;
    private final boolean f;
    private final boolean g;

    public d(int a, int b, int c, Boolean d, boolean e, boolean f, boolean g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }

    public int c() {
        return c;
    }

    public Boolean d() {
        return d;
    }

    public boolean e() {
        return e;
    }

    public boolean f() {
        return f;
    }

    public boolean g() {
        return g;
    }
}
