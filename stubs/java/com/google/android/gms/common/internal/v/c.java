// Stand-in for the ad SDK's safe-parcel field writer (Google Play services, absent here).
// Layout: a(p) writes an int holding the length of the body that follows, filled in by b(p, start);
// each field is its id, the byte size of its value, then the value. k1 reads it back.
package com.google.android.gms.common.internal.v;

import android.os.Parcel;
import android.os.Parcelable;

public final class c {

    private c() {
    }

    /** Writes the header and returns the position where the body starts. */
    public static int a(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the header written by a with the length of everything written since. */
    public static void b(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void k(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    public static void c(Parcel parcel, int id, boolean value) {
        k(parcel, id, value ? 1 : 0);
    }

    /** A null value is left out unless writeNull is set, then it is written with size 0. */
    public static void p(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
                parcel.writeInt(0);
            }
            return;
        }
        parcel.writeInt(id);
        int sizePos = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizePos);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
