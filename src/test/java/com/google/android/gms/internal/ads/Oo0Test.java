/*
 * Checks that oo0.a.a turns a TimeoutException into a future that is already done and that fails
 * with an sp0 whose message is fixed and whose code a is 2.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class Oo0Test {

    @Test
    public void timeoutGivesFailedFutureWithCode2() throws Exception {
        tk1<?> future = oo0.a.a(new TimeoutException("ignored details"));
        assertTrue(future.isDone());
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            sp0 cause = (sp0) e.getCause();
            // The TimeoutException's own message does not reach the cause.
            assertEquals("Timed out waiting for ad response.", cause.getMessage());
            assertEquals(2, cause.a);
        }
    }
}
