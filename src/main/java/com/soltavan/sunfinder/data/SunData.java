/*
 * Holds the sun's position, rise and set times and declination as public floats. getAzimuth picks
 * the true-north or magnetic azimuth from the app setting, and getHour and getMinute split a
 * fractional hour value into whole hours and minutes.
 */
package com.soltavan.sunfinder.data;

import com.soltavan.sunfinder.app.App;

/**
 * Данные по высотам солнца
 */

public class SunData
{
    public float azimuth;
    public float azimuthT;
    public float azimuthM;
    public float altitude;

    public float sunrise;
    public float sunset;
    public float declination;

    public float getAltitude()
    {
        return altitude;
    }

    public float getAzimuth()
    {
        return  App.getInstance().isUseTrueNorth() ? azimuthT : azimuthM;
    }

    /**
     * Часы и минуты Солнца
     */
    public int getMinute(float value)
    {
        // Subtracts the whole hours and scales the rest, so 6.75 gives hour 6 and minute 45; both
        // parts truncate toward zero.
        return (int)(((double)value - getHour(value))*60.0);
    }

    public int getHour(float value)
    {
        return (int)value;
    }
}
