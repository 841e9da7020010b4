/*
 * Stand-in for the native audio libraries (libaudioPro with libmediaso, libmz_media and
 * libgnustl_shared, which the build makes empty), which no registry serves. The processing
 * engines are devices that are not rebuilt: noise suppression, gain and voice change pass the
 * 16-bit PCM through unchanged, and the effect mixer adds its tracks sample by sample at their
 * volumes (percent) with clipping into stereo (the encoder's input). No codec is rebuilt, so the
 * files are plain containers of 16-bit PCM:
 * - the encoder (an .aac or .mp3 path) writes a 44.1 kHz stereo WAV of its input;
 * - the muxer mixes the WAVs that setWAV gave (the voice, and the music) at their volumes into one
 *   44.1 kHz WAV, stereo when a track is; the target is the source video's bytes followed by one
 *   top-level MP4 box "mdat" holding that WAV (players skip an mdat that no track points at); when
 *   createMux asked for the accompaniment, the same WAV is written to its temp path (temp_out/
 *   roleA.aac or roleB.aac, the part that the partner of a two-role dub dubs over);
 * - parseMp3 writes a WAV's PCM (so it reads back the files above), or for an MP3 as much silence
 *   as its frames last.
 * Portable C, for any machine.
 */
#include <jni.h>
#include <pthread.h>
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
    char *path[TRACKS];     /* muxer: the WAV of each track */
    char *tmp;              /* muxer: where the accompaniment goes, when asked for */
} Handle;

static Handle handles[MAX_HANDLES];
/* The mixer's and the players' threads take and give back handles at the same time. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int new_handle(int rate) {
    int i, t, handle = -1;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_HANDLES && handle < 0; i++) {
        if (!handles[i].used) {
            memset(&handles[i], 0, sizeof(Handle));
            handles[i].used = 1;
            handles[i].rate = rate;
            for (t = 0; t < TRACKS; t++) {
                handles[i].channels[t] = 1;
                handles[i].volume[t] = 100;
            }
            handle = i + 1;
        }
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

static Handle *get(int handle) {
    return handle > 0 && handle <= MAX_HANDLES && handles[handle - 1].used ? &handles[handle - 1] : NULL;
}

static void put_le(unsigned char *p, unsigned long v, int n) {
    while (n-- > 0) {
        *p++ = (unsigned char) (v & 0xff);
        v >>= 8;
    }
}

/* The 44-byte header of a 16-bit PCM WAV. */
static void wav_header(unsigned char *p, int channels, unsigned long data_len) {
    memcpy(p, "RIFF", 4);
    put_le(p + 4, 36 + data_len, 4);
    memcpy(p + 8, "WAVEfmt ", 8);
    put_le(p + 16, 16, 4);
    put_le(p + 20, 1, 2);
    put_le(p + 22, (unsigned long) channels, 2);
    put_le(p + 24, 44100, 4);
    put_le(p + 28, 44100UL * channels * 2, 4);
    put_le(p + 32, (unsigned long) channels * 2, 2);
    put_le(p + 34, 16, 2);
    memcpy(p + 36, "data", 4);
    put_le(p + 40, data_len, 4);
}

static void free_handle(int handle) {
    Handle *h = get(handle);
    int t;
    if (!h) return;
    free(h->pending);
    if (h->out) {
        /* The encoder's WAV: its sizes are known now. */
        unsigned char hdr[44];
        long len = ftell(h->out) - 44;
        wav_header(hdr, 2, len > 0 ? (unsigned long) len : 0);
        fseek(h->out, 0, SEEK_SET);
        fwrite(hdr, 1, 44, h->out);
        fclose(h->out);
    }
    for (t = 0; t < TRACKS; t++) free(h->path[t]);
    free(h->tmp);
    pthread_mutex_lock(&lock);
    h->used = 0;
    pthread_mutex_unlock(&lock);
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

static char *dup_string(JNIEnv *env, jstring s) {
    const char *p;
    char *copy;
    if (!s) return NULL;
    p = (*env)->GetStringUTFChars(env, s, NULL);
    copy = p && *p ? strdup(p) : NULL;
    (*env)->ReleaseStringUTFChars(env, s, p);
    return copy;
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

/* Adds the tracks' 16-bit samples at their volumes into out, clipped, as stereo (the encoders
 * take stereo frames); a mono track goes to both channels (channels as setAudioParam gave them).
 * Returns the bytes written. */
static jint mix(JNIEnv *env, int handle, int count, jbyteArray *ins, const jint *lengths, jbyteArray out) {
    Handle *h = get(handle);
    jbyte *data[TRACKS], *dst;
    jsize cap;
    int t, ch, outch = 2, frames = 0, f;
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
    int handle = new_handle(44100);
    if (handle > 0 && accompany) get(handle)->tmp = dup_string(env, tmpPath);
    return handle;
}

F(void, setWAV)(JNIEnv *env, jclass c, jint handle, jint track, jstring path, jint rate, jint frameSize,
                jint channels, jint volume, jfloatArray reverbs, jfloatArray eqs) {
    Handle *h = get(handle);
    if (h && track >= 0 && track < TRACKS) {
        h->channels[track] = channels;
        h->volume[track] = volume;
        free(h->path[track]);
        h->path[track] = dup_string(env, path);
    }
}

/* Opens a WAV at its data chunk; gives its channels and data length. */
static FILE *open_wav(const char *path, int *channels, long *len) {
    unsigned char ch[8], fmt[16];
    FILE *in = fopen(path, "rb");
    if (!in) return NULL;
    if (fread(ch, 1, 4, in) != 4 || memcmp(ch, "RIFF", 4) != 0 || fseek(in, 12, SEEK_SET) != 0) {
        fclose(in);
        return NULL;
    }
    while (fread(ch, 1, 8, in) == 8) {
        long size = (long) (ch[4] | ch[5] << 8 | ch[6] << 16 | (unsigned long) ch[7] << 24);
        if (memcmp(ch, "data", 4) == 0) {
            *len = size;
            return in;
        }
        if (memcmp(ch, "fmt ", 4) == 0 && size >= 16 && fread(fmt, 1, 16, in) == 16) {
            *channels = fmt[2] | fmt[3] << 8;
            size -= 16;
        }
        fseek(in, size + (size & 1), SEEK_CUR);
    }
    fclose(in);
    return NULL;
}

/* The tracks mixed at their volumes into one WAV (header included) in memory; NULL when a
 * track's file can't be read. */
static unsigned char *mix_tracks(Handle *h, size_t *size) {
    FILE *in[TRACKS] = {NULL};
    long len[TRACKS] = {0}, frames = 0, f;
    int t, ch, outch = 1, channels[TRACKS];
    long *sum;
    unsigned char *wav = NULL, s[2];
    for (t = 0; t < TRACKS; t++) {
        channels[t] = h->channels[t];
        if (!h->path[t]) continue;
        if (!(in[t] = open_wav(h->path[t], &channels[t], &len[t])) || channels[t] < 1) goto done;
        if (channels[t] > outch) outch = channels[t];
        if (len[t] / 2 / channels[t] > frames) frames = len[t] / 2 / channels[t];
    }
    if (!(sum = calloc((size_t) (frames * outch) + 1, sizeof(long)))) goto done;
    for (t = 0; t < TRACKS; t++) {
        for (f = 0; in[t] && f < len[t] / 2 / channels[t]; f++) {
            for (ch = 0; ch < channels[t] && fread(s, 1, 2, in[t]) == 2; ch++) {
                long v = (long) (short) (s[0] | s[1] << 8) * h->volume[t] / 100;
                if (channels[t] < outch) { /* a mono track goes to every channel */
                    int o;
                    for (o = 0; o < outch; o++) sum[f * outch + o] += v;
                } else {
                    sum[f * outch + ch] += v;
                }
            }
        }
    }
    *size = 44 + (size_t) (frames * outch * 2);
    if ((wav = malloc(*size))) {
        wav_header(wav, outch, (unsigned long) (frames * outch * 2));
        for (f = 0; f < frames * outch; f++) {
            long v = sum[f] > 32767 ? 32767 : sum[f] < -32768 ? -32768 : sum[f];
            put_le(wav + 44 + f * 2, (unsigned long) v & 0xffff, 2);
        }
    }
    free(sum);
done:
    for (t = 0; t < TRACKS; t++) if (in[t]) fclose(in[t]);
    return wav;
}

static int write_file(const char *path, const unsigned char *data, size_t size, int append) {
    FILE *out = fopen(path, append ? "ab" : "wb");
    if (!out) return -1;
    fwrite(data, 1, size, out);
    return fclose(out) == 0 ? 0 : -1;
}

F(jint, muxMp4)(JNIEnv *env, jclass c, jint handle, jstring src, jstring target) {
    Handle *h = get(handle);
    size_t size = 0;
    unsigned char *wav = h ? mix_tracks(h, &size) : NULL, box[8];
    const char *pt;
    int r = -1;
    if (wav && with_paths(env, src, target, copy_file) == 0) {
        int i;
        for (i = 0; i < 4; i++) box[i] = (unsigned char) ((size + 8) >> (24 - 8 * i)); /* big-endian */
        memcpy(box + 4, "mdat", 4);
        pt = (*env)->GetStringUTFChars(env, target, NULL);
        r = write_file(pt, box, 8, 1) | write_file(pt, wav, size, 1);
        (*env)->ReleaseStringUTFChars(env, target, pt);
        if (r == 0 && h->tmp) r = write_file(h->tmp, wav, size, 0);
    }
    free(wav);
    free_handle(handle);
    return r;
}

F(jint, initEncoder)(JNIEnv *env, jclass c, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *out = fopen(p, "wb");
    int handle = out ? new_handle(44100) : -1;
    unsigned char hdr[44];
    (*env)->ReleaseStringUTFChars(env, path, p);
    wav_header(hdr, 2, 0);
    if (out) fwrite(hdr, 1, 44, out); /* the sizes follow at closeEncoder */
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
