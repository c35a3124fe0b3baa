/*
 * Robolectric tests drive the overlay float window from end to end: recording by holding the
 * record button, choosing a voice effect, playing with a delay, opening the favourites popup,
 * closing the window and dragging it. Before each test the FloatService singleton is reset, the
 * recording and processed-audio directories are emptied, and a fake microphone is installed that
 * produces a 440 Hz sine tone at real-time pace. Results are checked through three things: the
 * files in the recording directory, the root views attached to the shadow WindowManager, and the
 * state of every MediaPlayer created during the test. Recording length depends on real time, so
 * tests use Thread.sleep for it. Playback delays are scheduled on the main looper, so tests use
 * idleFor to advance them.
 */
package com.mivivel.voice.business.floatwindow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivel.voice.MainActivity;
import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.effects.VoiceEffectItem;
import com.mivivel.voice.business.effects.VoiceEffectsFloatView;
import com.mivivel.voice.business.favorite.FavoriteFloatView;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {

    /**
     * Application context used to look up the WindowManager and passed to addFloatWindow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The create listener in setUp fills this list, and playing() scans it. JUnit builds a new
     * test instance per test, so each test starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // FloatService 是单例：每个用例从新的实例开始
        Field instance = FloatService.class.getDeclaredField("mInstance");
        // setAccessible lets the reflective write go through regardless of the field's declared
        // access. Passing null as the target works only because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        // The shadow reports overlay permission as granted, so the service can attach windows.
        ShadowSettings.setCanDrawOverlays(true);
        PreferencesUtil.setAgreementSetting(true);
        // Both directories start empty, so assertions like "exactly one WAV" count only this
        // test's files.
        AudioFileManager.clearRecodeFile();
        AudioFileManager.clearProcessFile();
        // Every player the app creates is recorded, including ones it later releases, so playing()
        // can inspect them all.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // 麦克风：440 Hz 的音，按实时速度送出
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The counter lives in the source object, so the sine wave continues smoothly across
            // successive reads.
            private int sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples two bytes at a time. The i + 1 bound skips a
                // trailing odd byte, so a 5-byte request fills only two samples.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Peak amplitude is 8000 of the 32767 a short allows. The sample index divided
                    // by the sample rate gives the time in seconds.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / record.getSampleRate()));
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                try {
                    // Sleeps for as long as the delivered samples would last: 3200 bytes at 16000
                    // Hz is 1000 * 3200 / 2 / 16000 = 100 ms. The long multiply comes first, so
                    // short reads do not truncate to zero.
                    Thread.sleep(1000L * size / 2 / record.getSampleRate());
                } catch (InterruptedException ignored) {
                }
                // Always reports the whole request as filled.
                return size;
            }
        });
    }

    @Test
    public void recordChooseAnEffectAndPlayFromTheFloatWindow() throws Exception {
        // With a zero delay, playback starts as soon as the looper idles, with no countdown.
        PreferencesUtil.setPlayDelayDuration(0);
        // After the activity launches, a FloatView must be among the window-manager views.
        Robolectric.buildActivity(MainActivity.class).setup();
        FloatView floatView = find(FloatView.class);
        assertNotNull(floatView);

        // A tap expands the window, which makes the favourites layout visible.
        tap(floatView);
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.ll_float_favorite_layout).getVisibility());
        View recode = floatView.findViewById(R.id.ib_float_recode_image_button);
        long second = System.currentTimeMillis() / 1000;
        // Pressing starts recording and attaches a separate ImageView window, which find()
        // detects.
        touch(recode, MotionEvent.ACTION_DOWN);
        assertNotNull(find(ImageView.class));
        // The 300 ms sleep guarantees some audio is captured. The loop below then waits until the
        // wall-clock second changes, so the press spans a second boundary. The second test shows
        // that a press inside one second counts as too short.
        Thread.sleep(300);
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20);
        }
        touch(recode, MotionEvent.ACTION_UP);
        // Releasing removes the ImageView window and shows the recording layout.
        assertNull(find(ImageView.class));
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.ll_float_recode_layout).getVisibility());
        File[] wavs = wavs();
        assertEquals(1, wavs.length);
        // 44 header bytes plus more than 8000 bytes of data means more than 4000 16-bit samples
        // were captured.
        assertTrue(wavs[0].length() > 44 + 8000);

        floatView.findViewById(R.id.ib_float_recode_effects).performClick();
        GridView grid = find(VoiceEffectsFloatView.class).findViewById(R.id.gv_float_voice_effects);
        VoiceEffectItem uncle = null;
        int position = 0;
        // Walks every grid item, asserts none is flagged as background, and remembers the item and
        // position titled with the uncle effect. If no item matches, uncle stays null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            VoiceEffectItem item = (VoiceEffectItem) grid.getAdapter().getItem(i);
            assertFalse(item.isBackground());
            if (item.getTitle().equals("大叔")) {
                uncle = item;
                position = i;
            }
        }
        // A null view is acceptable here. The position doubles as the item id.
        grid.performItemClick(null, position, position);
        assertNull(find(VoiceEffectsFloatView.class));
        assertEquals("大叔", text(floatView, R.id.tv_float_recode_effect_name));
        // Polls for up to 300 × 50 ms = 15 s. Each pass idles the main looper so the processing
        // result posted back can set the effect file.
        for (int i = 0; i < 300 && uncle.getEffectsAudioFile() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The expected output path is built from the WAV name without ".wav" plus the effect
        // title.
        String processed = AudioFileManager.getProcessedFilePath(wavs[0].getName().replace(".wav", ""), "大叔");
        assertEquals(processed, uncle.getEffectsAudioFile());
        assertTrue(new File(processed).length() > 44);

        // Registers a 1000 ms duration for the processed file so the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(processed), new ShadowMediaPlayer.MediaInfo(1000, 0));
        floatView.findViewById(R.id.ib_float_recode_play).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(playing(processed));
        assertEquals("播放", text(floatView, R.id.tv_float_recode_paly));
    }

    @Test
    public void cancelClearsTheTakeAndAPressShorterThanASecondCancelsWithAToast() throws Exception {
        // Adds the window through the service directly, without launching the activity.
        FloatView floatView = addWindow();
        View recode = floatView.findViewById(R.id.ib_float_recode_image_button);
        touch(recode, MotionEvent.ACTION_DOWN);
        // 1100 ms is longer than a second, so the press always crosses a second boundary.
        Thread.sleep(1100);
        touch(recode, MotionEvent.ACTION_UP);
        assertEquals(1, wavs().length);
        // Cancel deletes the WAV and hides the recording layout again.
        floatView.findViewById(R.id.ib_float_recode_cancel).performClick();
        assertEquals(0, wavs().length);
        assertEquals(View.GONE, floatView.findViewById(R.id.ll_float_recode_layout).getVisibility());

        // 按下与松开落在同一秒内
        while (System.currentTimeMillis() % 1000 > 100) {
            Thread.sleep(10);
        }
        // Starting within the first 100 ms of a second leaves ample margin for both touches to
        // land in the same second.
        touch(recode, MotionEvent.ACTION_DOWN);
        touch(recode, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_text));
        // A press rejected as too short must also remove the ImageView window.
        assertNull(find(ImageView.class));
        assertEquals(View.GONE, floatView.findViewById(R.id.ll_float_recode_layout).getVisibility());
    }

    @Test
    public void theFavouritesPopupPlaysAfterTheDelayAndOnlyOnePopupShows() throws Exception {
        PreferencesUtil.setPlayDelayDuration(2);
        // The favourites directory is emptied and then given one 64-byte file, so the list has
        // exactly one row. Its bytes do not matter, because the shadow player uses the media info
        // registered below.
        File dir = new File(FilesHelper.getFavoriteFilePath());
        FilesHelper.deleteFileContainer(dir);
        File favorite = new File(dir, "hello.wav");
        try (FileOutputStream out = new FileOutputStream(favorite)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(favorite.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FloatView floatView = addWindow();
        View favoriteButton = floatView.findViewById(R.id.ib_float_favorite_image_button);
        tap(floatView);

        // With the favourites popup open, the effects button must not open a second popup.
        favoriteButton.performClick();
        FavoriteFloatView favorites = find(FavoriteFloatView.class);
        floatView.findViewById(R.id.ib_float_recode_effects).performClick();
        assertNull(find(VoiceEffectsFloatView.class));
        // 点在弹框外面时关闭，之后可以再开
        favorites.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertNull(find(FavoriteFloatView.class));
        favoriteButton.performClick();

        ListView list = find(FavoriteFloatView.class).findViewById(R.id.lv_float_favorite_list);
        assertEquals(1, list.getAdapter().getCount());
        // Choosing a row closes the popup and starts the 2-second countdown.
        list.performItemClick(null, 0, 0);
        assertNull(find(FavoriteFloatView.class));
        // At 1900 ms nothing has started. The extra 100 ms reaches the full 2 s × 1000 ms, and
        // playback begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(playing(favorite.getPath()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(playing(favorite.getPath()));
    }

    @Test
    public void aSecondPlayTapRestartsTheCountdownAndClosingTheWindowEndsIt() throws Exception {
        PreferencesUtil.setPlayDelayDuration(2);
        FloatView floatView = addWindow();
        String take = record(floatView);
        // A 10000 ms duration keeps the take from completing while the test advances time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(10000, 0));
        View play = floatView.findViewById(R.id.ib_float_recode_play);
        play.performClick();
        ShadowLooper.idleMainLooper();
        // The second tap comes 500 ms after the first. If the countdown were not restarted,
        // playback would start 1500 ms later. The check at that point expects nothing yet, and
        // playback only appears 2500 ms after the second tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        play.performClick();
        ShadowLooper.idleMainLooper();
        // 第二次点击重新倒数两秒
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(playing(take));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(playing(take));

        // 倒计时中、收藏弹框开着时关掉悬浮窗
        play.performClick();
        ShadowLooper.idleMainLooper();
        floatView.findViewById(R.id.ib_float_favorite_image_button).performClick();
        FloatService.getInstance().dismissFloatWindow();
        assertNull(find(FavoriteFloatView.class));
        // 3 s is past the 2 s delay, so any countdown that survived the dismissal would have
        // started the take by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(playing(take));
    }

    @Test
    public void closingTheWindowWhileRecordingEndsTheRecording() throws Exception {
        FloatView floatView = addWindow();
        touch(floatView.findViewById(R.id.ib_float_recode_image_button), MotionEvent.ACTION_DOWN);
        // 300 ms of real time lets some audio reach the recording file before the window closes.
        Thread.sleep(300);
        FloatService.getInstance().dismissFloatWindow();
        assertNull(find(ImageView.class));
        // The directory was emptied in setUp, so its first entry is the file this recording wrote.
        File pcm = new File(AudioFileManager.getRecodeDir()).listFiles()[0];
        long length = pcm.length();
        // At live pace, another 500 ms would add audio to the file. An unchanged length shows the
        // recording ended with the window.
        Thread.sleep(500);
        assertEquals(length, pcm.length());
    }

    @Test
    public void aWindowHiddenDuringItsSnapCanBeDraggedOnceShownAgain() {
        FloatView floatView = addWindow();
        // Runs any work posted when the window was added before dragging starts.
        ShadowLooper.idleMainLooper();
        drag(floatView, 150);
        // The window is hidden right after the drag, before the looper runs, and then idled. This
        // covers a snap that was under way when the window was hidden.
        floatView.setIsShowing(false);
        ShadowLooper.idleMainLooper();
        floatView.setIsShowing(true);
        // The x value is taken after showing again. The second drag to 100 must move the window
        // away from it.
        int x = floatView.layoutParams.x;
        drag(floatView, 100);
        assertNotEquals(x, floatView.layoutParams.x);
    }

    /** 按住录音键一秒多再松开，返回录下的 WAV */
    private static String record(FloatView floatView) throws InterruptedException {
        View recode = floatView.findViewById(R.id.ib_float_recode_image_button);
        touch(recode, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        touch(recode, MotionEvent.ACTION_UP);
        // Only one WAV exists because setUp cleared the directory.
        return wavs()[0].getPath();
    }

    /**
     * Returns null when the service did not attach a FloatView.
     */
    private FloatView addWindow() {
        FloatService.getInstance().addFloatWindow(app);
        return find(FloatView.class);
    }

    /**
     * 悬浮窗中该类（精确类型）的视图，没有时为 null，多于一个时失败
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V find(Class<V> type) {
        V found = null;
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Iterates only the root views added through the WindowManager, not their children. This
        // is how a separately added ImageView window can be found.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (view.getClass() == type) {
                // A second root view of the same exact class fails the test.
                assertNull(found);
                found = (V) view;
            }
        }
        return found;
    }

    private static File[] wavs() {
        return new File(AudioFileManager.getRecodeDir()).listFiles((dir, name) -> name.endsWith(".wav"));
    }

    /**
     * Any player, past or present, counts if its data source equals the path's and its state is
     * STARTED.
     */
    private boolean playing(String path) {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (DataSource.toDataSource(path).equals(shadow.getDataSource())
                    && shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Down and up land on the same point, so the window sees a tap with no movement.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        touch(view, action, 10);
    }

    private static void touch(View view, int action, float at) {
        // Both timestamps and the meta state are 0, and x and y are both set to the same value.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
    }

    /**
     * Presses at 10 and then moves and lifts at `to` on both axes. For example, drag(view, 150)
     * moves 140 px in x and in y.
     */
    private static void drag(View view, float to) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
