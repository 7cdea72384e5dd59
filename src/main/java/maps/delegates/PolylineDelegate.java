/*
 * Declares the operations on one polyline held behind a binder: its points, color, width, pattern,
 * joint type, start and end caps, geodesic flag, z-index, visibility, clickability and user data,
 * plus its id, comparison and removal.
 */
package maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

import maps.wrapper.ObjectWrapper;

public abstract interface PolylineDelegate extends IInterface
{
  /**
   * The joint type is a plain int, and getJointType reads it back.
   */
  public abstract void setJointType(int paramInt)
    throws RemoteException;

  /**
   * Compares against another PolylineDelegate; unlike the setters, it does not declare
   * RemoteException.
   */
  public abstract boolean equalsRemote(PolylineDelegate paramPolylineDelegate);

  public abstract List<LatLng> getPoints();

  public abstract boolean isClickable();

  /**
   * Caps are passed as Cap objects and are set and read separately for the start and the end of
   * the line.
   */
  public abstract Cap getStartCap();

  public abstract void setClickable(boolean paramBoolean)
    throws RemoteException;

  public abstract void setPattern(List<PatternItem> paramList)
    throws RemoteException;

  public abstract List<PatternItem> getPattern();

  public abstract int getColor();

  public abstract void setWidth(float paramFloat)
    throws RemoteException;

  public abstract void setUserData(ObjectWrapper paramObjectWrapper)
    throws RemoteException;

  public abstract String getId();

  public abstract void setPoints(List<LatLng> paramList)
    throws RemoteException;

  public abstract float getWidth();

  public abstract void setZIndex(float paramFloat)
    throws RemoteException;

  public abstract int getJointType();

  public abstract boolean isVisible();

  public abstract float getZIndex();

  public abstract ObjectWrapper getUserData();

  public abstract boolean isGeodesic();

  public abstract void setColor(int paramInt)
    throws RemoteException;

  public abstract void remove()
    throws RemoteException;

  public abstract void setVisible(boolean paramBoolean)
    throws RemoteException;

  public abstract void setGeodesic(boolean paramBoolean)
    throws RemoteException;

  public abstract Cap getEndCap();

  /**
   * Returns the number of pattern entries as an int, separately from getPattern, which returns the
   * entries themselves.
   */
  public abstract int getPatternCount();

  public abstract void setStartCap(Cap paramCap)
    throws RemoteException;

  public abstract void setEndCap(Cap paramCap)
    throws RemoteException;
}
