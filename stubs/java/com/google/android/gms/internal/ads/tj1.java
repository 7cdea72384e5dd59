// Stand-in for the ad SDK's async function (Google Mobile Ads, absent here): turns an input into a
// future result.
package com.google.android.gms.internal.ads;

public interface tj1 {
    tk1<?> a(Object input);
}
