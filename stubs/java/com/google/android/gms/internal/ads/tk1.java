// Stand-in for the ad SDK's future type (Google Mobile Ads, absent here): a plain Future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public interface tk1<V> extends Future<V> {
}
