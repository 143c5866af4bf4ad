// Stand-in for the XPlayer native video engine library (libXPlayer.so), built by the build with the
// machine's gcc. It holds the view targets of XMEViewRenderTarget: each has its surface and size;
// nothing is rendered to them (the engine is not rebuilt here); and the render tasks' elements.
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

struct view_target {
    jobject surface;
    jint width;
    jint height;
};

JNIEXPORT jlong JNICALL Java_com_ixsatix_xplayer_XMEViewRenderTarget_nativeCreateViewTarget(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct view_target));
}

JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_XMEViewRenderTarget_nativeDeleteViewTarget(JNIEnv *env, jobject self, jlong ptr) {
    struct view_target *target = (struct view_target *) (intptr_t) ptr;
    if (target == NULL) {
        return;
    }
    if (target->surface != NULL) {
        (*env)->DeleteGlobalRef(env, target->surface);
    }
    free(target);
}

// A null surface detaches the target.
JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_XMEViewRenderTarget_nativeSetPlatformData(JNIEnv *env, jobject self, jlong ptr, jobject surface) {
    struct view_target *target = (struct view_target *) (intptr_t) ptr;
    if (target == NULL) {
        return;
    }
    if (target->surface != NULL) {
        (*env)->DeleteGlobalRef(env, target->surface);
    }
    target->surface = surface == NULL ? NULL : (*env)->NewGlobalRef(env, surface);
}

JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_XMEViewRenderTarget_nativeSetViewTargetSize(JNIEnv *env, jobject self, jlong ptr, jint width, jint height) {
    struct view_target *target = (struct view_target *) (intptr_t) ptr;
    if (target == NULL) {
        return;
    }
    target->width = width;
    target->height = height;
}

// The elements of the render tasks: a handle that keeps the element's id. Their instructions are kept
// on the Java side (XElement's list); nothing is played.
JNIEXPORT jlong JNICALL Java_com_ixsatix_xplayer_element_XNullElement_nativeCreateNullElement(JNIEnv *env, jobject self, jint id) {
    jint *element = malloc(sizeof(jint));
    *element = id;
    return (jlong) (intptr_t) element;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_element_XNullElement_nativeDeleteNullElement(JNIEnv *env, jobject self, jlong ptr) {
    free((void *) (intptr_t) ptr);
}

JNIEXPORT jint JNICALL Java_com_ixsatix_xplayer_element_XElement_nativeGetElementID(JNIEnv *env, jobject self, jlong ptr) {
    return *(jint *) (intptr_t) ptr;
}

JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_element_XElement_nativeAddElementInstruction(JNIEnv *env, jobject self, jlong ptr, jlong instruction) {
}

JNIEXPORT void JNICALL Java_com_ixsatix_xplayer_element_XElement_nativeRemoveElementInstruction(JNIEnv *env, jobject self, jlong ptr, jlong instruction) {
}
