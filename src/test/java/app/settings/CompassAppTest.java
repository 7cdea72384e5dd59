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
        app.sampleA = 10;
        app.updateFilters();
        app.sampleA = 50;
        app.updateFilters();
        assertEquals(30, app.headingGyro, 0.01);

        app.stateNew = 1;
        app.sampleA = 100;
        app.sampleF = 7;
        app.updateFilters();
        assertEquals(100, app.headingGyro, 0);
        assertEquals(7, app.getRoll(), 0);

        app.sampleA = 120;
        app.updateFilters();
        assertEquals(120, app.headingGyro, 0.01);
    }

    @Test
    public void displayModeIsTheLowerOfTheMagnetometerAndTheSelectedSource() {
        app.useGyro = true;
        app.modeF = 3;
        app.modeG = 2;
        app.modeE = 0;
        assertEquals(2, app.getDisplayMode());

        app.useGyro = false;
        app.modeE = 3;
        assertEquals(3, app.getDisplayMode());

        app.modeF = 1;
        assertEquals(1, app.getDisplayMode());

        app.modeF = 3;
        app.sameRotation = false;
        assertEquals(1, app.getDisplayMode());
    }
}
