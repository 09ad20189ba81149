/*
 * Stand-in for the native library "fsdither" (libfsdither.so) that
 * com.melsatra.insta360.trc.fsdither.FsDither loads: Floyd-Steinberg error diffusion of an ARGB
 * image onto the first `levels` colours of the given palette, after a nearest-neighbour resize to
 * the output size and per-channel gains. Built by the pom with gcc into target/native.
 */
#include <jni.h>
#include <stdlib.h>

static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

JNIEXPORT jintArray JNICALL Java_com_melsatra_insta360_trc_fsdither_FsDither_nativeDither(
        JNIEnv *env, jclass cls, jintArray input, jint inW, jint inH, jint outW, jint outH,
        jint levels, jintArray thresholds, jfloat gainR, jfloat gainG, jfloat gainB) {
    if (input == NULL || thresholds == NULL || inW <= 0 || inH <= 0 || outW <= 0 || outH <= 0) return NULL;
    jsize paletteSize = (*env)->GetArrayLength(env, thresholds);
    if (levels < 1 || levels > paletteSize) levels = paletteSize;
    if (levels < 1 || (*env)->GetArrayLength(env, input) < inW * inH) return NULL;
    jint *src = (*env)->GetIntArrayElements(env, input, NULL);
    jint *pal = (*env)->GetIntArrayElements(env, thresholds, NULL);
    int n = outW * outH;
    float *work = malloc(sizeof(float) * 3 * n);
    jint *out = malloc(sizeof(jint) * n);
    for (int y = 0; y < outH; y++) {
        for (int x = 0; x < outW; x++) {
            jint p = src[(y * inH / outH) * inW + (x * inW / outW)];
            float *w = work + 3 * (y * outW + x);
            w[0] = ((p >> 16) & 255) * gainR;
            w[1] = ((p >> 8) & 255) * gainG;
            w[2] = (p & 255) * gainB;
        }
    }
    for (int y = 0; y < outH; y++) {
        for (int x = 0; x < outW; x++) {
            float *w = work + 3 * (y * outW + x);
            int r = clamp((int) (w[0] + 0.5f)), g = clamp((int) (w[1] + 0.5f)), b = clamp((int) (w[2] + 0.5f));
            int best = 0;
            long bestDist = -1;
            for (int i = 0; i < levels; i++) {
                int pr = (pal[i] >> 16) & 255, pg = (pal[i] >> 8) & 255, pb = pal[i] & 255;
                long d = (long) (r - pr) * (r - pr) + (long) (g - pg) * (g - pg) + (long) (b - pb) * (b - pb);
                if (bestDist < 0 || d < bestDist) { bestDist = d; best = i; }
            }
            jint c = pal[best] | (jint) 0xFF000000;
            out[y * outW + x] = c;
            float err[3] = { w[0] - ((c >> 16) & 255), w[1] - ((c >> 8) & 255), w[2] - (c & 255) };
            for (int k = 0; k < 3; k++) {
                if (x + 1 < outW) work[3 * (y * outW + x + 1) + k] += err[k] * 7 / 16;
                if (y + 1 < outH) {
                    if (x > 0) work[3 * ((y + 1) * outW + x - 1) + k] += err[k] * 3 / 16;
                    work[3 * ((y + 1) * outW + x) + k] += err[k] * 5 / 16;
                    if (x + 1 < outW) work[3 * ((y + 1) * outW + x + 1) + k] += err[k] * 1 / 16;
                }
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, input, src, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, thresholds, pal, JNI_ABORT);
    jintArray result = (*env)->NewIntArray(env, n);
    if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, n, out);
    free(work);
    free(out);
    return result;
}
