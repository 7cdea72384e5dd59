/*
 * Tests the picture flow in MainActivity. The take-picture button stores a camera frame in
 * app.cameraBitmap and sets skyView.capturingScreenshot. The GL thread would then fill
 * app.overlayBitmap and clear the flag, a step these tests do by hand. savePicture composes both
 * bitmaps into a JPEG at display size and reports it through a media-scanner broadcast and a
 * toast. It also covers the storage-permission request and its delayed retry, a second press while
 * a capture is pending, and drawScaledBitmap's two placement modes.
 */
package com.soltavan.sunfinder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class TakePictureTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Storage is granted before setup, so the first press already finds it.
     */
    private MainActivity start(boolean granted) {
        if (granted) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(MainActivity activity) {
        // Calls the click handler directly with the button, the same path a tap takes.
        activity.onButtonClick(activity.findViewById(R.id.btn_take_picture));
    }

    private String lastScannedPath() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the latest broadcast, which must be the media-scanner request for the file just
        // saved; its data URI's path is that file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        return scan.getData().getPath();
    }

    // Legacy graphics: Robolectric's camera picture decodes to 100x100 only here.
    @Test
    public void arPressTakesTheCameraPictureAndSavePictureWritesTheJpeg() {
        MainActivity activity = start(true);
        App app = App.getInstance();
        press(activity);

        assertEquals(100, app.cameraBitmap.getWidth());
        // The camera frame has arrived, so capturing is cleared, while the sky view is still
        // waiting for its screenshot.
        assertFalse(activity.cameraView.capturing);
        assertTrue(activity.skyView.capturingScreenshot);

        // What the GL thread does once it has read the frame.
        app.overlayBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        activity.skyView.capturingScreenshot = false;
        // The output is display-sized whatever the inputs: here the camera frame is 100 px wide
        // and the overlay 50.
        activity.savePicture();

        String path = lastScannedPath();
        assertTrue(path.startsWith(app.getPicturesDirectory() + "/") && path.endsWith(".jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(app.displayWidth, bounds.outWidth);
        assertEquals(app.displayHeight, bounds.outHeight);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));

        // A picture that arrives after a pause released the camera still frees the next press.
        app.cameraBitmap = null;
        // Simulates a capture left pending when the camera is released; the late callback then
        // gets a one-byte, undecodable payload.
        activity.cameraView.capturing = true;
        activity.cameraView.releaseCamera();
        ((Camera.PictureCallback) ReflectionHelpers.getField(activity.cameraView, "pictureCallback")).onPictureTaken(new byte[]{1}, null);
        activity.cameraView.startCamera();
        press(activity);
        // The press after restarting produces a new frame, so the capture left pending does not
        // block it.
        assertEquals(100, app.cameraBitmap.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureIsCameraFittedToTheWidthWithTheSkyOverlayOnTop() throws Exception {
        MainActivity activity = start(true);
        App app = App.getInstance();
        int w = app.displayWidth, h = app.displayHeight;
        // A portrait display at least 40 px taller than wide leaves strips of at least 20 px above
        // and below the square, so the probes 10 px outside it land in those strips.
        assertTrue(h > w + 40);
        // A 10x10 frame fitted to width w becomes w x w, centred from row (h - w) / 2 to (h + w) /
        // 2; with w 480 and h 800, rows 160 to 640.
        app.cameraBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        app.cameraBitmap.eraseColor(Color.RED);
        // Overlay as tall as the picture, blue on its left half, see-through on the right.
        app.overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(app.overlayBitmap).drawRect(0, 0, w / 2, h, blue);
        activity.savePicture();

        byte[] jpeg = Files.readAllBytes(Paths.get(lastScannedPath()));
        Bitmap pic = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(w, pic.getWidth());
        assertEquals(h, pic.getHeight());
        // The overlay is drawn over the camera frame: blue on the left quarter, and red shows
        // through where the overlay is transparent.
        assertEquals(Color.BLUE, dominant(pic.getPixel(w / 4, h / 2)));
        assertEquals(Color.RED, dominant(pic.getPixel(3 * w / 4, h / 2)));
        // The square camera picture is centred: the strips above and below stay empty.
        assertEquals(Color.BLACK, dominant(pic.getPixel(3 * w / 4, (h - w) / 2 - 10)));
        assertEquals(Color.RED, dominant(pic.getPixel(3 * w / 4, (h - w) / 2 + 10)));
        assertEquals(Color.BLACK, dominant(pic.getPixel(3 * w / 4, (h + w) / 2 + 10)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawScaledBitmapFitsToTheWidthCentredOrDrawsAtNaturalSize() {
        MainActivity activity = start(true);
        Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);

        Bitmap fit = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        activity.drawScaledBitmap(new Canvas(fit), red, true);
        // 100x50 to width 200 is 200x100, centred: rows 100 to 200.
        assertEquals(Color.RED, fit.getPixel(199, 101));
        assertEquals(Color.RED, fit.getPixel(0, 198));
        // 0 is fully transparent, which means these pixels were left untouched.
        assertEquals(0, fit.getPixel(100, 97));
        assertEquals(0, fit.getPixel(100, 202));

        Bitmap natural = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        activity.drawScaledBitmap(new Canvas(natural), red, false);
        // Drawn unscaled at the top-left, the 100x50 image covers columns 0 to 99 and rows 0 to 49
        // only.
        assertEquals(Color.RED, natural.getPixel(99, 49));
        assertEquals(0, natural.getPixel(101, 25));
        assertEquals(0, natural.getPixel(50, 51));
    }

    @Test
    public void aSecondPressWhileACaptureIsPendingOnlyToasts() {
        MainActivity activity = start(true);
        App app = App.getInstance();
        press(activity);
        int sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // Cleared so that any new camera frame from the second press would show up.
        app.cameraBitmap = null;

        press(activity);
        assertEquals(activity.getString(R.string.take_picture_processing), ShadowToast.getTextOfLatestToast());
        assertNull(app.cameraBitmap);
        // No broadcast was sent, so nothing was saved either.
        assertEquals(sent, shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void withoutStorageThePressAsksAndAGrantRetriesHalfASecondLater() {
        MainActivity activity = start(false);
        App app = App.getInstance();
        press(activity);
        // The press asks for storage with request code 0 and captures nothing.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(app.cameraBitmap);
        assertFalse(activity.skyView.capturingScreenshot);

        String[] perms = {STORAGE};
        activity.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows an alert dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant, the retry is posted 500 ms ahead: at 499 ms nothing has happened, and 1
        // ms later the capture starts.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(activity.skyView.capturingScreenshot);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(activity.skyView.capturingScreenshot);
        assertNotNull(app.cameraBitmap);
    }

    private static int dominant(int c) {
        // Classifies a pixel only roughly, so colour shifts from JPEG and scaling still match; any
        // other pixel is returned unchanged, so a failed assertion shows its real value.
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        if (r > 150 && g < 100 && b < 100) return Color.RED;
        if (b > 150 && r < 100 && g < 100) return Color.BLUE;
        if (r < 60 && g < 60 && b < 60) return Color.BLACK;
        return c;
    }
}
