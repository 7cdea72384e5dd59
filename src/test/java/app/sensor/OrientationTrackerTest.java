/*
 * Checks that OrientationTracker turns sensor events into App's pose: heading, camera azimuth,
 * corrected pitch and roll, plus magnetic strength, accuracy, and the sameRotation check between
 * two headings. The tracker is found among the listeners MainActivity registers, so all three
 * sensors are added before the activity is built. Events change the tracker's state, but the
 * derived values are only read after activity.onTimerTick, which assertPose runs first.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(AppTestRunner.class)
public class OrientationTrackerTest {

    // Upright, camera facing east: device X south, Y up, Z west (rotation vector x, y, z, w).
    static final float[] UPRIGHT_EAST = {0.5f, -0.5f, -0.5f, 0.5f};

    ShadowSensorManager sensors;
    Sensor rot, acc, mag;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    App app;
    /**
     * Picked out of the registered listeners by type. It stays null if the activity registers no
     * OrientationTracker.
     */
    OrientationTracker tracker;

    @Before
    public void startWithSensors() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        rot = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(rot);
        sensors.addSensor(acc);
        sensors.addSensor(mag);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = App.getInstance();
        for (SensorEventListener l : sensors.getListeners())
            if (l instanceof OrientationTracker) tracker = (OrientationTracker) l;
    }

    /**
     * Every event carries timestamp 1.
     */
    void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setTimestamp(1).setValues(values).build(), sensor);
    }

    /**
     * Heading and camera azimuth must agree in every pose checked here. left is compared with the
     * corrected pitch.
     */
    void assertPose(float heading, float left, float roll) {
        activity.onTimerTick();
        assertEquals(heading, app.getHeading(), 0.01);
        assertEquals(heading, app.getCameraAzimuth(), 0.01);
        assertEquals(left, app.getCorrectedPitch(), 0.01);
        assertEquals(roll, app.getRoll(), 0.01);
    }

    @Test
    public void sensorEventsReachThePoseAndAccuracy() {
        // camera east, raised 30 degrees
        send(rot, 0.612372f, -0.612372f, -0.353553f, 0.353553f);
        // Raising the camera 30 degrees shows as a corrected pitch of -30.
        assertPose(90, -30, 0);

        // True north adds the declination of the stored location.
        Location location = new Location("gps");
        location.setLatitude(50);
        location.setLongitude(10);
        app.location = location;
        app.setUseTrueNorth(true);
        // The location has no altitude set, so the expected declination is taken at 0 m.
        send(rot, UPRIGHT_EAST);
        float declination = new GeomagneticField(50, 10, 0, System.currentTimeMillis()).getDeclination();
        assertPose(90 + declination, 0, 0);

        // Gyro setting off: accelerometer plus magnetometer, camera turned north (field 20 north,
        // 40 down).
        app.setUseGyro(false);
        send(mag, 0, -40, -20);
        // Strength is the field's magnitude: sqrt(40*40 + 20*20) = sqrt(2000) = 44.72.
        assertEquals(44.72, app.magneticStrength, 0.01);
        // Gravity along Y alone means the device stands upright. True north is still on, so facing
        // north reads as the declination.
        send(acc, 0, 9.81f, 0);
        assertPose(declination, 0, 0);

        View calibration = activity.findViewById(R.id.btn_calibration);
        assertEquals(View.INVISIBLE, calibration.getVisibility());
        // SENSOR_STATUS_ACCURACY_LOW is 1. A low magnetometer accuracy turns the calibration
        // button visible.
        tracker.onAccuracyChanged(mag, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals(1, app.magneticAccuracy);
        assertEquals(View.VISIBLE, calibration.getVisibility());

        // Pausing removes the tracker from the sensor manager's listeners.
        controller.pause();
        assertFalse(sensors.hasListener(tracker));
    }

    @Test
    public void headingsThatDisagreeOverThreeSecondsAreNotTheSame() {
        // In these calls the false one sets the heading that the following true ones are compared
        // with. 0 against 90 still counts as the same rotation until 3 s have passed.
        tracker.updateAppState(false, 0, 0, 0, 0);
        tracker.updateAppState(true, 90, 0, 0, 0);
        assertTrue(app.sameRotation);

        // Moving stableSince back by 3001 ms, past 3 s, ends that grace: sameRotation turns false
        // and the calibration state becomes 1.
        tracker.stableSince -= 3001;
        tracker.updateAppState(true, 90, 0, 0, 0);
        assertFalse(app.sameRotation);
        assertEquals(1, app.getCalibrationState());

        // 88 against 90 counts as agreeing, which restores sameRotation and resets stableSince to
        // 0.
        tracker.updateAppState(false, 88, 0, 0, 0);
        tracker.updateAppState(true, 90, 0, 0, 0);
        assertTrue(app.sameRotation);
        assertEquals(0, tracker.stableSince);

        // Pointing south: 179 and -179 lie 2 degrees apart.
        tracker.updateAppState(false, 179, 0, 0, 0);
        tracker.updateAppState(true, -179, 0, 0, 0);
        // Even past 3 s, 179 and -179 still agree. The difference is measured around the circle,
        // not as 358.
        tracker.stableSince -= 3001;
        tracker.updateAppState(true, -179, 0, 0, 0);
        assertTrue(app.sameRotation);
    }

    /**
     * Builds the rotation matrix from the vector with SensorManager and returns computeAzimuth's
     * result in degrees.
     */
    float azimuth(float... rotationVector) {
        float[] r = new float[9];
        SensorManager.getRotationMatrixFromVector(r, rotationVector);
        return tracker.computeAzimuth(r);
    }

    @Test
    public void azimuthFollowsTheTopFaceUpTheCameraUprightAndTheBottomFaceDown() {
        // With s = sqrt(0.5), the vector (0, 0, -s, s) is a quarter turn about Z.
        float s = (float) Math.sqrt(0.5);
        // face up, top pointing east
        assertEquals(90, azimuth(0, 0, -s, s), 0.01);
        // Upright facing east gives the same 90 as flat with the top east, so the azimuth follows
        // the camera when upright and the top edge when flat. Face down, the result can come out
        // as 180 or -180, so only its magnitude is compared.
        assertEquals(90, azimuth(UPRIGHT_EAST), 0.01);
        // face down, top pointing north
        assertEquals(180, Math.abs(azimuth(0, 1, 0, 0)), 0.01);
    }
}
