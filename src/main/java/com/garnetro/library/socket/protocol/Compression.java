/*
 * Compresses and expands raw deflate data (nowrap true, so no zlib header or checksum), buffering
 * output in 1 KB steps. Codec deflates outgoing content and inflates incoming content that is
 * flagged as encrypted.
 */
package com.garnetro.library.socket.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Compression {

    public static byte[] inflate(byte[] data) throws DataFormatException,
            IOException {
        Inflater decompressor = new Inflater(true);
        ByteArrayOutputStream bo = null;
        byte[] decompressedData = null;
        try {
            decompressor.setInput(data);

            bo = new ByteArrayOutputStream(data.length);
            byte[] buf = new byte[1024];
            while (!decompressor.finished()) {
                int count = decompressor.inflate(buf);
                bo.write(buf, 0, count);
                // inflate returns 0 when it needs more input or a dictionary, so stopping here
                // prevents an endless loop on truncated data and returns what was produced so far.
                if (count == 0) break;
            }
            bo.close();
            decompressedData = bo.toByteArray();
        } finally {
            // end() frees the native zlib memory whether or not inflation succeeded; a
            // DataFormatException from corrupt data still reaches the caller.
            decompressor.end();
            if (bo != null) {
                bo.close();
            }
        }
        return decompressedData;
    }

    public static byte[] deflate(byte[] data) {
        //deflate
        byte[] dat = data;
        Deflater ds = new Deflater(Deflater.BEST_COMPRESSION, true);
        ds.reset();
        ds.setInput(dat);
        ds.finish();
        ByteArrayOutputStream bo = new ByteArrayOutputStream(dat.length);
        try {
            byte[] buf = new byte[1024];
            while (!ds.finished()) {
                int readCount = ds.deflate(buf);
                bo.write(buf, 0, readCount);
            }
            // Reached only when deflation completes; if anything throws first, dat still holds the
            // input, so the uncompressed bytes are returned.
            dat = bo.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                bo.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        ds.end();
        return dat;
    }

}
