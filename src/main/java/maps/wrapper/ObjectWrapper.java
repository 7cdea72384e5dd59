/*
 * Defines an opaque binder handle with no transactions: Stub is the side in the owning process and
 * Proxy the far side, both keyed by the same descriptor.
 */
package maps.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import maps.delegates.ProxyBase;
import maps.delegates.StubBase;

/**
 * An opaque handle passed across the binder (bitmap descriptors, user data). It carries no calls
 * of its own.
 */
public interface ObjectWrapper extends IInterface {
    /**
     * Shared by Stub and Proxy, so asInterface can recognise a local Stub through
     * queryLocalInterface.
     */
    String DESCRIPTOR = "maps.wrapper.ObjectWrapper";

    abstract class Stub extends StubBase implements ObjectWrapper {
        protected Stub() {
            super(DESCRIPTOR);
        }

        /** Null gives null, a handle of this process is returned as is, any other is wrapped. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) localInterface;
            }
            return new Proxy(binder);
        }
    }

    /**
     * Adds no methods; it only keeps the binder, which asBinder returns when the handle is passed
     * on.
     */
    final class Proxy extends ProxyBase implements ObjectWrapper {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
