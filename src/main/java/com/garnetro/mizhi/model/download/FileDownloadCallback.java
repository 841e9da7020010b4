/*
 * Saves an HTTP response body to a file and reports download progress while it runs. The network
 * layer calls parseNetworkResponse, which goes through parseFile to downloadFile. downloadFile
 * copies the body into saveDir/fileName and posts each progress step through OkHttpManager's
 * delivery, so onProgress does not run inside the read loop. The returned File becomes the parsed
 * result.
 */
package com.garnetro.mizhi.model.download;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.BaseCallback;
import com.garnetro.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 文件下载回调
 */
public abstract class FileDownloadCallback extends BaseCallback {
    /**
     * Set once per instance together with fileName, so one callback object always writes to the
     * same target file.
     */
    private String saveDir;//保存路径
    private String fileName;

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseFile(response);
    }

    public FileDownloadCallback(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    /**
     * 返回解析好的response
     *
     * @param response
     * @throws IOException
     */
    public File parseFile(final Response response) throws Exception {
        return downloadFile(response);
    }

    /**
     * 文件下载方法
     *
     * @param response
     * @throws IOException
     */
    private File downloadFile(final Response response) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // 128 * 1024 = 131072 bytes at most per read; each read that returns data posts one
        // progress update.
        int bufferSize = 128 * 1024;
        byte[] buffer = new byte[bufferSize];//缓冲区
        try {
            L.error("test down header",response.headers().toString());//打印头部信息
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length, so the ratio given to
            // onProgress is then not a 0..1 fraction.
            final long total = response.body().contentLength();//文件总大小
            long sum = 0;//当前下载大小
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();//第一次下载添加创建文件夹操作
            }
                File file = new File(dir, fileName);
                // Opened without append, so an older file with the same name is overwritten from
                // its start.
                fileOutputStream = new FileOutputStream(file);
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    sum += len;
                    fileOutputStream.write(buffer, 0, len);
                    // Copy of sum for this pass, because the Runnable runs later; for example
                    // 262144 of 1048576 bytes reports 0.25.
                    final long finalSum = sum;

                    //传递当前的下载进度
                    OkHttpManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(finalSum * 1.0f / total, total);
                        }
                    });
                }
                fileOutputStream.flush();
                return file;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载进度回调方法
     * @param progress
     * @param total
     */
    public abstract void onProgress(float progress, long total);
}
