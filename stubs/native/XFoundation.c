// Stand-in for the XFoundation native media core (libXFoundation.so), built by the build with the
// machine's gcc. It keeps the settings XMediaLoader hands it (working folder, memory, hardware codec
// support, the data tracker); there is no codec or renderer behind them.
#include <jni.h>
#include <stdint.h>

static jobject data_tracker;
static jobject android_context;
static jint total_memory_mb;
static jboolean hw_decoder;
static jboolean hw_encoder;

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_initSDK(JNIEnv *env, jclass cls, jboolean usePerformanceHelper, jstring workingDir, jint totalMem) {
    total_memory_mb = totalMem;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetDataTracker(JNIEnv *env, jclass cls, jobject tracker) {
    if (data_tracker != NULL) {
        (*env)->DeleteGlobalRef(env, data_tracker);
    }
    data_tracker = tracker == NULL ? NULL : (*env)->NewGlobalRef(env, tracker);
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetAndroidContext(JNIEnv *env, jclass cls, jobject context) {
    if (android_context != NULL) {
        (*env)->DeleteGlobalRef(env, android_context);
    }
    android_context = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetTotalMemoryMB(JNIEnv *env, jclass cls, jint totalMem) {
    total_memory_mb = totalMem;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetHWDecoderSupport(JNIEnv *env, jclass cls, jboolean support) {
    hw_decoder = support;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetHWEncoderSupport(JNIEnv *env, jclass cls, jboolean support) {
    hw_encoder = support;
}

// There are no hardware codecs to describe: the info is not taken.
JNIEXPORT jboolean JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetHWCodecInfo(JNIEnv *env, jclass cls, jstring info) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetIDForSameBatchData(JNIEnv *env, jclass cls, jstring id) {
}

JNIEXPORT void JNICALL Java_com_ixsatix_xfoundation_XMediaLoader_nativeSetExportID(JNIEnv *env, jclass cls, jstring id) {
}
