/*
 * Declares the polygon calls a caller can make without knowing whether the polygon is in this
 * process or behind a binder; PolygonStub.asInterface hands back one or the other. Most properties
 * come as a setter and getter pair, while getPriority is read-only. Colours and the joint type
 * travel as plain ints and user data as an opaque ObjectWrapper handle, so every argument can
 * cross the binder.
 */
package maps.delegates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

import maps.wrapper.ObjectWrapper;

/**
 * Remote polygon operations. Holes are a plain list of point lists. Setters declare
 * RemoteException and getters do not.
 */
public abstract interface PolygonDelegate extends IInterface
{
  public abstract void remove()
    throws RemoteException;

  public abstract String getId();

  public abstract void setPoints(List<LatLng> paramList)
    throws RemoteException;

  public abstract List<LatLng> getPoints();

  /**
   * With a raw List the compiler does not check what the hole lists contain, so callers must
   * supply lists of LatLng themselves.
   */
  public abstract void setHoles(List paramList)
    throws RemoteException;

  public abstract List getHoles();

  public abstract void setZIndex(float paramFloat)
    throws RemoteException;

  public abstract float getZIndex();

  public abstract void setStrokeColor(int paramInt)
    throws RemoteException;

  public abstract int getStrokeColor();

  public abstract void setFillColor(int paramInt)
    throws RemoteException;

  public abstract int getFillColor();

  public abstract void setStrokeWidth(float paramFloat)
    throws RemoteException;

  public abstract float getStrokeWidth();

  public abstract void setVisible(boolean paramBoolean)
    throws RemoteException;

  public abstract boolean isVisible();

  public abstract void setClickable(boolean paramBoolean)
    throws RemoteException;

  public abstract boolean isClickable();

  /**
   * Takes another delegate instead of Object, so equality is decided by the implementation rather
   * than by Object.equals.
   */
  public abstract boolean equalsRemote(PolygonDelegate paramPolygonDelegate);

  public abstract int getPriority();

  public abstract void setGeodesic(boolean paramBoolean)
    throws RemoteException;

  public abstract boolean isGeodesic();

  public abstract void setStrokeJointType(int paramInt)
    throws RemoteException;

  public abstract int getStrokeJointType();

  public abstract void setStrokePattern(List<PatternItem> paramList)
    throws RemoteException;

  public abstract List<PatternItem> getStrokePattern();

  public abstract void setUserData(ObjectWrapper paramObjectWrapper)
    throws RemoteException;

  public abstract ObjectWrapper getUserData();
}
