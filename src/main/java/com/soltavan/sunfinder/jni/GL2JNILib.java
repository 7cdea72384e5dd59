/*
 * Exposes the native renderer as static methods backed by the gl2jni library, which the static
 * initializer loads when the class is first initialized. initGL takes the APK path, screen
 * density, a size and a byte array; renderFrame takes location, orientation, declination, display
 * modes and a date and time on each call. setFrameSize passes the camera preview geometry, and
 * onPause and onResume pass lifecycle events to native code.
 */
package com.soltavan.sunfinder.jni;

/**
 * JNI interface for renderer library
 */
public class GL2JNILib
{
    static
    {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // class fails to initialize, so no native method can be called.
        System.loadLibrary("gl2jni");
    }

    /**
     * Init renderer library
     */
    public static native void initGL(String apkPath, float density, float y, int w, int h, byte[] decimationImageData);

    /**
     * Render frame action
     */
    public static native void renderFrame(boolean forceBuild,
                                          int viewMode,
                                          float latitude,
                                          float longitude,
                                          float tilt,
                                          float azimuth,
                                          float pitch,
                                          float roll,
                                          float declination,
                                          int skyMode,
                                          float northOffset,
                                          float timeOffset,
                                          int year,
                                          int month,
                                          int day,
                                          int hour,
                                          int minute,
                                          int second,
                                          boolean autoUpdate);


    /**
     * margin is the negative margin that centres the scaled camera preview.
     */
    public static native void setFrameSize(int previewWidth, int previewHeight, int scaledWidth, int scaledHeight, int margin);

    public static native void onPause();

    public static native void onResume();
}
