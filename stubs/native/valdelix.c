// Stand-in for the valdelix native media library (libvaldelix.so), built by the build with the
// machine's gcc. It exports the GDMediaUtil functions the app calls: a media's duration and a video's
// frames are read through GDMMUtils (android.media), its streams and its sound track (whole or a range)
// through GDMMUtils (ExoPlayer's extractors); there is no encoder here, so a compression or a reversal
// reports an error and the caller keeps the original file.
#include <jni.h>
#include <stdint.h>

static jlong next_handle = 1;

static jlong new_handle(void) {
    return __sync_fetch_and_add(&next_handle, 1);
}

// A media task that needs the encoder: it starts, then reports an error.
static void start_then_fail(JNIEnv *env, jobject callback) {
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

// Stops the handle's task through GDMMUtils (only a range's sound copy runs long enough to be stopped).
JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_cancelUtil(JNIEnv *env, jclass cls, jlong ptr) {
    jclass utils = (*env)->FindClass(env, "com/valdelix/util/GDMMUtils");
    if (utils == NULL) {
        return;
    }
    jmethodID cancel = (*env)->GetStaticMethodID(env, utils, "cancel", "(J)V");
    if (cancel == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, utils, cancel, ptr);
}

JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_nativeCompressVideo(JNIEnv *env, jclass cls, jlong ptr,
        jstring src, jstring dst, jint width, jint height, jint mode, jint quality, jobject callback) {
    start_then_fail(env, callback);
}

JNIEXPORT jlong JNICALL Java_com_valdelix_util_GDMediaUtil_createVideoReverse(JNIEnv *env, jclass cls) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_nativeReverseVideo(JNIEnv *env, jclass cls, jlong ptr,
        jstring src, jstring dst, jobject callback) {
    start_then_fail(env, callback);
}

JNIEXPORT jlong JNICALL Java_com_valdelix_util_GDMediaUtil_createMediaRetrive(JNIEnv *env, jclass cls) {
    return new_handle();
}

// The index of the file's first stream of the type ("audio", "video"), read through GDMMUtils
// (ExoPlayer's extractors); -1 when it has none.
JNIEXPORT jint JNICALL Java_com_valdelix_util_GDMediaUtil_nativeCheckStream(JNIEnv *env, jclass cls, jlong ptr,
        jstring url, jstring type) {
    jclass utils = (*env)->FindClass(env, "com/valdelix/util/GDMMUtils");
    if (utils == NULL) {
        return -1;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, utils, "getTrackIndex", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (get == NULL) {
        return -1;
    }
    return (*env)->CallStaticIntMethod(env, utils, get, url, type);
}

// The sound track from start until end (microseconds), without the picture, copied to dst by GDMMUtils on
// this (the command) thread.
static void copy_sound(JNIEnv *env, jlong ptr, jstring src, jstring dst, jlong start, jlong end, jobject callback) {
    jclass utils = (*env)->FindClass(env, "com/valdelix/util/GDMMUtils");
    if (utils == NULL) {
        return;
    }
    jmethodID copy = (*env)->GetStaticMethodID(env, utils, "removeVideoByRange",
            "(JLjava/lang/String;Ljava/lang/String;JJLcom/valdelix/util/GDMediaProcessListener;)V");
    if (copy == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, utils, copy, ptr, src, dst, start, end, callback);
}

JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_nativeRemoveVideoByRange(JNIEnv *env, jclass cls, jlong ptr,
        jstring src, jstring dst, jlong start, jlong end, jobject callback) {
    copy_sound(env, ptr, src, dst, start, end, callback);
}

// The whole file's sound track.
JNIEXPORT void JNICALL Java_com_valdelix_util_GDMediaUtil_nativeRemoveVideo(JNIEnv *env, jclass cls, jlong ptr,
        jstring src, jstring dst, jobject callback) {
    copy_sound(env, ptr, src, dst, 0, INT64_MAX, callback);
}

// The frames at the times (microseconds), read through GDMMUtils (android.media); null when none can be read.
JNIEXPORT jobjectArray JNICALL Java_com_valdelix_util_GDMediaUtil_nativeRetrieveFramesAtTimesByRatio(JNIEnv *env, jclass cls,
        jstring url, jlongArray times, jint ratio) {
    jclass utils = (*env)->FindClass(env, "com/valdelix/util/GDMMUtils");
    if (utils == NULL) {
        return NULL;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, utils, "getFramesAtTimes", "(Ljava/lang/String;[JI)[Landroid/graphics/Bitmap;");
    if (get == NULL) {
        return NULL;
    }
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, utils, get, url, times, ratio);
}
