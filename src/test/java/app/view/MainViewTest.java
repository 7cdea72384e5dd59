/*
 * Starts MainActivity under Robolectric and checks MainView's buttons through the App singleton's
 * fields. It covers the calibration dialog, which shows the magnetometer accuracy and closes on a
 * tap or after ten seconds, and the sun and moon cursor buttons, whose selection flips
 * app.autoUpdate and is checked by counting drawn pixels. It also covers the button layout,
 * computed from the view size, the dimension resources and the navigation bar height. Looper time
 * is advanced by hand, so delayed work runs only when a test idles the main looper.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.AutoDismissDialog;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class MainViewTest {

    @Test
    public void calibrationButtonShowsAccuracyUntilTappedOrTenSecondsPass() {
        App app = App.getInstance();
        // Set before the activity is built, so the calibration button starts visible; accuracy 2
        // maps to the accuracy_medium title.
        app.magneticAccuracy = 2;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_calibration);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        AutoDismissDialog dialog = app.dialog;
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.accuracy_medium), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.dialog_message), ((TextView) dialog.findViewById(R.id.dialog_subtitle)).getText().toString());
        // The dialog leaves the screen behind it undimmed.
        assertEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A tap anywhere on the dialog's layout closes it and clears app.dialog, so a later click
        // creates a new one.
        dialog.findViewById(R.id.dialog_layout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(app.dialog);

        button.performClick();
        dialog = app.dialog;
        // The ten seconds count from the click: at 9900 ms the dialog is still up, and 100 ms more
        // closes it and clears app.dialog.
        ShadowLooper.idleMainLooper(9900, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertNull(app.dialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cursorButtonsPickSunOrMoonAndRedrawBothArrows() {
        App app = App.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sun = activity.findViewById(R.id.btn_cursor_sun);
        View moon = activity.findViewById(R.id.btn_cursor_moon);
        int sunColor = activity.getColor(R.color.line_path_sun);
        int moonColor = activity.getColor(R.color.line_path_moon);
        int[] sunBig = countByHalf(sun, sunColor);
        // At start the sun cursor is selected and drawn large, and the moon is drawn small.
        int[] moonSmall = countByHalf(moon, moonColor);
        // The moon arrow points right, its wide back on the left; the sun arrow is turned.
        assertTrue(moonSmall[0] > moonSmall[1]);
        assertTrue(sunBig[1] > sunBig[0]);

        // Choosing the moon turns autoUpdate off and invalidates both buttons, so the sizes
        // measured next come from fresh draws.
        moon.performClick();
        assertFalse(app.autoUpdate);
        assertTrue(sun.isDirty() && moon.isDirty());
        int[] sunSmall = countByHalf(sun, sunColor);
        int[] moonBig = countByHalf(moon, moonColor);
        // Selection is judged by the total count of pixels in the path colour: the sun shrinks and
        // the moon grows.
        assertTrue(sunSmall[0] + sunSmall[1] < sunBig[0] + sunBig[1]);
        assertTrue(moonBig[0] + moonBig[1] > moonSmall[0] + moonSmall[1]);

        sun.performClick();
        assertTrue(app.autoUpdate);
    }

    @Test
    public void buttonsArePlacedFromTheViewSizeWithCursorsOnlyInAr() {
        App app = App.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the compass click, so the placement done after the click subtracts these 48
        // px from the take-picture button's top.
        app.navigationBarHeight = 48;
        activity.findViewById(R.id.btn_view_compass).performClick();
        // Lets the layout work posted by the mode change run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        View main = activity.findViewById(R.id.view_main);
        int w = main.getWidth(), h = main.getHeight();
        float pad = activity.getResources().getDimension(R.dimen.margin_large);
        float pad2 = activity.getResources().getDimension(R.dimen.margin_medium);
        float size = activity.getResources().getDimension(R.dimen.height_button_medium);
        // Each row holds an id, its expected left and its expected top. The cursors flank the
        // centre line, each pad away from it: if w is 400, pad 16 and size 48, the sun's left is
        // 136 and the moon's is 216.
        int[][] expected = {
                {R.id.btn_menu, (int) pad, (int) pad},
                {R.id.btn_cursor_sun, (int) (w / 2 - pad - size), (int) pad},
                {R.id.btn_cursor_moon, (int) (w / 2 + pad), (int) pad},
                {R.id.btn_calibration, (int) pad, (int) (pad2 + size + pad)},
                {R.id.btn_view_mode, (int) (w - pad - size), (int) pad},
                {R.id.btn_take_picture, (int) (w - pad - size), (int) (h - pad - size - 48)}};
        for (int[] e : expected) {
            View button = activity.findViewById(e[0]);
            assertEquals(e[1], button.getLeft());
            assertEquals(e[2], button.getTop());
        }
        // Outside AR the cursors are INVISIBLE but still laid out, which is why their positions
        // could be checked above.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_cursor_sun).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_cursor_moon).getVisibility());

        activity.findViewById(R.id.btn_view_ar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_cursor_sun).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_cursor_moon).getVisibility());
    }

    /** Pixels of the colour in the left and right halves of the drawn view. */
    private static int[] countByHalf(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] counts = new int[2];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) counts[2 * x / bitmap.getWidth()]++;
            }
        }
        return counts;
    }
}
