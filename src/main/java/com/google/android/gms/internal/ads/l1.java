package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for eight option values, written as safe-parcel fields with ids 1 to 8 in
 * declaration order.
 */
public final class l1 extends com.google.android.gms.common.internal.v.a_2 {
    public static final Parcelable.Creator<l1> CREATOR = new k1();

    public final int b;

    public final boolean c_3;

    public final int d;

    public final boolean e;

    public final int f;

    public final bm2 g;

    public final boolean h;

    public final int i;

    public l1(int b, boolean c_3, int d, boolean e, int f, bm2 g, boolean h, int i) {
        this.b = b;
        this.c_3 = c_3;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public l1(com.google.android.gms.ads.t.d options) {
        // Field b is always 4 on this path. Field g stays null when options.d() returns null;
        // otherwise it wraps that value.
        this(4, options.f(), options.b(), options.e(), options.a(), options.d() != null ? new bm2(options.d()) : null, options.g(), options.c());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is passed to the closing call, so every field write must sit
        // between these two calls.
        int headerStart = com.google.android.gms.common.internal.v.c.a(parcel);
        com.google.android.gms.common.internal.v.c.k(parcel, 1, this.b);
        com.google.android.gms.common.internal.v.c.c(parcel, 2, this.c_3);
        com.google.android.gms.common.internal.v.c.k(parcel, 3, this.d);
        com.google.android.gms.common.internal.v.c.c(parcel, 4, this.e);
        com.google.android.gms.common.internal.v.c.k(parcel, 5, this.f);
        // Ids follow constructor order, and changing an id changes the written layout.
        com.google.android.gms.common.internal.v.c.p(parcel, 6, this.g, flags, false);
        com.google.android.gms.common.internal.v.c.c(parcel, 7, this.h);
        com.google.android.gms.common.internal.v.c.k(parcel, 8, this.i);
        com.google.android.gms.common.internal.v.c.b(parcel, headerStart);
    }
}
