// Stand-in for Google Play services' location LocationRequest: how often and how precisely
// updates are wanted. The stand-in client asks LocationManager for updates every interval; the
// fastest interval and priority are kept but LocationManager has no use for them.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    int priority;

    public LocationRequest() {
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
