/*
 * Shows the back camera preview in a SurfaceView that is sized to the screen width and shifted by
 * a margin. updateFrameSize opens a short-lived camera to choose previewSize and pictureSize,
 * stores the scaled size and margin on app, and passes them to native code. startCamera then opens
 * the camera it keeps, applies those sizes and starts a preview with one recycled frame buffer.
 * onMeasure sizes the view from app.scaledPreviewSize and app.previewMargin, and an orientation
 * listener keeps the display rotation current. Captured JPEGs are rotated, stored on app and saved
 * through MainActivity on the UI thread.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.listener.ActivityListener;
import app.log.AppUtils;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;
import com.soltavan.sunfinder.jni.GL2JNILib;

import java.io.IOException;
import java.util.List;


/**
 * Back-camera preview surface. It opens the camera briefly to size itself, then holds it between
 * startCamera and releaseCamera.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, ActivityListener
{
    /**
     * takePicture sets it, and the picture callback or a failure clears it. It is public, so other
     * code can see that a capture is pending.
     */
    public boolean capturing = false;
    private App app;
    private Context context;
    /**
     * null means no camera is held. startCamera sets it, and releaseCamera clears it.
     */
    private Camera camera = null;
    private OrientationEventListener orientationListener;
    private SurfaceHolder holder;
    /**
     * calculateLayout replaces these with the chosen supported sizes, and startCamera copies them
     * into the camera parameters.
     */
    private Camera.Size previewSize, pictureSize;
    /**
     * This is the last angle given to the preview, and pictureCallback reuses it to rotate
     * captured images.
     */
    private int displayOrientation = 0;
    /**
     * -1 matches no Surface rotation, so the first orientation event always updates the display
     * orientation.
     */
    private int lastRotation = -1;

    /**
     * Construction computes the frame sizes, which opens the camera once. The orientation listener
     * is created disabled and stays off until onResume enables it.
     */
    public CameraView(Context context)
    {
        super(context);
        this.context = context;
        app = App.getInstance();
        this.setId(R.id.view_camera);
        updateFrameSize();
        orientationListener = createOrientationListener();

    }

    /**
     * The rotation is read through the Activity's window manager, so context must be an Activity.
     * Any other context throws ClassCastException, which is caught and logged below.
     */
    private OrientationEventListener createOrientationListener() {
        return new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                try {
                    int currentRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                    // Orientation events fire on every small tilt. Only a change of the display
                    // rotation constant triggers work.
                    if (lastRotation != currentRotation) {
                        updateDisplayOrientation();
                        lastRotation = currentRotation;
                    }
                } catch (Exception e) {
                    AppUtils.logError(e.getMessage());
                }
            }
        };
    }

    /**
     * Picks the size whose aspect ratio is closest to the target, preferring widths over 1000. For
     * a 1920x1080 target (1.778), 1280x720 (1.778) beats 1440x1080 (1.333). Returns null for null
     * or empty input.
     */
    private Camera.Size chooseBestPictureSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        // The ratio is computed before the null check. Double division means a targetHeight of 0
        // gives Infinity rather than throwing.
        double targetRatio = (double) targetWidth / targetHeight;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // closest aspect ratio among sizes wider than 1000 px
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Strict < keeps the earliest of equally close sizes in list order.
            if (Math.abs(ratio - targetRatio) < minDiff  && size.width > 1000 ) {

                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
        }
        // The second pass runs only when no size is wider than 1000.
        if (optimalSize == null) {
            // fall back to the closest aspect ratio of any size
            minDiff = Double.MAX_VALUE;
            for (Camera.Size s : sizes) {
                double ratio = (double) s.width / s.height;
                if (Math.abs(ratio - targetRatio) < minDiff ) {
                     optimalSize = s;
                    minDiff = Math.abs(ratio - targetRatio);
               }
            }
        }

        return optimalSize;
    }

    /**
     * Same rule as the picture size; it also logs every supported size.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        double targetRatio = (double) targetWidth / targetHeight;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < minDiff && size.width>1000 ) {
                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
            AppUtils.logDebug("previewSize list: %d %d", size.width, size.height);
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size s : sizes) {
                double ratio = (double) s.width / s.height;
                if (Math.abs(ratio - targetRatio) < minDiff ) {
                    optimalSize = s;
                    minDiff = Math.abs(ratio - targetRatio);
                }
            }
        }


        // With a null or empty list, optimalSize is still null here and this line throws
        // NullPointerException, which calculateLayout's catch logs.
        AppUtils.logDebug("previewSize optimalSize: %d %d, landscape w %d, h %d", optimalSize.width, optimalSize.height,targetWidth, targetHeight);

          return optimalSize;
    }

    private boolean isLandscape() {
        // ROTATION_90 and ROTATION_270 mean the display is turned sideways, and onMeasure uses
        // this to decide which scaled dimension becomes the width.
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        return (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
    }

    /**
     * Does nothing when no camera is held, so it can be called repeatedly. The preview callback is
     * detached before release.
     */
    public void releaseCamera() {// important for letting others use camera
        try {
            if (camera != null) {
                camera.stopPreview();
                AppUtils.logDebug("stopPreview");
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                // Hiding here means every release leaves the view invisible, which mirrors the
                // VISIBLE set in startCamera.
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }

    // Starts the camera, which makes this view visible.
    public void show() {
        startCamera();
    }

    // Releases the camera and hides this view.
    public void hide() {
        releaseCamera();
        setVisibility(INVISIBLE);
    }

    public void startCamera() {

        try {
            // Release first: Camera.open throws while this view still holds the camera.
            releaseCamera();
            // Must run before the open below, because updateFrameSize opens and releases the
            // camera itself.
            updateFrameSize();


            int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            setVisibility(VISIBLE);
            camera = Camera.open(cameraId);
            holder = getHolder();
            holder.addCallback(CameraView.this);

            // calculateLayout writes into these objects' fields, so they must exist first.
            app.scaledPreviewSize = camera.new Size(0, 0);
            previewSize = camera.new Size(0, 0);
            pictureSize = camera.new Size(0, 0);
            // This recomputes the sizes against the camera now held. calculateLayout ignores the
            // dimensions passed in and reads app's landscape size itself.
            calculateLayout(camera, app.landscapeWidth, app.landscapeHeight);
            Camera.Parameters params = camera.getParameters();
            // If choosing a preview size threw inside calculateLayout, these are still the 0x0
            // placeholders created above.
            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(params);
            // requestLayout makes onMeasure run again with the new scaled size and margin.
            requestLayout();
            startPreview();
            // Zoom is applied after the preview starts. new Handler() needs a Looper on the
            // calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyZoom();
                }
            }, 10);

            AppUtils.logDebug("camera opend!!");

        } catch (Exception e) {
            // Failures are only logged and nothing is retried, so camera may be left null or open.
            AppUtils.logError(e.getMessage());
        }
    }

    /**
     * The JPEG bytes arrive on the camera's callback thread, which is why saving is posted to the
     * UI thread below.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] bytes, Camera camera) {

            try {
                // Preview stops after takePicture and must be restarted to keep showing frames.
                CameraView.this.camera.startPreview();
                // bytes is the JPEG image, since this callback is passed as the third argument of
                // takePicture.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Rotate by the same angle as the preview so the saved image matches the screen.
                app.cameraBitmap = rotateBitmap(bitmap, displayOrientation);
                // Cleared as soon as the bitmap is stored, so the next takePicture is allowed even
                // before savePicture has run.
                capturing = false;
                AppUtils.logDebug("screenshotCamera : %d %d",app.cameraBitmap.getWidth(),app.cameraBitmap.getHeight());
                ((MainActivity)context).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ((MainActivity) context).savePicture();
                    }
                });

            } catch (Exception e) {
                // Cleared on failure too, otherwise takePicture would refuse every later capture.
                capturing = false;
                AppUtils.logError(e.getMessage());
            }
        }
    };

    /**
     * A rotation of 90 or 270 swaps the result's width and height, and filter true smooths the
     * resampled pixels.
     */
    Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void updateDisplayOrientation() {// for taking screenshooot correct orientation and for surface

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        // A rotation outside the four constants leaves degrees at 0.
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Back camera with sensor orientation 90 gives (90 - 0 + 360) % 360 = 90 at ROTATION_0 and
        // 0 at ROTATION_90. Front with 270 at ROTATION_90 gives (360 - 0) % 360 = 0.
        int flipAdjustedDegrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            flipAdjustedDegrees = (360 - (info.orientation + degrees) % 360) % 360;  // compensate the mirror
        else
            flipAdjustedDegrees = (info.orientation - degrees + 360) % 360;
        // A back camera with sensor orientation 90 at ROTATION_270 gives (90 - 270 + 360) % 360 =
        // 180. The value is stored even with no camera open, so later pictures still rotate by it.
        displayOrientation = flipAdjustedDegrees;
        if (camera != null) {
           camera.setDisplayOrientation(flipAdjustedDegrees);
        }
    }

    /**
     * Opens the camera only to compute sizes for the native side. If the camera is busy, open
     * throws, the error is logged and the sizes stay as they were.
     */
    public void updateFrameSize()// for frame size and stuff
    {
        try {
            int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera probeCamera = Camera.open(cameraId);
            // Camera.Size is an inner class of Camera, so the placeholders need a Camera instance
            // to be created; here that is the probe camera.
            app.scaledPreviewSize = probeCamera.new Size(0, 0);
            previewSize = probeCamera.new Size(0, 0);
            pictureSize = probeCamera.new Size(0, 0);
            calculateLayout(probeCamera, app.landscapeWidth, app.landscapeHeight);

            AppUtils.logDebug("targetSize:%d %d, margin:%d", app.scaledPreviewSize.width, app.scaledPreviewSize.height, app.previewMargin);
            // Runs after calculateLayout, so native code receives the raw preview size, the
            // on-screen scaled size and the crop margin that were just computed.
            GL2JNILib.setFrameSize(previewSize.width, previewSize.height, app.scaledPreviewSize.width, app.scaledPreviewSize.height, app.previewMargin);
            // Released so a later open can succeed.
            probeCamera.release();
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        releaseCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's layout params must be MarginLayoutParams.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

        // Until sizes exist, app.scaledPreviewSize may be null, and then the measurement from
        // super.onMeasure stands.
        if (null != layoutParams && app.scaledPreviewSize != null) {
            // Landscape: the negative top margin of previewMargin centres the taller scaled preview
            // and crops it equally top and bottom. Portrait swaps width and height and shifts left
            // instead.
            if (isLandscape()) {

                layoutParams.setMargins(0, -app.previewMargin, 0, 0);
                layoutParams.width = app.scaledPreviewSize.width;
                layoutParams.height = app.scaledPreviewSize.height;
            } else {
                layoutParams.setMargins(-app.previewMargin, 0, 0, 0);
                layoutParams.width = app.scaledPreviewSize.height;
                layoutParams.height = app.scaledPreviewSize.width;

            }
            // Changing layout params here requests another layout pass. The measured size is
            // forced to the same values, so this pass already matches.
            this.setLayoutParams(layoutParams);
            this.setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void onPause() {
        // The listener is turned off and then the camera is released; onResume turns the listener
        // back on.
        orientationListener.disable();
        AppUtils.logDebug("CameraVIew onPause");
        releaseCamera();
    }

    @Override
    public void onResume() {
        // Width 0 means sizes were never calculated.
        if (previewSize == null || previewSize.width == 0) updateFrameSize();
        // The camera starts only in AR mode. Otherwise onResume just restores the frame sizes if
        // needed, the listener and the layout.
        if (app.isArMode())
            startCamera();

        AppUtils.logDebug("CameraVIew onResume");
        orientationListener.enable();
        requestLayout();

    }

    /**
     * Scales the chosen preview to the screen width landscapeWidth; previewMargin is half the
     * height overflow. Preview 1280x960 on 1920x1080: k = 0.667, height 1440, previewMargin =
     * 180. The passed width and height are overwritten.
     */
    void calculateLayout(Camera cam, int targetWidth, int targetHeight) {
        try {
            Camera.Parameters params = cam.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();

            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            targetWidth = app.landscapeWidth;
            targetHeight = app.landscapeHeight;
            // Both targets are the landscape dimensions, so ratios are compared against the screen
            // held sideways whatever the current rotation.
            previewSize = choosePreviewSize(previewSizes, targetWidth, targetHeight);
            pictureSize = chooseBestPictureSize(pictureSizes, targetWidth, targetHeight);

            //fix preview according to screen
            float k = previewSize.width / (float) targetWidth;
            // k is preview pixels per screen pixel. A 1920x1080 preview on a 2400x1080 screen
            // gives k = 0.8, a scaled height of 1350 and a margin of 135.
            int scaledHeight = (int) (previewSize.height / k);

            // Integer division; an odd overflow loses one pixel.
            app.previewMargin = (scaledHeight - targetHeight) / 2;
            // A preview flatter than the screen makes the margin negative. For example, 1920x800
            // on 1920x1080 gives -140, and onMeasure then shifts the view down 140 instead of
            // cropping.
            app.scaledPreviewSize.width = targetWidth;
            app.scaledPreviewSize.height = scaledHeight;

            AppUtils.logDebug("preview adjust: prevewSize-%d, %d target:%d, %d screen:%d, %d landscapeHeightMargin:%d, WidthMargin:%d", previewSize.width, previewSize.height,
                    app.scaledPreviewSize.width, app.scaledPreviewSize.height,
                    app.landscapeWidth, app.landscapeHeight, app.previewMargin, app.previewWidthMargin);

        } catch (Exception e) {
            // If a size choice threw, app.scaledPreviewSize keeps its previous values and
            // previewMargin is not updated.
            AppUtils.logError(e.getMessage());
        }

    }

    /**
     * Requires an open camera.
     */
    public void updateViewAngle() {
        // With camera null this throws NullPointerException. startPreview calls it only after its
        // own null check.
        Camera.Parameters params = camera.getParameters();
        float horizontalViewAngle, verticalViewAngle;
        horizontalViewAngle = params.getHorizontalViewAngle();
        verticalViewAngle = params.getVerticalViewAngle();
        AppUtils.logDebug("camera ViewAngle: hori:%f vert:%f ", horizontalViewAngle, verticalViewAngle);

        // Only the horizontal angle is stored, together with the preview dimensions. The vertical
        // angle is just logged.
        app.setViewAngle(horizontalViewAngle, previewSize.width, previewSize.height);
        AppUtils.logDebug("data ViewAngle: hori:%f vert:%f ", app.getRawViewAngle(), app.getCorrectedViewAngle());
    }


    public void startPreview() {
        try {
            if (camera == null) return;

            // View angle and orientation are set before the surface is attached and the preview
            // starts.
            updateViewAngle();
            updateDisplayOrientation();

            // An unusable surface makes this throw IOException, and the catch below logs it
            // without starting the preview.
            camera.setPreviewDisplay(holder); // apply the holder into the camera

            Camera.Parameters params = camera.getParameters();


            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }

            // The size is read back from the camera rather than from previewSize, so the buffer
            // matches what the camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // 12 bits per pixel
            int dataBufferSize = size.height * size.width * 3 / 2;
            // A 1920x1080 preview needs 1920 * 1080 * 3 / 2 = 3110400 bytes. Only one buffer is
            // queued, so frames that arrive while it is out are dropped.
            camera.addCallbackBuffer(new byte[dataBufferSize]);
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback()
            {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera)
                {
                    // Returns the only buffer each frame; without this, callbacks stop after the
                    // first frame.
                    CameraView.this.camera.addCallbackBuffer(data);
                }
            });


            camera.startPreview(); // starts the camera's preview
        } catch (Exception e) {
            AppUtils.logError("Error starting camera preview: " + e.getMessage());
        }
    }

    public void takePicture() {

        try {
            // capturing blocks a second takePicture until the picture callback clears it.
            if (camera != null && !capturing) {
                AppUtils.logDebug("camera take picture");
                capturing = true;
                camera.takePicture(null, null, pictureCallback);
            } else
                AppUtils.logDebug("mCamera is null");
        } catch (Exception e) {
            // Reset so that a failed takePicture does not block later captures.
            capturing = false;
            AppUtils.logError(e.getMessage());
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppUtils.logDebug("surface changed!!");
        if (camera != null)
            requestLayout();
        AppUtils.logDebug("camera surface - width:%d, height:%d", width, height);
        // Checks this view's own holder, not the parameter.
        if (this.holder.getSurface() == null) {
            AppUtils.logDebug("preview surface does not exist");
            return;
        }

        try {
            // Stop and restart so the new surface size and orientation take effect.
            camera.stopPreview();
            AppUtils.logDebug("stopPreview");
            // On each surface change, startPreview reapplies the view angle, orientation, surface,
            // focus mode and frame buffer.
            startPreview();
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppUtils.logDebug("surfaceCreated");
        try {
            // Push buffers were required for camera preview on older Android. Newer versions
            // ignore this call.
            if (this.holder != null)
                this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // This covers a camera opened before the surface existed; startPreview sets the same
            // display again when it runs.
            if (camera != null)
                camera.setPreviewDisplay(holder);

        } catch (IOException e) {
            AppUtils.logError(e.getMessage());
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The preview cannot outlive its surface, so the camera is freed here.
        releaseCamera();
        AppUtils.logDebug("surfaceDestroyed");
    }

    @Override
    public boolean onButtonClick(View view) {
        // Always false, so clicks are never consumed by this view.
        return false;
    }

    /**
     * Zoom ratios are in hundredths (100 = 1x). For scale 1.5 and ratios 100, 125, 150 this picks
     * index 2. app.scale is then snapped to the ratio actually set.
     */
    public void applyZoom() {
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {

                    int index = 0;
                    float zoomRatio = 1.0f;
                    List<Integer> zoomRatios = params.getZoomRatios();
                    // Starting at Integer.MAX_VALUE makes the first ratio always win.
                    float minDiff = Integer.MAX_VALUE;
                    // This is a linear scan, and the strict < keeps the lower index when two
                    // ratios are equally close.
                    for (int i = 0; i < zoomRatios.size(); i++)
                        if (Math.abs(zoomRatios.get(i) - app.scale * 100) < minDiff) {
                            zoomRatio = zoomRatios.get(i);
                            minDiff = Math.abs(zoomRatios.get(i) - app.scale * 100);
                            index = i;
                        }
                    // setZoom takes the index into the ratio list, not the ratio itself.
                    params.setZoom(index);
                    camera.setParameters(params);
                    // Storing the snapped ratio keeps app.scale in line with the camera. For scale
                    // 1.4 and ratios 100, 125, 150, the differences are 40, 15 and 10, so 150 is
                    // set and 1.5 is stored.
                    app.scale = zoomRatio / 100.0f;
                    AppUtils.logDebug("zoom change:%d, %f", index, zoomRatio);
                }
            }

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());

        }
    }
}
