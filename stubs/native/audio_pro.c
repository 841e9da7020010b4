/*
 * Stand-in for the native audio libraries (libaudioPro with libmediaso, libmz_media and
 * libgnustl_shared, which the build makes empty), which no registry serves. The processing
 * engines are devices that are not rebuilt: noise suppression, gain and voice change pass the
 * 16-bit PCM through unchanged, the effect mixer adds its tracks sample by sample at their
 * volumes (percent) with clipping, the muxer copies the source video to the target, the encoder
 * writes its PCM input to the output file, and parseMp3 writes a WAV's PCM, or for an MP3 as much
 * silence as its frames last (the decoder is not rebuilt). Portable C, for any machine.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_HANDLES 64
#define TRACKS 3

typedef struct {
    int used;
    int rate;
    int channels[TRACKS];
    int volume[TRACKS];
    unsigned char *pending; /* voice changer: data put and not yet received */
    size_t pending_len;
    FILE *out;              /* encoder */
} Handle;

static Handle handles[MAX_HANDLES];

static int new_handle(int rate) {
    int i, t;
    for (i = 0; i < MAX_HANDLES; i++) {
        if (!handles[i].used) {
            memset(&handles[i], 0, sizeof(Handle));
            handles[i].used = 1;
            handles[i].rate = rate;
            for (t = 0; t < TRACKS; t++) {
                handles[i].channels[t] = 1;
                handles[i].volume[t] = 100;
            }
            return i + 1;
        }
    }
    return -1;
}

static Handle *get(int handle) {
    return handle > 0 && handle <= MAX_HANDLES && handles[handle - 1].used ? &handles[handle - 1] : NULL;
}

static void free_handle(int handle) {
    Handle *h = get(handle);
    if (!h) return;
    free(h->pending);
    if (h->out) fclose(h->out);
    h->used = 0;
}

static int copy_file(const char *from, const char *to) {
    char buf[8192];
    size_t n;
    FILE *in = fopen(from, "rb"), *out;
    if (!in) return -1;
    if (!(out = fopen(to, "wb"))) {
        fclose(in);
        return -1;
    }
    while ((n = fread(buf, 1, sizeof(buf), in)) > 0) fwrite(buf, 1, n, out);
    fclose(in);
    return fclose(out) == 0 ? 0 : -1;
}

static int with_paths(JNIEnv *env, jstring a, jstring b, int (*fn)(const char *, const char *)) {
    const char *pa = (*env)->GetStringUTFChars(env, a, NULL), *pb = (*env)->GetStringUTFChars(env, b, NULL);
    int r = fn(pa, pb);
    (*env)->ReleaseStringUTFChars(env, a, pa);
    (*env)->ReleaseStringUTFChars(env, b, pb);
    return r;
}

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_garnetro_library_audio_AudioJni_##name

F(jint, doAGCFile)(JNIEnv *env, jclass c, jstring in, jstring out) {
    return with_paths(env, in, out, copy_file);
}

F(jint, openANS)(JNIEnv *env, jclass c, jobject ctx, jint rate, jfloat aggressiveness) {
    return new_handle(rate);
}

/* 10 ms of 16-bit mono at the handle's rate. */
F(jint, getANSLength)(JNIEnv *env, jclass c, jint handle) {
    Handle *h = get(handle);
    return h ? h->rate / 100 * 2 : -1;
}

F(void, doANS)(JNIEnv *env, jclass c, jint handle, jbyteArray in, jbyteArray out) {
    jsize n = (*env)->GetArrayLength(env, in), m = (*env)->GetArrayLength(env, out);
    jbyte *data = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n < m ? n : m, data);
    (*env)->ReleaseByteArrayElements(env, in, data, JNI_ABORT);
}

F(void, closeANS)(JNIEnv *env, jclass c, jint handle) {
    free_handle(handle);
}

F(jint, inflexionInit)(JNIEnv *env, jclass c, jobject ctx, jint rate, jint level) {
    return new_handle(rate);
}

F(void, inflexionPut)(JNIEnv *env, jclass c, jint handle, jbyteArray in, jint length) {
    Handle *h = get(handle);
    unsigned char *grown;
    if (!h || length <= 0 || !(grown = realloc(h->pending, h->pending_len + length))) return;
    h->pending = grown;
    (*env)->GetByteArrayRegion(env, in, 0, length, (jbyte *) h->pending + h->pending_len);
    h->pending_len += length;
}

/* Everything put is ready at once, so there is nothing to flush. */
F(void, inflexionFlush)(JNIEnv *env, jclass c, jint handle) {
}

F(jint, inflexionReceive)(JNIEnv *env, jclass c, jint handle, jbyteArray out) {
    Handle *h = get(handle);
    jsize n;
    if (!h || h->pending_len == 0) return -1; /* nothing held: the callers' drain loops end on a negative */
    n = (*env)->GetArrayLength(env, out);
    if ((size_t) n > h->pending_len) n = (jsize) h->pending_len;
    (*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) h->pending);
    memmove(h->pending, h->pending + n, h->pending_len - n);
    h->pending_len -= n;
    return n;
}

F(void, inflexionRelease)(JNIEnv *env, jclass c, jint handle) {
    free_handle(handle);
}

F(void, inflexion)(JNIEnv *env, jclass c, jint handle, jint level) {
}

static int decode_to_pcm(const char *src, const char *dst) {
    static const int kbps[] = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    static const int rates[] = {44100, 48000, 32000, 0};
    unsigned char hdr[12];
    char zero[4608] = {0};
    long long samples = 0, bytes;
    int channels = 2;
    FILE *in = fopen(src, "rb"), *out;
    if (!in) return -1;
    if (fread(hdr, 1, 12, in) == 12 && memcmp(hdr, "RIFF", 4) == 0 && memcmp(hdr + 8, "WAVE", 4) == 0) {
        /* A WAV: write the data chunk. */
        unsigned char ch[8];
        char buf[8192];
        size_t n;
        while (fread(ch, 1, 8, in) == 8) {
            unsigned long size = ch[4] | ch[5] << 8 | ch[6] << 16 | (unsigned long) ch[7] << 24;
            if (memcmp(ch, "data", 4) == 0) break;
            fseek(in, (long) (size + (size & 1)), SEEK_CUR);
        }
        if (!(out = fopen(dst, "wb"))) { fclose(in); return -1; }
        while ((n = fread(buf, 1, sizeof(buf), in)) > 0) fwrite(buf, 1, n, out);
        fclose(in);
        return fclose(out) == 0 ? 0 : -1;
    }
    fseek(in, 0, SEEK_SET);
    if (fread(hdr, 1, 10, in) == 10 && memcmp(hdr, "ID3", 3) == 0) {
        long tag = (hdr[6] & 0x7f) << 21 | (hdr[7] & 0x7f) << 14 | (hdr[8] & 0x7f) << 7 | (hdr[9] & 0x7f);
        fseek(in, 10 + tag, SEEK_SET);
    } else {
        fseek(in, 0, SEEK_SET);
    }
    /* MPEG-1 Layer III frames: 1152 samples each; the length comes from bitrate and rate. */
    while (fread(hdr, 1, 4, in) == 4) {
        int bitrate = kbps[hdr[2] >> 4] * 1000, rate = rates[(hdr[2] >> 2) & 3];
        long len;
        if (hdr[0] != 0xff || (hdr[1] & 0xfe) != 0xfa || !bitrate || !rate) break;
        channels = (hdr[3] >> 6) == 3 ? 1 : 2;
        len = 144L * bitrate / rate + ((hdr[2] >> 1) & 1);
        samples += 1152;
        fseek(in, len - 4, SEEK_CUR);
    }
    fclose(in);
    if (!(out = fopen(dst, "wb"))) return -1;
    for (bytes = samples * channels * 2; bytes > 0; bytes -= sizeof(zero))
        fwrite(zero, 1, bytes < (long long) sizeof(zero) ? (size_t) bytes : sizeof(zero), out);
    return fclose(out) == 0 ? 0 : -1;
}

F(void, parseMp3)(JNIEnv *env, jclass c, jstring path, jstring tmpPath) {
    with_paths(env, path, tmpPath, decode_to_pcm);
}

/* Adds the tracks' 16-bit samples at their volumes into out, clipped; a mono track goes to both
 * channels when another track is stereo (channels as setAudioParam gave them). Returns the bytes
 * written. */
static jint mix(JNIEnv *env, int handle, int count, jbyteArray *ins, const jint *lengths, jbyteArray out) {
    Handle *h = get(handle);
    jbyte *data[TRACKS], *dst;
    jsize cap;
    int t, ch, outch = 1, frames = 0, f;
    if (!h) return -1;
    for (t = 0; t < count; t++) {
        int c = h->channels[t];
        if (c > outch) outch = c;
        if (lengths[t] / 2 / c > frames) frames = lengths[t] / 2 / c;
        data[t] = (*env)->GetByteArrayElements(env, ins[t], NULL);
    }
    cap = (*env)->GetArrayLength(env, out);
    if (frames * outch * 2 > cap) frames = cap / (outch * 2);
    dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (f = 0; f < frames; f++) {
        for (ch = 0; ch < outch; ch++) {
            long sum = 0;
            for (t = 0; t < count; t++) {
                int c = h->channels[t];
                int idx = (f * c + (c == 2 ? ch : 0)) * 2;
                if (idx + 1 < lengths[t]) {
                    short s = (short) ((unsigned char) data[t][idx] | (unsigned char) data[t][idx + 1] << 8);
                    sum += (long) s * h->volume[t] / 100;
                }
            }
            if (sum > 32767) sum = 32767;
            if (sum < -32768) sum = -32768;
            dst[(f * outch + ch) * 2] = (jbyte) (sum & 0xff);
            dst[(f * outch + ch) * 2 + 1] = (jbyte) ((sum >> 8) & 0xff);
        }
    }
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    for (t = 0; t < count; t++) (*env)->ReleaseByteArrayElements(env, ins[t], data[t], JNI_ABORT);
    return frames * outch * 2;
}

F(jint, processOneData)(JNIEnv *env, jclass c, jint handle, jbyteArray a, jint la, jbyteArray out) {
    jbyteArray ins[] = {a};
    jint lengths[] = {la};
    return mix(env, handle, 1, ins, lengths, out);
}

F(jint, processTwoData)(JNIEnv *env, jclass c, jint handle, jbyteArray a, jint la, jbyteArray b, jint lb, jbyteArray out) {
    jbyteArray ins[] = {a, b};
    jint lengths[] = {la, lb};
    return mix(env, handle, 2, ins, lengths, out);
}

F(jint, processMoreData)(JNIEnv *env, jclass c, jint handle, jbyteArray a, jint la, jbyteArray b, jint lb,
                         jbyteArray d, jint ld, jbyteArray out) {
    jbyteArray ins[] = {a, b, d};
    jint lengths[] = {la, lb, ld};
    return mix(env, handle, 3, ins, lengths, out);
}

F(jint, initAudioEffect)(JNIEnv *env, jclass c, jobject ctx) {
    return new_handle(44100);
}

F(void, openEQ)(JNIEnv *env, jclass c, jint handle, jint track, jboolean on) {
}

F(void, openReverd)(JNIEnv *env, jclass c, jint handle, jint track, jboolean on) {
}

F(void, createAudio)(JNIEnv *env, jclass c, jint handle) {
}

F(void, setEQParam)(JNIEnv *env, jclass c, jint handle, jint index, jint band, jfloat value) {
}

F(void, setVolume)(JNIEnv *env, jclass c, jint handle, jint track, jint volume) {
    Handle *h = get(handle);
    if (h && track >= 0 && track < TRACKS) h->volume[track] = volume;
}

/* track, its channel count, frame size, sample rate. */
F(void, setAudioParam)(JNIEnv *env, jclass c, jint handle, jint track, jint channels, jint min, jint max) {
    Handle *h = get(handle);
    if (h && track >= 0 && track < TRACKS && channels > 0) h->channels[track] = channels;
}

F(void, closeAudioEffect)(JNIEnv *env, jclass c, jint handle) {
    free_handle(handle);
}

F(void, setAudioEffect)(JNIEnv *env, jclass c, jint handle, jint track, jint type, jfloat value) {
}

F(jint, createMux)(JNIEnv *env, jclass c, jobject ctx, jint inputs, jboolean accompany, jstring tmpPath) {
    return new_handle(44100);
}

F(void, setWAV)(JNIEnv *env, jclass c, jint handle, jint track, jstring path, jint rate, jint frameSize,
                jint channels, jint volume, jfloatArray reverbs, jfloatArray eqs) {
    Handle *h = get(handle);
    if (h && track >= 0 && track < TRACKS) {
        h->channels[track] = channels;
        h->volume[track] = volume;
    }
}

F(jint, muxMp4)(JNIEnv *env, jclass c, jint handle, jstring src, jstring target) {
    int r = with_paths(env, src, target, copy_file);
    free_handle(handle);
    return r;
}

F(jint, initEncoder)(JNIEnv *env, jclass c, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *out = fopen(p, "wb");
    int handle = out ? new_handle(44100) : -1;
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (handle > 0) get(handle)->out = out;
    else if (out) fclose(out);
    return handle;
}

/* One frame: 1152 stereo 16-bit samples. */
F(jint, getInputDataSize)(JNIEnv *env, jclass c, jint handle) {
    return get(handle) ? 1152 * 2 * 2 : -1;
}

F(jint, encodeData)(JNIEnv *env, jclass c, jbyteArray buff, jlong size, jint handle) {
    Handle *h = get(handle);
    jsize n;
    jbyte *data;
    if (!h || !h->out) return -1;
    n = (*env)->GetArrayLength(env, buff);
    if (size > 0 && size < n) n = (jsize) size;
    data = (*env)->GetByteArrayElements(env, buff, NULL);
    n = (jsize) fwrite(data, 1, n, h->out);
    (*env)->ReleaseByteArrayElements(env, buff, data, JNI_ABORT);
    return n;
}

F(jint, closeEncoder)(JNIEnv *env, jclass c, jint handle) {
    free_handle(handle);
    return 0;
}
