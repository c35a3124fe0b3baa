/*
 * Owns an AudioRecorder and mirrors its state as an animated drawing and as listener callbacks.
 * The recorder's thread writes the latest loudness into mVolume; onDraw eases mWaveRate toward
 * that loudness times mSensibility, draws LINE_COUNT sine paths that taper to the center line at
 * both ends and, while recording, advances mPhase and schedules the next frame. initRecorder must
 * run before startRecord, which uses the recorder without a null check; stopRecord and
 * cancelRecord reset the wave so the idle frame is a flat line.
 */
package com.mivivel.voice.widget.recode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.helper.ResourceHelper;

import java.io.File;

/**
 * 录音音波：持有一个 AudioRecorder，录音时画几条随响度起伏的波线，空闲时是一条直线。
 */
public class WaveLineRecoder extends View {

    /** 波线条数，后面的线更低更淡 */
    private static final int LINE_COUNT = 3;
    /** 每条线在可用高度中的比例与透明度 */
    private static final float[] LINE_HEIGHT_RATES = {1f, 0.6f, 0.3f};
    /**
     * Indexed by line number, so both arrays need LINE_COUNT entries.
     */
    private static final int[] LINE_ALPHAS = {255, 150, 80};
    /** 一屏宽度里的波峰数 */
    private static final float WAVE_COUNT = 2.5f;
    /** 录音时的重绘间隔（毫秒） */
    private static final long FRAME_DELAY = 30;

    private AudioRecorder mAudioRecorder;
    private String mRecordFileName;
    private OnRecordStateChangeListener mListener;

    /** 响度乘以灵敏度得到波高占可用高度的比例，超过 1 按 1 画 */
    private int mSensibility = 1;
    /** 录音线程最新给出的响度 */
    private volatile float mVolume;
    /** 画出来的波高比例，每帧向目标靠近，起伏更平滑 */
    private float mWaveRate;
    /**
     * Phase offset of the sine in radians, advanced by 0.25 per frame while recording.
     */
    private float mPhase;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveLineRecoder(Context context) {
        this(context, null);
    }

    public WaveLineRecoder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineRecoder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels; onDraw subtracts it from the amplitude so the peaks stay inside
        // the view.
        mPaint.setStrokeWidth(ResourceHelper.Dp2Px(2));
        mPaint.setColor(context.getResources().getColor(R.color.colorTheme));
    }

    public void setSensibility(int sensibility) {
        mSensibility = sensibility;
    }

    public void setOnRecordStateChangeListener(OnRecordStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 取一个新文件名，在其录音路径上准备录音对象；之前的录音对象被释放
     */
    public void initRecorder() {
        if (mAudioRecorder != null) {
            // Releasing first keeps only one AudioRecord open; a take in progress on the old
            // recorder is dropped without a WAV.
            mAudioRecorder.release();
        }
        mRecordFileName = AudioFileManager.getRecodeFile();
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.createDefaultAudio(AudioFileManager.getRecodeFilePath(mRecordFileName));
        mAudioRecorder.setOnVolumeListener(new AudioRecorder.OnVolumeListener() {
            @Override
            public void onVolume(float volume) {
                // Called on the recording thread; the field is volatile so onDraw on the UI thread
                // sees the latest value.
                mVolume = volume;
            }
        });
    }

    /**
     * 当前录音文件名（不带拓展名），第一次 initRecorder 之前为 null
     */
    public String getRecordFileName() {
        return mRecordFileName;
    }

    public boolean isRecording() {
        return mAudioRecorder != null && mAudioRecorder.getStatus() == AudioRecorder.Status.STATUS_START;
    }

    public void startRecord() {
        mAudioRecorder.startRecord();
        // The recorder ignores startRecord unless it is ready or stopped, so the status check
        // decides whether the animation and the callback start.
        if (!isRecording()) {
            return;
        }
        // This first invalidate starts the frame loop that onDraw keeps going with
        // postInvalidateDelayed.
        invalidate();
        if (mListener != null) {
            mListener.onStartRecord();
        }
    }

    /**
     * 停止录音；录下的 PCM 交给 onStopRecord，WAV 写成后再交给 onConvertToWavSucceed
     */
    public void stopRecord() {
        if (!isRecording()) {
            return;
        }
        boolean isConverted = mAudioRecorder.stopRecord();
        // Runs after stopRecord has joined the recording thread, so no later volume callback can
        // overwrite the zeroed value.
        resetWave();
        if (mListener != null) {
            mListener.onStopRecord(new File(mAudioRecorder.getPcmFilePath()));
            if (isConverted) {
                mListener.onConvertToWavSucceed(mAudioRecorder.getWavFilePath());
            }
        }
    }

    /**
     * 停止录音并丢弃这一次的文件；正在录音时 onStopRecord 收到 null
     */
    public void cancelRecord() {
        if (mAudioRecorder == null) {
            return;
        }
        // Read before cancel, which moves the status back to STATUS_READY.
        boolean wasRecording = isRecording();
        mAudioRecorder.cancel();
        resetWave();
        if (wasRecording && mListener != null) {
            mListener.onStopRecord(null);
        }
    }

    public void release() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
        }
    }

    private void resetWave() {
        mVolume = 0;
        mWaveRate = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }

        boolean isRecording = isRecording();
        // Volume 0.2 with sensibility 3 targets 0.6; volume 0.5 gives 1.5, clamped to 1.
        float target = isRecording ? Math.min(1f, mVolume * mSensibility) : 0f;
        // Each frame closes 30% of the gap: from 0 toward 1, the rate goes 0.3, 0.51, 0.657.
        mWaveRate += (target - mWaveRate) * 0.3f;

        float centerY = getPaddingTop() + height / 2f;
        // A height of 100 px with a 6 px stroke leaves 44 px of swing on each side of the center.
        float maxAmplitude = height / 2f - mPaint.getStrokeWidth();
        float left = getPaddingLeft();

        for (int line = 0; line < LINE_COUNT; line++) {
            float amplitude = maxAmplitude * mWaveRate * LINE_HEIGHT_RATES[line];
            mPath.reset();
            mPath.moveTo(left, centerY);
            for (int x = 0; x <= width; x += 4) {
                // t runs from 0 to 1 across the padded width, sampled every 4 px; the factor 4t(1
                // - t) is 0 at both ends, 0.75 at t = 0.25 and 1 in the middle.
                float t = (float) x / width;
                // 两端收拢到中线
                float attenuation = 4f * t * (1f - t);
                // 2.5 full cycles span the width, and each further line is shifted by 0.8 rad so
                // the lines do not overlap exactly.
                double angle = 2 * Math.PI * WAVE_COUNT * t + mPhase + line * 0.8f;
                mPath.lineTo(left + x, centerY + (float) (amplitude * attenuation * Math.sin(angle)));
            }
            mPaint.setAlpha(LINE_ALPHAS[line]);
            canvas.drawPath(mPath, mPaint);
        }

        // 录音时持续推进相位，波线向前流动
        if (isRecording) {
            mPhase += 0.25f;
            // The loop ends on the first frame drawn after recording stops, and that frame is
            // flat.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    /**
     * Callbacks run synchronously on the thread that calls startRecord, stopRecord or
     * cancelRecord.
     */
    public interface OnRecordStateChangeListener {
        void onStartRecord();

        /**
         * @param recordFile 录下的 PCM 文件，取消时为 null
         */
        void onStopRecord(File recordFile);

        void onConvertToWavSucceed(String filePath);
    }
}
