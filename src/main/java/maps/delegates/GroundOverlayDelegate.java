/*
 * Declares the operations on one ground overlay held behind a binder: placing it by position,
 * bounds or dimensions, and reading and setting its bearing, image, transparency, z-index,
 * visibility, clickability and user data, plus its id, priority, comparison and removal.
 */
package maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import maps.wrapper.ObjectWrapper;

public abstract interface GroundOverlayDelegate extends IInterface
{
  /**
   * Sets the width and the height in one call, next to setWidth, which takes only a width.
   */
  public abstract void setDimensions(float width, float height)
    throws RemoteException;

  public abstract void setWidth(float paramFloat)
    throws RemoteException;

  public abstract float getBearing();

  public abstract boolean equalsRemote(GroundOverlayDelegate paramGroundOverlayDelegate);

  public abstract int getPriority();

  public abstract void setUserData(ObjectWrapper paramObjectWrapper)
    throws RemoteException;

  public abstract String getId();

  public abstract LatLng getPosition();

  public abstract void setZIndex(float paramFloat)
    throws RemoteException;

  public abstract float getZIndex();

  public abstract float getTransparency();

  public abstract void setTransparency(float paramFloat)
    throws RemoteException;

  /**
   * Takes the image as an ObjectWrapper, the same type that the bitmap descriptor factory calls
   * return.
   */
  public abstract void setImage(ObjectWrapper paramObjectWrapper)
    throws RemoteException;

  public abstract ObjectWrapper getUserData();

  /**
   * Bounds and position are set through separate methods, and getBounds and getPosition read them
   * back separately.
   */
  public abstract void setBounds(LatLngBounds paramLatLngBounds)
    throws RemoteException;

  public abstract boolean isClickable();

  public abstract LatLngBounds getBounds();

  public abstract void setClickable(boolean paramBoolean)
    throws RemoteException;

  public abstract void setBearing(float paramFloat)
    throws RemoteException;

  public abstract float getHeight();

  public abstract float getWidth();

  public abstract boolean isVisible();

  /**
   * The setters and remove declare RemoteException; the getters and equalsRemote do not.
   */
  public abstract void remove()
    throws RemoteException;

  public abstract void setPosition(LatLng paramLatLng)
    throws RemoteException;

  public abstract void setVisible(boolean paramBoolean)
    throws RemoteException;
}
