package com.soltavan.sunfinder.jni;

/**
 * JNI interface for renderer library
 */
public class GL2JNILib
{
    /**
     * Loads libgl2jni when the class is initialised; without it every native call fails with
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("gl2jni");
    }

    /**
     * Init renderer library
     */
    public static native void initGL(String apkPath, float density, float y, int w, int h, byte[] decimationImageData);

    /**
     * Render frame action
     */
    public static native void renderFrame(boolean arMode,
                                          int frameMode,
                                          float heading,
                                          float pitch,
                                          float roll,
                                          float latt,
                                          float lngt,
                                          float hght,
                                          float decl,
                                          int arPosMode,
                                          float sunData,
                                          float mainPitch,
                                          int touchState2,
                                          int btnId,
                                          int position,
                                          int subbtnId,
                                          int countElements,
                                          int frameState,
                                          boolean optNorth);


    /**
     * density is an int here, unlike the float density passed to initGL.
     */
    public static native void setFrameSize(int w, int h, int marginL, int marginT, int density);

    public static native void onPause();

    public static native void onResume();
}
