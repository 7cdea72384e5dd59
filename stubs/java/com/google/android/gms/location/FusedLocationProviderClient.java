// Stand-in for Google Play services' location FusedLocationProviderClient: fuses nothing, but
// hands on to Android's LocationManager, using the GPS and network providers that exist.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final HashMap<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        List<String> existing = locationManager.getAllProviders();
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (existing.contains(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * The newest last known fix of the providers, or null if none has one. Without location
     * permission the task fails with the SecurityException.
     */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : providers()) {
                Location loc = locationManager.getLastKnownLocation(provider);
                // Gives the newest raw GPS or network fix; Play services returns its own fused fix
                // instead.
                if (loc != null && (newest == null || loc.getTime() > newest.getTime())) {
                    newest = loc;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Each fix of each provider reaches the callback as a LocationResult of one location, on the
     * looper given (null: the calling thread's). Throws SecurityException without permission.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);
        for (String provider : providers()) {
            // Each provider reports on its own, with the interval and no minimum distance, so the
            // callback gets unmerged GPS and network fixes one at a time, where Play services
            // merges sources and honours priority and fastest interval.
            locationManager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
