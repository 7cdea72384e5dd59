/*
 * Sends ground overlay calls over a binder to the object that owns the overlay. Each method takes
 * a request from obtainData, which already holds the interface token, writes its arguments in a
 * fixed order, and sends it under its own transaction code, which the receiving side must map to
 * the same operation. Setters go through transactVoid and pass RemoteException on; getters go
 * through transactForReply, read one value and recycle the reply themselves. Nothing is cached
 * here, so every getter is a fresh round trip.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import maps.wrapper.ObjectWrapper;

/**
 * Client-side proxy for a remote ground overlay, numbered like the other proxies: remove 1, getId
 * 2, then setters on odd codes and their getters on the next even one: position 3/4, width 5/6,
 * setDimensions 7 / getHeight 8, bounds 9/10, bearing 11/12, zIndex 13/14, visible 15/16,
 * transparency 17/18. equalsRemote 19 and getPriority 20 break the pairing; clickable 21/22 and
 * user data 23/24 follow, and setImage, which has no getter, takes 25.
 */
public final class GroundOverlayProxy extends ProxyBase
        implements GroundOverlayDelegate {
    /**
     * Package-private, so instances come from code in this package; the descriptor must equal the
     * one the receiving stub attached, because StubBase.onTransact rejects a request whose token
     * differs.
     */
    GroundOverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

    @Override
    public final void remove() throws RemoteException {
        // The request carries only the interface token, and transactVoid recycles both the request
        // and the reply.
        transactVoid(1, obtainData());
    }

    @Override
    public final String getId() {
        Parcel _reply = transactForReply(2, obtainData());
        // transactForReply has already skipped the exception header, so the string is the first
        // value left; recycling the reply is the caller's job, hence the next line.
        String _result = _reply.readString();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setPosition(LatLng position) throws RemoteException {
        Parcel _data = obtainData();
        // A null position is sent as a lone 0 flag; otherwise a 1 flag comes before the LatLng
        // fields.
        ParcelUtils.writeParcelable(_data, position);
        transactVoid(3, _data);
    }

    @Override
    public final LatLng getPosition() {
        Parcel _reply = transactForReply(4, obtainData());
        // Returns null when the remote side wrote a 0 flag, so callers must allow for a null
        // position.
        LatLng _result = ParcelUtils.createParcelable(_reply, LatLng.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setWidth(float width) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(width);
        transactVoid(5, _data);
    }

    @Override
    public final float getWidth() {
        Parcel _reply = transactForReply(6, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setDimensions(float width, float height) throws RemoteException {
        Parcel _data = obtainData();
        // Width goes before height and the receiver must read them in that order; height has no
        // setter of its own and is set only through this pair.
        _data.writeFloat(width);
        _data.writeFloat(height);
        transactVoid(7, _data);
    }

    @Override
    public final float getHeight() {
        Parcel _reply = transactForReply(8, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setBounds(LatLngBounds bounds) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeParcelable(_data, bounds);
        transactVoid(9, _data);
    }

    @Override
    public final LatLngBounds getBounds() {
        Parcel _reply = transactForReply(10, obtainData());
        // Same flag rule as getPosition: a 0 flag gives null bounds.
        LatLngBounds _result = ParcelUtils.createParcelable(_reply, LatLngBounds.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setBearing(float bearing) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(bearing);
        transactVoid(11, _data);
    }

    @Override
    public final float getBearing() {
        Parcel _reply = transactForReply(12, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(zIndex);
        transactVoid(13, _data);
    }

    @Override
    public final float getZIndex() {
        Parcel _reply = transactForReply(14, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeBoolean(_data, visible);
        transactVoid(15, _data);
    }

    @Override
    public final boolean isVisible() {
        Parcel _reply = transactForReply(16, obtainData());
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(transparency);
        transactVoid(17, _data);
    }

    @Override
    public final float getTransparency() {
        Parcel _reply = transactForReply(18, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final boolean equalsRemote(GroundOverlayDelegate other) {
        Parcel _data = obtainData();
        // The other overlay travels as its binder, not its values, so the receiver decides what
        // counts as equal; a null other is sent as a null binder.
        ParcelUtils.writeStrongInterface(_data, other);
        Parcel _reply = transactForReply(19, _data);
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final int getPriority() {
        Parcel _reply = transactForReply(20, obtainData());
        // Read as a plain int; this interface has no setter for priority.
        int _result = _reply.readInt();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeBoolean(_data, clickable);
        transactVoid(21, _data);
    }

    @Override
    public final boolean isClickable() {
        Parcel _reply = transactForReply(22, obtainData());
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setUserData(ObjectWrapper userData) throws RemoteException {
        Parcel _data = obtainData();
        // Only the wrapper's binder is sent, and a null wrapper becomes a null binder.
        ParcelUtils.writeStrongInterface(_data, userData);
        transactVoid(23, _data);
    }

    @Override
    public final ObjectWrapper getUserData() {
        Parcel _reply = transactForReply(24, obtainData());
        // asInterface turns a null binder into null and, when the binder lives in this process,
        // returns that local wrapper instead of a proxy.
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setImage(ObjectWrapper image) throws RemoteException {
        Parcel _data = obtainData();
        // The image handle is write-only: no transaction here reads it back.
        ParcelUtils.writeStrongInterface(_data, image);
        transactVoid(25, _data);
    }
}
