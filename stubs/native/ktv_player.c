/*
 * Stand-in for the KTV room's native MV player (libapm-plugin-native-lib), which no registry
 * serves. The video decoder is a renderer that is not rebuilt: this player reads the MV's length
 * from the MP4 header (a local file or an http:// url), hands it to RoomActivity.totalMSCallBack,
 * keeps the playing clock for PlayPos (a fraction from 0 to 1) and, at the end, calls
 * AgoraManager.videoComplete on the manager given to setCallBack1. Portable C, for any machine.
 */
#include <jni.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static jobject manager;
static long long duration_ms;
static long long start_ms;
static long long paused_at_ms = -1;
static int completed;

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* Opens an http:// url as a stream positioned after the response headers. */
static FILE *open_http(const char *url) {
    char host[256], port[8] = "80", line[1024];
    const char *rest = url + 7, *path = strchr(rest, '/');
    size_t hlen = path ? (size_t) (path - rest) : strlen(rest);
    struct addrinfo hints, *res;
    FILE *in;
    char *colon;
    int fd;
    if (hlen >= sizeof(host)) return NULL;
    memcpy(host, rest, hlen);
    host[hlen] = 0;
    if ((colon = strchr(host, ':')) != NULL) {
        *colon = 0;
        snprintf(port, sizeof(port), "%s", colon + 1);
    }
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) return NULL;
    fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd < 0 || connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        if (fd >= 0) close(fd);
        freeaddrinfo(res);
        return NULL;
    }
    freeaddrinfo(res);
    snprintf(line, sizeof(line), "GET %s HTTP/1.0\r\nHost: %s\r\n\r\n", path ? path : "/", host);
    if (write(fd, line, strlen(line)) < 0 || (in = fdopen(fd, "rb")) == NULL) {
        close(fd);
        return NULL;
    }
    if (!fgets(line, sizeof(line), in) || !strstr(line, " 200")) {
        fclose(in);
        return NULL;
    }
    while (fgets(line, sizeof(line), in) && strcmp(line, "\r\n") != 0 && strcmp(line, "\n") != 0) {
    }
    return in;
}

static uint64_t read_be(FILE *in, int bytes, int *ok) {
    unsigned char b[8];
    uint64_t v = 0;
    int i;
    if (fread(b, 1, bytes, in) != (size_t) bytes) *ok = 0;
    for (i = 0; i < bytes; i++) v = (v << 8) | b[i];
    return v;
}

static int skip(FILE *in, uint64_t n) {
    char buf[4096];
    while (n > 0) {
        size_t part = n > sizeof(buf) ? sizeof(buf) : (size_t) n;
        if (fread(buf, 1, part, in) != part) return 0;
        n -= part;
    }
    return 1;
}

/* Walks the MP4 boxes down into moov and returns mvhd's duration in ms, 0 if there is none. */
static long long mp4_duration_ms(FILE *in) {
    int ok = 1;
    while (ok) {
        uint64_t size = read_be(in, 4, &ok), header = 8;
        char type[5] = {0};
        if (!ok || fread(type, 1, 4, in) != 4) return 0;
        if (size == 1) {
            size = read_be(in, 8, &ok);
            header = 16;
        }
        if (strcmp(type, "moov") == 0) continue;
        if (strcmp(type, "mvhd") == 0) {
            int version = (int) read_be(in, 4, &ok) >> 24;
            uint64_t timescale, duration;
            skip(in, version == 1 ? 16 : 8);
            timescale = read_be(in, 4, &ok);
            duration = read_be(in, version == 1 ? 8 : 4, &ok);
            return ok && timescale ? (long long) (duration * 1000 / timescale) : 0;
        }
        if (size < header || !skip(in, size - header)) return 0;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_sdkhelper_AgoraManager_setCallBack1(JNIEnv *env, jobject thiz) {
    if (manager) (*env)->DeleteGlobalRef(env, manager);
    manager = (*env)->NewGlobalRef(env, thiz);
}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_Open(JNIEnv *env, jobject thiz, jstring url) {
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    FILE *in = strncmp(path, "http://", 7) == 0 ? open_http(path)
            : fopen(strncmp(path, "file://", 7) == 0 ? path + 7 : path, "rb");
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID total = (*env)->GetMethodID(env, cls, "totalMSCallBack", "(I)V");
    duration_ms = in ? mp4_duration_ms(in) : 0;
    if (in) fclose(in);
    (*env)->ReleaseStringUTFChars(env, url, path);
    start_ms = now_ms();
    paused_at_ms = 0;
    completed = 0;
    if (total) (*env)->CallVoidMethod(env, thiz, total, (jint) duration_ms);
}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_StartPlayer(JNIEnv *env, jobject thiz) {
    if (paused_at_ms >= 0) {
        start_ms = now_ms() - paused_at_ms;
        paused_at_ms = -1;
    }
}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_PausePlayer(JNIEnv *env, jobject thiz) {
    if (paused_at_ms < 0) paused_at_ms = now_ms() - start_ms;
}

JNIEXPORT jdouble JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_PlayPos(JNIEnv *env, jobject thiz) {
    long long played = paused_at_ms >= 0 ? paused_at_ms : now_ms() - start_ms;
    double pos;
    if (duration_ms <= 0) return 0;
    pos = played >= duration_ms ? 1.0 : (double) played / (double) duration_ms;
    if (pos >= 1.0 && !completed && manager) {
        jmethodID done = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), "videoComplete", "()V");
        completed = 1;
        if (done) (*env)->CallVoidMethod(env, manager, done);
    }
    return pos;
}

/* The audio side (vocal and accompaniment tracks, their volumes, the frame listener) is the
 * renderer's and is not rebuilt: these keep the player's clock only. */
#define KTV_NOOP(name) JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_##name(JNIEnv *env, jobject thiz) {}
KTV_NOOP(setCallBack)
KTV_NOOP(regiesteListener)
KTV_NOOP(unRegiesteListener)
KTV_NOOP(enableBanZou)
KTV_NOOP(enableYuanChang)
KTV_NOOP(destroyAudioBuf)

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_personVoiceSeek(JNIEnv *env, jobject thiz, jdouble volume) {}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_musicBgVoiceSeek(JNIEnv *env, jobject thiz, jdouble volume) {}

JNIEXPORT void JNICALL Java_com_garnetro_ktvlibrary_ui_activity_RoomActivity_closeSong(JNIEnv *env, jobject thiz) {
    duration_ms = 0;
    paused_at_ms = -1;
}
