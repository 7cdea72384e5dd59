/*
 * Drives the CompassApp singleton by writing its raw sensor and accuracy fields directly, then
 * calling updateFilters or getCalibrationState and reading the filtered heading, roll and state
 * back. Every test works on the same instance, so each test sets all the fields it later reads.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import com.soltavan.sunfinder.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CompassAppTest {

    CompassApp app = CompassApp.getInstance();

    @Test
    public void aNewRotationEmptiesTheFiltersAndPassesTheSamplesThrough() {
        app.setUseGyro(false);
        app.rawHeadingM = 10;
        app.updateFilters();
        app.rawHeadingM = 50;
        app.updateFilters();
        // The two samples 10 and 50 average to 30.
        assertEquals(30, app.headingM, 0.01);

        app.screenRotation = 1;
        app.rawHeadingM = 100;
        app.rawRoll = 7;
        app.updateFilters();
        // screenRotation differs from the last update, so this sample passes through unfiltered:
        // heading 100 and roll 7.
        assertEquals(100, app.headingM, 0);
        assertEquals(7, app.getRoll(), 0);

        app.rawHeadingM = 120;
        app.updateFilters();
        // The result is 120 rather than 110, so the 100 passed through on the rotation is not kept
        // in the average.
        assertEquals(120, app.headingM, 0.01);
    }

    @Test
    public void calibrationStateIsTheLowerOfTheMagnetometerAndTheSelectedSource() {
        app.useGyro = true;
        app.magneticAccuracy = 3;
        app.rotationAccuracy = 2;
        app.accelAccuracy = 0;
        // With the gyro the state is min(magnetic 3, rotation 2) = 2, and accelAccuracy 0 plays no
        // part.
        assertEquals(2, app.getCalibrationState());

        app.useGyro = false;
        app.accelAccuracy = 3;
        assertEquals(3, app.getCalibrationState());

        app.magneticAccuracy = 1;
        assertEquals(1, app.getCalibrationState());

        app.magneticAccuracy = 3;
        app.sameRotation = false;
        // Both accuracies are 3, yet the state stays 1 once sameRotation is false.
        assertEquals(1, app.getCalibrationState());
    }
}
