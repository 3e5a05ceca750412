/*
 * Stand-in for the native library GNaviMapex behind
 * cn.miderex.wz.commonLib.location.SohuLocationUtil, which no registry serves.
 *
 *   e(String) -> standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks) of the
 *                string's bytes as JNI hands them out (GetStringUTFChars: UTF-8 for every
 *                character of the Basic Multilingual Plane except U+0000; U+0000 and
 *                characters above U+FFFF come out in Java's modified UTF-8).
 *   d(String) -> the inverse. Input that is not Base64 of that form (length not a multiple
 *                of 4, a character outside the alphabet, misplaced padding) gives "".
 *                The decoded bytes are handed to NewStringUTF as they are (a zero byte ends
 *                the string).
 *   f()       -> how many well-known emulator marker files exist (0 on a real device).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static const char ALPHABET[] =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static const char *const EMULATOR_FILES[] = {
    "/dev/qemu_pipe",
    "/dev/socket/qemud",
    "/system/lib/libc_malloc_debug_qemu.so",
    "/sys/qemu_trace",
};

/* Value of one Base64 character, -1 if it is not in the alphabet. */
static int b64_value(char c)
{
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

JNIEXPORT jstring JNICALL
Java_cn_miderex_wz_commonLib_location_SohuLocationUtil_e(JNIEnv *env, jclass cls, jstring str)
{
    jsize len = (*env)->GetStringUTFLength(env, str);
    const unsigned char *in = (const unsigned char *) (*env)->GetStringUTFChars(env, str, NULL);
    char *out = malloc((size_t) (len + 2) / 3 * 4 + 1);
    char *p = out;
    jsize i;
    jstring result;

    if (in == NULL || out == NULL) {
        free(out);
        if (in != NULL) (*env)->ReleaseStringUTFChars(env, str, (const char *) in);
        return NULL;
    }
    for (i = 0; i + 2 < len; i += 3) {
        unsigned int v = (unsigned int) in[i] << 16 | (unsigned int) in[i + 1] << 8 | in[i + 2];
        *p++ = ALPHABET[v >> 18 & 63];
        *p++ = ALPHABET[v >> 12 & 63];
        *p++ = ALPHABET[v >> 6 & 63];
        *p++ = ALPHABET[v & 63];
    }
    if (len - i == 1) {
        unsigned int v = (unsigned int) in[i] << 16;
        *p++ = ALPHABET[v >> 18 & 63];
        *p++ = ALPHABET[v >> 12 & 63];
        *p++ = '=';
        *p++ = '=';
    } else if (len - i == 2) {
        unsigned int v = (unsigned int) in[i] << 16 | (unsigned int) in[i + 1] << 8;
        *p++ = ALPHABET[v >> 18 & 63];
        *p++ = ALPHABET[v >> 12 & 63];
        *p++ = ALPHABET[v >> 6 & 63];
        *p++ = '=';
    }
    *p = '\0';
    (*env)->ReleaseStringUTFChars(env, str, (const char *) in);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL
Java_cn_miderex_wz_commonLib_location_SohuLocationUtil_d(JNIEnv *env, jclass cls, jstring str)
{
    jsize len = (*env)->GetStringUTFLength(env, str);
    const char *in = (*env)->GetStringUTFChars(env, str, NULL);
    unsigned char *out = malloc((size_t) len / 4 * 3 + 1);
    unsigned char *p = out;
    int valid = len % 4 == 0;
    jsize i;
    jstring result;

    if (in == NULL || out == NULL) {
        free(out);
        if (in != NULL) (*env)->ReleaseStringUTFChars(env, str, in);
        return NULL;
    }
    for (i = 0; valid && i < len; i += 4) {
        int last = i + 4 == len;
        int pad = last && in[i + 3] == '=' ? (in[i + 2] == '=' ? 2 : 1) : 0;
        int a = b64_value(in[i]);
        int b = b64_value(in[i + 1]);
        int c = pad == 2 ? 0 : b64_value(in[i + 2]);
        int d = pad >= 1 ? 0 : b64_value(in[i + 3]);
        unsigned int v;

        if (a < 0 || b < 0 || c < 0 || d < 0) {
            valid = 0;
            break;
        }
        v = (unsigned int) a << 18 | (unsigned int) b << 12 | (unsigned int) c << 6 | (unsigned int) d;
        *p++ = (unsigned char) (v >> 16);
        if (pad < 2) *p++ = (unsigned char) (v >> 8);
        if (pad < 1) *p++ = (unsigned char) v;
    }
    (*env)->ReleaseStringUTFChars(env, str, in);
    *p = '\0';
    result = (*env)->NewStringUTF(env, valid ? (const char *) out : "");
    free(out);
    return result;
}

JNIEXPORT jint JNICALL
Java_cn_miderex_wz_commonLib_location_SohuLocationUtil_f(JNIEnv *env, jclass cls)
{
    jint count = 0;
    size_t i;

    for (i = 0; i < sizeof(EMULATOR_FILES) / sizeof(EMULATOR_FILES[0]); i++) {
        if (access(EMULATOR_FILES[i], F_OK) == 0) count++;
    }
    return count;
}
