// Stand-in for Google Play services' location LocationCallback: receives the fixes that
// FusedLocationProviderClient.requestLocationUpdates delivers.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /**
     * Abstract here; in Play services it is an overridable method with an empty body.
     */
    public abstract void onLocationResult(LocationResult locationResult);
}
