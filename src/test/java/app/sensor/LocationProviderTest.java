/*
 * Checks how LocationProvider turns GPS fixes into App's location state. That covers the place,
 * the sea-level altitude from subtracting the geoid height, the choice between fused and manager
 * fixes by age, and the callbacks between start and stop. Fixes arrive either through
 * Robolectric's simulated LocationManager, which delivers them to the provider's listeners, or
 * through direct updateAppState calls whose flag is true for a fused fix. Results are read back
 * from the App singleton, so each test builds an activity before calling App.getInstance().
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.sensor.model.SensorValue;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;
import com.soltavan.sunfinder.data.SensorReading;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(AppTestRunner.class)
public class LocationProviderTest {

    // EGM96 (egm96_15.gtx) geoid heights: 39.37 m at 35N 139E, 48.03 m at 50N 10E.
    LocationManager manager;
    App app;

    /**
     * Runs before each test, so the permission is granted before any activity or provider is
     * created.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A GPS-provider fix stamped with the current wall-clock time.
     */
    static Location fix(double lat, double lon, double alt) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setAltitude(alt);
        loc.setTime(System.currentTimeMillis());
        return loc;
    }

    void simulate(Location loc) {
        // each fix 11 s after the last, past the 10 s interval of fused updates
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The elapsed-realtime stamp is taken after the clock has advanced, so each fix carries
        // the new time.
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(loc);
        // Idling again delivers the fix to the listeners waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text that a new SensorReading of that type shows through formatValue.
     */
    static String shown(SensorValue type) {
        SensorReading reading = new SensorReading();
        reading.setType(type);
        return reading.formatValue();
    }

    @Test
    public void aGpsFixSetsThePlaceTheSeaLevelAltitudeAndTheDeclination() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the activity is built, so it exists when the activity looks
        // for sensors.
        Sensor rot = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rot);
        Robolectric.buildActivity(MainActivity.class).setup();
        app = App.getInstance();

        // A fix 100 m up at 35N 139E. Subtracting the 39.37 m geoid height gives 60.63 m, which
        // the fused and manager readings both show rounded as 60m. The map reading shows the geoid
        // height itself.
        simulate(fix(35, 139, 100));

        assertEquals(35, app.location.getLatitude(), 0);
        assertEquals(35, app.getLatitude(), 0);
        assertEquals(139, app.getLongitude(), 0);
        assertEquals(60.63, app.getAltitude(), 0.001);
        assertEquals("60m", shown(SensorValue.ALT_FUSED));
        assertEquals("60m", shown(SensorValue.ALT_MANAGER));
        assertEquals("39m", shown(SensorValue.ALT_MAP));

        // One rotation event brings the declination up to date. It must match GeomagneticField at
        // the fix's place and 100 m altitude.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rot)
                .setTimestamp(1).setValues(new float[] {0.5f, -0.5f, -0.5f, 0.5f}).build(), rot);
        float declination = new GeomagneticField(35, 139, 100, System.currentTimeMillis()).getDeclination();
        assertEquals(declination, app.magneticDeclination, 0.01);
    }

    LocationProvider provider() {
        // A plain Activity, so no location arrives except what the test feeds the provider.
        Activity activity = Robolectric.setupActivity(Activity.class);
        app = App.getInstance();
        return new LocationProvider(activity);
    }

    void assertReported(float lat, float lon, float alt) {
        assertEquals(lat, app.getLatitude(), 0.001);
        assertEquals(lon, app.getLongitude(), 0.001);
        assertEquals(alt, app.getAltitude(), 0.001);
    }

    @Test
    public void aFusedFixWithin20sWinsThenAManagerFixThenTheFusedFieldsAgain() {
        LocationProvider provider = provider();
        // Before any fix, every value reads 0.
        assertReported(0, 0, 0);

        provider.updateAppState(false, fix(35, 139, 100));
        assertReported(35, 139, 60.63f);

        // A fused fix at 50N 10E gives 100 - 48.03 = 51.97. It wins over the older manager fix,
        // whose latitude is still kept in managerLatitude.
        provider.updateAppState(true, fix(50, 10, 100));
        assertReported(50, 10, 51.97f);
        assertEquals(35, app.managerLatitude, 0);

        // Ageing the fused fix by 20001 ms, just past 20 s, hands back the manager fix. Ageing
        // that one too returns to the fused fields.
        app.lastFusedUpdate -= 20001;
        assertReported(35, 139, 60.63f);

        app.lastManagerUpdate -= 20001;
        assertReported(50, 10, 51.97f);
    }

    @Test
    public void anAltitudeOfExactlyZeroKeepsTheLastOne() {
        LocationProvider provider = provider();
        provider.updateAppState(true, fix(35, 139, 100));
        // A fused altitude of exactly 0 keeps the last sea-level altitude of 60.63 and the first
        // fix's 39.37 geoid height, although the place moves to 50N 10E.
        provider.updateAppState(true, fix(50, 10, 0));
        assertReported(50, 10, 60.63f);
        assertEquals(39.37, app.geoidOffset, 0.001);

        provider.updateAppState(false, fix(50, 10, 100));
        // Manager fixes behave the same way: the place becomes 35N 139E, while managerAltitude and
        // geoidOffset stay those of the 50N 10E fix.
        provider.updateAppState(false, fix(35, 139, 0));
        assertEquals(35, app.managerLatitude, 0);
        assertEquals(51.97, app.managerAltitude, 0.001);
        assertEquals(48.03, app.geoidOffset, 0.001);
    }

    @Test
    public void startReportsLastKnownAndNewFixesUntilStop() {
        LocationProvider provider = provider();
        final List<Boolean> calls = new ArrayList<>();
        LocationProvider.LocationCallback record = new LocationProvider.LocationCallback() {
            @Override
            public void onLocationUpdated(boolean fusedInd, Location loc) {
                calls.add(fusedInd);
            }
        };

        // With no fix yet there is no last known location, so start reports nothing.
        provider.start(record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());
        assertNull(app.location);

        // One simulated fix reaches both sources, fused first, then manager.
        simulate(fix(35, 139, 100));
        assertEquals(Arrays.asList(true, false), calls);

        // After stop, simulated fixes neither call back nor change app.location. A direct
        // onLocationChanged call still updates the location but makes no callback.
        provider.stop();
        simulate(fix(50, 10, 100));
        assertEquals(2, calls.size());
        assertEquals(35, app.location.getLatitude(), 0);

        provider.onLocationChanged(fix(50, 10, 100));
        assertEquals(50, app.location.getLatitude(), 0);
        assertEquals(2, calls.size());

        // the last known fix of the manager is reported at once
        provider.start(record);
        assertEquals(Arrays.asList(true, false, false), calls);
    }
}
