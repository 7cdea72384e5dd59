/*
 * Declares the operations on one circle held behind a binder: reading and setting its center,
 * radius, stroke, fill, z-index, visibility, clickability and user data, plus its id, priority,
 * comparison and removal.
 */
package maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

import maps.wrapper.ObjectWrapper;

public abstract interface CircleDelegate extends IInterface
{
  public abstract double getRadius();

  /**
   * Compares this circle with another delegate; CircleProxy sends the other delegate's binder to
   * the remote side instead of comparing locally.
   */
  public abstract boolean equalsRemote(CircleDelegate paramCircleDelegate);

  public abstract List<PatternItem> getStrokePattern();

  public abstract LatLng getCenter();

  /**
   * Setters and remove declare RemoteException while getters do not, so callers must handle
   * failure only on writes.
   */
  public abstract void setRadius(double paramDouble)
    throws RemoteException;

  public abstract void setFillColor(int paramInt)
    throws RemoteException;

  public abstract int getPriority();

  public abstract void setZIndex(float paramFloat)
    throws RemoteException;

  public abstract void setUserData(ObjectWrapper paramObjectWrapper)
    throws RemoteException;

  public abstract String getId();

  public abstract float getZIndex();

  public abstract void setStrokeWidth(float paramFloat)
    throws RemoteException;

  public abstract float getStrokeWidth();

  public abstract ObjectWrapper getUserData();

  public abstract void setCenter(LatLng paramLatLng)
    throws RemoteException;

  public abstract boolean isClickable();

  public abstract int getStrokeColor();

  public abstract int getFillColor();

  public abstract void setClickable(boolean paramBoolean)
    throws RemoteException;

  public abstract void setStrokeColor(int paramInt)
    throws RemoteException;

  /**
   * The pattern goes out as a typed list and is read back by getStrokePattern.
   */
  public abstract void setStrokePattern(List<PatternItem> paramList)
    throws RemoteException;

  public abstract boolean isVisible();

  public abstract void remove()
    throws RemoteException;

  public abstract void setVisible(boolean paramBoolean)
    throws RemoteException;
}
