// Stand-in for Google Play services' maps OnMapReadyCallback: told by MapFragment.getMapAsync
// when its map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
