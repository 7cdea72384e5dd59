/*
 * Holds eight final values and writes them to a Parcel in the SafeParcelable layout, each under
 * its own field id from 1 to 8 in declaration order. The second constructor fills the values from
 * an options object and always fixes the first one at 4.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class l1 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<l1> CREATOR = new k1();

    public final int b;

    public final boolean c;

    public final int d;

    public final boolean e;

    public final int f;

    public final bm2 g;

    public final boolean h;

    public final int i;

    public l1(int b, boolean c, int d, boolean e, int f, bm2 g, boolean h, int i) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public l1(com.google.android.gms.ads.t.d options) {
        // Field g stays null when options.d() returns null, so g may be null when the object is
        // written.
        this(4, options.f(), options.b(), options.e(), options.a(), options.d() != null ? new bm2(options.d()) : null, options.g(), options.c());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header that finishObjectHeader completes from headerStart,
        // so every field write has to happen between these two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.b);
        SafeParcelWriter.writeBoolean(parcel, 2, this.c);
        SafeParcelWriter.writeInt(parcel, 3, this.d);
        SafeParcelWriter.writeBoolean(parcel, 4, this.e);
        SafeParcelWriter.writeInt(parcel, 5, this.f);
        // The final false argument makes a null g leave field 6 out of the parcel instead of
        // writing a null entry.
        SafeParcelWriter.writeParcelable(parcel, 6, this.g, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 7, this.h);
        SafeParcelWriter.writeInt(parcel, 8, this.i);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
