/*
 * Implements the factory calls on the calling side. Each method marshals its argument into a
 * Parcel from obtainData, sends it under a fixed code through transactForReply, and turns the
 * strong binder in the reply into an ObjectWrapper. The codes run from 1 to 7: fromResource 1,
 * fromFile 2, fromAsset 3, defaultMarker 4, fromHue 5, fromBitmap 6, fromPath 7. They must match
 * the receiving side's numbering, or a call runs the wrong method.
 */
package maps.delegates;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;

import maps.wrapper.ObjectWrapper;

public final class BitmapDescriptorFactoryProxy extends ProxyBase
        implements BitmapDescriptorFactoryDelegate {
    /**
     * Package-private, so only code in this package, such as
     * BitmapDescriptorFactoryStub.asInterface, can create one.
     */
    BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final ObjectWrapper fromHue(float hue) {
        Parcel _data = obtainData();
        _data.writeFloat(hue);
        Parcel _reply = transactForReply(5, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        // The reply Parcel is recycled once its binder has been read, so it must not be touched
        // afterwards.
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper fromAsset(String assetName) {
        Parcel _data = obtainData();
        _data.writeString(assetName);
        Parcel _reply = transactForReply(3, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper defaultMarker() {
        // No arguments are written; the bare data Parcel from obtainData is sent as is.
        Parcel _reply = transactForReply(4, obtainData());
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper fromBitmap(Bitmap bitmap) {
        Parcel _data = obtainData();
        // The bitmap goes through ParcelUtils.writeParcelable, the only argument here not written
        // by a plain Parcel method.
        ParcelUtils.writeParcelable(_data, bitmap);
        Parcel _reply = transactForReply(6, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper fromFile(String path) {
        Parcel _data = obtainData();
        _data.writeString(path);
        Parcel _reply = transactForReply(2, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper fromPath(String path) {
        Parcel _data = obtainData();
        // Same string payload as fromFile; only the transaction code (7 against 2) tells the
        // receiver which method to run.
        _data.writeString(path);
        Parcel _reply = transactForReply(7, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper fromResource(int resourceId) {
        Parcel _data = obtainData();
        _data.writeInt(resourceId);
        Parcel _reply = transactForReply(1, _data);
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }
}
