/*
 * Downloads a zip archive and then extracts it. parseNetworkResponse goes through parseFile to
 * downloadFile. downloadFile prepares dirPath, wipes targetDir, and copies the body to a temporary
 * "lp" file while posting progress through OkHttpManager's delivery. It then renames the file and
 * unzips it into targetDir on the same thread, before the result is returned. The result is the
 * archive file, not the extracted folder.
 */
package com.garnetro.mizhi.model.download;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.BaseCallback;
import com.garnetro.mizhi.util.ZipUtils;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 文件下载回调加解压操作
 */
public abstract class UnzipFileCallback extends BaseCallback {
    private String dirPath;//保存路径
    private String fileName;
    /**
     * Deleted recursively at the start of every download, then refilled by the unzip.
     */
    private String targetDir;

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseFile(response);
    }

    public UnzipFileCallback(String dirPath, String fileName,String targetDir) {
        this.dirPath = dirPath;
        this.targetDir = targetDir;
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
    private File downloadFile(final Response response) throws Exception {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // 20 * 1024 = 20480 bytes at most per read, so a 1048576-byte archive needs at least 52
        // reads and posts at least 52 progress updates.
        int bufferSize = 20 * 1024;
        byte[] buffer = new byte[bufferSize];//缓冲区
        try {
            L.error("test down header", response.headers().toString());//打印头部信息
            inputStream = response.body().byteStream();
            final long total = response.body().contentLength();//文件总大小
            long sum = 0;//当前下载大小
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();//第一次下载添加创建文件夹操作
            }else{
                // File.delete only removes an empty directory; if dirPath still holds files it
                // stays, and the check below skips mkdirs.
                dir.delete();//目录已存在时尝试删除目录
            }
            // Recreates the directory when the delete above succeeded, so it exists before the
            // temporary file is opened.
            if (!dir.exists()) {
                dir.mkdirs();//删除后重新创建文件夹
            }
            //删除解压文件夹
            FileUtils.deleteRecursively(new File(targetDir));
            //下载不成功之前的文件
            File file = new File(dir, fileName + "lp");
            if (file.exists()) {
                file.delete();//如果之前下载过这个文件删除
            }
            fileOutputStream = new FileOutputStream(file);
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                sum += len;
                fileOutputStream.write(buffer, 0, len);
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
            // Closed before the rename and the unzip so the archive is complete on disk when
            // ZipUtils reads it.
            fileOutputStream.close();
            File fileLp = new File(dir, fileName);
            if (file.exists()) {
                L.error("temtfile", "临时名字" + file.toString());
            }
            file.renameTo(fileLp);//重命名
            //开始解压
            ZipUtils.unzip(fileLp.toString(), targetDir);
            return fileLp;
        } finally {
            // Closes both streams on every exit; the output stream was already closed on success,
            // and closing it again does nothing.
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
     *
     * @param progress
     * @param total
     */
    public abstract void onProgress(float progress, long total);
}
