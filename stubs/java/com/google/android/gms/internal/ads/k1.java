// Stand-in for the ad SDK's creator of l1 (Google Mobile Ads, absent here): reads back what
// l1.writeToParcel wrote with v.c (a length header, then fields as id, size, value).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class k1 implements Parcelable.Creator<l1> {

    @Override
    public l1 createFromParcel(Parcel parcel) {
        int b = 0;
        boolean c = false;
        int d = 0;
        boolean e = false;
        int f = 0;
        bm2 g = null;
        boolean h = false;
        int i = 0;
        int length = parcel.readInt();
        int end = parcel.dataPosition() + length;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            int size = parcel.readInt();
            int next = parcel.dataPosition() + size;
            switch (id) {
                case 1:
                    b = parcel.readInt();
                    break;
                case 2:
                    c = parcel.readInt() != 0;
                    break;
                case 3:
                    d = parcel.readInt();
                    break;
                case 4:
                    e = parcel.readInt() != 0;
                    break;
                case 5:
                    f = parcel.readInt();
                    break;
                case 6:
                    g = size == 0 ? null : bm2.CREATOR.createFromParcel(parcel);
                    break;
                case 7:
                    h = parcel.readInt() != 0;
                    break;
                case 8:
                    i = parcel.readInt();
                    break;
                default:
                    break;
            }
            parcel.setDataPosition(next);
        }
        parcel.setDataPosition(end);
        return new l1(b, c, d, e, f, g, h, i);
    }

    @Override
    public l1[] newArray(int size) {
        return new l1[size];
    }
}
