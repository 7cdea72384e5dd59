/*
 * Holds a display label and value for one sensor entry, and builds a live text reading by
 * switching on its SensorValue type and reading the matching current field from the App singleton.
 * formatValue truncates numbers to whole units and adds a degree, micro or metre suffix, except
 * coordinates, which keep five decimals. Accuracy types are routed through statusText, which turns
 * a SensorManager accuracy constant into a localized string. setType must be called before
 * formatValue.
 */
package com.soltavan.sunfinder.data;

import android.hardware.SensorManager;

import app.sensor.model.SensorValue;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

/**
 * Label and formatted value of one application sensor
 */

public class SensorReading
{
    /**
     * Selects the reading formatValue produces; if it is still null, the enum switch in
     * formatValue throws NullPointerException.
     */
    SensorValue type;

    String label;
    /**
     * Written only through setValue; formatValue returns its text and does not store it here.
     */
    String value;

    public String getValue()
    {
        return value;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Maps the five SensorManager accuracy constants to string resources.
     */
    public String statusText(int accuracy)
    {
        App app = App.getInstance();

        switch (accuracy)
        {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                return app.getString(R.string.SENSOR_STATUS_ACCURACY_HIGH);
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                return app.getString(R.string.SENSOR_STATUS_ACCURACY_MEDIUM);
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                return app.getString(R.string.SENSOR_STATUS_ACCURACY_LOW);
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                return app.getString(R.string.SENSOR_STATUS_UNRELIABLE);
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
                return app.getString(R.string.SENSOR_STATUS_NO_CONTACT);
        }
        // Any other accuracy code yields an empty string rather than an error.
        return "";
    }

    public String formatValue()
    {
        App app = App.getInstance();

        String text = "";

        char degreeSign = (char)0x00B0;

        switch (type)
        {
            case ACCURACY_MAG:
                text = statusText(app.magneticAccuracy);
                break;
            case ACCURACY_ACC:
                text = statusText(app.accelAccuracy);
                break;
            case ACCURACY_ROT:
                text = statusText(app.rotationAccuracy);
                break;
            case MAG_STRENGTH:
                // Casting to int truncates, so a strength of 48.7 gives "48µT".
                text = String.format("%d%sT",(int)app.magneticStrength, (char)0x00B5);
                break;
            case ACC_AZIMUTH:
                // The app setting picks the true-north or magnetic azimuth, so 123.9 shows as
                // "123°".
                text = String.format("%d%s",(int)(app.isUseTrueNorth() ? app.accAzimuthT : app.accAzimuthM),degreeSign);
                break;
            case ROT_AZIMUTH:
                text = String.format("%d%s",(int)(app.isUseTrueNorth() ? app.rotAzimuthT : app.rotAzimuthM),degreeSign);
                break;
            case PITCH:
                text = String.format("%d%s",(int)(app.getCorrectedPitch()), degreeSign);
                break;
            case ROLL:
                text = String.format("%d%s",(int)(app.rollValue),degreeSign);
                break;
            case ALT_FUSED:
                text = String.format("%dm",(int)(app.getAltitude()));
                break;
            case ALT_MANAGER:
                text = String.format("%dm",(int)(app.managerAltitude));
                break;
            case ALT_MAP:
                text = String.format("%dm",(int)(app.geoidOffset));
                break;
            case LAT:
                // Five decimals, so 51.123456 shows as "51.12346".
                text = String.format("%.5f", app.getLatitude());
                break;
            case LAT_MANAGER:
                text = String.format("%.5f",app.managerLatitude);
                break;
            case LON:
                text = String.format("%.5f",app.getLongitude());
                break;
            case LON_MANAGER:
                text = String.format("%.5f",app.managerLongitude);
                break;
            case SUN_AZIMUTH:
                text = String.format("%d%s",(int)app.sunData.getAzimuth(),degreeSign);
                break;
        }
        // Types with no case here return the empty string set above.
        return text;

    }



    public void setValue(String value)
    {
        this.value = value;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setType(SensorValue type)
    {
        this.type = type;
    }
}
