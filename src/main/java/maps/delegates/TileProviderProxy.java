/*
 * Sends a tile request across a binder and rebuilds the returned Tile with
 * ParcelUtils.createParcelable.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

public final class TileProviderProxy extends ProxyBase
        implements TileProviderDelegate {
    TileProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        Parcel _data = obtainData();
        // x, y and zoom are written in this order, and TileProviderStub reads them back in the
        // same order under code 1.
        _data.writeInt(x);
        _data.writeInt(y);
        _data.writeInt(zoom);
        Parcel _reply = transactForReply(1, _data);
        Tile _result = ParcelUtils.createParcelable(_reply, Tile.CREATOR);
        _reply.recycle();
        return _result;
    }
}
