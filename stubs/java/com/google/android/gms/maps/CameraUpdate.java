// Stand-in for Google Play services' maps CameraUpdate: a camera move made by CameraUpdateFactory,
// either to a whole new position or to a new target and zoom keeping tilt and bearing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    // The position the camera has after this update, starting from current
    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition.Builder(current).target(target).zoom(zoom).build();
    }
}
