/*
 * Round-trips an l1 through a Parcel with marker ints on both sides, so a test fails if
 * writeToParcel and CREATOR.createFromParcel disagree on how much they write or read, and then
 * checks the fields read back.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.ads.t.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class L1ParcelTest {

    private static l1 roundTrip(l1 in) {
        Parcel parcel = Parcel.obtain();
        // The leading 77 proves that reading starts at the object's own data, not at the parcel's
        // start.
        parcel.writeInt(77);
        in.writeToParcel(parcel, 0);
        parcel.writeInt(99);
        // Rewinds to read back what was just written.
        parcel.setDataPosition(0);
        assertEquals(77, parcel.readInt());
        l1 out = l1.CREATOR.createFromParcel(parcel);
        // The reader stops exactly where the writer's closing call ended.
        assertEquals(99, parcel.readInt());
        parcel.recycle();
        return out;
    }

    @Test
    public void roundTripWithVideoSetting() {
        // The first three ints come back in f, d and i, and the sixth argument comes back in c; b
        // reads 4 in both tests, whatever d is given.
        l1 out = roundTrip(new l1(new d(5, 6, 7, Boolean.TRUE, true, false, true)));
        assertEquals(4, out.b);
        assertEquals(false, out.c);
        assertEquals(6, out.d);
        assertEquals(true, out.e);
        assertEquals(5, out.f);
        assertTrue(out.g.a);
        assertEquals(true, out.h);
        assertEquals(7, out.i);
    }

    @Test
    public void roundTripWithoutVideoSetting() {
        l1 out = roundTrip(new l1(new d(1, 2, 3, null, false, true, false)));
        assertEquals(4, out.b);
        assertEquals(true, out.c);
        assertEquals(2, out.d);
        assertEquals(false, out.e);
        assertEquals(1, out.f);
        assertNull(out.g);
        assertEquals(false, out.h);
        assertEquals(3, out.i);
    }
}
