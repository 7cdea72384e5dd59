/*
 * Turns an IBinder into a CircleDelegate: null stays null, a local CircleDelegate registered under
 * the circle descriptor is returned directly, and any other binder is wrapped in a CircleProxy.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CircleStub extends StubBase
        implements CircleDelegate {
    public static CircleDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface =
                binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
        if (localInterface instanceof CircleDelegate) {
            return (CircleDelegate) localInterface;
        }
        return new CircleProxy(binder);
    }

    protected CircleStub() {
        super("com.google.android.gms.maps.model.internal.ICircleDelegate");
    }
}
