/*
 * Writes a 44-byte RIFF/WAVE header from public fields and puts it in front of raw PCM data.
 * toBytes emits the fields in header order, with ints and shorts in little-endian order and ids as
 * single bytes. convertStereo and convertMono read the source once to count its bytes, fill a
 * converter for 16-bit 44100 Hz PCM, write the header, then reopen the source and copy it
 * unchanged after the header. The two methods differ only in numChannels, 2 or 1.
 */
package com.garnetro.library.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavConverter {
    public final char riffId[] = new char[]{'R', 'I', 'F', 'F'};
    /**
     * The convert methods set this to dataSize + 36, the file length minus the 8 bytes of riffId
     * and this field.
     */
    public int chunkSize;
    public char waveId[] = new char[]{'W', 'A', 'V', 'E'};
    public char fmtId[] = new char[]{'f', 'm', 't', ' '};
    /** 16 for PCM. This is the size of the fmt chunk 数据等等内容长度 */
    public int fmtChunkSize;
    /** Format code */
    public short audioFormat;
    /** Number of interleaved channels */
    public short numChannels;

    public int sampleRate;
    /**
     * This is the number of bytes per second. This value is:
     * <SampleRate> * <NumChannels> * <BitsPerSample>/8
     */
    public int byteRate;
    /**
     * The block align (i.e. 1 sample for one channel let as left or right, 2
     * samples for 2 channels) is: <NumChannels> * <BitsPerSample>/8.
     */
    public short blockAlign;
    /** Number of bits per sample of the mono channel */
    public short bitsPerSample;
    public char dataId[] = new char[]{'d', 'a', 't', 'a'};
    /**
     * Byte count of the PCM data that follows the header.
     */
    public int dataSize;

    /**
     * The write order is the layout: 12 bytes of RIFF id, size and WAVE, 24 of fmt chunk, 8 of
     * data id and size, 44 in all.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        writeChars(bos, riffId); // RIFF
        writeInt(bos, chunkSize); // RiffLgth
        writeChars(bos, waveId); // WAVE
        writeChars(bos, fmtId);  // FRMT
        writeInt(bos, fmtChunkSize); // Fmt Length
        writeShort(bos, audioFormat); // PCM, uncompressed data
        writeShort(bos, numChannels);
        writeInt(bos, sampleRate);
        writeInt(bos, byteRate);
        writeShort(bos, blockAlign); // BlockAlign
        writeShort(bos, bitsPerSample); // BPS
        writeChars(bos, dataId); // DATA
        writeInt(bos, dataSize); // BytesOfAudioData
        bos.flush();
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }



    /**
     * Writes the low 16 bits, low byte first; shifting left then right by 24 isolates one byte, so
     * 0x1234 gives buf[0] = 0x34 and buf[1] = 0x12.
     */
    private void writeShort(ByteArrayOutputStream bos, int s) throws IOException {
        byte[] buf = new byte[2];
        buf[1] = (byte) ((s << 16) >> 24);
        buf[0] = (byte) ((s << 24) >> 24);
        bos.write(buf);
    }

    /**
     * Same scheme over four bytes, least significant first: 44100 = 0xAC44 is written as 44 AC 00
     * 00.
     */
    private void writeInt(ByteArrayOutputStream bos, int v) throws IOException {
        byte[] buf = new byte[4];
        buf[3] = (byte) (v >> 24);
        buf[2] = (byte) ((v << 8) >> 24);
        buf[1] = (byte) ((v << 16) >> 24);
        buf[0] = (byte) ((v << 24) >> 24);
        bos.write(buf);
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each char becomes one byte.
     */
    private void writeChars(ByteArrayOutputStream bos, char[] id) {
        for (int i = 0; i < id.length; i++) {
            bos.write(id[i]);
        }
    }


    /**
     * The first pass only counts bytes for chunkSize and dataSize; the source is taken as
     * headerless PCM and copied as is.
     */
    public static void convertStereo(String src ,String dis) throws Exception {
        File out = new File(dis);
        if (!out.exists()){
            out.createNewFile();
        }
        FileInputStream raw = new FileInputStream(src);
        FileOutputStream converted = new FileOutputStream(dis);
        byte[] buffer = new byte[4096];
        int curBytes = raw.read(buffer);
        int totalBytesRead = 0;
        while (curBytes != -1) {
            totalBytesRead += curBytes;
            curBytes = raw.read(buffer);
        }
        raw.close();
        // Prepare converter
        WavConverter conv = new WavConverter();
        // 36 is the 44-byte header minus the 8 bytes that chunkSize does not count.
        conv.chunkSize = totalBytesRead  + 36;
        conv.fmtChunkSize = 16;
        conv.bitsPerSample = (short)16;
        conv.numChannels = (short)2;
        conv.audioFormat = (short)1;
        conv.sampleRate = 44100;
        // Stereo 16-bit gives blockAlign 2 × 16 / 8 = 4 and byteRate 4 × 44100 = 176400.
        conv.blockAlign =  (short)(conv.numChannels * conv.bitsPerSample / 8);
        conv.byteRate = conv.blockAlign * conv.sampleRate;
        conv.dataSize = totalBytesRead;
        byte[] b = conv.toBytes();
        // The assert is checked only when Java assertions are enabled.
        assert b.length == 44;
        converted.write(b, 0, b.length);
        raw = new FileInputStream(src);
        curBytes = raw.read(buffer);
        while (curBytes != -1){
            converted.write(buffer, 0, curBytes);
            curBytes = raw.read(buffer);
        }
        raw.close();
        converted.close();
        System.out.println("Convert OK!");
    }


    public static void convertMono(String src ,String dis) throws Exception {
        File out = new File(dis);
        if (!out.exists()){
            out.createNewFile();
        }
        FileInputStream raw = new FileInputStream(src);
        FileOutputStream converted = new FileOutputStream(dis);
        byte[] buffer = new byte[4096];
        int curBytes = raw.read(buffer);
        int totalBytesRead = 0;
        while (curBytes != -1) {
            totalBytesRead += curBytes;
            curBytes = raw.read(buffer);
        }
        raw.close();
        // Prepare converter
        WavConverter conv = new WavConverter();
        conv.chunkSize = totalBytesRead  + 36;
        conv.fmtChunkSize = 16;
        conv.bitsPerSample = (short)16;
        conv.numChannels = (short)1;
        conv.audioFormat = (short)1;
        conv.sampleRate = 44100;
        // Mono 16-bit gives blockAlign 2 and byteRate 88200.
        conv.blockAlign =  (short)(conv.numChannels * conv.bitsPerSample / 8);
        conv.byteRate = conv.blockAlign * conv.sampleRate;
        conv.dataSize = totalBytesRead;
        byte[] b = conv.toBytes();
        assert b.length == 44;
        converted.write(b, 0, b.length);
        raw = new FileInputStream(src);
        curBytes = raw.read(buffer);
        while (curBytes != -1){
            converted.write(buffer, 0, curBytes);
            curBytes = raw.read(buffer);
        }
        raw.close();
        converted.close();
        System.out.println("Convert OK!");
    }
}
