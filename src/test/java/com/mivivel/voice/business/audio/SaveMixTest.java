/*
 * Covers saving to favourites, with and without a background track, through the real
 * VoiceEffectsActivity under Robolectric. It also calls AudioMixer, TransPCMHandlerPure and
 * MixTask directly. Recordings are generated 300 Hz sines written as WAVs; SendTest reuses the
 * public helpers writeRecording, startEffects and lastToast. The mix is checked sample by sample
 * against a weighting in which each input adds x²·sign(x), divided by the sum of magnitudes.
 * Failure cases read the exception message that MixTask hands to its TaskCallback once the main
 * looper has run.
 */
package com.mivivel.voice.business.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.business.effects.VoiceEffectsActivity;
import com.mivivel.voice.common.task.TaskCallback;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 保存到收藏（任务 6）：带背景音时先混音（MP3 解成 PCM，加权混音）再保存
 */
@RunWith(RobolectricTestRunner.class)
public class SaveMixTest {

    @Before
    public void setUp() {
        // Every MediaPlayer source reports a 1000 ms duration and no preparation delay, so the
        // activity can play generated files without real media decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void saveWithBackgroundLeavesWeightedMixInFavorites() throws Exception {
        // 16000 samples is one second at the 16 kHz rate used in writeRecording's sine.
        byte[] voice = writeRecording("save_bg", 16000);
        VoiceEffectsActivity activity = startEffects("save_bg");

        // 背景音页签，第一节的第二格是“低音伴奏”
        RadioGroup tabs = activity.findViewById(R.id.common_segmented);
        // Child 1 of the segmented group is the background tab, which refills the grid with
        // background tracks.
        tabs.getChildAt(1).performClick();
        GridView grid = activity.findViewById(R.id.effects_grid_layout).findViewById(R.id.common_table_grid);
        // getView with a null convert view builds a fresh row only to serve as the clicked view
        // argument.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        activity.findViewById(R.id.rcb_voice_effects_save).performClick();

        // The expected name joins the recording name, "_mbg_" and the selected tile's title.
        File saved = new File(FilesHelper.getFavoriteFilePath(), "save_bg_mbg_低音伴奏.wav");
        // Mixing finishes off the main thread, so this polls for up to 300 × 50 ms = 15 s. Each
        // pass idles the main looper so posted callbacks, such as the toast, run.
        for (int i = 0; i < 300 && !saved.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved.exists());
        assertEquals("已保存到收藏", lastToast());

        byte[] wav = Files.readAllBytes(saved.toPath());
        // Drops the 44-byte header, expecting the saved WAV to have the canonical header and
        // nothing else before the samples.
        byte[] mixed = Arrays.copyOfRange(wav, 44, wav.length);
        // The mix writes the decoded background track to this cache path, so the expected values
        // come from the same PCM the mixer used.
        byte[] track = read(AudioFileManager.getBackgroundPcmCachePath("voice_effects_bg_low"));
        // 长度与人声相同；每个采样为 sum(x^2 * sign(x)) / sum(|x|)
        assertEquals(voice.length, mixed.length);
        for (int i = 0; i < voice.length / 2; i++) {
            double v = sample(voice, i), b = sample(track, i);
            double abs = Math.abs(v) + Math.abs(b);
            // The zero guard covers two silent samples, where the divisor would be 0. For example,
            // v = 300 and b = 100 give (90000 + 10000) / 400 = 250; the short cast truncates
            // toward zero.
            short expected = abs == 0 ? 0 : (short) ((v * v * Math.signum(v) + b * b * Math.signum(b)) / abs);
            assertEquals("sample " + i, expected, sample(mixed, i));
        }
        // Guards against a save that copied the voice without mixing anything in.
        assertFalse(Arrays.equals(voice, mixed));
    }

    @Test
    public void weightedMixAlignsTracksToTheVoiceLength() {
        // The first row of mixRawAudioBytes is the voice, and the output length follows it.
        AudioMixer mixer = AudioMixer.createAudioMixer();
        // 短的背景补 0：100 与 -50 得 (10000 - 2500) / 150 = 50，300 与 0 得 300
        byte[] out = mixer.mixRawAudioBytes(new byte[][]{pcm(100, 0, 300), pcm(-50)});
        assertArrayEquals(pcm(50, 0, 300), out);
        // 长的背景截到人声长度
        out = mixer.mixRawAudioBytes(new byte[][]{pcm(-200), pcm(-200, 7000, 7000)});
        assertArrayEquals(pcm(-200), out);
    }

    @Test
    public void mp3DecodesToMonoPcmThatIsWholeOnSuccess() throws Exception {
        // 0.3 秒 16000 Hz 立体声：左声道 1 kHz 半幅正弦，右声道静音
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stereo_tone.mp3");
        // The MP3 is a test resource resolved relative to this class's package.
        try (InputStream in = getClass().getResourceAsStream("stereo_tone.mp3")) {
            Files.copy(in, mp3.toPath());
        }
        final File pcm = new File(mp3.getParent(), "stereo_tone.pcm");
        // One-element arrays let the anonymous listener pass results back to the test thread.
        final long[] lengthOnSuccess = {-1};
        final boolean[] seenEarly = {false};
        TransPCMHandlerPure handler = new TransPCMHandlerPure(mp3.getPath(), pcm.getPath());
        handler.setListener(new TransPCMHandlerPure.OnProgressListener() {
            public void onStart() { }

            public void onProgress(int max, int progress) {
                // Records whether the output file already exists during progress; the test expects
                // it never does.
                seenEarly[0] |= pcm.exists();
            }

            public void onSuccess() {
                lengthOnSuccess[0] = pcm.length();
            }

            public void onFail() { }
        });
        handler.start();
        // Waits up to 200 × 25 ms = 5 s for onSuccess.
        for (int i = 0; i < 200 && lengthOnSuccess[0] < 0; i++) Thread.sleep(25);

        assertFalse(seenEarly[0]);
        // The file length seen in onSuccess must equal the final length, so nothing is appended
        // after success is reported.
        assertEquals(pcm.length(), lengthOnSuccess[0]);
        byte[] data = read(pcm.getPath());
        int samples = data.length / 2;
        // 单声道：4800 个采样加上编解码的延迟（不到 3 帧），交错的立体声会是两倍
        assertTrue("samples " + samples, samples >= 4800 && samples < 6600);
        int peak = 0;
        for (int i = 0; i < samples; i++) peak = Math.max(peak, Math.abs(sample(data, i)));
        // 左右平均：半幅（16384）的一半
        assertTrue("peak " + peak, peak > 6500 && peak < 10000);
    }

    @Test
    public void secondSaveOfTheSameSoundSaysItExists() throws Exception {
        byte[] voice = writeRecording("save_plain", 8000);
        VoiceEffectsActivity activity = startEffects("save_plain");

        // With no background selected, the save stores the recording itself, checked below byte
        // for byte after the header.
        activity.findViewById(R.id.rcb_voice_effects_save).performClick();
        File saved = new File(FilesHelper.getFavoriteFilePath(), "save_plain.wav");
        assertEquals("已保存到收藏", lastToast());
        assertArrayEquals(voice, Arrays.copyOfRange(Files.readAllBytes(saved.toPath()), 44, (int) saved.length()));

        activity.findViewById(R.id.rcb_voice_effects_save).performClick();
        // The second click finds the same file already in favourites and only shows the toast.
        assertEquals("该音频已在收藏中", lastToast());
    }

    @Test
    public void missingBackgroundFileFailsTheMix() throws Exception {
        writeRecording("save_missing", 8000);
        // "x" is passed as the track name part of the output path.
        String out = AudioFileManager.getBackgroundMixFilePath("save_missing", "x");
        MixTask task = new MixTask(out, AudioFileManager.getRecodeFilePathWithExtension("save_missing"),
                AudioFileManager.getBackgroundDir() + "none.mp3");
        final Exception[] failure = new Exception[1];
        task.setCallback(new TaskCallback<String>() {
            public void onSuccess(String result) { }

            public void onFailed(Exception e) {
                failure[0] = e;
            }
        });
        // run() executes on the test thread; the failure callback is posted to the main looper,
        // hence the idle before reading it.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("背景音文件不存在", failure[0].getMessage());
        // A failed mix must not leave a partial output WAV behind.
        assertFalse(new File(out + ".wav").exists());
    }

    @Test
    public void emptyOrDamagedInputFailsTheMix() throws Exception {
        writeRecording("save_bad", 8000);
        writeRecording("save_empty", 0);
        // Copies the bundled asset into the cache directory and returns that path.
        String low = FileUtil.getAssetsCacheFile(RuntimeEnvironment.getApplication(), "voice_effects_bg_low.mp3");
        // 损坏的背景音：每 50 个字节改成 0xFF，解码器报失败
        byte[] mp3 = read(low);
        // Starting at byte 4, overwrites one byte in every 50 so the decoder reports a failure.
        for (int i = 4; i < mp3.length; i += 50) mp3[i] = (byte) 0xff;
        File damaged = new File(AudioFileManager.getBackgroundDir(), "damaged.mp3");
        Files.write(damaged.toPath(), mp3);
        File empty = new File(AudioFileManager.getBackgroundDir(), "empty.mp3");
        Files.write(empty.toPath(), new byte[0]);

        // A damaged background, an empty background and a zero-sample recording must all fail with
        // the same message.
        assertEquals("音频文件为空或已损坏", mixFailure("save_bad", damaged.getPath()));
        assertEquals("音频文件为空或已损坏", mixFailure("save_bad", empty.getPath()));
        assertEquals("音频文件为空或已损坏", mixFailure("save_empty", low));
    }

    /** 在后台线程混音，返回失败的消息 */
    private static String mixFailure(String recording, String background) throws Exception {
        MixTask task = new MixTask(AudioFileManager.getBackgroundMixFilePath(recording, "x"),
                AudioFileManager.getRecodeFilePathWithExtension(recording), background);
        final Exception[] failure = new Exception[1];
        task.setCallback(new TaskCallback<String>() {
            public void onSuccess(String result) { }

            public void onFailed(Exception e) {
                failure[0] = e;
            }
        });
        // A daemon thread keeps a hung mix from holding the JVM open. The 5 s join then fails the
        // test with a clear message instead of waiting forever.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse("mix still waiting", thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        return failure[0].getMessage();
    }

    /**
     * setup() runs the activity through create, start and resume. The "file" extra names the
     * recording and "time" is its displayed length.
     */
    public static VoiceEffectsActivity startEffects(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceEffectsActivity.class)
                .putExtra("file", name).putExtra("time", "00:01");
        return Robolectric.buildActivity(VoiceEffectsActivity.class, intent).setup().get();
    }

    /** 录音：samples 个 16 位采样的 300 Hz 正弦，写成 recode/name.wav，返回其 PCM */
    public static byte[] writeRecording(String name, int samples) throws Exception {
        short[] values = new short[samples];
        // Amplitude 6000 at 300 Hz sampled at 16000 Hz gives a period of about 53.3 samples.
        for (int i = 0; i < samples; i++) values[i] = (short) (6000 * Math.sin(2 * Math.PI * 300 * i / 16000));
        byte[] data = pcm(values);
        // The raw file goes in the process directory and is deleted by the conversion once the
        // recording WAV exists.
        File raw = new File(AudioFileManager.getProcessDir(), name + ".raw");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            out.write(data);
        }
        AudioPCMConvertUtils.convertPcmToWav(raw.getPath(), AudioFileManager.getRecodeFilePathWithExtension(name), true);
        return data;
    }

    private static byte[] pcm(int... values) {
        short[] s = new short[values.length];
        for (int i = 0; i < values.length; i++) s[i] = (short) values[i];
        return pcm(s);
    }

    private static byte[] pcm(short[] values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            // Little-endian order: the low byte comes first, then the high byte from an arithmetic
            // shift.
            out[i * 2] = (byte) values[i];
            out[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return out;
    }

    private static short sample(byte[] data, int i) {
        // Masks the low byte to stop sign extension and lets the high byte carry the sign. For
        // example, bytes 0x38 and 0xFF give 0xFF38 = -200.
        return (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8));
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Reads the text from the tv_toast_text view inside the latest toast's custom view, where the
     * app's toasts put their message.
     */
    public static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }
}
