/*
 * Base class for polygon implementations served over a binder, plus the factory that turns a
 * received binder into a PolygonDelegate.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolygonStub extends StubBase
        implements PolygonDelegate {
    /**
     * A null binder gives null, and an in-process PolygonDelegate is returned directly. Any other
     * binder is wrapped in a PolygonProxy.
     */
    public static PolygonDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // Finds an object only when the binder belongs to this process and carries the descriptor
        // attached in the constructor below.
        IInterface localInterface =
                binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        if (localInterface instanceof PolygonDelegate) {
            return (PolygonDelegate) localInterface;
        }
        return new PolygonProxy(binder);
    }

    protected PolygonStub() {
        super("com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }
}
