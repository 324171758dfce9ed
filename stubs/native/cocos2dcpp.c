/*
 * Stand-in for the game's native library libcocos2dcpp (the cocos2d-x engine and the game's C++
 * side, not part of this project). It implements the native methods that the Java side calls;
 * each writes one android.util.Log line with the tag "cocos2dcpp", so that what the native side
 * received can be seen.
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, d, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL
Java_com_midanor_android_Cocos2dxFacebook_onStateChanged(JNIEnv *env, jclass cls, jint event) {
    char text[64];
    snprintf(text, sizeof text, "onStateChanged %d", (int) event);
    log_line(env, text);
}

JNIEXPORT void JNICALL
Java_com_midanor_android_FPNative_onAlertButtonHandler(JNIEnv *env, jclass cls, jint tag, jint button) {
    char text[64];
    snprintf(text, sizeof text, "onAlertButtonHandler %d %d", (int) tag, (int) button);
    log_line(env, text);
}
