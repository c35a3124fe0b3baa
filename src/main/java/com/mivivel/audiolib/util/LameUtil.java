/*
 * Exposes static native MP3 calls for setup, buffer encoding, flush, close and whole-file
 * conversion, backed by the mp3lame library, which the static block loads when the class first
 * initializes.
 */
package com.mivivel.audiolib.util;

public class LameUtil {
    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inChannel, int inSampleRate, int outChannel, int outSampleRate, int outBitRate);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();

    public static native void convert(String wavPath, String mp3Path, int sampleRate);
}
