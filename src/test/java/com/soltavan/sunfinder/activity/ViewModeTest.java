/*
 * Tests how MainActivity switches view modes and drives the map. The mode buttons open the END
 * drawer, and each mode sets the visibility of the sky, camera, cursor and map views and the map
 * type. The mode is restored after the activity is rebuilt. Timer ticks move the map camera only
 * in the map modes, holding a new move while an earlier one is under way and for at most 2 s. Only
 * one map snapshot is requested at a time. The drawer animation and the map's posted callbacks
 * advance only when the main looper is idled, so each step idles it explicitly.
 */
package com.soltavan.sunfinder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ViewModeTest {

    /**
     * Kept so a test can destroy this activity and build a new one.
     */
    private ActivityController<MainActivity> controller;

    // Ticks are driven by hand.
    private MainActivity start() {
        // Location is granted before setup, so the map can be placed from the app's location.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With the timer stopped, only explicit onTimerTick calls move the map.
        activity.stopTimer();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Runs toggleDrawer's post and lets the slide's time pass; Robolectric draws no frame, so the
    // slide is finished by hand.
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // computeScroll moves the drawer's slide on by hand, and the idle that follows runs what
        // it posts.
        activity.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraPosition camera(MainActivity activity) {
        return activity.mapView.googleMap.getCameraPosition();
    }

    // The stand-in map shows its type as a light (road) or dark (imagery) background.
    private static boolean roadMap(MainActivity activity) {
        int color = ((ColorDrawable) activity.mapView.mapFragment.getView().getBackground()).getColor();
        // The low byte of an ARGB int is blue, and above 0x80 counts as light: 0xFFEEEEEE has
        // 0xEE, so it reads as road.
        return (color & 0xFF) > 0x80;
    }

    @Test
    public void modeButtonsSwitchTheLayersAndTheModeIsReadBackAfterARestart() {
        MainActivity activity = start();
        App app = App.getInstance();
        // Before any location is set, the map centres on latitude 51.477047 at app.zoomLevel.
        assertEquals(51.477047, camera(activity).target.latitude, 1e-6);
        assertEquals(app.zoomLevel, camera(activity).zoom, 0);

        click(activity, R.id.btn_view_mode);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.END));
        // The sky view is hidden while the drawer is open.
        assertEquals(View.INVISIBLE, activity.skyView.getVisibility());

        // Columns: the button id, the expected mode, whether the camera and cursors show (1 means
        // yes), and whether the map shows.
        int[][] steps = {
                {R.id.btn_view_compass, App.VIEW_MODE_COMPASS, 0, 0},
                {R.id.btn_view_sphere, App.VIEW_MODE_SPHERE, 0, 0},
                {R.id.btn_view_map, App.VIEW_MODE_MAP, 0, 1},
                {R.id.btn_view_map_satellite, App.VIEW_MODE_SATELLITE, 0, 1},
                {R.id.btn_view_ar, App.VIEW_MODE_ARVIEW, 1, 0}};
        for (int[] step : steps) {
            click(activity, R.id.btn_view_mode);
            click(activity, step[0]);
            assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.END));
            assertEquals(View.VISIBLE, activity.skyView.getVisibility());
            assertEquals(step[1], app.getViewMode());
            int camera = step[2] == 1 ? View.VISIBLE : View.INVISIBLE;
            assertEquals(camera, activity.cameraView.getVisibility());
            assertEquals(camera, activity.findViewById(R.id.btn_cursor_sun).getVisibility());
            assertEquals(camera, activity.findViewById(R.id.btn_cursor_moon).getVisibility());
            assertEquals(step[3] == 1 ? View.VISIBLE : View.INVISIBLE, activity.mapView.getVisibility());
        }

        click(activity, R.id.btn_view_mode);
        click(activity, R.id.btn_view_map);
        // Set while in map mode; the rebuilt activity must centre on this location.
        app.setLatitude(48.2f);
        app.setLongitude(16.4f);
        // A full teardown, so the mode is read from saved state and not from the old views.
        controller.pause().stop().destroy();
        MainActivity again = start();
        assertEquals(App.VIEW_MODE_MAP, app.getViewMode());
        assertEquals(View.VISIBLE, again.mapView.getVisibility());
        assertEquals(View.INVISIBLE, again.cameraView.getVisibility());
        assertTrue(roadMap(again));
        assertEquals(48.2, camera(again).target.latitude, 1e-4);
        assertEquals(16.4, camera(again).target.longitude, 1e-4);
    }

    @Test
    public void anUnknownIdGivesArAndPickingTheCurrentModeChangesNothing() {
        MainActivity activity = start();
        App app = App.getInstance();
        activity.changeViewMode(R.id.btn_view_map);
        activity.skyView.lastWorldBuildTime = 123;
        activity.changeViewMode(R.id.btn_view_map);
        // Picking the mode already in use leaves lastWorldBuildTime at 123, so no rebuild took
        // place.
        assertEquals(123, activity.skyView.lastWorldBuildTime);

        activity.changeViewMode(R.id.btn_menu);
        assertEquals(App.VIEW_MODE_ARVIEW, app.getViewMode());
        // An id that is not a mode button gives AR, and lastWorldBuildTime is reset to 0.
        assertEquals(0, activity.skyView.lastWorldBuildTime);
        assertEquals(View.VISIBLE, activity.cameraView.getVisibility());
        assertEquals(View.INVISIBLE, activity.mapView.getVisibility());
    }

    @Test
    public void mapTypeIsHybridWhenReadyOutsideMapModeRoadInMapAndImageryInSatellite() {
        MainActivity activity = start();
        // At start, outside map mode, the map type is not the road type.
        assertFalse(roadMap(activity));
        activity.changeViewMode(R.id.btn_view_map);
        assertTrue(roadMap(activity));
        // Other modes leave the type as it was.
        activity.changeViewMode(R.id.btn_view_compass);
        assertTrue(roadMap(activity));
        activity.changeViewMode(R.id.btn_view_map_satellite);
        assertFalse(roadMap(activity));
    }

    @Test
    public void ticksMoveTheMapOnlyInMapModesHoldingAMoveUnderWayForTwoSecondsAndClampingTheTilt() {
        MainActivity activity = start();
        App app = App.getInstance();
        app.setLatitude(48.2f);
        app.setLongitude(16.4f);
        app.rawHeadingM = 30;   // heading
        app.rawPitch = -10;  // pitch: 90 - -10 is past 90
        activity.onTimerTick();
        // In a non-map mode the tick leaves the map at its start position.
        assertEquals(51.477047, camera(activity).target.latitude, 1e-6);

        activity.changeViewMode(R.id.btn_view_map_satellite);
        activity.onTimerTick();
        assertEquals(48.2, camera(activity).target.latitude, 1e-4);
        assertEquals(16.4, camera(activity).target.longitude, 1e-4);
        assertEquals(30, camera(activity).bearing, 0);
        // Bearing takes the heading of 30; tilt is 90 - (-10) = 100, clamped to 90.
        assertEquals(90, camera(activity).tilt, 0);

        app.rawHeadingM = 60;
        app.rawPitch = 120;
        activity.onTimerTick();
        // The move from the last tick is still under way and less than 2 s old, so this one is
        // held: bearing stays 30 and pitchOffset keeps 90.
        assertEquals(30, camera(activity).bearing, 0);
        assertEquals(90, app.pitchOffset, 0);

        // A move begun more than 2 s ago holds the next one no longer.
        activity.mapView.lastAnimateTime -= 2001;
        activity.onTimerTick();
        assertEquals(60, camera(activity).bearing, 0);
        // Now applied: bearing 60, and tilt 90 - 120 = -30, clamped to 0.
        assertEquals(0, camera(activity).tilt, 0);

        // Once the camera is idle the next tick moves at once.
        shadowOf(Looper.getMainLooper()).idle();
        app.rawHeadingM = 90;
        activity.onTimerTick();
        assertEquals(90, camera(activity).bearing, 0);
        assertEquals(0, app.pitchOffset, 0);
    }

    @Test
    public void onlyOneMapSnapshotIsInFlight() {
        MainActivity activity = start();
        App app = App.getInstance();
        activity.changeViewMode(R.id.btn_view_map);
        // Lets work posted by the mode change run before the snapshot.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.mapView.takeSnapshot();
        activity.mapView.takeSnapshot();
        // The second call comes while the first is in flight.
        assertTrue(activity.mapView.snapshotPending);

        // Timers of earlier tests' activities may post ticks ahead of the snapshot.
        for (int task = 0; task < 100 && activity.mapView.snapshotPending; task++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(activity.mapView.snapshotPending);
        // The snapshot has the map view's width.
        assertEquals(activity.mapView.getWidth(), app.mapBitmap.getWidth());
        app.mapBitmap = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing else arrives once the looper is idle, so the second request was dropped, not
        // queued.
        assertNull(app.mapBitmap);
    }
}
