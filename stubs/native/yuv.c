/*
 * Stand-in for the TUTK libyuv wrapper (libyuv.so behind com.tutk.graphics.yuv): the five natives,
 * written from their call sites. Frames are width x height 4:2:0; a rotation (0, 90, 180, 270
 * degrees clockwise) turns the picture, so 90 and 270 swap its sides, and colorFlip mirrors it
 * left to right before turning. Each returns 0, or -1 when a buffer is too small.
 * Where a parameter name in yuv.java does not match what the callers pass, the callers are
 * followed: nativeRotate(in, w, h, inFormat (0 I420, 1 YV12), out, rotation) gives I420;
 * nativeNV21toNV12 / nativeNV21toI420 / nativeNV12toI420(in, inLength, w, h, out, rotation, flip);
 * nativeNV12toARGB(in, w, h, rotation, out) writes A, R, G, B bytes per pixel (BT.601).
 */
#include <jni.h>
#include <stdint.h>

/* Copies a w x h plane whose samples are sstep bytes apart into dst, dstep bytes apart, turned. */
static void plane(const uint8_t *src, int w, int h, int sstep, uint8_t *dst, int dstep, int rot, int flip)
{
    int ow = (rot == 90 || rot == 270) ? h : w;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int sx = flip ? w - 1 - x : x, dx, dy;
            switch (rot) {
            case 90: dx = h - 1 - y; dy = sx; break;
            case 180: dx = w - 1 - sx; dy = h - 1 - y; break;
            case 270: dx = y; dy = w - 1 - sx; break;
            default: dx = sx; dy = y; break;
            }
            dst[(dy * ow + dx) * dstep] = src[(y * w + x) * sstep];
        }
    }
}

/* Turns a frame given as Y, U and V plane starts with the chroma sample step, into out. */
static jint convert(JNIEnv *env, jbyteArray in, jint w, jint h, jbyteArray out, jint rot, jboolean flip,
                    long u, long v, int cstep, int semiOut, int uFirstOut)
{
    long ysize = (long) w * h, csize = ysize / 4;
    if (w <= 0 || h <= 0 || (w | h) & 1 || (*env)->GetArrayLength(env, in) < ysize + 2 * csize
        || (*env)->GetArrayLength(env, out) < ysize + 2 * csize)
        return -1;
    uint8_t *s = (uint8_t *) (*env)->GetByteArrayElements(env, in, NULL);
    uint8_t *d = (uint8_t *) (*env)->GetByteArrayElements(env, out, NULL);
    int dstep = semiOut ? 2 : 1;
    long du = ysize + (semiOut ? (uFirstOut ? 0 : 1) : (uFirstOut ? 0 : csize));
    long dv = ysize + (semiOut ? (uFirstOut ? 1 : 0) : (uFirstOut ? csize : 0));
    plane(s, w, h, 1, d, 1, rot, flip);
    plane(s + u, w / 2, h / 2, cstep, d + du, dstep, rot, flip);
    plane(s + v, w / 2, h / 2, cstep, d + dv, dstep, rot, flip);
    (*env)->ReleaseByteArrayElements(env, in, (jbyte *) s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, (jbyte *) d, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tutk_graphics_yuv_nativeRotate(JNIEnv *env, jclass c, jbyteArray in, jint w, jint h,
                                                               jint format, jbyteArray out, jint rot)
{
    long ysize = (long) w * h, csize = ysize / 4;
    /* I420 holds U then V, YV12 holds V then U; both come out as I420 */
    return format == 1 ? convert(env, in, w, h, out, rot, JNI_FALSE, ysize + csize, ysize, 1, 0, 1)
                       : convert(env, in, w, h, out, rot, JNI_FALSE, ysize, ysize + csize, 1, 0, 1);
}

JNIEXPORT jint JNICALL Java_com_tutk_graphics_yuv_nativeNV21toNV12(JNIEnv *env, jclass c, jbyteArray in, jint len, jint w,
                                                                   jint h, jbyteArray out, jint rot, jboolean flip)
{
    long ysize = (long) w * h;
    return convert(env, in, w, h, out, rot, flip, ysize + 1, ysize, 2, 1, 1);
}

JNIEXPORT jint JNICALL Java_com_tutk_graphics_yuv_nativeNV21toI420(JNIEnv *env, jclass c, jbyteArray in, jint len, jint w,
                                                                   jint h, jbyteArray out, jint rot, jboolean flip)
{
    long ysize = (long) w * h;
    return convert(env, in, w, h, out, rot, flip, ysize + 1, ysize, 2, 0, 1);
}

JNIEXPORT jint JNICALL Java_com_tutk_graphics_yuv_nativeNV12toI420(JNIEnv *env, jclass c, jbyteArray in, jint len, jint w,
                                                                   jint h, jbyteArray out, jint rot, jboolean flip)
{
    long ysize = (long) w * h;
    return convert(env, in, w, h, out, rot, flip, ysize, ysize + 1, 2, 0, 1);
}

static uint8_t clamp(int v)
{
    return v < 0 ? 0 : v > 255 ? 255 : (uint8_t) v;
}

JNIEXPORT jint JNICALL Java_com_tutk_graphics_yuv_nativeNV12toARGB(JNIEnv *env, jclass c, jbyteArray in, jint w, jint h,
                                                                   jint rot, jbyteArray out)
{
    long ysize = (long) w * h;
    if (w <= 0 || h <= 0 || (w | h) & 1 || (*env)->GetArrayLength(env, in) < ysize * 3 / 2
        || (*env)->GetArrayLength(env, out) < ysize * 4)
        return -1;
    uint8_t *s = (uint8_t *) (*env)->GetByteArrayElements(env, in, NULL);
    uint8_t *d = (uint8_t *) (*env)->GetByteArrayElements(env, out, NULL);
    int ow = (rot == 90 || rot == 270) ? h : w;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            const uint8_t *uv = s + ysize + (y / 2) * w + (x / 2) * 2;
            int Y = (s[y * w + x] - 16) * 298, U = uv[0] - 128, V = uv[1] - 128, dx, dy;
            switch (rot) {
            case 90: dx = h - 1 - y; dy = x; break;
            case 180: dx = w - 1 - x; dy = h - 1 - y; break;
            case 270: dx = y; dy = w - 1 - x; break;
            default: dx = x; dy = y; break;
            }
            uint8_t *p = d + ((long) dy * ow + dx) * 4;
            p[0] = 255;
            p[1] = clamp((Y + 409 * V + 128) >> 8);
            p[2] = clamp((Y - 100 * U - 208 * V + 128) >> 8);
            p[3] = clamp((Y + 516 * U + 128) >> 8);
        }
    }
    (*env)->ReleaseByteArrayElements(env, in, (jbyte *) s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, (jbyte *) d, 0);
    return 0;
}
