// Stand-in for the native face-align library (libfaceAlignJni.so) behind
// com.ixsatix.facealign.FaceAlignJni: the face model can't be run here, so detect finds no face
// (null) and faceComposition fails (-1), which the callers treat as "no alignment".
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ixsatix_facealign_FaceAlignJni_release(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixsatix_facealign_FaceAlignJni_init(JNIEnv *env, jobject self, jstring jsonPath) {
}

JNIEXPORT jobjectArray JNICALL Java_com_ixsatix_facealign_FaceAlignJni_detect(JNIEnv *env, jobject self, jobject bitmap,
        jfloat cols, jfloat rows) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_ixsatix_facealign_FaceAlignJni_faceComposition(JNIEnv *env, jobject self,
        jobjectArray src, jobjectArray dst, jobject info, jobjectArray out) {
    return -1;
}
