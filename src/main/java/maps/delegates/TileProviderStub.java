/*
 * Turns an IBinder into a TileProviderDelegate. On the receiving side it unpacks incoming tile
 * requests and answers them by calling the subclass's getTile.
 */
package maps.delegates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderStub extends StubBase
        implements TileProviderDelegate {
    public static TileProviderDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface =
                binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        if (localInterface instanceof TileProviderDelegate) {
            return (TileProviderDelegate) localInterface;
        }
        return new TileProviderProxy(binder);
    }

    public TileProviderStub() {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 is the only code handled, and it matches the code that TileProviderProxy sends.
        if (code == 1) {
            int x = data.readInt();
            int y = data.readInt();
            int zoom = data.readInt();
            Tile result = getTile(x, y, zoom);

            // Writes the no-exception header first and then the Tile, so the reply starts with the
            // status the caller reads before the result.
            reply.writeNoException();
            ParcelUtils.writeReturnParcelable(reply, result);
            return true;
        }
        // Any other code returns false, so the transaction is reported as not handled.
        return false;
    }
}
