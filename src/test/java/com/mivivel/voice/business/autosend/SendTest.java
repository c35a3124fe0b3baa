/*
 * Tests the send dialog's two targets and AutoSendService. The service waits for another app to
 * record from the microphone, then plays the chosen file. One target's launcher activity is
 * registered in the package manager shadow so opening it succeeds; the other is left unregistered
 * to reach the failure toast. Recording changes are pushed through ShadowAudioManager's active
 * recording configurations, and MediaPlayer creation is captured with a create listener. The wait
 * is bounded: after roughly three minutes the service shows a timeout toast and ignores later
 * recordings.
 */
package com.mivivel.voice.business.autosend;

import static android.os.Looper.getMainLooper;
import static com.mivivel.voice.business.audio.SaveMixTest.lastToast;
import static com.mivivel.voice.business.audio.SaveMixTest.startEffects;
import static com.mivivel.voice.business.audio.SaveMixTest.writeRecording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;

/**
 * 发送到微信或 QQ（任务 7）：打开应用，AutoSendService 在别的应用用麦克风录音时播放文件
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /**
     * Set fresh in setUp for each test from Robolectric's application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void sendToWechatOpensItAndPlaysWhenTheMicrophoneRecords() throws Exception {
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The activity plus a MAIN/LAUNCHER filter lets a launch-intent lookup for that package
        // resolve, so opening the app succeeds.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        openSendDialog("send_wechat").findViewById(R.id.iv_send_wechat).performClick();

        // The application shadow queues started activities and services, and each getNext call
        // takes the oldest one.
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AutoSendService.class.getName(), service.getComponent().getClassName());
        String file = AudioFileManager.getRecodeFilePathWithExtension("send_wechat");
        assertEquals(file, service.getStringExtra("filepath"));

        final MediaPlayer[] played = new MediaPlayer[1];
        // Captures the player the service creates so the test can check its source and state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        // startCommand(0, 1) delivers the captured intent to onStartCommand with no flags and
        // start ID 1.
        Robolectric.buildService(AutoSendService.class, service).create().startCommand(0, 1);
        // The true passed with each configuration list makes the shadow notify registered
        // recording callbacks, which is how the service learns that recording started.
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // 语音识别的录音不算，麦克风录音才播放
        audio.setActiveRecordingConfigurations(Collections.singletonList(audio.createActiveRecordingConfiguration(
                1, MediaRecorder.AudioSource.VOICE_RECOGNITION, "com.tencent.mm")), true);
        assertNull(played[0]);
        audio.setActiveRecordingConfigurations(Collections.singletonList(audio.createActiveRecordingConfiguration(
                2, MediaRecorder.AudioSource.MIC, "com.tencent.mm")), true);

        // The player must be given the recording's own WAV path, as passed in the "filepath"
        // extra.
        assertEquals(DataSource.toDataSource(file), shadowOf(played[0]).getDataSource());
        assertTrue(played[0].isPlaying());
    }

    @Test
    public void sendToMissingQqSaysSoAndStillStartsTheService() throws Exception {
        // No activity is registered for this package, so launching fails; the service is started
        // with the file path anyway.
        openSendDialog("send_qq").findViewById(R.id.iv_send_qq).performClick();

        assertEquals("打开应用失败", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AudioFileManager.getRecodeFilePathWithExtension("send_qq"),
                shadowOf(app).getNextStartedService().getStringExtra("filepath"));
    }

    @Test
    public void withNoRecordingTheWaitEndsAfterThreeMinutes() {
        // Starts the service directly; the file does not need to exist because nothing records.
        Intent start = new Intent().putExtra("filepath", AudioFileManager.getRecodeFilePathWithExtension("send_wait"));
        Robolectric.buildService(AutoSendService.class, start).create().startCommand(0, 1);
        ShadowLooper main = shadowOf(getMainLooper());
        // No toast at 180 s but one by 182 s, so the timeout lands in that two-second window.
        main.idleFor(Duration.ofSeconds(180));
        assertNull(ShadowToast.getLatestToast());
        main.idleFor(Duration.ofSeconds(2));
        assertEquals("发送音效超时", lastToast());

        // 超时之后麦克风录音不再播放
        final MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        audio.setActiveRecordingConfigurations(Collections.singletonList(audio.createActiveRecordingConfiguration(
                3, MediaRecorder.AudioSource.MIC, "com.tencent.mm")), true);
        assertNull(played[0]);
    }

    @Test
    public void aStickyRestartWithoutAnIntentStopsTheService() {
        AutoSendService service = Robolectric.buildService(AutoSendService.class).create().get();
        // A null intent stands for a sticky restart, and the service must stop itself.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private Dialog openSendDialog(String name) throws Exception {
        // 8000 samples is half a second of recording.
        writeRecording(name, 8000);
        startEffects(name).findViewById(R.id.rcb_voice_effects_send).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
