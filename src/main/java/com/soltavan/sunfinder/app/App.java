/*
 * Application singleton that holds state shared with the activities. This state includes the view
 * mode stored in preferences, screen size, camera preview size, map zoom, sphere offsets, sun data
 * and grids of SunDataHolder. Each mode check calls getViewMode, which reads the preference anew,
 * so a setViewMode is seen at once. onCreate loads an OrientationSource from the egm180.nor asset,
 * then fills the holder grids. If that load fails, the grids are left empty.
 */
package com.soltavan.sunfinder.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Environment;

import app.log.AppUtils;
import app.orientation.OrientationSource;
import app.settings.CompassApp;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.data.SunData;
import com.soltavan.sunfinder.data.SunDataHolder;

import java.io.InputStream;

public class App extends CompassApp {

    /**
     * These mode codes are stored under PREF_VIEW_MODE. isExtraMode also recognises the value 5.
     */
    public static final int VIEW_MODE_ARVIEW = 0;
    public static final int VIEW_MODE_COMPASS = 1;
    public static final int VIEW_MODE_SPHERE = 2;
    public static final int VIEW_MODE_MAP = 3;
    public static final int VIEW_MODE_SATELLITE = 4;

    public float frameRate;


    public boolean screenSizeKnown;
    public boolean autoUpdate = true;
    public SunData sunData = new SunData();
    public SunDataHolder[][] sunCells = new SunDataHolder[120][120];
    public SunDataHolder[][] sunCellsAlt = new SunDataHolder[2][202];
    public Camera.Size scaledPreviewSize = null;
    public float azimuthOffset = 0.0f;
    public float zoomLevel = 15.0f;


    public float pitchOffset = 0f;

    public static App getInstance() {
        return (App)instance;
    }

    public String getPicturesDirectory() {
        // The folder sits under the public DCIM directory. savePicture creates it when it is
        // missing.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +"/Sunseeker";
    }

    public int getViewMode() {
        // It defaults to AR mode until a mode has been saved.
        return prefs.getInt("PREF_VIEW_MODE", VIEW_MODE_ARVIEW);
    }

    public void initLineColors() {
        int color = getResources().getColor(R.color.line_path_sun);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        float[] hsv = AppUtils.rgbToHsv(red, green, blue, null);
        AppUtils.adjustColor(color, 1.0f, 1.0f, 0.8f, 255);
        AppUtils.adjustColor(color, 1.0f, 1.0f, 0.2f, 255);
    }

    public boolean isArMode() {
        return (getViewMode() == VIEW_MODE_ARVIEW);
    }
    public boolean isCompassMode() {
        return (getViewMode() == VIEW_MODE_COMPASS);
    }

    public boolean isMapOrSatelliteMode() {
        return (isMapMode() || isSatelliteMode());
    }

    public boolean isSatelliteMode() {
        return (getViewMode() == VIEW_MODE_SATELLITE);
    }

    public boolean isExtraMode() {
        return (getViewMode() == 5);
    }

    /**
     * The sphere view is fixed and turned by azimuthOffset and pitchOffset.
     */
    public boolean isOffsetMode() {
        return (getViewMode() == VIEW_MODE_SPHERE);
    }

    public boolean isMapMode() {
        return (getViewMode() == VIEW_MODE_MAP);
    }

    public void setViewMode(int viewMode) {
        prefsEditor.putInt("PREF_VIEW_MODE", viewMode);
        // commit writes synchronously, so the value is stored before this method returns.
        prefsEditor.commit();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.ad_unit_id_full);
    }

    @Override
    public String getSubtitle()
    {
        return getString(R.string.app_id);
    }

    @Override
    public Bitmap getIconBitmap()
    {
        Drawable drawable = getDrawable(R.drawable.ic_launcher);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            orientationSource = new OrientationSource();
            // If opening or loading the asset throws, the loops below are skipped and the error is
            // only logged.
            InputStream inputStream = getAssets().open("egm180.nor");
            orientationSource.load(inputStream);

            for (int y = 0; y < 60; y++)
                for (int x = 0; x < 120; x++)
                    sunCells[y][x] = new SunDataHolder();
            // Each of the 2x202 cells of sunCellsAlt gets its own holder.
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 202; x++)
                    sunCellsAlt[y][x] = new SunDataHolder();
            }
            initLineColors();
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }
}
