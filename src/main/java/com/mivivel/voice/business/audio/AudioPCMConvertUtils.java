/*
 * Converts between raw PCM and WAV files in the app's one recording format. convertPcmToWav puts a
 * 44-byte header from getWavHeader in front and then copies the PCM bytes after it.
 * convertWavToPcm reads the whole WAV file into memory, walks its RIFF chunks, copies out the data
 * chunk and also writes that chunk to a PCM file. Small little-endian helpers write and read the
 * header fields.
 */
package com.mivivel.voice.business.audio;

import com.mivivel.voice.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PCM 与 WAV 互转。录音、音效处理和混音共用同一种格式：16000 Hz、单声道、16 位小端 PCM。
 */
public class AudioPCMConvertUtils {

    /** 采样率 */
    public static final int SAMPLE_RATE = 16000;
    /** 声道数 */
    public static final int CHANNELS = 1;
    /** 每个采样的位数 */
    public static final int BITS_PER_SAMPLE = 16;

    /** RIFF/WAVE 头的长度（fmt 块为 16 字节的 PCM 格式） */
    public static final int WAV_HEADER_LENGTH = 44;

    /**
     * PCM 文件加上 WAV 头写成 WAV 文件
     *
     * @param pcmPath      PCM 文件
     * @param wavPath      目标 WAV 文件
     * @param isDeletePcm  写完之后是否删除 PCM 文件
     * @return 是否写成功
     */
    public static boolean convertPcmToWav(String pcmPath, String wavPath, boolean isDeletePcm) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            return false;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(wavPath);
            // The header needs the PCM length up front; for example, 32000 bytes (one second at
            // 16000 Hz, 16-bit mono) gives a RIFF size of 32036 and a data size of 32000.
            out.write(getWavHeader(pcmFile.length()));

            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failure returns before the deletion step, so the PCM file is kept, and a partly
            // written WAV file may be left in place.
            return false;
        } finally {
            close(in);
            close(out);
        }

        if (isDeletePcm) {
            // This runs only after both streams have been closed.
            pcmFile.delete();
        }
        return true;
    }

    /**
     * 取出 WAV 文件 data 块中的 PCM，写入 pcmPath 作为缓存，并返回这些字节
     */
    public static byte[] convertWavToPcm(String wavPath, String pcmPath) throws IOException {
        byte[] wav = readAsBytes(wavPath);

        // 跳过 "RIFF" + 长度 + "WAVE"，逐块查找 "data"，块长度为小端 32 位
        int offset = 12;
        // Each chunk needs at least its 8-byte id and size. For example, a file written by
        // convertPcmToWav finds "fmt " at 12 with size 16, then "data" at 36, so the PCM starts at
        // 44.
        while (offset + 8 <= wav.length) {
            // readInt returns a signed int, so any size of 2 GiB or more, including 0xFFFFFFFF,
            // reads as negative.
            int chunkSize = readInt(wav, offset + 4);
            if (wav[offset] == 'd' && wav[offset + 1] == 'a' && wav[offset + 2] == 't' && wav[offset + 3] == 'a') {
                int start = offset + 8;
                // 长度写成 0xFFFFFFFF（流式写出）或超出文件时取到文件末尾
                int length = chunkSize < 0 ? wav.length - start : Math.min(chunkSize, wav.length - start);
                byte[] pcm = new byte[length];
                System.arraycopy(wav, start, pcm, 0, length);

                // The PCM file is written before the bytes are returned, and an exception from the
                // write reaches the caller.
                OutputStream out = new FileOutputStream(pcmPath);
                try {
                    out.write(pcm);
                } finally {
                    close(out);
                }
                return pcm;
            }
            // A negative size can't be skipped over, so the search stops here and the exception
            // below is thrown.
            if (chunkSize < 0) {
                break;
            }
            // 奇数长度的块后面有一个填充字节
            offset += 8 + chunkSize + (chunkSize & 1);
        }
        // This is also reached for a file shorter than 20 bytes, because the loop then never runs.
        throw new IOException("no data chunk in " + wavPath);
    }

    /**
     * 读出文件的全部字节
     */
    public static byte[] readAsBytes(String path) throws IOException {
        return FileUtil.readFile(new File(path));
    }

    /**
     * 录音格式的 44 字节 WAV 头
     *
     * @param pcmLength PCM 数据的字节数
     */
    private static byte[] getWavHeader(long pcmLength) {
        // 16-bit mono gives 2 bytes per frame, so byteRate comes to 32000 bytes per second.
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        int byteRate = SAMPLE_RATE * blockAlign;

        byte[] header = new byte[WAV_HEADER_LENGTH];
        writeString(header, 0, "RIFF");
        // The RIFF size counts everything after this field, which is the total length minus 8; the
        // cast truncates lengths above the int range.
        writeInt(header, 4, (int) (pcmLength + WAV_HEADER_LENGTH - 8));
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        writeInt(header, 16, 16);                       // fmt 块长度
        writeShort(header, 20, 1);                      // 1 = PCM
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, blockAlign);
        writeShort(header, 34, BITS_PER_SAMPLE);
        writeString(header, 36, "data");
        writeInt(header, 40, (int) pcmLength);
        return header;
    }

    private static void writeString(byte[] buffer, int offset, String value) {
        for (int i = 0; i < value.length(); i++) {
            // Each char is cast to a single byte, which fits the ASCII chunk ids written here.
            buffer[offset + i] = (byte) value.charAt(i);
        }
    }

    private static void writeInt(byte[] buffer, int offset, int value) {
        // The least significant byte goes first; for example, 16000 (0x3E80) is written as 0x80,
        // 0x3E, 0x00, 0x00.
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void writeShort(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
    }

    private static int readInt(byte[] buffer, int offset) {
        // Masking each byte with 0xff stops sign extension; when the top byte has its high bit
        // set, the shift leaves the result negative.
        return (buffer[offset] & 0xff)
                | ((buffer[offset + 1] & 0xff) << 8)
                | ((buffer[offset + 2] & 0xff) << 16)
                | ((buffer[offset + 3] & 0xff) << 24);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failure to close is only logged, so the callers' return value doesn't reflect
                // it.
                e.printStackTrace();
            }
        }
    }
}
