/*
 * Forwards every PolygonDelegate call across a binder. Each method fills a Parcel from obtainData
 * and sends it under a fixed code; getters read one value from the reply and recycle it. Each
 * setter takes an odd code and its getter the next even one, from setPoints 3 and getPoints 4 up
 * to setUserData 27 and getUserData 28; remove is 1 and getId is 2. These numbers differ from
 * CircleProxy for methods with the same name: setClickable is 17 here but 19 there, so codes
 * cannot be copied between delegates.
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

public final class PolygonProxy extends ProxyBase implements PolygonDelegate {
    /**
     * Package-private, so only code in this package can create one.
     */
    PolygonProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }

    @Override
    public final void setHoles(List holes) throws RemoteException {
        Parcel _data = obtainData();
        // Holes go out as a raw List through Parcel.writeList, which tags each element with its
        // type, unlike the typed list used for the points.
        _data.writeList(holes);
        transactVoid(5, _data);
    }

    @Override
    public final List getHoles() {
        Parcel _reply = transactForReply(6, obtainData());
        // Read back as an untyped list through ParcelUtils, to mirror the writeList in setHoles;
        // element types are not checked here.
        List _result = ParcelUtils.readArrayList(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final List<LatLng> getPoints() {
        Parcel _reply = transactForReply(4, obtainData());
        // Points are rebuilt with LatLng.CREATOR to match the writeTypedList in setPoints, so both
        // sides must agree on the LatLng layout.
        ArrayList<LatLng> _result = _reply.createTypedArrayList(LatLng.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final boolean isClickable() {
        Parcel _reply = transactForReply(18, obtainData());
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final List<PatternItem> getStrokePattern() {
        // Code 26 reads what setStrokePattern writes under 25, rebuilt with PatternItem.CREATOR.
        Parcel _reply = transactForReply(26, obtainData());
        ArrayList<PatternItem> _result = _reply.createTypedArrayList(PatternItem.CREATOR);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel _data = obtainData();
        ParcelUtils.writeBoolean(_data, clickable);
        transactVoid(17, _data);
    }

    @Override
    public final void setFillColor(int color) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeInt(color);
        transactVoid(11, _data);
    }

    @Override
    public final int getPriority() {
        // Priority can only be read here: code 20 has no setter partner.
        Parcel _reply = transactForReply(20, obtainData());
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
        ParcelUtils.writeStrongInterface(_data, userData);
        transactVoid(27, _data);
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
    public final boolean equalsRemote(PolygonDelegate other) {
        Parcel _data = obtainData();
        // The other polygon goes across as a strong binder, and the result comes back as a boolean
        // read through ParcelUtils.
        ParcelUtils.writeStrongInterface(_data, other);
        Parcel _reply = transactForReply(19, _data);
        boolean _result = ParcelUtils.readBoolean(_reply);
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setPoints(List<LatLng> points) throws RemoteException {
        Parcel _data = obtainData();
        // Sent with writeTypedList, so nulls in the list are handled by Parcel's typed-list
        // encoding and not checked here.
        _data.writeTypedList(points);
        transactVoid(3, _data);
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
    public final int getStrokeJointType() {
        // The joint type travels as a plain int, and this class does not check its range.
        Parcel _reply = transactForReply(24, obtainData());
        int _result = _reply.readInt();
        _reply.recycle();
        return _result;
    }

    @Override
    public final ObjectWrapper getUserData() {
        Parcel _reply = transactForReply(28, obtainData());
        // The returned binder is turned back into an ObjectWrapper through
        // ObjectWrapper.Stub.asInterface.
        ObjectWrapper _result = ObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
        _reply.recycle();
        return _result;
    }

    @Override
    public final void setStrokeJointType(int type) throws RemoteException {
        Parcel _data = obtainData();
        _data.writeInt(type);
        transactVoid(23, _data);
    }

    @Override
    public final boolean isGeodesic() {
        Parcel _reply = transactForReply(22, obtainData());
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
        // remove sends only the bare data Parcel under code 1.
        transactVoid(1, obtainData());
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel _data = obtainData();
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
    public final void setGeodesic(boolean geodesic) throws RemoteException {
        Parcel _data = obtainData();
        // The flag is written through ParcelUtils, and isGeodesic reads it back under code 22 with
        // the matching helper.
        ParcelUtils.writeBoolean(_data, geodesic);
        transactVoid(21, _data);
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
        transactVoid(25, _data);
    }
}
