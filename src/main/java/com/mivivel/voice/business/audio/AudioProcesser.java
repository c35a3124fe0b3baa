/*
 * Applies a SoundTouch pitch and tempo change to a recording. The task reads the recording's .wav
 * from the recode folder, writes the output to the process folder named after the effect title,
 * and passes the output path to the completion listener. processVoice only starts the task, and
 * onCompleted uses the listener without a null check, so setCompletedListener must be called
 * before the task finishes.
 */
package com.mivivel.voice.business.audio;

import android.util.Log;

import net.surina.soundtouch.SoundTouchProcessCallBack;
import net.surina.soundtouch.SoundTouchProcessTask;

public class AudioProcesser {

    private String originalFileName;
    private String processEffectTitle;
    private OnProcessCompletedListener completedListener;

    public AudioProcesser(String fileName, String title) {
        this.originalFileName = fileName;
        this.processEffectTitle = title;

    }

    /**
     * 处理音频
     * @param pitch 音调
     * @param tempo 语速
     */
    public void processVoice(double pitch, double tempo) {

        try {
            final String outFileName = AudioFileManager.getProcessedFilePath(originalFileName, processEffectTitle);


            SoundTouchProcessTask soundTouchProcessTask = new SoundTouchProcessTask(new SoundTouchProcessCallBack() {
                @Override
                public void onCompleted() {
                    completedListener.onCompleted(outFileName);
                }
            });

            SoundTouchProcessTask.Parameters soundTouchParameter = soundTouchProcessTask.new Parameters();
            soundTouchParameter.inFileName = AudioFileManager.getRecodeFilePathWithExtension(originalFileName);
            soundTouchParameter.outFileName = outFileName;
            // A tempo input of 50 gives 1.0, meaning unchanged speed; 0 gives 0 and 100 gives 2.0.
            soundTouchParameter.tempo = (float) tempo * 0.01f * 2f;
            // The pitch input is centred on 50: 50 takes the else branch, 50*0.24-12, and gives 0;
            // 100 gives +12; 0 gives -12.
            if(pitch > 50) {
                soundTouchParameter.pitch = (float)(pitch - 50) * 0.24f + 0f;
            } else {
                soundTouchParameter.pitch = (float) pitch * 0.24f - 12f;
            }

            Log.d("AudioProcesser", "pitch Value" + soundTouchParameter.pitch);

            soundTouchProcessTask.execute(new SoundTouchProcessTask.Parameters[]{soundTouchParameter});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCompletedListener(OnProcessCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    public interface OnProcessCompletedListener {
        public void onCompleted(String fileName);
    }
}
