/*
 * Checks SensorReading's accuracy texts and how formatValue renders each SensorValue kind from
 * fields set on the shared App instance. Later assertions rely on App state set earlier in the
 * same test.
 */
package com.soltavan.sunfinder.data;

import static org.junit.Assert.assertEquals;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.app.App;

import app.sensor.model.SensorValue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SensorReadingTest {
    App app = App.getInstance();

    private String format(SensorValue type) {
        SensorReading reading = new SensorReading();
        reading.setType(type);
        return reading.formatValue();
    }

    @Test
    public void accuracyCodesHaveTextsAndOtherCodesNone() {
        String[] texts = {"No contact", "Unreliable", "Low", "Medium", "High", ""};
        // Codes -1 to 3 map to texts[code + 1]; code 4 is out of range and gives an empty text.
        for (int code = -1; code <= 4; code++) assertEquals(texts[code + 1], new SensorReading().statusText(code));
        app.accelAccuracy = 1;
        assertEquals("Low", format(SensorValue.ACCURACY_ACC));
    }

    @Test
    public void readingsAreFormattedByKind() {
        app.accAzimuthM = 359.9f;
        app.accAzimuthT = 12.5f;
        // 359.9 gives 359, not 360, so the degrees are cut to a whole number rather than rounded.
        assertEquals("359\u00b0", format(SensorValue.ACC_AZIMUTH));
        app.setUseTrueNorth(true);
        // With true north on, the reading switches to accAzimuthT, so 12.5 shows as 12.
        assertEquals("12\u00b0", format(SensorValue.ACC_AZIMUTH));
        app.pitchValue = 10;
        app.pitchCorrection = 5.5f;
        // The correction is added: 10 plus 5.5 is 15.5, shown as 15.
        assertEquals("15\u00b0", format(SensorValue.PITCH));
        app.geoidOffset = 47.9f;
        assertEquals("47m", format(SensorValue.ALT_MAP));
        app.managerLongitude = 139.7f;
        assertEquals("139.70000", format(SensorValue.LON_MANAGER));
        assertEquals("", format(SensorValue.FPS));
    }
}
