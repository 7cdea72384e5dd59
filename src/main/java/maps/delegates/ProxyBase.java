/*
 * Holds the binder and descriptor that every proxy method uses: a subclass gets a request from
 * obtainData, writes its arguments, then calls transactVoid or transactForReply with its code.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote interface: every request starts with the interface token, and every
 * reply with the remote side's exception header.
 */
public abstract class ProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data (then recycled) and returns the reply past its exception header; the caller reads
     * and recycles it. Getters declare no RemoteException, so a failed call is rethrown unchecked.
     */
    protected final Parcel transactForReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a two-way call that blocks until the reply arrives.
            binder.transact(code, data, reply, 0);
            // Throws the exception the remote side wrote into the header; otherwise it moves past
            // the header to the results.
            reply.readException();
        } catch (RemoteException e) {
            reply.recycle();
            // The throw lets the compiler see that control ends here; the reply is recycled first
            // because the caller never receives it.
            throw e.rethrowAsRuntimeException();
        } finally {
            // The request is recycled on every path, so callers must not touch it after the call.
            data.recycle();
        }
        return reply;
    }

    /** Sends data and checks the reply's exception header; both parcels are recycled. */
    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
