/*
 * Stand-in for the native sky renderer libgl2jni: the JNI functions that
 * com.soltavan.sunfinder.jni.GL2JNILib declares, each doing nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_initGL(JNIEnv *env, jclass cls,
        jstring apkPath, jfloat density, jfloat y, jint w, jint h, jbyteArray decimationImageData)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_renderFrame(JNIEnv *env, jclass cls,
        jboolean forceBuild, jint viewMode, jfloat latitude, jfloat longitude, jfloat tilt,
        jfloat azimuth, jfloat pitch, jfloat roll, jfloat declination, jint skyMode, jfloat northOffset,
        jfloat timeOffset, jint year, jint month, jint day, jint hour,
        jint minute, jint second, jboolean autoUpdate)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_setFrameSize(JNIEnv *env, jclass cls,
        jint previewWidth, jint previewHeight, jint scaledWidth, jint scaledHeight, jint margin)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_onPause(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_onResume(JNIEnv *env, jclass cls)
{
}
