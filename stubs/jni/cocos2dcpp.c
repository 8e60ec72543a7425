/*
 * Stand-in for libcocos2dcpp, the game's C++ engine (not rebuilt): each native method that
 * MEngineActivity declares logs what it received through android.util.Log, tag "cocos2dcpp",
 * as "<native name>: <arguments, comma-separated>".
 */
#include <jni.h>
#include <stdio.h>

static void logi(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static void logStrings(JNIEnv *env, const char *name, jstring first, jstring second) {
	const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : "null";
	const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
	char text[8192];
	snprintf(text, sizeof text, b ? "%s: %s, %s" : "%s: %s", name, a, b);
	logi(env, text);
	if (first) (*env)->ReleaseStringUTFChars(env, first, a);
	if (second) (*env)->ReleaseStringUTFChars(env, second, b);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_quaravex_lib_MEngineActivity_##name

NATIVE(nativeMEngineActivityInit)(JNIEnv *env, jclass c, jobject activity) {
	jclass cls = (*env)->GetObjectClass(env, activity);
	jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cls), "getName", "()Ljava/lang/String;");
	logStrings(env, "nativeMEngineActivityInit", (*env)->CallObjectMethod(env, cls, getName), NULL);
}

NATIVE(nativeMEngineActivityKill)(JNIEnv *env, jclass c) {
	logi(env, "nativeMEngineActivityKill: ");
}

NATIVE(nativeSetRequestPurchaseData)(JNIEnv *env, jclass c, jstring message, jstring data) {
	logStrings(env, "nativeSetRequestPurchaseData", message, data);
}

NATIVE(nativeSetProductDetailsData)(JNIEnv *env, jclass c, jstring message) {
	logStrings(env, "nativeSetProductDetailsData", message, NULL);
}

NATIVE(nativeFacebookMessage)(JNIEnv *env, jclass c, jstring message) {
	logStrings(env, "nativeFacebookMessage", message, NULL);
}

NATIVE(nativeSwrveMessage)(JNIEnv *env, jclass c, jstring message) {
	logStrings(env, "nativeSwrveMessage", message, NULL);
}

NATIVE(nativeHandleJoystickMotionEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jfloat rz, jfloat brake, jfloat gas) {
	char text[256];
	snprintf(text, sizeof text, "nativeHandleJoystickMotionEvent: %g, %g, %g, %g, %g, %g", x, y, z, rz, brake, gas);
	logi(env, text);
}

NATIVE(nativeHandleJoystickKeyEvent)(JNIEnv *env, jclass c, jint keycode, jboolean down) {
	char text[128];
	snprintf(text, sizeof text, "nativeHandleJoystickKeyEvent: %d, %s", keycode, down ? "true" : "false");
	logi(env, text);
}

NATIVE(nativeHandleHeadTrackingEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) {
	char text[128];
	snprintf(text, sizeof text, "nativeHandleHeadTrackingEvent: %g, %g, %g", x, y, z);
	logi(env, text);
}
