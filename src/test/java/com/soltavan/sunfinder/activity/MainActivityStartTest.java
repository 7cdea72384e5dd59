/*
 * Builds MainActivity and checks that the view tree holds its five layers in order and the
 * take-picture button, and that the geoid grid loaded at start gives known offsets through
 * app.orientationSource.
 */
package com.soltavan.sunfinder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

import app.ui.settings.PanelContainer;
import app.view.CameraView;
import app.view.MainView;
import app.view.MapView;
import app.view.SkyGLView;
import app.view.SunInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsWithAllLayersAndTheGeoidGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // activity.container's first child is the PanelContainer, whose first child holds the
        // layers.
        PanelContainer panelContainer = (PanelContainer) activity.container.getChildAt(0);
        ViewGroup panels = (ViewGroup) panelContainer.getChildAt(0);
        // Later children of a ViewGroup draw over earlier ones, so the camera is at the bottom and
        // MainView is on top.
        Class<?>[] layers = {CameraView.class, SkyGLView.class, MapView.class, SunInfoView.class, MainView.class};
        assertEquals(layers.length, panels.getChildCount());
        for (int i = 0; i < layers.length; i++) {
            assertEquals(layers[i], panels.getChildAt(i).getClass());
        }
        assertNotNull(activity.findViewById(R.id.btn_take_picture));

        // egm96_15.gtx holds 17.16 m at 0N 0E and 48.03 m at 50N 10E.
        App app = App.getInstance();
        // Arguments are longitude, then latitude, then 0, so (10, 50, 0) is the 50N 10E point; the
        // results are in metres, with a tolerance of 1 cm.
        assertEquals(17.16, app.orientationSource.computeOffset(0, 0, 0), 0.01);
        assertEquals(48.03, app.orientationSource.computeOffset(10, 50, 0), 0.01);
    }
}
