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
        jboolean arMode, jint frameMode, jfloat heading, jfloat pitch, jfloat roll,
        jfloat latt, jfloat lngt, jfloat hght, jfloat decl, jint arPosMode, jfloat sunData,
        jfloat mainPitch, jint touchState2, jint btnId, jint position, jint subbtnId,
        jint countElements, jint frameState, jboolean optNorth)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_setFrameSize(JNIEnv *env, jclass cls,
        jint w, jint h, jint marginL, jint marginT, jint density)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_onPause(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_soltavan_sunfinder_jni_GL2JNILib_onResume(JNIEnv *env, jclass cls)
{
}
