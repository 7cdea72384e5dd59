// Stand-in for Google Play services' location LocationRequest: how often and how precisely
// updates are wanted. The stand-in client asks LocationManager for updates every interval;
// LocationManager has no use for the fastest interval and priority, so they are not kept.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest() {
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    /**
     * This and setPriority ignore their argument, while Play services keeps both for the request.
     */
    public void setFastestInterval(long millis) {
    }

    public void setPriority(int priority) {
    }
}
