/*
 * Compound view that inflates three value-showing seek bars for tempo, pitch and volume. It
 * reports a bar's value to an OnVoiceEffectsProgressListener only when the user releases that bar.
 * The host sets the listener, reads the current values through the getters and can move the bars
 * with the setters. VoiceEffectsActivity uses the tempo and pitch values to reprocess the
 * recording and the volume value to set the device volume.
 */
package com.mivivel.voice.business.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivivel.voice.R;
import com.mivivel.voice.widget.seekbar.ShowValueSeekBar;

/**
 * 已修改音效 自定义的view
 * 包括音调 速度 音量 拖拽进程条
 */
public class VoiceEffectsAdvancedView extends LinearLayout implements ShowValueSeekBar.OnProgressListener{

    private ShowValueSeekBar tempoSeekBar;
    private ShowValueSeekBar pitchSeekBar;
    private ShowValueSeekBar volumeSeekBar;

    /**
     * Must be set before the user releases any bar, because onStopTrackingTouch calls it without a
     * null check.
     */
    private OnVoiceEffectsProgressListener listener;
    
    public VoiceEffectsAdvancedView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceEffectsAdvancedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceEffectsAdvancedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VoiceEffectsAdvancedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called from every constructor; inflates the layout into this view and registers this view as
     * the progress listener of all three bars.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_effects_advanced, this);

        tempoSeekBar = view.findViewById(R.id.sb_voice_effects_advanced_tempo);
        tempoSeekBar.setSeekBarTitle(R.string.voice_effects_advanced_tempo);
        tempoSeekBar.setProgressListener(this);
        pitchSeekBar = view.findViewById(R.id.sb_voice_effects_advanced_pitch);
        pitchSeekBar.setSeekBarTitle(R.string.voice_effects_advanced_pitch);
        pitchSeekBar.setProgressListener(this);
        volumeSeekBar = view.findViewById(R.id.sb_voice_effects_advanced_volume);
        volumeSeekBar.setSeekBarTitle(R.string.voice_effects_advanced_volume);
        volumeSeekBar.setProgressListener(this);
    }

    /**
     * Left empty so that dragging reports nothing, which avoids reprocessing audio on every
     * intermediate value.
     */
    @Override
    public void onProgressChanged(ShowValueSeekBar seekBar) {

    }

    public void setVoiceEffectsProgressListener(OnVoiceEffectsProgressListener listener) {
        this.listener = listener;
    }
    
    public void setTempoSeekBar(int progress) {
        tempoSeekBar.setSeekBarValue(progress, true);
    }
    
    public void setPitchSeekBar(int progress) {
        pitchSeekBar.setSeekBarValue(progress, true);
    }
    
    public void setVolumeSeekBar(int progress) {
        volumeSeekBar.setSeekBarValue(progress, true);
    }
    
    public int  getTempoValue() {
        return tempoSeekBar.getSeekBarValue();
    }
    
    public int getPitchValue() {
        return pitchSeekBar.getSeekBarValue();
    }
    
    public int getVolumeValue() {
        return volumeSeekBar.getSeekBarValue();
    }

    @Override
    public void onStopTrackingTouch(ShowValueSeekBar seekBar) {
        // Picks the listener method by the released bar's id and passes its current value.
        switch (seekBar.getId()) {
            case R.id.sb_voice_effects_advanced_tempo: {
                listener.onTempoChange(seekBar.getSeekBarValue());
                break;
            }
            case R.id.sb_voice_effects_advanced_pitch: {
                listener.onPitchChange(seekBar.getSeekBarValue());
                break;
            }
            case R.id.sb_voice_effects_advanced_volume: {
                listener.onVolumeChange(seekBar.getSeekBarValue());
                break;
            }
        }
    }


    /**
     * Callbacks for a released tempo, pitch or volume bar, each with that bar's value.
     */
    public interface OnVoiceEffectsProgressListener {
        void onTempoChange(int seekBarValue);
        void onPitchChange(int seekBarValue);
        void onVolumeChange(int seekBarValue);
    }
}
