// Stand-in for the ad SDK's safe-parcel base class (Google Play services, absent here): a
// Parcelable whose fields are written by v.c.
package com.google.android.gms.common.internal.v;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
