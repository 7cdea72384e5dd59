/*
 * Draws the sky overlay on a translucent GL surface stacked above the other views, with the actual
 * drawing done natively through GL2JNILib. setupGl installs the context factory, the config
 * chooser and SkyRenderer. The renderer runs on the GL thread. On its first frame with a known
 * latitude it builds a dial texture, and on every frame it gathers orientation, location and local
 * time from App and passes them to renderFrame. A screenshot is requested from outside by setting
 * capturingScreenshot and screenshotRequested; the next frame reads the pixels back, stores them
 * in app.overlayBitmap and asks MainActivity to save the picture. onMeasure forces the view to the
 * app's display size.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.listener.ActivityListener;
import app.log.AppUtils;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;
import com.soltavan.sunfinder.jni.GL2JNILib;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

// Class to render the elements around the horizon with a desired azimuth and pitch offset
// Used to display the sun, moon and other elements
public class SkyGLView extends GLSurfaceView implements ActivityListener {

    // The context
    Context context;

    // The last time the world was built
    public long lastWorldBuildTime = 0;

    // Whether the screenshot is being captured
    public boolean capturingScreenshot = false;

    // Whether the screenshot is requested
    public boolean screenshotRequested = false;


    // The application
    private App app = App.getInstance();

    /**
     * Stores the context in a field that the inner renderer reads. The view asks for a
     * translucent surface with at least a 24-bit depth buffer and no stencil buffer.
     */
    public SkyGLView(Context context) {
        super(context);

        // Set the context
        this.context = context;

        // Set the id
        setId(R.id.view_gl);

        // Setup the view
        setupGl(true, 24, 0);

    }

    /**
     * Logs each pending EGL error with the given prompt until eglGetError reports EGL_SUCCESS.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            AppUtils.logError("%s: EGL error: 0x%x", prompt, error);
        }
    }

    /**
     * Creates contexts with the client version attribute set to 3, and destroys them when
     * GLSurfaceView releases its context.
     */
    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            AppUtils.logDebug("creating OpenGL ES 3.0 context");
            checkEglError("Before eglCreateContext", egl);
            // Key-value pairs ended by EGL_NONE: the key is the client version attribute and the
            // value is 3.
            int[] attribList = {contextClientVersion, 3, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }


    /**
     * Chooses an EGL config in two steps. eglChooseConfig narrows the list to configs with at
     * least 4 bits per colour channel that support OpenGL ES 2. findMatchingConfig then takes the
     * first of them whose colour and alpha sizes equal the requested ones exactly and whose depth
     * and stencil are at least as large as requested.
     */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        private static int[] configSpec = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };


        protected int redSize;

        protected int greenSize;

        protected int blueSize;

        protected int alphaSize;
        protected int depthSize;
        protected int stencilSize;
        /**
         * One-element out array that every attribute query of this chooser reuses.
         */
        private int[] tempValue = new int[1];

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;
            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }

        /**
         * Returns the attribute's value, or defValue when the query fails.
         */
        private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                    EGLConfig config, int attribute, int defValue) {
            if (egl.eglGetConfigAttrib(display, config, attribute, tempValue)) {
                return tempValue[0];
            }
            return defValue;
        }

        /**
         * Returns null when no config matches, and the order of configs decides which of several
         * matches wins. For setupGl(true, 24, 0) it needs exactly 8 bits each of red, green, blue
         * and alpha, a depth buffer of 24 bits or more, and any stencil size.
         */
        public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
                                            EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= depthSize) && (s >= stencilSize)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // The first call passes a null array only to count the matching configs; the second
            // fills an array of that size. A count of zero throws IllegalArgumentException.
            int[] num_config = new int[1];
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);
            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
            return findMatchingConfig(egl, display, configs);
        }

    }

    // A class to render the sky in the GL view
    class SkyRenderer implements GLSurfaceView.Renderer {
        /**
         * Surface size from onSurfaceChanged, used as the size of the screenshot read-back.
         */
        int width;
        int height;
        /**
         * Frames rendered so far; lastFpsTime and lastFpsFrame record the time and the count at
         * the last frame-rate update.
         */
        int frameCount = 0;

       long lastFpsTime = 0;
       int lastFpsFrame = 0;

        /**
         * Set once initTextures has run, so the dial texture is built only on the first frame that
         * passes the latitude check.
         */
        public boolean worldBuilt = false;

        // The application
        private App app = App.getInstance();

        public Paint sunPaint;

        public Paint textPaint;

        public Paint strokePaint;

        /**
         * Runs when setupGl creates the renderer, so the outer context field must already be set,
         * which the constructor does first. The stroke paint draws black outlines and the fill
         * paint draws label text over them; both use the info text size until drawLabel resets it.
         */
        SkyRenderer() {
            sunPaint = new Paint();

            sunPaint.setAntiAlias(true);
            sunPaint.setColor(Color.RED);
            sunPaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint();

            textPaint.setAntiAlias(true);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.textsize_info));
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);

            strokePaint = new Paint();

            strokePaint.setAntiAlias(true);
            strokePaint.setTextSize(context.getResources().getDimension(R.dimen.textsize_info));
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStyle(Paint.Style.STROKE);

        }

        // Save the screen shot of the given width and height as bitmap
        private void saveScreenShot(int w, int h) {
            AppUtils.logDebug("_saveScreenShot");

            try {
                AppUtils.logDebug("saveScreenShot");

                // Both buffers hold w*h ints, one per pixel.
                final IntBuffer glPixels = IntBuffer.wrap(new int[w * h]);
                glPixels.position(0);

                // Reads the frame just rendered, before GLSurfaceView swaps buffers after
                // onDrawFrame returns. Rows arrive bottom row first, and the masks below treat
                // each int as holding red in its low byte and blue in bits 16 to 23.
                GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, glPixels);

                final int bitmapPixels[] = new int[w * h];
                int alphaGreenMask = 0xFF00FF00;
                int redMask = 0x00FF0000;
                int blueMask = 0x000000FF;
                int pixel, alphaGreen, blue, red;

                // Swap red and blue and flip the image vertically
                for (int y = 0, y2 = h - 1; y < h; y++, y2--) {
                    for (int x = 0; x < w; x++) {
                        int glPos = (y * w + x);

                        pixel = glPixels.get(glPos);
                        // Keeps alpha and green, moves blue down and moves red up. For example
                        // 0xFF3366CC becomes 0xFF006600 | 0x33 | 0x00CC0000 = 0xFFCC6633, the ARGB
                        // layout Bitmap expects. Masking after each shift also drops the sign bits
                        // that >> copies in.
                        alphaGreen = pixel & alphaGreenMask;
                        blue = (pixel >> 16) & blueMask;
                        red = (pixel << 16) & redMask;
                        pixel = alphaGreen | blue | red;

                        // Source row y goes to row h-1-y, so the bottom-up GL image comes out
                        // top-down.
                        int pos = (y2 * w + x);
                        bitmapPixels[pos] = pixel;
                    }
                }

                app.overlayBitmap = Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
                // Cleared before savePicture is posted, so requestScreenshot accepts a new request
                // once the bitmap is stored.
                capturingScreenshot = false;

                ((MainActivity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((MainActivity)context).savePicture();
                    }
                });
            }
            catch(Exception e){
                AppUtils.logError(e.getMessage());
            }

        }

        /**
         * Draws the text twice in the same place, first the black stroke outline and then the fill
         * on top, so the label stands out from its background.
         */
        public void drawLabel(float fontHeight, String label, RectF rc, Canvas canvas) {
            strokePaint.setTextSize(fontHeight);
            textPaint.setTextSize(fontHeight);
            AppUtils.drawTextCentered(label, AppUtils.toRect(rc), strokePaint, canvas);
            AppUtils.drawTextCentered(label, AppUtils.toRect(rc), textPaint, canvas);
        }



        // Draw the dial to the bitmap
        public void drawDial(Bitmap bitmap) {
            // The dial is a strip of square cells: 24 azimuth cells, then 25 sun hour cells, then
            // 25 moon hour cells. With the 7400 by 100 bitmap from initTextures, each cell is 100
            // by 100 and the 74 cells fill the width exactly. The font height works out to 50.
            float w = bitmap.getHeight(); // Each label cell is as wide as the bitmap is high
            float h = w; // Set the height of the label cell

            strokePaint.setStrokeWidth(w / 15);

            Canvas canvas = new Canvas(bitmap);

            String text;
            RectF rc;
            float fontHeight = h * 0.5f;

            // Draw the 24 azimuth labels of the dial
            textPaint.setColor(Color.WHITE);
            // Cells 0 to 23 cover 0 to 345 degrees in steps of 15. Multiples of 45 get a direction
            // name and the rest get their number, so cell 3 shows the name for 45 and cell 4 shows
            // 60; angle 0 is drawn in red.
            for (int i = 0; i < 24; i++) {
                int angle = i * 15;

                // Create the rectangle for the label
                rc = new RectF(0 + (w * i), 0, 0 + (w * (i + 1)), h);

                // Set the text for the label
                if (angle % 45 == 0) {
                    text = getDirectionName(angle);
                } else {
                    text = String.format("%d", angle);
                }
                // Set the text color for the label
                if (angle == 0) {
                    textPaint.setColor(Color.RED);
                } else {
                    textPaint.setColor(Color.WHITE);
                }

                // Draw the label
                drawLabel(fontHeight, text, rc, canvas);
            }

            // Set the text color for the sun
            int sunColor = AppUtils.adjustColor(context.getResources().getColor(R.color.line_path_sun), 1.0f, 1.0f, 0.9f, 255);

            textPaint.setColor(sunColor);

            // Draw the hour labels for the sun
            for (int i = 0; i <= 24; i++) {
                // Sun cells start at cell 24. i runs from 0 to 24, so both ends of the day get
                // "12a", and hours after noon count from 1 again, so i 13 gives "1p".
                rc = new RectF(24 * w + (w * i), 0, 24 * w + w * (i + 1), h);
                if (i == 0 || i == 24) {
                    text = "12a";
                } else if (i == 12) {
                    text = "12p";
                } else if (i < 12) {
                    text = String.format("%da", i);
                } else {
                    text = String.format("%dp", i - 12);
                }

                // Draw the label
                drawLabel(fontHeight, text, rc, canvas);
            }

            // Set the text color for the moon
            int moonColor = AppUtils.adjustColor(context.getResources().getColor(R.color.line_path_moon), 1.0f, 1.0f, 0.9f, 255);

            textPaint.setColor(moonColor);

            // Draw the hour labels for the moon
            for (int i = 0; i <= 24; i++) {
                // Moon cells start at cell 49, right after the 25 sun cells, and use the same hour
                // labels.
                rc = new RectF((24 * 2 + 1) * w + (w * i), 0, (24 * 2 + 1) * w + (w * (i + 1)), h);
                if (i == 0 || i == 24) {
                    text = "12a";
                } else if (i == 12) {
                    text = "12p";
                } else if (i < 12) {
                    text = String.format("%da", i);
                } else {
                    text = String.format("%dp", i - 12);
                }

                // Draw the label
                drawLabel(fontHeight, text, rc, canvas);
            }

        }

        // Get the direction name for the given azimuth angle
        public String getDirectionName(float azimuth) {
            String value = "";

            try {
                // Each 45-degree sector is centred on its direction by adding 22.5 before
                // dividing: a normalized 90 gives 2.5 and index 2, and 20 gives 0.94 and index 0.
                // Any exception, such as an index outside directionNames, leaves the empty string
                // as the result.
                azimuth = AppUtils.normalizeAngle(azimuth);

                // Calculate the direction
                int direction = (int) ((azimuth + 22.5f) / 45.0f);

                // Get the direction value
                value = app.directionNames[direction];
            } catch (Exception ex) {
            }

            return value;
        }


        public void initTextures() {
            try {
                Bitmap dialBitmap;

                // Get the width to set for the dial bitmap
                int w = 7400;

                // Create the dial bitmap
                dialBitmap = AppUtils.createBitmap(w, 100);

                // Draw the dial
                drawDial(dialBitmap);


                // Sized as row bytes times height, so it holds every pixel of the bitmap; the
                // bytes go to the native initGL together with the dial's width and height of 7400
                // and 100.
                ByteBuffer buf = ByteBuffer.allocate(dialBitmap.getRowBytes() * dialBitmap.getHeight());
                dialBitmap.copyPixelsToBuffer(buf);

                byte[] byteArray = buf.array();

                GL2JNILib.initGL(context.getFilesDir().getAbsolutePath(), AppUtils.dpToPx(1), 0, w, 100, byteArray);

            } catch (Exception ex) {
                AppUtils.logError(ex.getMessage());
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            try {
                float azimuth;
                float pitch;
                float roll;
                // Nothing is drawn while the latitude is exactly 0, and the texture build waits
                // for a nonzero latitude too.
                if (app.getLatitude() == 0) return;

                // Build the world
                if (!worldBuilt) {
                    // Runs on the GL thread, where the renderer's context is current.
                    initTextures();
                    worldBuilt = true;
                }

                // Get the azimuth, pitch and roll
                azimuth = app.getCameraAzimuth();
                pitch = app.getCorrectedPitch();
                roll = app.getRoll();
                float tilt = 0.0f;
                int skyMode = app.screenRotation;

                // Map, satellite and compass modes replace the camera orientation with the compass
                // heading, zero roll and sky mode 0. In map or satellite mode the pitch follows
                // the map tilt, so a tilt of 60 gives a pitch of 30.
                if (app.isMapOrSatelliteMode() || app.isCompassMode()) {
                    azimuth = app.getHeading();
                    if( app.isMapOrSatelliteMode()){
                        pitch = 90 - app.pitchOffset;
                    }
                    roll = 0;
                    skyMode = 0;
                }

                // Check if offset mode should be used
                if (app.isOffsetMode()) {
                    // Set the azimuth and pitch offset
                    azimuth = app.azimuthOffset;
                    // Offset mode is checked after the map and compass modes, so its fixed azimuth
                    // and pitch offsets take precedence over them.
                    pitch = -app.pitchOffset;
                    skyMode = 0;
                    roll = 0;
                }

                // Compass mode holds the pitch at 5 or more, so a pitch of 2 becomes 5.
                if( app.isCompassMode() && pitch < 5.0f)
                {
                    pitch = 5.0f;
                }
                // Get the magnetic field strength
                float magneticStrength = app.magneticStrength;

                // Converts the raw offset from milliseconds to hours: 3600000 ms gives 1.0 and
                // 19800000 ms gives 5.5. The raw offset excludes daylight saving, which the next
                // line adds as one hour when the app reports it.
                float timeOffset = TimeZone.getDefault().getRawOffset() / 1000.0f / 60 / 60;

                if( app.isDaylightSavingTime())
                    timeOffset += 1;

                // Get the current date and time
                Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                // Calendar months start at 0, so the native side receives 1 to 12.
                final int month = calendar.get(Calendar.MONTH) + 1;
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int min = calendar.get(Calendar.MINUTE);
                final int sec = calendar.get(Calendar.SECOND);

                // Determine whether to force a world build by checking if a minute has passed since the last world build
                boolean forceBuild = false;

                // The first frame, and any frame more than 60000 ms after the last build, asks the
                // native side to rebuild the world.
                if (lastWorldBuildTime == 0 || ((System.currentTimeMillis() - lastWorldBuildTime) > (60 * 1000))) {
                    lastWorldBuildTime = System.currentTimeMillis();
                    forceBuild = true;
                }

                if (forceBuild) {
                    AppUtils.logDebug("build world");
                }
                // True north passes a declination of 0; otherwise the magnetic declination is
                // passed negated.
                GL2JNILib.renderFrame(forceBuild, app.getViewMode(), app.getLatitude(), app.getLongitude(), tilt, azimuth, pitch, roll, magneticStrength, skyMode, app.isUseTrueNorth() ? 0.0f : -app.magneticDeclination,timeOffset, year, month, day, hour, min, sec, app.autoUpdate);

                frameCount++;

                // Update the frame rate every few frames
                if (frameCount % 10 == 0) {
                    float fps = 0;

                    long currentTime = System.currentTimeMillis();

                    // Computes the rate from the frames since the last update, so 10 frames over
                    // 400 ms gives 25. The first update, while lastFpsTime is still 0, and a zero
                    // time difference both leave fps at 0.
                    if( lastFpsTime != 0 && currentTime != lastFpsTime) {
                       fps = ((frameCount - lastFpsFrame) * 1000.0f) / (currentTime - lastFpsTime);
                    }

                    app.frameRate = fps;

                    lastFpsTime = currentTime;
                    lastFpsFrame = frameCount;
                }

                // Check if the screenshot has been requested
                if (screenshotRequested) {
                    // Cleared before the read-back so that only this one frame is captured.
                    screenshotRequested = false;
                    AppUtils.logDebug("mIsTakingPicture is true");
                    saveScreenShot(width, height);
                }

            } catch (Exception ex) {
                AppUtils.logError(ex.getMessage());
            }

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            AppUtils.logDebug("SurfaceChanged:" + width + "," + height);
            // Stored for saveScreenShot, which reads back the whole surface.
            this.width = width;
            this.height = height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            AppUtils.logDebug("SurfaceCreated");
        }


    }

    /**
     * setEGLContextFactory and setEGLConfigChooser must come before setRenderer, which starts the
     * GL thread; GLSurfaceView rejects them after that. A translucent surface gets an 8888 config
     * with alpha, and an opaque one asks for 565 with no alpha.
     */
    public void setupGl(boolean translucent, int depth, int stencil) {

        AppUtils.logDebug("GL2JNIView init");
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextFactory(new ContextFactory());

        setEGLConfigChooser( translucent? new ConfigChooser(8, 8, 8, 8, depth, stencil): new ConfigChooser(5, 6, 5, 0, depth, stencil)) ;


        // Set the renderer
        setRenderer(new SkyRenderer());
        // Places the GL surface above the window and other surfaces so the sky overlay draws on
        // top.
        setZOrderMediaOverlay(true);
        setZOrderOnTop(true);

        // The EGL context may be released on pause, so GL state is not kept across a pause.
        setPreserveEGLContextOnPause(false);
    }

    /**
     * capturingScreenshot stays true until saveScreenShot has stored the bitmap, so requests made
     * in the meantime are ignored and each accepted request captures one frame.
     */
    public void requestScreenshot() {
        try {
            if( capturingScreenshot == false) {
                capturingScreenshot = true;
                screenshotRequested = true;
            }
        }
        catch(Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get the parent layout params
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (params != null) {
            // The view is forced to app.displayWidth by app.displayHeight. It is only re-applied
            // when the size differs, to avoid relayout on every measure. The parent must give
            // MarginLayoutParams or the cast throws.
            if (params.width != app.displayWidth || params.height != app.displayHeight) {

                params.width = app.displayWidth;
                params.height = app.displayHeight;

                setLayoutParams(params);

                // Overrides the size that super.onMeasure just set, so the forced size applies in
                // this pass before the requested relayout.
                setMeasuredDimension(params.width, params.height);

                AppUtils.logDebug("GLVIEW: %d, %d", params.width, params.height);

            }
        }

    }


    // Called when the activity is paused
    @Override
    public void onPause() {
        super.onPause();
        // The render thread is paused first, then the native library is told.
        GL2JNILib.onPause();
    }

    // Called when the activity is resumed
    @Override
    public void onResume() {
        super.onResume();
        setVisibility(View.VISIBLE);

        // The view is made visible and the render thread resumed before the native library is told
        // to resume.
        GL2JNILib.onResume();
    }

    @Override
    public boolean onButtonClick(View button) {
        // Clicks are not handled; false is returned for every button.
        return false;
    }

    @Override
    public void onDestroy() {

    }

}
