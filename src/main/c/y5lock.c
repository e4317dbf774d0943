/*
 * liby5lock: the native accessors of com.velberio.y5lock.system.Y5LockNative.
 * Each value comes from a setting (an environment variable, see README.md); unset gives "".
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_velberio_y5lock_system_Y5LockNative_getY5LockBaseUrl(JNIEnv *env, jclass cls) {
    return setting(env, "Y5LOCK_BASE_URL");
}

JNIEXPORT jstring JNICALL Java_com_velberio_y5lock_system_Y5LockNative_getTTLockBaseUrl(JNIEnv *env, jclass cls) {
    return setting(env, "TTLOCK_BASE_URL");
}

JNIEXPORT jstring JNICALL Java_com_velberio_y5lock_system_Y5LockNative_getTTLockClientId(JNIEnv *env, jclass cls) {
    return setting(env, "TTLOCK_CLIENT_ID");
}

JNIEXPORT jstring JNICALL Java_com_velberio_y5lock_system_Y5LockNative_getTTLockClientSecret(JNIEnv *env, jclass cls) {
    return setting(env, "TTLOCK_CLIENT_SECRET");
}
