/*
 * Records microphone audio with AudioRecord on a background thread that streams raw 16-bit mono
 * samples to a file and reports loudness per chunk, then converts that file to WAV through
 * AudioPCMConvertUtils when stopped. The caller's thread and the recording thread coordinate
 * through the volatile status: setting it to STATUS_STOP ends the read loop, and
 * finishRecordThread joins the thread before the file is converted or the AudioRecord stopped.
 * Calls go createDefaultAudio, then startRecord, then stopRecord or cancel, after which
 * startRecord may run again, and release last.
 */
package com.mivivel.voice.widget.recode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPCMConvertUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用 AudioRecord 在自己的线程里录制 16 位单声道 PCM 到 createDefaultAudio 给出的文件，
 * stopRecord 之后在同一路径加 ".wav" 写出 WAV 文件。
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    /** 采样率、声道与 AudioPCMConvertUtils 写出的 WAV 头一致 */
    public static final int AUDIO_SAMPLE_RATE = AudioPCMConvertUtils.SAMPLE_RATE;
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    /**
     * 录音状态
     */
    public enum Status {
        /** 未创建或已释放 */
        STATUS_NO_READY,
        /** 已创建，可以开始 */
        STATUS_READY,
        /** 录音中 */
        STATUS_START,
        /** 已停止 */
        STATUS_STOP
    }

    /**
     * 录音线程读到一段数据时回调其响度（均方根，0 到 1），在录音线程中调用
     */
    public interface OnVolumeListener {
        void onVolume(float volume);
    }

    private AudioRecord audioRecord;
    private int bufferSizeInBytes;
    private String pcmFilePath;
    /**
     * Volatile because the recording thread polls it in its loop while other threads change it.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private Thread recordThread;
    private OnVolumeListener volumeListener;

    /**
     * 创建录音对象
     *
     * @param filePath PCM 文件路径（不带拓展名），WAV 写在 filePath + ".wav"
     */
    public void createDefaultAudio(String filePath) {
        // The minimum size is in bytes and also serves as the chunk size read and written on each
        // pass in writeDataToFile.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        pcmFilePath = filePath;
        status = Status.STATUS_READY;
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        volumeListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public String getPcmFilePath() {
        return pcmFilePath;
    }

    public String getWavFilePath() {
        return pcmFilePath + AudioFileManager.getDefAudioExtension();
    }

    /**
     * 开始录音，已停止或取消的录音对象可以重新开始，覆盖上一次的文件；未创建或录音中时不做什么
     */
    public void startRecord() {
        // STATUS_READY and STATUS_STOP both pass, so a stopped or cancelled recorder can start
        // again; the FileOutputStream in writeDataToFile truncates the old PCM file.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_START) {
            return;
        }
        Log.d(TAG, "start record " + pcmFilePath);
        // Recording starts and status is set before the thread exists, so the loop condition is
        // already true when the thread first checks it.
        audioRecord.startRecording();
        status = Status.STATUS_START;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile();
            }
        }, TAG);
        recordThread.start();
    }

    /**
     * 停止录音并写出 WAV 文件
     *
     * @return WAV 是否写成
     */
    public boolean stopRecord() {
        if (status != Status.STATUS_START) {
            return false;
        }
        finishRecordThread();
        // The thread has been joined, so the PCM file is closed and complete before conversion
        // reads it.
        return AudioPCMConvertUtils.convertPcmToWav(pcmFilePath, getWavFilePath(), false);
    }

    /**
     * 停止录音并删除这一次的文件，之后可以重新开始
     */
    public void cancel() {
        if (status == Status.STATUS_START) {
            finishRecordThread();
        }
        // The deletes also run when not recording, which removes the files of the last stopped
        // take.
        new File(pcmFilePath).delete();
        new File(getWavFilePath()).delete();
        // A released recorder stays STATUS_NO_READY, since its AudioRecord is gone.
        if (status != Status.STATUS_NO_READY) {
            status = Status.STATUS_READY;
        }
    }

    /**
     * 释放录音对象，正在录的数据不写成 WAV
     */
    public void release() {
        if (status == Status.STATUS_START) {
            finishRecordThread();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }

    /**
     * 结束读取循环并等待录音线程写完文件
     */
    private void finishRecordThread() {
        // Must be set before the join: it is the only thing that ends the while loop in
        // writeDataToFile, so joining first would wait forever.
        status = Status.STATUS_STOP;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        recordThread = null;
        // Stopped only after the thread has left its loop, so no read is still running against the
        // stopped recorder.
        audioRecord.stop();
    }

    /**
     * 录音线程：把读到的 PCM 写入文件，并算出每段的响度
     */
    private void writeDataToFile() {
        byte[] audioData = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pcmFilePath);
            while (status == Status.STATUS_START) {
                // Negative results are error codes and are skipped; the loop ends only when status
                // changes.
                int readSize = audioRecord.read(audioData, 0, bufferSizeInBytes);
                if (readSize > 0) {
                    fos.write(audioData, 0, readSize);
                    if (volumeListener != null) {
                        // Runs on this recording thread, so a listener has to hand the value over
                        // to other threads itself.
                        volumeListener.onVolume(getVolume(audioData, readSize));
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "write pcm failed", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 16 位小端采样的均方根，按满幅 32768 归一到 0..1
     */
    private static float getVolume(byte[] data, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to 0..255 and the high byte keeps its sign; the short cast
            // keeps 16 bits, so bytes 0x00, 0xC0 give -16384.
            short sample = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8));
            sum += sample * sample;
        }
        // If every sample is ±16384, this gives sqrt(16384²) / 32768 = 0.5; an odd trailing byte
        // is dropped by length / 2.
        return (float) (Math.sqrt(sum / samples) / 32768d);
    }
}
