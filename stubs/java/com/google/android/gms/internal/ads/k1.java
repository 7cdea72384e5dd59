// Stand-in for the ad SDK's creator of l1 (Google Mobile Ads, absent here): reads back, with
// SafeParcelReader, the fields that l1.writeToParcel wrote with SafeParcelWriter.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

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
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    b = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    c = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    d = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    e = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    f = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    g = SafeParcelReader.createParcelable(parcel, header, bm2.CREATOR);
                    break;
                case 7:
                    h = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new l1(b, c, d, e, f, g, h, i);
    }

    @Override
    public l1[] newArray(int size) {
        return new l1[size];
    }
}
