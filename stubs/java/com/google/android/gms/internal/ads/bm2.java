// Stand-in for the ad SDK's parcel of the video setting (Google Mobile Ads, absent here): carries
// the value of com.google.android.gms.ads.t.d.d() inside l1.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class bm2 implements Parcelable {
    public static final Parcelable.Creator<bm2> CREATOR = new Parcelable.Creator<bm2>() {
        @Override
        public bm2 createFromParcel(Parcel parcel) {
            return new bm2(parcel.readInt() != 0);
        }

        @Override
        public bm2[] newArray(int size) {
            return new bm2[size];
        }
    };

    public final boolean a;

    public bm2(boolean a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(a ? 1 : 0);
    }
}
