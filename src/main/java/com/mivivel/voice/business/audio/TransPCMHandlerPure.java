/*
 * Decodes an MP3 file to 16-bit little-endian mono PCM on a new thread that start launches. decode
 * reads frames with jlayer's Bitstream and decodes each one with Decoder. It folds stereo to mono
 * and writes the result to a temporary file, reporting onStart, then onProgress after each frame,
 * then onSuccess or onFail. Every listener callback runs on that worker thread, not on the
 * caller's thread.
 */
package com.mivivel.voice.business.audio;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 转 PCM（纯 Java 解码，jlayer）：在自己的线程里把 mp3 解成 16 位小端单声道 PCM，
 * 立体声帧取左右声道的平均值，采样率保持 mp3 本身的采样率（背景音与录音的采样率相同）。
 * 先写入 pcmPath + ".tmp"，完整写完后再改名为 pcmPath，所以 onSuccess 时文件已经完整。
 */
public class TransPCMHandlerPure {

    private static final String TAG = "TransPCMHandlerPure";

    private String mp3Path;
    private String pcmPath;
    private OnProgressListener listener;

    public TransPCMHandlerPure(String mp3Path, String pcmPath) {
        this.mp3Path = mp3Path;
        this.pcmPath = pcmPath;
    }

    /**
     * Set the listener before start; otherwise the worker thread may read the field before it is
     * set and miss onStart.
     */
    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decode();
            }
        }, TAG).start();
    }

    private void decode() {
        if (listener != null) listener.onStart();

        File tmpFile = new File(pcmPath + ".tmp");
        FileInputStream in = null;
        Bitstream bitstream = null;
        OutputStream out = null;
        try {
            File mp3File = new File(mp3Path);
            // The file size in bytes is the max passed to onProgress; the cast truncates sizes
            // over 2 GiB.
            int max = (int) mp3File.length();
            in = new FileInputStream(mp3File);
            bitstream = new Bitstream(in);
            out = new BufferedOutputStream(new FileOutputStream(tmpFile));
            Decoder decoder = new Decoder();

            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                short[] samples = output.getBuffer();
                int length = output.getBufferLength();
                // 帧头不是单声道时，交错的左右声道合成一路
                int channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
                // Each output sample takes two bytes; for example, a stereo buffer of 2304 shorts
                // gives 1152 samples, which is 2304 bytes.
                byte[] bytes = new byte[length / channels * 2];
                // The loop stops before a trailing odd sample, so a stereo pair is never split.
                for (int i = 0, j = 0; i + channels <= length; i += channels, j += 2) {
                    // The sum of two shorts fits in an int, so the average can't overflow; for
                    // example, 30000 and 20000 give 25000.
                    int sample = channels == 1 ? samples[i] : (samples[i] + samples[i + 1]) / 2;
                    bytes[j] = (byte) (sample & 0xff);
                    bytes[j + 1] = (byte) ((sample >> 8) & 0xff);
                }
                out.write(bytes);
                // Releases the current frame so that readFrame can move on to the next one.
                bitstream.closeFrame();

                // Progress is the byte position of the file channel, measured against the file
                // size held in max.
                if (listener != null) listener.onProgress(max, (int) in.getChannel().position());
            }
            // The stream is closed here so that all buffered bytes reach the file before the
            // rename; setting it to null keeps the finally block from closing it again.
            out.close();
            out = null;

            File pcmFile = new File(pcmPath);
            // Any existing PCM file is deleted first so that it doesn't block the rename.
            if (pcmFile.exists()) pcmFile.delete();
            if (!tmpFile.renameTo(pcmFile)) {
                throw new Exception("rename " + tmpFile + " failed");
            }
            if (listener != null) listener.onSuccess();
        } catch (Exception e) {
            Log.e(TAG, "decode " + mp3Path + " failed", e);
            // Removes the partial output, so pcmPath only ever receives a fully written file
            // through the rename.
            tmpFile.delete();
            if (listener != null) listener.onFail();
        } finally {
            try {
                if (out != null) out.close();
                // Closing the Bitstream also closes the stream it wraps, so in is closed directly
                // only when no Bitstream was created.
                if (bitstream != null) bitstream.close();
                else if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnProgressListener {
        void onStart();

        void onProgress(int max, int progress);

        void onSuccess();

        void onFail();
    }
}
