/*
 * Checks when MainActivity shows the low-accuracy prompt on resume, reading App's magneticAccuracy
 * and lastSensorTime and the dialog it keeps in app.dialog. The tests pause the activity, set the
 * fields, resume it and then idle the looper for a second, so the check that runs on resume sees
 * the new values.
 */
package com.soltavan.sunfinder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.dialog.AutoDismissDialog;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class LowAccuracyPromptTest {

    /**
     * One hour in milliseconds, to set lastSensorTime relative to now.
     */
    private static final long HOUR = 3600000L;

    private final App app = App.getInstance();

    @Test
    public void promptOpensOnResumeClosesAtHighAccuracyAndIsDueAfterLocationGrant() {
        app.magneticAccuracy = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Accuracy 1 gives the accuracy_low prompt once the resume's posted work has run.
        AutoDismissDialog prompt = app.dialog;
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.accuracy_low), ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());

        app.magneticAccuracy = 3;
        controller.pause().resume();
        // Reaching accuracy 3 by the next resume closes the prompt that is already open.
        assertFalse(prompt.isShowing());

        app.magneticAccuracy = 1;
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Reports location and camera as granted with request code 4; after this the next resume
        // shows the prompt again, even though the last one closed.
        controller.get().onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(app.dialog.isShowing());
    }

    @Test
    public void promptNeedsLowAccuracyADayWithoutUseAndOnlyTheMainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no accuracy set by this test, no prompt appears.
        assertNull(app.dialog);

        app.magneticAccuracy = 2;
        // 23 hours since the last use is too recent for a prompt, while 25 hours brings one, which
        // is dismissed so it does not affect the next step.
        assertNull(resumeAfterLastUse(controller, System.currentTimeMillis() - 23 * HOUR));
        resumeAfterLastUse(controller, System.currentTimeMillis() - 25 * HOUR).dismiss();

        controller.get().findViewById(R.id.btn_menu).performClick();
        // After the menu button is tapped, even a last use at time 0 brings no prompt.
        assertNull(resumeAfterLastUse(controller, 0L));
    }

    private AutoDismissDialog resumeAfterLastUse(ActivityController<MainActivity> controller, long lastUse) {
        controller.pause();
        // Written while the activity is paused, so the check made on resume reads it; the method
        // returns null when no prompt is shown.
        app.lastSensorTime = lastUse;
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return app.dialog;
    }
}
