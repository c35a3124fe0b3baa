/*
 * Robolectric tests of recording from the home screen of MainActivity. A fake microphone delivers
 * the 440 Hz tone computed by tone(). Two clicks on the record button start and stop a take. The
 * tests then check the description and time labels, decode the saved WAV, and compare every sample
 * against tone(). They also inspect the last MediaPlayer created and the intent that opens the
 * effects screen. Other tests cover cancelling, pausing the activity mid-recording, and recording
 * that waits until both the record-audio and storage permissions are held.
 */
package com.mivivel.voice.business.home;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivivel.voice.MainActivity;
import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPCMConvertUtils;
import com.mivivel.voice.business.effects.VoiceEffectsActivity;
import com.mivivel.voice.utils.PreferencesUtil;
import com.mivivel.voice.widget.recode.WaveLineRecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Holds the shadows of every player created. The last one is the playback started when a take
     * stops.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept so a test can drive lifecycle steps such as pause().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** 麦克风送出的第 n 个采样：440 Hz 的音 */
    private static short tone(int n) {
        // Uses the same formula as the fake microphone, so tone(n) is the exact value of the nth
        // sample written. This holds only while the recorder runs at
        // AudioPCMConvertUtils.SAMPLE_RATE.
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * n / AudioPCMConvertUtils.SAMPLE_RATE));
    }

    @Before
    public void setUp() {
        PreferencesUtil.setAgreementSetting(true);
        // Any data source gets a 1000 ms duration, so every player the app creates can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // 每个录音对象从第 0 个采样起按实时速度读到这个音
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Low byte first, then high byte. A new recorder gets a new source whose counter
                // starts at 0, so each take begins at tone(0).
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    data[i] = (byte) tone(sample);
                    data[i + 1] = (byte) (tone(sample) >> 8);
                }
                try {
                    // Paces delivery like a real microphone, so the sleeps in the tests decide how
                    // much audio a take holds.
                    Thread.sleep(1000L * size / 2 / record.getSampleRate());
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
    }

    /**
     * Permissions are granted before launch only when requested. Idling afterwards runs work
     * posted during setup.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private WaveLineRecoder waveLine() {
        return activity.findViewById(R.id.wv_home_waveline);
    }

    private File[] recodeFiles() {
        return new File(AudioFileManager.getRecodeDir()).listFiles();
    }

    @Test
    public void recordTwiceLeavesTheToneAsWavPlaysItAndEditOpensEffects() throws Exception {
        start(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_right_button).getVisibility());

        click(R.id.ib_home_recode);
        assertEquals("正在录音…", text(R.id.tv_home_description));
        // The real 400 ms sleep is what produces audio. idleFor then advances only the looper
        // clock, which drives the on-screen timer.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", text(R.id.tv_home_time));

        click(R.id.ib_home_recode);
        assertEquals("录音完成", text(R.id.tv_home_description));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_home_recode_buttons).getVisibility());
        String name = waveLine().getRecordFileName();
        String wavPath = AudioFileManager.getRecodeFilePathWithExtension(name);
        byte[] wav = AudioPCMConvertUtils.readAsBytes(wavPath);
        // Each sample takes two bytes after the 44-byte header. At least 4000 samples means at
        // least 8000 data bytes.
        int samples = (wav.length - 44) / 2;
        assertTrue(samples >= 4000);
        for (int n = 0; n < samples; n++) {
            // Reassembles little-endian samples. The low byte is masked with 0xff to stop sign
            // extension. For example, bytes 0x30 and 0xF8 give 0xF830, which is -2000.
            assertEquals(tone(n), (short) ((wav[44 + 2 * n] & 0xff) | (wav[45 + 2 * n] << 8)));
        }
        // Stopping a take starts playback of the new WAV, so the newest player must point at it
        // and be STARTED.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(wavPath), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        click(R.id.ib_home_recode_edit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceEffectsActivity.class.getName(), intent.getComponent().getClassName());
        // The effects screen receives the recording name, without extension, under the "file"
        // extra.
        assertEquals(name, intent.getStringExtra("file"));
    }

    @Test
    public void cancelAndLeavingMidRecordingThrowTheTakeAway() throws Exception {
        start(true);
        click(R.id.ib_home_recode);
        Thread.sleep(300);
        click(R.id.ib_home_recode);
        String first = waveLine().getRecordFileName();
        assertTrue(new File(AudioFileManager.getRecodeFilePathWithExtension(first)).exists());

        // Cancel removes every file in the recording directory and resets the controls and timer.
        click(R.id.ib_home_recode_cancel);
        assertEquals(0, recodeFiles().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_home_recode).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_home_recode_buttons).getVisibility());
        assertEquals("00:00", text(R.id.tv_home_time));

        // 录音中离开页面：这一段被丢弃，计时停在 00:00
        click(R.id.ib_home_recode);
        Thread.sleep(300);
        // Pausing while recording must stop the recorder, discard the take, and show an
        // interruption toast.
        controller.pause();
        assertFalse(waveLine().isRecording());
        assertEquals(0, recodeFiles().length);
        assertEquals("录音已中断", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_text)).getText().toString());
        // Advancing 2 s shows the timer was stopped rather than just reset once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00", text(R.id.tv_home_time));
    }

    @Test
    public void recordingWaitsForBothPermissions() throws Exception {
        start(false);
        click(R.id.ib_home_recode);
        assertFalse(waveLine().isRecording());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_home_description).getVisibility());
        // Without permissions, the click requests RECORD_AUDIO first and does not record.
        assertEquals(RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // 只有录音权限仍不录
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        click(R.id.ib_home_recode);
        assertFalse(waveLine().isRecording());
        // With only RECORD_AUDIO held, the next request is for storage, and recording still does
        // not start.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // After granting storage, the result callback is invoked directly, as the activity would
        // receive it after a request.
        activity.onRequestPermissionsResult(8, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        click(R.id.ib_home_recode);
        assertTrue(waveLine().isRecording());
        Thread.sleep(300);
        click(R.id.ib_home_recode);
        // With both permissions held, a full take is saved as a WAV.
        assertTrue(new File(AudioFileManager.getRecodeFilePathWithExtension(waveLine().getRecordFileName())).exists());
    }
}
