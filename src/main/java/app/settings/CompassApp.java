package app.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.location.Location;

import app.dialog.AutoDismissDialog;
import app.log.AppUtils;
import app.smoothing.AngleAverager;

import app.StringIds;
import app.orientation.OrientationSource;

/**
 * Application-wide state holder. onCreate publishes the static context and instance, so
 * getInstance returns null until the application has been created.
 */
public class CompassApp extends Application {

    // ========================================
    // Static Fields
    // ========================================

    public static Context appContext;

    public static CompassApp instance;

    // ========================================
    // Fields
    // ========================================

    public SharedPreferences prefs;

    public SharedPreferences.Editor prefsEditor;

    public boolean debugFlag = false;

    public OrientationSource orientationSource;

    public int displayWidth = 0, displayHeight = 0;
    public int lastScreenOrientation = -1;
    public long lastFusedUpdate, lastManagerUpdate;
    public Bitmap cameraBitmap = null;
    public Bitmap overlayBitmap = null;
    public Bitmap mapBitmap = null;
    public AutoDismissDialog dialog;
    public float rawHeadingM, rawHeadingT, rawCameraAzimuthM;
    public float rawCameraAzimuthT, rawPitch, rawRoll;
    public long timestamp = 0;
    public boolean hasSoftNavBar = true;

    public boolean sensorReady, ttsAvailable;
    public int landscapeWidth = 0, landscapeHeight = 0, previewMargin = 0, previewWidthMargin = 0;
    public float scale = 1f;

    public float smoothX;
    public float smoothY;
    public float smoothZ;

    public float navigationBarHeight, rotCameraAzimuthM, accCameraAzimuthT;

    public int windowHeight;
    public String[] directionNames;
    public int windowWidth;

    public float screenDiagonalInches;

    // smoothed values
    public float headingM, headingT;
    public float cameraAzimuthT, cameraAzimuthM;
    public float rollValue, pitchValue;

    private float fusedAltitude;
    private float fusedLatitude, fusedLongitude;
    public int lastScreenRotation, screenRotation;

    public boolean useGyro;

    public boolean useTrueNorth;

    /**
     * The Angle Averager Array
     */
    int filterCount = 6;
    /**
     * Both arrays hold nulls until onCreate fills them, so updateFilters must not run earlier.
     */
    public AngleAverager[] gyroFilters = new AngleAverager[filterCount];
    public AngleAverager[] compassFilters = new AngleAverager[filterCount];

    public float magneticStrength;

    // written by OrientationTracker: magnetic and true headings per source, and the declination
    public float accAzimuthM, accAzimuthT, rotAzimuthM, rotAzimuthT;
    public float accCameraAzimuthM, rotCameraAzimuthT, magneticDeclination;

    public int accelAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
    public int magneticAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
    public int rotationAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
    public boolean sameRotation = true;

    public float leftValue0;
    public float pitchCorrection;
    public float valueM0, geoidOffset;

    public float managerLatitude;
    public float managerLongitude;
    public float managerAltitude;

    public float headingTrueNorth;
    public float headingN;

    public float rollN;

    public long lastSensorTime = 0;

    public Location location = null;

    // ========================================
    // Static Methods
    // ========================================

    public static Context getAppContext() {
        return CompassApp.appContext;
    }

    public static CompassApp getInstance() {
        return instance;
    }

    // ========================================
    // Public Methods
    // ========================================

    public void setShowRateCount(int count) {
        // commit() writes synchronously on the calling thread, and every setter here persists its
        // value immediately.
        prefsEditor.putInt("PREF_SHOW_RATE_COUNT", count);
        prefsEditor.commit();
    }

    public void setTtsOn(boolean ttsOn) {
        prefsEditor.putBoolean("PREF_TTS_ON", ttsOn);
        prefsEditor.commit();
    }

    public void setUseGyro(boolean useGyro) {
        prefsEditor.putBoolean("PREF_SETTING_USE_GYRO", useGyro);
        prefsEditor.commit();
    }

    public void setUseTrueNorth(boolean useTrueNorth) {
        prefsEditor.putBoolean("PREF_SETTING_USE_TRUE_NORTH", useTrueNorth);
        prefsEditor.commit();
    }

    /**
     * Keeps the raw angle and a corrected angle whose half-angle tangent is scaled by factorN / factorD.
     */
    private float rawViewAngle;
    private float correctedViewAngle;

    /**
     * Stores the raw angle and a corrected angle. With newAngle 90, factorD 2 and factorN 1:
     * tan(45°) = 1, scaled to 0.5, atan 26.57°, doubled to 53.13°. 0 stays 0. Inputs near ±180
     * push the tangent toward infinity. When the guard returns early, the previous values are
     * kept.
     */
    public void setViewAngle(float newAngle, float factorD, float factorN) {
        if ((factorD == 0f) || (factorD == 0f)) {
            return;
        }

        // 生レベルのデータを保持しておく
        rawViewAngle = newAngle;

        // Half the angle, converted from degrees to radians.
        final float ta = (float) Math.tan(newAngle / 2.0 / 180.0 * Math.PI);
        final float tb = ta / factorD * factorN;
        final double tc = Math.atan2(tb, 1.0);
        final float td = (float) (tc * 2.0 / Math.PI * 180.0);

        // 補正済みの角度を保持
        correctedViewAngle = td;
    }

    public void setLatitude(float latitude) {
        this.fusedLatitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.fusedLongitude = longitude;
    }

    public void setAltitude(float altitude) {
        this.fusedAltitude = altitude;
    }

    /**
     * When screenRotation differs from lastScreenRotation, all twelve filters are emptied and the
     * six samples pass through unsmoothed for this call. Otherwise the stored gyro preference picks
     * the filter set, not the useGyro field.
     */
    public void updateFilters() {
        // リセット
        if (lastScreenRotation != screenRotation) {
            for (int i = 0; i < filterCount; i++) {
                gyroFilters[i].clear();
                compassFilters[i].clear();
            }

            headingM = rawHeadingM;
            headingT = rawHeadingT;
            cameraAzimuthM = rawCameraAzimuthM;
            cameraAzimuthT = rawCameraAzimuthT;
            pitchValue = rawPitch;
            rollValue = rawRoll;
        } else {
            if (isUseGyro()) {
                headingM = (float) gyroFilters[0].addAngle(rawHeadingM);
                headingT = (float) gyroFilters[1].addAngle(rawHeadingT);
                cameraAzimuthM = (float) gyroFilters[2].addAngle(rawCameraAzimuthM);
                cameraAzimuthT = (float) gyroFilters[3].addAngle(rawCameraAzimuthT);
                pitchValue = (float) gyroFilters[4].addAngle(rawPitch);
                rollValue = (float) gyroFilters[5].addAngle(rawRoll);
            } else {
                headingM = (float) compassFilters[0].addAngle(rawHeadingM);
                headingT = (float) compassFilters[1].addAngle(rawHeadingT);
                cameraAzimuthM = (float) compassFilters[2].addAngle(rawCameraAzimuthM);
                cameraAzimuthT = (float) compassFilters[3].addAngle(rawCameraAzimuthT);
                pitchValue = (float) compassFilters[4].addAngle(rawPitch);
                rollValue = (float) compassFilters[5].addAngle(rawRoll);
            }
        }

        // 状態の記録
        lastScreenRotation = screenRotation;

    }

    /**
     * Maps calibration state 1 to 3 to a low, medium or high accuracy string. Any other state
     * gives an empty string.
     */
    public String getAccuracyText() {
        String output = "";

        final int mode = getCalibrationState();

        switch (mode) {
            case 1:
                output = appContext.getString(StringIds.accuracyLow);
                break;
            case 2:
                output = appContext.getString(StringIds.accuracyMedium);
                break;
            case 3:
                output = appContext.getString(StringIds.accuracyHigh);
                break;
        }

        return output;
    }

    public int getThemeId() {
        // Theme 2 is used until a theme has been saved.
        return prefs.getInt("PREF_THEME", 2);
    }


    /**
     * ture north / magnetic north.
     *
     * @return heading
     */
    public float getHeading() {
        float result;
        if (isUseTrueNorth()) {
            // True North
            result = headingT;
        } else {
            // Magnetic North
            result = headingM;
        }

        return result;
    }

    public boolean isDaylightSavingTime() {
        return prefs.getBoolean("PREF_SETTING_DAYLIGHT_SAVING_TIME", false);
    }

    /**
     * Uses the current wall-clock time. Coordinates and altitude are narrowed to float.
     */
    public GeomagneticField createGeomagneticField(Location newlocation) {
        float latitude = (float) newlocation.getLatitude();
        float longitude = (float) newlocation.getLongitude();
        float altitude = (float) newlocation.getAltitude();
        long time = System.currentTimeMillis();

        GeomagneticField field = new GeomagneticField(latitude, longitude, altitude, time);

        return field;
    }

    public boolean isNeverAskAgain() {
        return prefs.getBoolean("PREF_IS_NEVER_ASK_AGAIN", false);
    }

    public float getRawViewAngle() {
        return rawViewAngle;
    }

    public float getCorrectedViewAngle() {
        return correctedViewAngle;
    }

    /**
     * Returns the live value within 20 s of lastFusedUpdate, and the stored value within 20 s of
     * lastManagerUpdate. Otherwise it falls back to the live value. Both timestamps start at 0, so
     * before any update the live value is returned.
     */
    public float getLatitude() {
        float result = 0;

        long now = System.currentTimeMillis();
        long fusedDelta = now - lastFusedUpdate;
        long managerDelta = now - lastManagerUpdate;

        // lastFusedUpdate から20秒以内なら現在値、lastManagerUpdate から20秒以内なら保存済みの値
        if (fusedDelta < 20000) {
            result = fusedLatitude;
        } else if (managerDelta < 20000) {
            result = managerLatitude;
        } else {
            result = fusedLatitude;
        }

        return result;
    }


    // ========================================
    // Override Methods
    // ========================================

    @Override
    public void onCreate() {
        super.onCreate();

        // Set Application Context
        appContext = this.getApplicationContext();
        instance = this;

        // Preference
        prefs = getSharedPreferences("MARU_PREF", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Variables
        directionNames = getString(StringIds.messageList).split("\\|");

        for (int i = 0; i < filterCount; i++) {
            // A window of 1 makes the gyro path pass each sample through, only wrapped into
            // -180..180. The compass path averages the last 5 samples.
            gyroFilters[i] = new AngleAverager(1, 0); // ジャイロ
            compassFilters[i] = new AngleAverager(5, 0); // コンパス
        }
    }

    /**
     * Uses the same 20 s fallback rule as getLatitude.
     */
    public float getLongitude() {
        float result = 0;

        long now = System.currentTimeMillis();
        long fusedDelta = now - lastFusedUpdate;
        long managerDelta = now - lastManagerUpdate;

        if (fusedDelta < 20000) {
            result = fusedLongitude;
        } else if (managerDelta < 20000) {
            result = managerLongitude;
        } else {
            result = fusedLongitude;
        }

        return result;
    }

    /**
     * Returns 1 at once when sameRotation is false. Otherwise it takes the lower of
     * magneticAccuracy and the selected source's accuracy, clamped to 1..3. For example,
     * magneticAccuracy 3 and rotationAccuracy 2 give 2, and 3 with 5 gives 3. Reads the useGyro
     * field, not the stored preference.
     */
    public int getCalibrationState() {
        int result = 0;

        if (!sameRotation) {
            AppUtils.logDebug("isAccRotSame is not true");
            return 1;
        }

        if (useGyro) {
            result = rotationAccuracy;
        } else {
            result = accelAccuracy;
        }

        // magneticAccuracy と選択中のモードのうち低い方を 1〜3 で返す
        if ((magneticAccuracy > 1) && (result > 1)) {
            if ((magneticAccuracy == 2) || (result == 2)) {
                result = 2;
            } else {
                result = 3;
            }
        } else {
            result = 1;
        }

        return result;
    }

    public float getCorrectedPitch() {
        // No wraparound is applied to the sum.
        float left = pitchValue + pitchCorrection;

        return left;
    }

    public float getAltitude() {
        float result = 0;

        long now = System.currentTimeMillis();
        long fusedDelta = now - lastFusedUpdate;
        long managerDelta = now - lastManagerUpdate;

        if (fusedDelta < 20000) {
            result = fusedAltitude;
        } else if (managerDelta < 20000) {
            result = managerAltitude;
        } else {
            result = fusedAltitude;
        }

        return result;
    }

    public float getCameraAzimuth() {
        float result = 0;
        if (isUseTrueNorth()) {
            // True North
            result = cameraAzimuthT;
        } else {
            // Magnetic North
            result = cameraAzimuthM;
        }

        return result;
    }

    public float getRoll() {
        return rollValue;
    }

    public boolean isUseGyro() {
        // Defaults to true when the preference was never written.
        boolean result = prefs.getBoolean("PREF_SETTING_USE_GYRO", true);

        return result;
    }

    public boolean isUseTrueNorth() {
        // Defaults to false when the preference was never written.
        boolean result = prefs.getBoolean("PREF_SETTING_USE_TRUE_NORTH", false);

        return result;
    }

    public void setDaylightSavingTime(boolean use) {
        prefsEditor.putBoolean("PREF_SETTING_DAYLIGHT_SAVING_TIME", use);
        prefsEditor.commit();
    }

    public void setNeverAskAgain(boolean never) {
        prefsEditor.putBoolean("PREF_IS_NEVER_ASK_AGAIN", never);
        prefsEditor.commit();
    }

    public boolean isPremium(){
        return false;
    }

    public String getTitle(){
        throw null;
    }

    public String getSubtitle(){
        throw null;
    }

    public String getDescription(Context context){
        return "";
    }

    public Bitmap getIconBitmap(){
        throw null;
    }
}
