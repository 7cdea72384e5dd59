/*
 * Declares the binder calls that build an image descriptor from a hue, asset name, file, path,
 * resource id, bitmap or the default, each returning it as an ObjectWrapper handle.
 */
package maps.delegates;

import android.graphics.Bitmap;
import android.os.IInterface;

import maps.wrapper.ObjectWrapper;

public abstract interface BitmapDescriptorFactoryDelegate extends IInterface
{
  public abstract ObjectWrapper fromHue(float paramFloat);

  public abstract ObjectWrapper fromAsset(String paramString);

  public abstract ObjectWrapper defaultMarker();

  public abstract ObjectWrapper fromBitmap(Bitmap paramBitmap);

  public abstract ObjectWrapper fromFile(String paramString);

  public abstract ObjectWrapper fromPath(String paramString);

  public abstract ObjectWrapper fromResource(int paramInt);
}
