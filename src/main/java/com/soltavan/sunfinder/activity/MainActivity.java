/*
 * Main screen that stacks five layers in one PanelContainer: camera preview, sky GL view, map, sun
 * info overlay and the main controls. onCreate must build these layers before setupDrawer and
 * initComponents use them. A view mode stored on App picks which layers are visible. Orientation
 * and location listeners run only between onResume and onPause, and each timer tick refreshes
 * filters and the map bearing. Taking a picture asks the active layers to capture. savePicture
 * then draws the stored camera or map bitmap and the overlay bitmap into one JPEG, and it refuses
 * while any capture is still pending.
 */
package com.soltavan.sunfinder.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;

import app.log.AppUtils;
import app.sensor.LocationProvider;
import app.sensor.OrientationTracker;
import app.ui.settings.BaseView;
import app.ui.settings.PanelContainer;
import app.view.CameraView;
import app.view.MainView;
import app.view.MapView;
import app.view.SkyGLView;
import app.view.SunInfoView;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends BaseSunActivity implements
        OrientationTracker.OrientationListener
        , LocationProvider.LocationCallback
{

    /**
     * Both helpers are created in initComponents, started in onResume and stopped in onPause.
     */
    LocationProvider locationHelper;
    OrientationTracker sensorHelper;



    PanelContainer contentView;
    SunInfoView overlayView;
    CameraView cameraView;
    MainView mainView;
    /**
     * The sky layer is hidden while the drawer slides or the menu opens, and shown again once the
     * drawer settles closed.
     */
    SkyGLView skyView;
    MapView mapView;

    /**
     * Always stores the size in portrait terms. In landscape a real size of 2340x1080 gives
     * landscapeHeight 1080 and landscapeWidth 2340.
     */
    public void updateScreenSize() {
        app.screenSizeKnown = true;

        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        // getRealSize includes the system bars, so the result is the full panel size.
        display.getRealSize(p);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            app.landscapeHeight = p.y;
            app.landscapeWidth = p.x;
        } else {
            // In portrait a real size of 1080x2340 swaps axes, giving the same result as
            // landscape: height 1080, width 2340.
            app.landscapeHeight = p.x;
            app.landscapeWidth = p.y;
        }
    }

    public void setupDrawer() {
        // No toolbar is passed. The toggle serves as a drawer listener that hides and restores the
        // sky layer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, null, R.string.app_name, R.string.app_name
        ) {
            @Override
            public void onDrawerStateChanged(int newState)
            {
                super.onDrawerStateChanged(newState);
                // The sky layer comes back only when movement has stopped and the END drawer is
                // closed. A drawer left open keeps it hidden.
                if ((newState == DrawerLayout.STATE_IDLE) && !drawerLayout.isDrawerOpen(Gravity.END) ) {
                    skyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // It is hidden on every slide step, whether opening or closing.
                // onDrawerStateChanged brings it back.
                skyView.setVisibility(View.INVISIBLE);
            }

        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Returns early when permissionRequest0.requestIfMissing() is false; onPermission0Granted calls this
     * again later. Also refuses while any of the three captures is still pending, so captures
     * never overlap.
     */
    public void takePicture()
    {
        if (!permissionRequest0.requestIfMissing()) return;
        if (skyView.capturingScreenshot || cameraView.capturing || mapView.snapshotPending) {
            Toast.makeText(this, getString(R.string.take_picture_processing), Toast.LENGTH_SHORT).show();
            return;
        }

        // AR mode grabs a camera frame and the map modes grab a map snapshot. The sky layer is
        // requested in every mode, so compass and sphere capture only that.
        if (app.isArMode())
            cameraView.takePicture();
        else if (app.isMapOrSatelliteMode())
            mapView.takeSnapshot();
        skyView.requestScreenshot();
    }

    public void changeViewMode(int id)
    {
        // An unrecognised id falls back to AR mode.
        int viewMode = App.VIEW_MODE_ARVIEW;
        if (id == R.id.btn_view_ar) viewMode = App.VIEW_MODE_ARVIEW;
        else if (id == R.id.btn_view_compass) viewMode = App.VIEW_MODE_COMPASS;
        else if (id == R.id.btn_view_sphere) viewMode = App.VIEW_MODE_SPHERE;
        else if (id == R.id.btn_view_map) viewMode = App.VIEW_MODE_MAP;
        else if (id == R.id.btn_view_map_satellite) viewMode = App.VIEW_MODE_SATELLITE;

        // Choosing the current mode again rebuilds nothing.
        if (app.getViewMode() == viewMode) return;
        // The setter commits the preference at once, so every is...Mode check below already sees
        // the new mode.
        app.setViewMode(viewMode);

        skyView.lastWorldBuildTime = 0;
        updateViewVisibility();
        mainView.updateButtonLayout();
    }

    public void savePicture()
    {
        try {
            AppUtils.logDebug("savePic");
            // While a capture is pending it returns with only a debug log. takePicture shows a
            // toast in the same case.
            if (skyView.capturingScreenshot || cameraView.capturing || mapView.snapshotPending) {
                AppUtils.logDebug("takingPicture %b, %b, %b", skyView.capturingScreenshot, cameraView.capturing, mapView.snapshotPending);
                return;
            }

            // The picture has the display size. drawScaledBitmap scales each layer to the full
            // width and centres it vertically.
            Bitmap picture = Bitmap.createBitmap(app.displayWidth, app.displayHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);

            // The camera or map image is drawn first and the overlay last, so the overlay sits on
            // top. Compass and sphere modes save the overlay alone.
            if (app.isArMode())
                drawScaledBitmap(canvas, app.cameraBitmap, true);
            else if (app.isMapOrSatelliteMode())
                drawScaledBitmap(canvas, app.mapBitmap, true);
            drawScaledBitmap(canvas, app.overlayBitmap, true);

            AppUtils.logDebug("pic save start");
            File f = new File(app.getPicturesDirectory());
            if (!f.exists()) f.mkdirs();
            // The file is named by the current time in milliseconds, so names sort in capture
            // order.
            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            String path = f.getAbsolutePath() + "/" + fileName;
            FileOutputStream ostream = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();

            AppUtils.refreshGallery(new File(path));
            AppUtils.logDebug("pic save end");

            Toast.makeText(this, getString(R.string.save_pic_completed) + "(" + path + ")", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }

    public void updateViewVisibility()
    {
        // The map stays visible in map, satellite and mode 5 (isExtraMode).
        mapView.setVisibility(app.isMapOrSatelliteMode() || app.isExtraMode() ? View.VISIBLE : View.INVISIBLE);

        // Mode 5 reuses the normal map type.
        if (app.isMapMode() || app.isExtraMode()) mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (app.isSatelliteMode()) mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // The camera preview runs only in AR mode.
        if (app.isArMode())
            cameraView.show();
        else
            cameraView.hide();
        // The overlay is laid out again so it fits the new mode.
        overlayView.requestLayout();
    }

    public void refreshMapView()
    {
        // The map is found by id rather than through the mapView field. A null result skips the
        // update.
        MapView mapView = findViewById(R.id.view_map);
        if (mapView != null)
            mapView.updateBearing();
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // This permission is asked for at start. Once it is granted, onPermission4Granted resets
        // lastSensorTime.
        permissionRequest4.requestIfMissing();

        sensorHelper = new OrientationTracker(this);
        locationHelper = new LocationProvider(this);

    }


    @Override
    public void onPermission4Granted() {
        // A value of 0 lets updateLowAccuracyDialog show its dialog without waiting 24 hours.
        app.lastSensorTime = 0;
    }

    @Override
    public void onPermission0Granted() {
        AppUtils.logDebug("onExecuteAfterPermissionWriteGranted");
        Handler handler = new Handler();
        // After 500 ms it retries takePicture, which returned early while the permission was
        // missing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                takePicture();
            }
        }, 500L);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The view is looked up by id, so nothing happens if it is not in the layout.
        BaseView mainView = findViewById(R.id.view_main);
        if (mainView != null) {
            mainView.updateButtonLayout();
        }
    }

    @Override
    public void onButtonClick(View v)
    {
        // The base class sees the click first. A true result means it consumed the click.
        if (dispatchButtonClick(v)) return;

        int id = v.getId();
        if (id == R.id.btn_back) {
            handleBackPress();
        } else if (id == R.id.btn_menu) {
            skyView.setVisibility(View.INVISIBLE);
            showView(R.id.menu);
        } else if (id == R.id.btn_view_mode) {
            toggleDrawer(true, R.id.drawer_view_mode);
        } else if (id == R.id.btn_view_ar || id == R.id.btn_view_compass || id == R.id.btn_view_sphere || id == R.id.btn_view_map || id == R.id.btn_view_map_satellite) {
            // The drawer closes before the mode switch.
            toggleDrawer(false, R.id.drawer_view_mode);
            changeViewMode(id);
        } else if (id == R.id.btn_take_picture) {
            takePicture();
        }

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The screen size is read right after the layout is set, before any layer is created.
        updateScreenSize();

        container = this.findViewById(R.id.layout_body);

        mainView = new MainView(this);
        overlayView = new SunInfoView(this);
        cameraView = new CameraView(this);
        skyView = new SkyGLView(this);
        mapView = new MapView(this);

        contentView = new PanelContainer(this);
        contentView.addChild(cameraView);
        contentView.addChild(skyView);
        contentView.addChild(mapView);
        contentView.addChild(overlayView);
        contentView.addChild(mainView);

        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The saved view mode is applied before the sensors and drawer are set up.
        updateViewVisibility();

        // These flags are set before initComponents, so the base setup run there sees them.
        timerEnabled = true;
        permission4Enabled = true;
        permission0Enabled = true;
        drawerEnabled = true;

        // Both calls need the layers built above. setupDrawer uses drawerLayout and skyView.
        initComponents();
        // Needs drawerLayout and skyView, so it has to come after the views are built.
        setupDrawer();

        AppUtils.logError("Activity Created:" + System.currentTimeMillis());
    }

    @Override
    public void  onPause() {
        super.onPause();
        // Sensors and location are released here and registered again in onResume, so they run
        // only in the foreground.
        sensorHelper.unregister();
        locationHelper.stop();

    }


    @Override
    public void  onResume() {
        super.onResume();
        // The dialog check, with its delayed recheck, runs on every resume.
        updateLowAccuracyDialog(true);

        sensorHelper.register(this);
        locationHelper.start(this);
    }

    @Override
    public void onLocationUpdated(boolean fusedInd, Location location) {

    }

    @Override
    public void onOrientationUpdated(boolean fusedInd, boolean same, float heading, float cameraAzimuth, float pitch, float roll) {

    }

    @Override
    public void onTimerTick()
    {
        try {
            app.updateFilters();

            // The sensor panel refreshes every third tick while it is on top. Tick 9 refreshes it,
            // ticks 10 and 11 do not.
            if (tickCount  % 3 == 0 && getTopViewId() == R.id.view_sensor_value) {
                getTopView().onShow();
            }

            // In the map modes the bearing is refreshed on every tick.
            if (app.isMapOrSatelliteMode())
                refreshMapView();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }

    public void drawScaledBitmap(Canvas canvas, Bitmap bitmap, boolean fit)
    {
        try {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF();
            if (fit) {
                float canvasWidth = canvas.getWidth();
                // Example: a 1000x500 bitmap on a 2000x1000 canvas gives scaledHeight 1000, so dst
                // runs from 0,0 to 2000,1000. A taller result spills past the top and bottom
                // edges.
                float scaledHeight = bitmap.getHeight() * canvasWidth / bitmap.getWidth();
                // vertically centred, scaled to the canvas width
                dst = new RectF(0, canvas.getHeight() / 2 - scaledHeight / 2f, canvasWidth, canvas.getHeight() / 2 + scaledHeight / 2f);
            } else {
                // The bitmap is drawn unscaled at the top-left corner.
                dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            AppUtils.logDebug("dst:%f %f %f %f", dst.left, dst.top, dst.right, dst.bottom);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, src, dst, paint);
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }
}
