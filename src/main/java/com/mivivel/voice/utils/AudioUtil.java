/*
 * Reads and sets the music stream volume through the system AudioManager, fetched from the
 * application context on each call.
 */
package com.mivivel.voice.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.mivivel.voice.base.BaseApplication;

public class AudioUtil {

    private static final String TAG = "AudioUtils";

    public static final int DEF_VOLUME = 7;

    private static AudioManager getAudioManager() {
        return (AudioManager) BaseApplication.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMaxVolume() {
        return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * volume is an index on the music stream from 0 up to getMaxVolume(). flags are AudioManager
     * FLAG_ values such as FLAG_SHOW_UI, or 0 for a change with no UI.
     */
    public static void setVolume(int volume, int flags) {
        Log.d(TAG, "set volume " + volume);
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, flags);
    }
}
