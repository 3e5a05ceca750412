/*
 * Stand-in for the native library GNaviMapex behind
 * cn.miderex.wz.commonLib.location.SohuLocationUtil, which no registry serves.
 *
 *   e(String) -> standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks) of the
 *                string's UTF-8 bytes (a lone surrogate becomes '?', as Java's encoder does).
 *   d(String) -> the inverse. Input that is not Base64 (length not a multiple of 4, a
 *                character outside the alphabet, misplaced padding) gives ""; bytes that are
 *                not UTF-8 become U+FFFD.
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

/* UTF-16 to UTF-8; out holds at least 3 bytes per unit. Returns the byte count. */
static size_t to_utf8(const jchar *in, jsize n, unsigned char *out)
{
    unsigned char *p = out;
    jsize i;

    for (i = 0; i < n; i++) {
        unsigned int c = in[i];
        if (c >= 0xD800 && c <= 0xDBFF && i + 1 < n && in[i + 1] >= 0xDC00 && in[i + 1] <= 0xDFFF) {
            c = 0x10000 + ((c - 0xD800) << 10) + (in[++i] - 0xDC00);
        } else if (c >= 0xD800 && c <= 0xDFFF) {
            c = '?';
        }
        if (c < 0x80) {
            *p++ = (unsigned char) c;
        } else if (c < 0x800) {
            *p++ = (unsigned char) (0xC0 | c >> 6);
            *p++ = (unsigned char) (0x80 | (c & 63));
        } else if (c < 0x10000) {
            *p++ = (unsigned char) (0xE0 | c >> 12);
            *p++ = (unsigned char) (0x80 | (c >> 6 & 63));
            *p++ = (unsigned char) (0x80 | (c & 63));
        } else {
            *p++ = (unsigned char) (0xF0 | c >> 18);
            *p++ = (unsigned char) (0x80 | (c >> 12 & 63));
            *p++ = (unsigned char) (0x80 | (c >> 6 & 63));
            *p++ = (unsigned char) (0x80 | (c & 63));
        }
    }
    return (size_t) (p - out);
}

/* UTF-8 to UTF-16; out holds at least one unit per byte. Returns the unit count. */
static jsize from_utf8(const unsigned char *in, size_t n, jchar *out)
{
    jchar *p = out;
    size_t i = 0;

    while (i < n) {
        unsigned int c = in[i];
        int extra = c < 0x80 ? 0 : c < 0xC2 ? -1 : c < 0xE0 ? 1 : c < 0xF0 ? 2 : c < 0xF5 ? 3 : -1;
        unsigned int min = extra == 3 ? 0x10000 : extra == 2 ? 0x800 : 0x80;
        int k;

        if (extra < 0) {
            *p++ = 0xFFFD;
            i++;
            continue;
        }
        c &= extra == 3 ? 7 : extra == 2 ? 15 : extra == 1 ? 31 : 127;
        for (k = 1; k <= extra; k++) {
            if (i + k >= n || (in[i + k] & 0xC0) != 0x80) break;
            c = c << 6 | (in[i + k] & 63);
        }
        if (k <= extra || (extra > 0 && c < min) || (c >= 0xD800 && c <= 0xDFFF) || c > 0x10FFFF) {
            *p++ = 0xFFFD;
            i += k;
            continue;
        }
        i += (size_t) extra + 1;
        if (c >= 0x10000) {
            *p++ = (jchar) (0xD800 + ((c - 0x10000) >> 10));
            *p++ = (jchar) (0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            *p++ = (jchar) c;
        }
    }
    return (jsize) (p - out);
}

JNIEXPORT jstring JNICALL
Java_cn_miderex_wz_commonLib_location_SohuLocationUtil_e(JNIEnv *env, jclass cls, jstring str)
{
    jsize n = (*env)->GetStringLength(env, str);
    const jchar *chars = (*env)->GetStringChars(env, str, NULL);
    unsigned char *in = malloc((size_t) n * 3 + 1);
    size_t len, i;
    char *out, *p;
    jstring result;

    if (chars == NULL || in == NULL) {
        free(in);
        if (chars != NULL) (*env)->ReleaseStringChars(env, str, chars);
        return NULL;
    }
    len = to_utf8(chars, n, in);
    (*env)->ReleaseStringChars(env, str, chars);
    out = malloc((len + 2) / 3 * 4 + 1);
    if (out == NULL) {
        free(in);
        return NULL;
    }
    p = out;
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
    free(in);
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
    jchar *chars = malloc(((size_t) len / 4 * 3 + 1) * sizeof(jchar));
    unsigned char *p = out;
    int valid = len % 4 == 0;
    jsize i;
    jstring result;

    if (in == NULL || out == NULL || chars == NULL) {
        free(out);
        free(chars);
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
    result = (*env)->NewString(env, chars, valid ? from_utf8(out, (size_t) (p - out), chars) : 0);
    free(out);
    free(chars);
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
