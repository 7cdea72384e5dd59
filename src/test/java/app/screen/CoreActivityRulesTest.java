package app.screen;

import static app.screen.CoreActivityTest.idle;
import static app.screen.CoreActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

import com.soltavan.sunfinder.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.util.Arrays;
import java.util.function.Consumer;

import app.ViewIds;
import app.screen.CoreActivityTest.FlagActivity;
import app.screen.CoreActivityTest.Probe;

/** CoreActivity's answers to permission and activity results, and its display and back rules. */
@RunWith(AppTestRunner.class)
public class CoreActivityRulesTest {

    static final Consumer<FlagActivity> ALL_PERMISSIONS = a -> {
        a.permission0Enabled = true; a.permission1Enabled = true; a.permission2Enabled = true;
        a.permission4Enabled = true; a.permission5Enabled = true;
    };
    static final String[] ASKED = {"asked"};

    @Test
    public void grantedPermissionResultsRunTheirHooks() {
        FlagActivity activity = start(ALL_PERMISSIONS);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        for (int code : new int[] {0, 1, 2, 4, 5}) {
            activity.onRequestPermissionsResult(code, ASKED, new int[] {0});
        }
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("p0", "p1", "p2", "p4", "p5", "p2"), activity.calls);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionResultsAskForSettingsOrClose() {
        FlagActivity activity = start(ALL_PERMISSIONS);
        activity.onRequestPermissionsResult(5, ASKED, new int[] {-1});
        assertTrue(activity.appSettings.isNeverAskAgain());
        assertNull(ShadowDialog.getLatestDialog());
        for (int code : new int[] {0, 4}) {
            activity.onRequestPermissionsResult(code, ASKED, new int[] {-1});
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertFalse(activity.isFinishing());

        for (int code : new int[] {1, 2}) {
            FlagActivity closing = start(ALL_PERMISSIONS);
            closing.onRequestPermissionsResult(code, ASKED, new int[] {-1});
            assertTrue(closing.isFinishing());
        }
        FlagActivity back = start(ALL_PERMISSIONS);
        back.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(back.isFinishing());
        assertTrue(activity.calls.isEmpty());
    }

    static Intent purchase(int response, String productId) {
        return new Intent().putExtra("RESPONSE_CODE", response)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}");
    }

    @Test
    public void onlyAPurchaseOfTheProductMarksTheAppBought() {
        FlagActivity activity = start(a -> { });
        activity.showView(ViewIds.controlPanelView);
        String product = activity.getString(app.StringIds.purchaseProductId);

        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(0, "other"));
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(6, product));
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, purchase(0, product));
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertFalse(activity.appSettings.debugFlag);
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());

        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(0, product));
        assertTrue(activity.appSettings.debugFlag);
        assertEquals(0, activity.getViewCount());
    }

    @Test
    public void removingTheControlPanelClosesTheActivity() {
        FlagActivity activity = start(a -> { });
        activity.showView(ViewIds.aboutView);
        activity.showView(ViewIds.controlPanelView);
        activity.removeTopStackView();
        assertTrue(activity.isFinishing());
        assertEquals(ViewIds.aboutView, activity.getTopViewId());

        FlagActivity other = start(a -> { });
        other.showView(ViewIds.aboutView);
        other.removeTopStackView();
        assertFalse(other.isFinishing());
        assertEquals(0, other.getViewCount());
    }

    @Test
    public void displayRotationDependsOnTheNaturalOrientation() {
        FlagActivity activity = start(a -> { });
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        // a phone (natural portrait): tall at 0 and 180, wide at 90 and 270
        int[] phone = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
        // a tablet (natural landscape): wide at 0 and 180, tall at 90 and 270
        int[] tablet = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT};
        for (int i = 0; i < 4; i++) {
            boolean turned = i % 2 == 1;
            display.setRotation(rotations[i]);
            display.setWidth(turned ? 800 : 480);
            display.setHeight(turned ? 480 : 800);
            assertEquals(phone[i], activity.getDisplayRotation());
            display.setWidth(turned ? 480 : 800);
            display.setHeight(turned ? 800 : 480);
            assertEquals(tablet[i], activity.getDisplayRotation());
        }
    }

    @Test
    public void configurationChangeRereadsTheDisplayWhenTheRotationChanges() {
        FlagActivity activity = start(a -> { });
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int width = activity.appSettings.rateShowCount;

        display.setWidth(width + 100);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(width, activity.appSettings.rateShowCount);

        display.setRotation(Surface.ROTATION_90);
        display.setWidth(width + 200);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(width + 200, activity.appSettings.rateShowCount);
        assertEquals(activity.getDisplayRotation(), activity.appSettings.lastIndex);
    }

    @Test
    public void navigateToDelayedRepeatsTheClickAfterTheDelay() {
        FlagActivity activity = start(a -> { });
        Probe top = new Probe(activity);
        activity.container.addView(top);
        activity.navigateToDelayed(ViewIds.backButton, 3, 500);
        idle(400);
        assertTrue(top.calls.isEmpty());
        idle(200);
        String click = "click " + ViewIds.backButton;
        assertEquals(Arrays.asList(click, click, click), top.calls);
    }
}
