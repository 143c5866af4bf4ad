// Stand-in for the valdelix native media library (libvaldelix.so), built by the build with the
// machine's gcc. It exports the GDMediaUtil functions the app calls: a media's duration is read
// through GDMMUtils (android.media); there is no encoder here, so a compression reports an error and
// the caller keeps the original file.
#include <jni.h>

static jlong next_handle = 1;

static jlong new_handle(void) {
    return __sync_fetch_and_add(&next_handle, 1);
}

// Microseconds, as the engine reports them; 0 when unknown.
JNIEXPORT jlong JNICALL Java_com_valdelix_util_GDMediaUtil_nativeGetDuration(JNIEnv *env, jclass cls, jstring url) {
    jclass utils = (*env)->FindClass(env, "com/valdelix/util/GDMMUtils");
    if (utils == NULL) {
        return 0;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, utils, "getMediaDuration", "(Ljava/lang/String;)J");
    if (get == NULL) {
        return 0;
    }
    return (*env)->CallStaticLongMethod(env, utils, get, url) * 1000;
}

JNIEXPORT jlong JNICALL Java_com_valdelix_util_GDMediaUtil_createVideoCompressor(JNIEnv *env, jclass cls) {
    return new_handle();
}

// Nothing runs in the background here, so there is nothing to stop.
JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_cancelUtil(JNIEnv *env, jclass cls, jlong ptr) {
}

JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_nativeCompressVideo(JNIEnv *env, jclass cls, jlong ptr,
        jstring src, jstring dst, jint width, jint height, jint mode, jint quality, jobject callback) {
    if (callback == NULL) {
        return;
    }
    jclass type = (*env)->GetObjectClass(env, callback);
    jmethodID onStart = (*env)->GetMethodID(env, type, "onStart", "()V");
    jmethodID onError = (*env)->GetMethodID(env, type, "onError", "(I)V");
    if (onStart == NULL || onError == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, callback, onStart);
    (*env)->CallVoidMethod(env, callback, onError, -1);
}
