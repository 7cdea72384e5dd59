/*
 * Maps a TimeoutException, whose contents go unused, to gk1.a of an sp0 that holds a timeout
 * message and 2.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.TimeoutException;

final class oo0
implements tj1 {
    static final tj1 a = new oo0();

    private oo0() {
    }

    @Override
    public final tk1 a(Object object) {
        TimeoutException exception = (TimeoutException)object;
        return gk1.a(new sp0("Timed out waiting for ad response.", 2));
    }
}
