/*
 * Forwards every CircleDelegate call across a binder. Each method fills a Parcel from obtainData
 * and sends it under a fixed transaction code; getters read one value from the reply and then
 * recycle it, and setters go through transactVoid and return nothing. Each setter takes a code,
 * and its getter takes the next number up: setCenter 3 and getCenter 4, setRadius 5 and getRadius
 * 6, and so on up to setUserData 23 and getUserData 24. remove is 1 and getId is 2.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

import maps.wrapper.ObjectWrapper;

public final class CircleProxy extends ProxyBase
        implements CircleDelegate {
    /**
     * Package-private; CircleStub.asInterface builds one when the binder is not a local
     * CircleDelegate.
     */
    CircleProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    @Override
    public final double getRadius() {
        // Reads one double from the reply; Parcel primitive reads have no type check, so the
        // remote side must write exactly a double.
        Parcel _reply = transactForReply(6, obtainData());
        double _result = _reply.readDouble();
        _reply.recycle();
        return _result;
    }

    @Override
    public final boolean equalsRemote(CircleDelegate other) {
        Parcel _data = obtainData();
        // The other circle goes across as a strong binder, and the boolean answer comes back under
        // code 17, which sits outside the setter and getter pairs.
        ParcelUtils.writeStrongInterface(_data, other);
        Parcel _reply = transactForReply(17, _data);
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final List<PatternItem> getStrokePattern() {
        Parcel _reply = transactForReply(22, obtainData());
        // Rebuilt with PatternItem.CREATOR to mirror the writeTypedList in setStrokePattern (code
        // 21 writes, 22 reads).
        ArrayList<PatternItem> _result = _reply.createTypedArrayList(PatternItem.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final LatLng getCenter() {
        Parcel _reply = transactForReply(4, obtainData());
        // LatLng is read through ParcelUtils.createParcelable, the counterpart of the
        // writeParcelable used by setCenter.
        LatLng _result = ParcelUtils.createParcelable(_reply, LatLng.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setRadius(double radius) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeDouble(radius);
        // Setters use transactVoid and read no reply, so the caller gets no value back from the
        // remote side.
        transactVoid(5, _data);
    }

    @Override
    public final void setFillColor(int color) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeInt(color);
        transactVoid(11, _data);
    }

    @Override
    public final int getPriority() {
        // Code 18 has no setter partner, so priority can only be read.
        Parcel _reply = transactForReply(18, obtainData());
        int _result = _reply.readInt();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(zIndex);
        transactVoid(7, _data);
    }

    @Override
    public final void setUserData(ObjectWrapper userData) throws RemoteException {
        Parcel _data = obtainData();
        // The user data handle goes across as a strong binder, and getUserData turns the returned
        // binder back into an ObjectWrapper.
        ParcelUtils.writeStrongInterface(_data, userData);
        transactVoid(23, _data);
    }

    @Override
    public final String getId() {
        Parcel _reply = transactForReply(2, obtainData());
        String _result = _reply.readString();
        _reply.recycle();
        return _result;
    }

    @Override
    public final float getZIndex() {
        Parcel _reply = transactForReply(8, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setStrokeWidth(float width) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeFloat(width);
        transactVoid(13, _data);
    }

    @Override
    public final boolean isVisible() {
        Parcel _reply = transactForReply(16, obtainData());
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final float getStrokeWidth() {
        Parcel _reply = transactForReply(14, obtainData());
        float _result = _reply.readFloat();
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper getUserData() {
        Parcel _reply = transactForReply(24, obtainData());
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setCenter(LatLng center) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeParcelable(_data, center);
        transactVoid(3, _data);
    }

    @Override
    public final boolean isClickable() {
        Parcel _reply = transactForReply(20, obtainData());
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final int getStrokeColor() {
        Parcel _reply = transactForReply(10, obtainData());
        int _result = _reply.readInt();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void remove() throws RemoteException {
        // remove sends only the bare data Parcel under code 1, and nothing in this class changes.
        transactVoid(1, obtainData());
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel _data = obtainData();
        // Booleans go through ParcelUtils in both directions, so the read in isVisible must match
        // the encoding of this write.
        ParcelUtils.writeBoolean(_data, visible);
        transactVoid(15, _data);
    }

    @Override
    public final int getFillColor() {
        Parcel _reply = transactForReply(12, obtainData());
        int _result = _reply.readInt();
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeBoolean(_data, clickable);
        transactVoid(19, _data);
    }

    @Override
    public final void setStrokeColor(int color) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeInt(color);
        transactVoid(9, _data);
    }

    @Override
    public final void setStrokePattern(List<PatternItem> pattern) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeTypedList(pattern);
        transactVoid(21, _data);
    }
}
