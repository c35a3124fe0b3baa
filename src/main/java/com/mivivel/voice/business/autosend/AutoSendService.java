package com.mivivel.voice.business.autosend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.business.audio.AudioPlayer;
import com.mivivel.voice.utils.AudioUtil;
import com.mivivel.voice.utils.ToastUtil;

import java.util.List;

/**
 * Waits for another app to start recording from the microphone, then plays the file from the
 * "filepath" extra. From API 24 it watches recording configurations; below that it takes an audio
 * focus change as the sign that recording began.
 */
public class AutoSendService extends Service {

    private static final String TAG = "RecorderMoitorService";
    private String filePath;
    private AudioPlayer audioPlayer;
    private int loopCount = 0;
    private final AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
    private AudioManager.AudioRecordingCallback recordingCallback = null;
    private AudioManager.OnAudioFocusChangeListener afChangeListener = null;
    private final Handler handler = new Handler();
    /**
     * Runs once a second and counts its runs in loopCount. Once the count passes 180 it resets the
     * count, stops watching in the way that fits the API level and shows the timeout toast.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            loopCount++;
            if (loopCount > 180) {//发送音效超时
                Log.d(TAG, "超时");
                handler.removeCallbacks(this);
                loopCount = 0;
                ToastUtil.show("发送音效超时",Toast.LENGTH_SHORT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    audioManager.unregisterAudioRecordingCallback(recordingCallback);
                }else {
                    audioManager.abandonAudioFocus(afChangeListener);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The start intent must carry a "filepath" extra. It is cast to String and is the file
        // that playAudio() plays. A sticky restart brings no intent and so nothing to play.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        filePath = (String) intent.getExtras().get("filepath");
        monitor();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * The watcher object is created once and reused on later starts, but it is registered again on
     * every call.
     */
    private void monitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (recordingCallback == null){
                recordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        super.onRecordingConfigChanged(configs);
                        int activeSize = configs.size();
                        if (activeSize != 0) {
                            for (int i = 0; i < activeSize; i++) {
                                AudioRecordingConfiguration config = configs.get(i);
                                // Only recordings whose source is the microphone trigger playback.
                                // The callback unregisters itself before playing so that later
                                // configuration changes do not play the file again.
                                if (config.getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
                                    audioManager.unregisterAudioRecordingCallback(this);
                                    playAudio();
                                    break;
                                }
                            }
                        }
                    }
                };
            }
                audioManager.registerAudioRecordingCallback(recordingCallback, null);
        } else {
            if(afChangeListener == null) {
                afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    //临时获得输入设备，播放声音。
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // Any focus change, whether a gain or a loss, counts as the other app
                        // starting to record. Focus is given back right after playback starts.
                        playAudio();
                        audioManager.abandonAudioFocus(this);
                    }
                };
            }
            //用户检测自己的窗口是否启动录音
            //如果已经启动录音，音乐焦点会失去，反之，焦点可以拿到
            audioManager.requestAudioFocus(afChangeListener,
                    -2,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        // Starts the timeout check one second after watching begins; a new start restarts it.
        handler.removeCallbacks(timeoutTask);
        loopCount = 0;
        handler.postDelayed(timeoutTask, 1000);
    }

    /**
     * The player and its listener are built only once. Completion resets the timeout count and
     * stops the timeout check.
     */
    private void playAudio() {
        if (audioPlayer ==null){
            audioPlayer = new AudioPlayer();
            audioPlayer.setPlayerListener(new AudioPlayer.OnAudioPlayerListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                    loopCount = 0;
                    handler.removeCallbacks(timeoutTask);
                }
            });
        }
        // Every playback first raises the music stream to its maximum volume.
        AudioUtil.setVolume(AudioUtil.getMaxVolume(), AudioManager.FLAG_PLAY_SOUND);
        audioPlayer.play(filePath);

    }
}
