// Stand-in for Google Play services' maps model Cap: the shape type drawn at one end of a
// polyline. PolylineDelegate only names the type.
package com.google.android.gms.maps.model;

public class Cap {
    public final int type;

    public Cap(int type) {
        this.type = type;
    }
}
