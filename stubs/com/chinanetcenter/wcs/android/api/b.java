// Stand-in for the ChinaNetCenter WCS upload SDK's uploader (com.chinanetcenter.wcs.android.api),
// an upload service that no registry here serves, under the short name that the code read back
// from a built app uses. `a(context, token, file, params, callback)` sends the file by HTTP to the
// app's stub server: a multipart POST with the fields "token" and params and the file part "file",
// to the system property mizhi.uploadUrl, or else mizhi.baseUrl + "/upload.php". Progress, then
// success with the HTTP status and the JSON that the server answers, or failure, reach the
// callback on the main thread. The "sliced" form sends the file in one request too. `b(context)`
// cancels the uploads under way; a cancelled upload calls back nothing.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    private static final OkHttpClient client = new OkHttpClient();
    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    private b() {
    }

    /** One-piece upload. */
    public static void a(Context context, String token, File file, Map<String, String> params,
                         final com.chinanetcenter.wcs.android.c.a callback) {
        upload(token, file, params, new Result() {
            public void progress(long written, long total) {
                callback.a((int) written, (int) total);
            }

            public void success(int statusCode, JSONObject response) {
                callback.a(statusCode, response);
            }

            public void failure(int statusCode, String message) {
                callback.a(new com.chinanetcenter.wcs.android.a.a(statusCode, message));
            }
        });
    }

    /** Sliced upload; here the file goes in one request as well. */
    public static void a(Context context, String token, File file, Map<String, String> params,
                         final com.chinanetcenter.wcs.android.c.b callback) {
        upload(token, file, params, new Result() {
            public void progress(long written, long total) {
                callback.a(written, total);
            }

            public void success(int statusCode, JSONObject response) {
                callback.a(response);
            }

            public void failure(int statusCode, String message) {
                HashSet<String> messages = new HashSet<>();
                messages.add(statusCode + ": " + message);
                callback.a(messages);
            }
        });
    }

    /** Cancels every upload under way. */
    public static void b(Context context) {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private interface Result {
        void progress(long written, long total);

        void success(int statusCode, JSONObject response);

        void failure(int statusCode, String message);
    }

    private static String uploadUrl() {
        String url = System.getProperty("mizhi.uploadUrl");
        if (url != null) {
            return url;
        }
        String base = System.getProperty("mizhi.baseUrl");
        if (base == null) {
            return null;
        }
        return base.endsWith("/") ? base + "upload.php" : base + "/upload.php";
    }

    private static void upload(String token, final File file, Map<String, String> params, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        String url = uploadUrl();
        if (url == null) {
            main.post(() -> result.failure(-1, "no upload URL: set mizhi.uploadUrl or mizhi.baseUrl"));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        body.addFormDataPart("file", file.getName(), new FileBody(file, result, main));
        Call call = client.newCall(new Request.Builder().url(url).post(body.build()).build());
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(call);
                if (!call.isCanceled()) {
                    main.post(() -> result.failure(-1, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                calls.remove(call);
                final int code = response.code();
                final String text = response.body().string();
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    main.post(() -> result.failure(code, text));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(text);
                    main.post(() -> result.success(code, json));
                } catch (JSONException e) {
                    main.post(() -> result.failure(code, "not JSON: " + text));
                }
            }
        });
    }

    /** The file's bytes, reporting each whole percent written. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final Result result;
        private final Handler main;

        FileBody(File file, Result result, Handler main) {
            this.file = file;
            this.result = result;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long written = 0;
            long reported = -1;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.emit();
                    written += read;
                    long percent = total == 0 ? 100 : written * 100 / total;
                    if (percent != reported) {
                        reported = percent;
                        final long done = written;
                        main.post(() -> result.progress(done, total));
                    }
                }
            }
        }
    }
}
