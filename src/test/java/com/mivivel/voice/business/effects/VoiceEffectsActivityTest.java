/*
 * Drives VoiceEffectsActivity under Robolectric to check effect tiles, background tracks, the
 * advanced sliders and playback. setUp writes a one-second 440 Hz recording before each test. The
 * media-info provider also logs every source a MediaPlayer is given, and waitPlayed polls that
 * log. Processing runs in the background, so waits loop with sleeps and main-looper idles. Output
 * audio is judged by length, for duration, and by counting upward zero crossings, for frequency.
 */
package com.mivivel.voice.business.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPCMConvertUtils;
import com.mivivel.voice.business.audio.AudioProcesser;
import com.mivivel.voice.utils.FileUtil;
import com.mivivel.voice.widget.seekbar.ShowValueSeekBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceEffectsActivityTest {

    private static final String NAME = "rec";
    /**
     * Using the converter's own sample rate makes byte counts convert directly to seconds and
     * crossings to Hz.
     */
    private static final int RATE = AudioPCMConvertUtils.SAMPLE_RATE;

    /**
     * Appended in setData order by the media-info provider, so its last entry is the most recent
     * playback.
     */
    private final List<DataSource> played = new ArrayList<>();
    private String recording;

    @Before
    public void setUp() throws IOException {
        // 一秒 440 Hz 的录音
        byte[] pcm = new byte[RATE * 2];
        // RATE samples of 2 bytes each at amplitude 8000, low byte first.
        for (int i = 0; i < RATE; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        recording = AudioFileManager.getRecodeFilePathWithExtension(NAME);
        // The PCM file sits next to the target WAV and is deleted by the conversion's true flag.
        File pcmFile = new File(recording + ".pcm");
        try (FileOutputStream out = new FileOutputStream(pcmFile)) {
            out.write(pcm);
        }
        assertTrue(AudioPCMConvertUtils.convertPcmToWav(pcmFile.getPath(), recording, true));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private VoiceEffectsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceEffectsActivity.class)
                .putExtra("file", NAME).putExtra("time", "00:01");
        return Robolectric.buildActivity(VoiceEffectsActivity.class, intent).setup().get();
    }

    private static GridView grid(VoiceEffectsActivity activity, int section) {
        // Each child of effects_grid_layout is one section holding its own grid; section 0 is the
        // first.
        View sectionView = ((ViewGroup) activity.findViewById(R.id.effects_grid_layout)).getChildAt(section);
        return sectionView.findViewById(R.id.common_table_grid);
    }

    /**
     * Finds a tile by title rather than by position and clicks it with the child view at the same
     * index; throws if no tile has that title.
     */
    private static VoiceEffectItem tap(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            VoiceEffectItem item = (VoiceEffectItem) grid.getAdapter().getItem(i);
            if (item.getTitle().equals(title)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return item;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Only the latest logged source counts, so a match followed by another playback keeps waiting.
     * Gives up after 400 × 50 ms = 20 s.
     */
    private DataSource waitPlayed(String path) throws InterruptedException {
        DataSource expected = DataSource.toDataSource(path);
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (!played.isEmpty() && played.get(played.size() - 1).equals(expected)) {
                return expected;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not played: " + path);
    }

    /**
     * Extracts the samples, writing a cache file beside the WAV as a side effect.
     */
    private static byte[] pcmOf(String wav) throws IOException {
        return AudioPCMConvertUtils.convertWavToPcm(wav, wav + ".pcm");
    }

    /** 正向过零次数 / 秒 */
    private static double frequency(byte[] pcm) {
        // last starts at 0, so the first sample can never count as a crossing; a 440 Hz second
        // gives about 440.
        int crossings = 0;
        short last = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if (last < 0 && s >= 0) crossings++;
            last = s;
        }
        // Divides by the duration in seconds, the sample count over RATE.
        return crossings / (pcm.length / 2.0 / RATE);
    }

    @Test
    public void effectTilePlaysProcessedVoiceAndOriginPlaysRecording() throws Exception {
        VoiceEffectsActivity activity = start();
        // The activity plays the unprocessed recording as soon as it starts.
        waitPlayed(recording);
        GridView common = grid(activity, 0);

        VoiceEffectItem loli = tap(common, "萝莉");
        String output = AudioFileManager.getProcessedFilePath(NAME, "萝莉");
        waitPlayed(output);
        // The tile keeps the path of its processed output.
        assertEquals(output, loli.getEffectsAudioFile());
        assertFalse(Arrays.equals(pcmOf(recording), pcmOf(output)));
        assertTrue(loli.isSelected());

        // The origin tile plays the recording again and takes the selection from the effect tile.
        VoiceEffectItem origin = tap(common, "原声");
        waitPlayed(recording);
        assertTrue(origin.isSelected());
        assertFalse(loli.isSelected());
    }

    @Test
    public void clearingTheBackgroundWhileAnEffectProcessesPlaysTheEffectAlone() throws Exception {
        VoiceEffectsActivity activity = start();
        waitPlayed(recording);
        SegmentedGroup tabs = activity.findViewById(R.id.common_segmented);
        tabs.getChildAt(1).performClick();
        // Selects a background, then starts an effect, then clears the background before
        // processing ends. The finished effect must play without the track.
        tap(grid(activity, 0), "低音伴奏");
        tabs.getChildAt(0).performClick();
        tap(grid(activity, 0), "萝莉");
        // 处理完成之前选回背景音的“原声”
        tabs.getChildAt(1).performClick();
        tap(grid(activity, 0), "原声");

        waitPlayed(AudioFileManager.getProcessedFilePath(NAME, "萝莉"));
    }

    @Test
    public void leavingWhilePlayingStopsTheTimer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceEffectsActivity.class)
                .putExtra("file", NAME).putExtra("time", "00:01");
        // Keeps the controller so the test can drive the lifecycle down to destroy.
        ActivityController<VoiceEffectsActivity> controller = Robolectric.buildActivity(VoiceEffectsActivity.class, intent).setup();
        waitPlayed(recording);
        TextView time = controller.get().findViewById(R.id.tv_voice_effects_time);
        controller.pause().stop().destroy();
        String shown = time.getText().toString();

        // Advances 3 s of main-looper time; a timer still running would change the text.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void iconNameResolvesToItsDrawable() {
        VoiceEffectItem item = new VoiceEffectItem("萝莉", 80, 55);
        // The icon is set by drawable resource name and must resolve to the same ID as the R
        // constant.
        item.setValue("effectsIconId", "voice_effects_icon_loli");
        assertEquals(R.drawable.voice_effects_icon_loli, item.getEffectsIconId());
    }

    @Test
    public void processerMapsSliderValuesToSemitonesAndRate() throws Exception {
        // 音调 100 -> +12 半音（频率翻倍），语速 50 -> 速率 1.0（时长不变）
        // 音调 0 -> -12 半音（频率减半），语速 100 -> 速率 2.0（时长减半）
        double[][] cases = {{100, 50, 880, 1.0}, {0, 100, 220, 0.5}};
        for (double[] c : cases) {
            final String[] done = new String[1];
            // The second argument makes each case's output name distinct, such as "map100" and
            // "map0".
            AudioProcesser processer = new AudioProcesser(NAME, "map" + (int) c[0]);
            processer.setCompletedListener(fileName -> done[0] = fileName);
            processer.processVoice(c[0], c[1]);
            for (int i = 0; i < 400 && done[0] == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(done[0]);
            byte[] pcm = pcmOf(done[0]);
            // Allows 0.08 s of duration error and 8% of the expected frequency.
            assertEquals(c[3], pcm.length / 2.0 / RATE, 0.08);
            assertEquals(c[2], frequency(pcm), c[2] * 0.08);
        }
    }

    @Test
    public void backgroundTabSwapsGridsAndPlaysTrackUnderVoice() throws Exception {
        VoiceEffectsActivity activity = start();
        waitPlayed(recording);
        View advanced = activity.findViewById(R.id.cv_voice_effects_advanced_view);
        SegmentedGroup tabs = activity.findViewById(R.id.common_segmented);

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The background tab hides the advanced sliders, and every tile in both sections must be a
        // background item.
        assertEquals(View.GONE, advanced.getVisibility());
        GridView common = grid(activity, 0);
        for (int s = 0; s < 2; s++) {
            for (int i = 0; i < grid(activity, s).getAdapter().getCount(); i++) {
                assertTrue(((VoiceEffectItem) grid(activity, s).getAdapter().getItem(i)).isBackground());
            }
        }

        // Clears the log so waitPlayed matches the recording replayed under the track, not the
        // first playback.
        played.clear();
        VoiceEffectItem low = tap(common, "低音伴奏");
        String track = FileUtil.getAssetsCacheFile(activity, low.getBackgroundEffectsAudioFile());
        waitPlayed(recording);
        // soundPool is private, so it is read by reflection. Reporting the cached track as loaded
        // is what lets the activity play it.
        Field poolField = VoiceEffectsActivity.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(activity));
        pool.notifyPathLoaded(track, true);
        ShadowLooper.idleMainLooper();
        assertTrue(pool.wasPathPlayed(track));

        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, advanced.getVisibility());
        // Returning to tab 0 restores the effect grid with the origin tile first.
        assertEquals("原声", ((VoiceEffectItem) common.getAdapter().getItem(0)).getTitle());
        assertFalse(((VoiceEffectItem) common.getAdapter().getItem(0)).isBackground());
    }

    @Test
    public void advancedSliderReprocessesUnderItsOwnTitleAndSelectsOrigin() throws Exception {
        VoiceEffectsActivity activity = start();
        waitPlayed(recording);
        VoiceEffectItem uncle = tap(grid(activity, 0), "大叔");
        waitPlayed(AudioFileManager.getProcessedFilePath(NAME, "大叔"));

        ShowValueSeekBar pitch = activity.findViewById(R.id.sb_voice_effects_advanced_pitch);
        SeekBar bar = pitch.findViewById(R.id.sb_seekbar);
        // Sets 70 without animation, then a simulated touch start and stop triggers reprocessing.
        pitch.setSeekBarValue(70, false);
        pitch.onStartTrackingTouch(bar);
        pitch.onStopTrackingTouch(bar);

        // The output name is "advanced" followed by pitch and speed, here 70 and 50.
        String output = AudioFileManager.getProcessedFilePath(NAME, "advanced7050");
        waitPlayed(output);
        // The advanced result deselects the effect tile and selects the origin tile at position 0.
        assertFalse(uncle.isSelected());
        assertTrue(((VoiceEffectItem) grid(activity, 0).getAdapter().getItem(0)).isSelected());
        // 只升了音调：时长不变，频率升高 20*0.24 = 4.8 个半音
        byte[] pcm = pcmOf(output);
        assertEquals(1.0, pcm.length / 2.0 / RATE, 0.08);
        // 440 × 2^(4.8/12) ≈ 580.6 Hz, checked within 20 Hz.
        assertEquals(440 * Math.pow(2, 4.8 / 12), frequency(pcm), 20);
    }

    @Test
    public void seekBarTellsItsListenerOfEachChange() {
        ShowValueSeekBar bar = new ShowValueSeekBar(RuntimeEnvironment.getApplication());
        final List<Integer> heard = new ArrayList<>();
        bar.setProgressListener(new ShowValueSeekBar.OnProgressListener() {
            @Override
            public void onProgressChanged(ShowValueSeekBar seekBar) {
                heard.add(seekBar.getSeekBarValue());
            }

            @Override
            public void onStopTrackingTouch(ShowValueSeekBar seekBar) {
            }
        });
        // Even a programmatic change with false notifies the listener exactly once.
        bar.setSeekBarValue(70, false);
        assertEquals(Arrays.asList(70), heard);
    }
}
