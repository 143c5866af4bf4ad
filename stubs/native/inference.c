// Stand-in for the native inference engine (libinference.so) behind com.ixsatix.mosaic.MosaicJni:
// the detection models can't be run here, so init and release do nothing and detect finds nothing
// (an empty DetectBox array), which the mosaic tool treats as "no area recognised".
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ixsatix_mosaic_MosaicJni_init(JNIEnv *env, jobject self, jstring clc, jstring seg,
        jstring det, jstring ocrDet, jstring ocrRec, jstring label) {
}

JNIEXPORT void JNICALL Java_com_ixsatix_mosaic_MosaicJni_release(JNIEnv *env, jobject self) {
}

JNIEXPORT jobjectArray JNICALL Java_com_ixsatix_mosaic_MosaicJni_detect(JNIEnv *env, jobject self, jobject bitmap,
        jobject detectType) {
    jclass box = (*env)->FindClass(env, "com/ixsatix/mosaic/DetectBox");
    if (box == NULL) {
        return NULL;
    }
    return (*env)->NewObjectArray(env, 0, box, NULL);
}
