/*
 * Hosts a Google map in the app's view hierarchy and keeps its camera following the device. init
 * inflates the layout, finds the MapFragment through MainActivity and requests the map
 * asynchronously. onMapReady then stores the GoogleMap, positions the camera, sets up the UI and
 * padding, and registers this view for camera events. Until that callback runs googleMap is null:
 * the setters check for it, but the zoom getters need it set. updateBearing and onCameraIdle share
 * cameraIdle and lastAnimateTime to throttle camera animations, and takeSnapshot hands the map
 * image to the activity through app.mapBitmap.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;

import app.view.base.BaseView;
import app.log.AppUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;

import java.util.Calendar;

/**
 * Implements all four camera listener interfaces so onMapReady can register this view for each of
 * them; only the idle event does any work.
 */
public class MapView extends BaseView implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {

    // The Google map fragment
    public MapFragment mapFragment;
    
    // The Google map
    public GoogleMap googleMap;

    // Whether the camera position is idle
    public boolean cameraIdle = true;

    // the last animation time
    public long lastAnimateTime;

    // Whether a snapshot is pending
    public boolean snapshotPending = false;

    public MapView(Context context) {
        super(context);

        // Set the id
        setId(R.id.view_map);

        // Initialise
        init();
    }

    // Returns the max zoom level for the map
    public float getMaxZoomLevel() {
        // Valid only after onMapReady has stored googleMap; an earlier call throws a
        // NullPointerException, as do the two getters below.
        return googleMap.getMaxZoomLevel();
    }

    // Returns the min zoom level for the map
    public float getMinZoomLevel() {
        return googleMap.getMinZoomLevel();
    }

    // Returns the zoom level for the map
    public float getZoomLevel() {
        return googleMap.getCameraPosition().zoom;
    }

    // Initialize variables and dependent objects
    @Override
    public void init() {
        // Requires context to be a MainActivity whose layout holds R.id.fragment_google_map, or
        // the casts fail. The layout is inflated first so the fragment exists when
        // findFragmentById runs, and getMapAsync later delivers the map to onMapReady.
        super.init();

        // Inflate the layout
        inflate(context, R.layout.view_google_map, MapView.this);

        // Get the map fragment
        mapFragment = ((MapFragment)((MainActivity) context).getFragmentManager().findFragmentById(R.id.fragment_google_map));
        // Get the map
        mapFragment.getMapAsync(this);


    }



    @Override
    public void onCameraIdle() {
        // Lets updateBearing animate again; updateBearing clears this flag each time it starts an
        // animation.
        cameraIdle = true;
        AppUtils.logDebug("onCameraIdle");
    }

    /**
     * setMyLocationEnabled throws SecurityException without location permission. The map type,
     * listeners and padding set after it are still set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Set the google map
            this.googleMap = googleMap;

            // Center the map on the current location if it is known
            if (app.getLatitude() != 0) {
                // A latitude of exactly 0 is taken as no known position, so the fixed fallback
                // coordinates below are used instead; both paths use app.zoomLevel.
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(app.getLatitude(), app.getLongitude()), app.zoomLevel));


            } else {
                // Center the map on london
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.477047, -0.000511), app.zoomLevel));

            }

            // Enable the use of my location
            try {
                this.googleMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                AppUtils.logError(e.getMessage());
            }

            // Disable the my location button
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setCompassEnabled(false);
            this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
            this.googleMap.getUiSettings().setTiltGesturesEnabled(true);


            // Map mode shows the plain road map; every other mode gets the hybrid satellite view.
            if( app.isMapMode()) {
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
            else {
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            // Listen for camera move events
            this.googleMap.setOnCameraMoveStartedListener(this);
            this.googleMap.setOnCameraMoveListener(this);
            this.googleMap.setOnCameraMoveCanceledListener(this);
            this.googleMap.setOnCameraIdleListener(this);


            // Top and bottom padding is the navigation bar plus a large margin plus a button
            // height, so the map's own controls clear the overlaid buttons. With
            // navigationBarHeight 126, a margin of 32 and a button of 96, each side gets 254; left
            // and right stay 0.
            float largePadding = getResources().getDimension(R.dimen.margin_large);
            int buttonHeight = (int) getResources().getDimension(R.dimen.height_button_medium);
            int verticalPadding = (int) (app.navigationBarHeight + largePadding + buttonHeight);
            setMapPadding(0,verticalPadding,0,verticalPadding);

        } catch (SecurityException e) {
            AppUtils.logError(e.getMessage());
        }catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }

    /**
     * Does nothing before the map is ready; any error from the map is logged and swallowed, as in
     * the two setters below.
     */
    public void setMapType(int type) {
        try {
            if (googleMap != null) {
                googleMap.setMapType(type);
            }
        }catch(Exception ex){
            AppUtils.logError(ex.getMessage());
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        try {
            if (googleMap != null) {
                googleMap.getUiSettings().setRotateGesturesEnabled(enabled);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        try {
            if (googleMap != null) {
                googleMap.setPadding(left,top,right,bottom);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }


    /**
     * snapshotPending allows one snapshot at a time, so a call made while one is pending is
     * ignored. The callback stores the bitmap in app.mapBitmap and clears the flag before posting
     * savePicture to the UI thread, so savePicture sees the new bitmap.
     */
    public void takeSnapshot() {

        if( googleMap != null && snapshotPending == false) {
            snapshotPending = true;
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    MapView.this.app.mapBitmap = bitmap;

                    AppUtils.logDebug("screenshotMap : %d %d", app.mapBitmap.getWidth(),app.mapBitmap.getHeight());
                    snapshotPending = false;

                    ((MainActivity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((MainActivity) context).savePicture();

                        }
                    });

                }
            });
        }
    }

    /**
     * Required by the listener interface; move events are received but ignored.
     */
    @Override
    public void onCameraMoveStarted(int reason) {

    }

    @Override
    public void onCameraMove() {


    }


    @Override
    public void onCameraMoveCanceled() {


    }

    // Update the map bearing and tilt
    public void updateBearing() {

        // Before onMapReady googleMap is null; the resulting exception is caught and logged here.
        try {
            AppUtils.logError("updatetLocationBearing");
            // Get the camera position
            CameraPosition cameraPosition = googleMap.getCameraPosition();

            // Shares the current map tilt through app.pitchOffset, which SkyGLView reads in map
            // mode as pitch = 90 - pitchOffset.
            app.pitchOffset = cameraPosition.tilt;

            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Skips a new animation while the camera is still moving, but only for 2000 ms after
            // the last one started. With lastAnimateTime 10000 and cameraIdle false, a call at
            // 11500 is skipped and a call at 12100 animates again.
            if (cameraIdle == false && (currentTime - lastAnimateTime) <= 2000) {
                AppUtils.logError("mIsAnimateFinished is false");
            } else {
                lastAnimateTime = currentTime;

                if (googleMap.getUiSettings().isCompassEnabled()) {
                    googleMap.getUiSettings().setCompassEnabled(false);
                }
                AppUtils.logError("mIsAnimateFinished is true");


                CameraPosition.Builder builder = new CameraPosition.Builder(cameraPosition);

                // Update the target
                builder.target(new LatLng(app.getLatitude(), app.getLongitude()));

                // Set the bearing
                builder.bearing(app.getHeading());

                // Turns device pitch into map tilt: a corrected pitch of 30 gives tilt 60, and -10
                // gives 100, which is clamped to 90.
                builder.tilt(AppUtils.clamp(90.0f - app.getCorrectedPitch(), 0, 90));

                // Set before animating so that calls arriving before onCameraIdle are throttled.
                cameraIdle = false;

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), null);
            }
        } catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }

}
