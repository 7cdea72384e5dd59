// Stand-in for the ad SDK's future factory (Google Mobile Ads, absent here): a(t) gives a future
// that is already finished and failed with t.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class gk1 {

    private gk1() {
    }

    public static <V> tk1<V> a(Throwable failure) {
        return new Failed<>(failure);
    }

    private static final class Failed<V> implements tk1<V> {
        private final Throwable failure;

        Failed(Throwable failure) {
            this.failure = failure;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() throws ExecutionException {
            throw new ExecutionException(failure);
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException {
            throw new ExecutionException(failure);
        }
    }
}
