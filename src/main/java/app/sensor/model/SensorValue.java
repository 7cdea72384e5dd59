/*
 * Keys naming each kind of shown reading, grouped as sensor state, orientation, location, and FPS
 * and sun azimuth.
 */
package app.sensor.model;

public enum SensorValue {
    //sensor readings
    ACCURACY_MAG,
    ACCURACY_ACC,
    ACCURACY_ROT,
    MAG_STRENGTH,

    //azimuth data
    ACC_AZIMUTH,
    ROT_AZIMUTH,
    PITCH, ROLL,

    //location data
    ALT_FUSED, ALT_MANAGER, ALT_MAP,
    LAT, LAT_MANAGER,
    LON, LON_MANAGER,

    FPS, SUN_AZIMUTH,
}
