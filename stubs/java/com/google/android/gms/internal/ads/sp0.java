// Stand-in for the ad SDK's ad request failure (Google Mobile Ads, absent here): a message and an
// error code.
package com.google.android.gms.internal.ads;

public final class sp0 extends Exception {
    public final int a;

    public sp0(String message, int a) {
        super(message);
        this.a = a;
    }
}
