/*
 * Receives calls made through ProxyBase: the token written by obtainData is checked here before a
 * subclass reads any argument.
 */
package maps.delegates;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a remote interface. The descriptor is attached, so queryLocalInterface finds this
 * object in its own process; calls are checked for the interface token and handed to
 * dispatchTransaction.
 */
public abstract class StubBase extends Binder implements IInterface {
    protected StubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are framework transactions, such as the interface
        // descriptor query, which Binder answers itself.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the request's token differs from the attached descriptor.
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }

    /** Serves one call; false means the code is not handled here. */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The default handles no code, so a subclass that does not override this serves nothing.
        return false;
    }
}
