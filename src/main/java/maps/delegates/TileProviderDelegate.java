/*
 * One method and no declared RemoteException, so callers of getTile get no checked failure.
 */
package maps.delegates;

import android.os.IInterface;

import com.google.android.gms.maps.model.Tile;

/**
 * Supplies the tile at x, y for a zoom level.
 */
public abstract interface TileProviderDelegate extends IInterface
{
  public abstract Tile getTile(int x, int y, int zoom);
}
