// Stand-in for the native beat detector (libcheckpoint.so) behind CheckpointService: its analysis of the
// music can't be run here, so processAlg finds no beats (0), which the beat-point panel takes as "no
// automatic beat points"; the handles are plain numbers.
#include <jni.h>

static jlong next_handle = 1;

JNIEXPORT jlong JNICALL Java_com_ixsatix_video_clip_edit_service_CheckpointService_createAlg(JNIEnv *env, jclass cls) {
    return __sync_fetch_and_add(&next_handle, 1);
}

JNIEXPORT void JNICALL Java_com_ixsatix_video_clip_edit_service_CheckpointService_deleteAlg(JNIEnv *env, jclass cls,
        jlong handle) {
}

JNIEXPORT jint JNICALL Java_com_ixsatix_video_clip_edit_service_CheckpointService_processAlg(JNIEnv *env, jclass cls,
        jlong handle, jstring path) {
    return 0;
}

JNIEXPORT jdoubleArray JNICALL Java_com_ixsatix_video_clip_edit_service_CheckpointService_getBeats(JNIEnv *env,
        jclass cls, jlong handle) {
    return (*env)->NewDoubleArray(env, 0);
}

JNIEXPORT jdoubleArray JNICALL Java_com_ixsatix_video_clip_edit_service_CheckpointService_getOnsets(JNIEnv *env,
        jclass cls, jlong handle) {
    return (*env)->NewDoubleArray(env, 0);
}
