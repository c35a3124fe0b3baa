/*
 * Plays one audio file at a time, with a new MediaPlayer for each play call, and reports start and
 * end through the listener. play, stop, release and the completion callback all go through
 * releasePlayer, which clears isPlaying and drops the old player. So a playback that is replaced
 * by play or ended by release gets no onCompleted, while stop reports onCompleted only if
 * something was playing.
 */
package com.mivivel.voice.business.audio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 用 MediaPlayer 播放一个音频文件，同一时间只播一个。
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private MediaPlayer mediaPlayer;
    private boolean isPlaying = false;
    private OnAudioPlayerListener playerListener;

    public void setPlayerListener(OnAudioPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * 停掉正在播的文件，开始播放 path；开始时回调 onStart，播完回调 onCompleted
     */
    public void play(String path) {
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
                if (playerListener != null) {
                    playerListener.onCompleted();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the calling thread blocks until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed", e);
            // On this path neither onStart nor onCompleted is called.
            releasePlayer();
            return;
        }

        isPlaying = true;
        if (playerListener != null) {
            playerListener.onStart();
        }
    }

    /**
     * 停止播放；打断了一次播放时，这次播放以 onCompleted 结束
     */
    public void stop() {
        boolean wasPlaying = isPlaying;
        releasePlayer();
        if (wasPlaying && playerListener != null) {
            playerListener.onCompleted();
        }
    }

    /**
     * 释放播放器，不再回调
     */
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        isPlaying = false;
        if (mediaPlayer != null) {
            // The listener is cleared before release so that the old player can't trigger
            // onCompleted any more.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface OnAudioPlayerListener {
        void onStart();

        void onCompleted();
    }
}
