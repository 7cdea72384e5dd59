/*
 * Turns an IBinder into a BitmapDescriptorFactoryDelegate, and is the base class for
 * implementations registered under the same interface descriptor.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends StubBase
        implements BitmapDescriptorFactoryDelegate {
    public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // A binder that lives in this process returns its own delegate here, so calls go straight
        // to it; any other binder is wrapped in a BitmapDescriptorFactoryProxy.
        IInterface localInterface =
                binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if (localInterface instanceof BitmapDescriptorFactoryDelegate) {
            return (BitmapDescriptorFactoryDelegate) localInterface;
        }
        return new BitmapDescriptorFactoryProxy(binder);
    }

    protected BitmapDescriptorFactoryStub() {
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
