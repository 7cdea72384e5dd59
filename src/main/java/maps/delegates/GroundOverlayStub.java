/*
 * Turns an IBinder into a GroundOverlayDelegate. It returns null for a null binder, the local
 * object when one is registered under the ground overlay descriptor, and a GroundOverlayProxy
 * otherwise.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GroundOverlayStub extends StubBase
        implements GroundOverlayDelegate {
    public static GroundOverlayDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface =
                binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        if (localInterface instanceof GroundOverlayDelegate) {
            return (GroundOverlayDelegate) localInterface;
        }
        return new GroundOverlayProxy(binder);
    }

    protected GroundOverlayStub() {
        super("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
