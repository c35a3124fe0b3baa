/*
 * Runs a floating overlay above other apps for recording a voice clip, picking a voice effect and
 * playing the result or a saved favorite after a countdown. One shared instance is used.
 * addFloatWindow must run first, because it stores the context and creates the window manager,
 * player and recorder that the callbacks from the floating view and its two popups rely on. Popups
 * share one slot tracked by isFloatViewDismiss, so only one of the recording indicator, the
 * favorites list or the effects grid is attached at a time. Two main-thread handlers drive a 500
 * ms recording animation and a one-second playback countdown, and dismissFloatWindow releases all
 * of it.
 */
package com.mivivel.voice.business.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivel.voice.R;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPlayer;
import com.mivivel.voice.business.audio.AudioProcesser;
import com.mivivel.voice.business.effects.VoiceEffectItem;
import com.mivivel.voice.business.effects.VoiceEffectsFloatView;
import com.mivivel.voice.business.favorite.FavoriteFloatView;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.AudioUtil;
import com.mivivel.voice.utils.PreferencesUtil;
import com.mivivel.voice.utils.SystemUtil;
import com.mivivel.voice.utils.ToastUtil;
import com.mivivel.voice.widget.recode.AudioRecorder;

/**
 * Receives the callbacks from the main floating view, the favorites popup and the effects popup;
 * each popup's listener is this instance.
 */
public class FloatService implements
        FloatView.OnFloatWindowClickListener,
        FavoriteFloatView.OnFavoriteFloatListener,
        VoiceEffectsFloatView.OnEffectsFloatListener {

    private static final String TAG = "FloatWindowManager";
    private static FloatService mInstance = null;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams = null;
    private FloatView mainFloatView = null;
    private FavoriteFloatView favoriteFloatView = null;
    private VoiceEffectsFloatView effectsFloatView = null;
    private AudioRecorder recorder;
    private ImageView recodingView = null;
    private Context context;
    private AudioPlayer player;
    private View toastView;

    /**
     * True while the main floating view is not attached; addFloatWindow and dismissFloatWindow
     * check it, so repeated calls only log.
     */
    private boolean isWindowDismiss = true;
    /**
     * True when no popup holds the slot; addView refuses another popup while it is false, and each
     * path that detaches a popup sets it back.
     */
    private boolean isFloatViewDismiss = true;
    /**
     * Recording name from AudioFileManager; the paths with and without extension are derived from
     * it.
     */
    private String recordFile;
    /**
     * Path that the countdown playback plays next; it is set after recording, by effect selection
     * and by each play request.
     */
    private String currentAudioFile;

    public static FloatService getInstance()
    {
        if (null == mInstance)
        {
            // The second null check inside the lock stops a thread that waited on the lock from
            // making another instance after the first one exists.
            synchronized(FloatService.class)
            {
                if (null == mInstance)
                {
                    mInstance = new FloatService();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建悬浮窗
     */
    public void addFloatWindow(Context context){
        if (!isWindowDismiss) {
            Log.e(TAG, "view is already added here");
            return;
        } else {
            this.context = context;
            isWindowDismiss = false;
        }

        if (windowManager == null) {
            // The window manager comes from the application context and is kept across dismiss and
            // re-add.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        mParams = new WindowManager.LayoutParams();
        mParams.packageName = context.getPackageName();

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable and not touch-modal, so the button takes its own taps while
        // keys and touches elsewhere reach the app beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR ;

        // Android O and later need TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_PHONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;

        // With top-left gravity, x and y are offsets from the top-left corner, so the button
        // starts near the bottom-right; e.g. on a 1080-wide screen where Dp2Px(60) gives 180, x is
        // 900.
        mParams.x = screenWidth - ResourceHelper.Dp2Px(60);
        mParams.y = screenHeight - ResourceHelper.Dp2Px(100);

        mainFloatView = new FloatView(context);
        mainFloatView.setParams(mParams);
        mainFloatView.setIsShowing(true);
        mainFloatView.setFloatWindowListener(this);

        windowManager.addView(mainFloatView, mParams);

        // The toast view, player and recorder exist only after this runs, and the callbacks below
        // use them without null checks.
        toastView = ToastUtil.initToastView(ResourceHelper.getString(R.string.app_name));
        player = new AudioPlayer();
        initRecorder();
    }

    /**
     * 销毁悬浮窗
     */
    public void dismissFloatWindow(){
        if (isWindowDismiss){
            Log.e(TAG, "window can not be dismiss cause it has not been added");
            return;
        }else{
            isWindowDismiss = true;
        }
        mainFloatView.setIsShowing(false);

        if (windowManager != null && mainFloatView != null){
            windowManager.removeViewImmediate(mainFloatView);
        }
        player.release();
        // The recorder, pending countdown and recording tasks and an open popup go with the window.
        recorder.release();
        playCountHandler.removeCallbacksAndMessages(null);
        recodeHandler.removeCallbacksAndMessages(null);
        // Only popups with a parent are removed, because removing a view that is not attached
        // makes the window manager throw.
        for (View popup : new View[]{recodingView, favoriteFloatView, effectsFloatView}) {
            if (popup != null && popup.getParent() != null) {
                windowManager.removeViewImmediate(popup);
            }
        }
        // Frees the popup slot so the next session can open popups again.
        isFloatViewDismiss = true;
    }

    /**
     * Attaches a popup centered on screen, sized in dp, with everything behind it dimmed by half.
     * Every view except the toast view claims the single popup slot and gets a listener that
     * detaches it on a touch outside. Nothing is added while the slot is taken.
     */
    private void addView(View view, int width, int height)
    {
        if (!isFloatViewDismiss) {
            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ResourceHelper.Dp2Px(width);
        params.height = ResourceHelper.Dp2Px(height);
        // FLAG_WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE event that the listener below
        // reacts to.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR ;
        params.dimAmount = 0.5f;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;

        // The toast view neither claims the popup slot nor closes on outside touches.
        if (view != toastView){
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        windowManager.removeViewImmediate(view);
                        isFloatViewDismiss = true;
                    }
                    // Returning false leaves the touch unconsumed, so the popup's own views still
                    // receive it.
                    return false;
                }
            });
            isFloatViewDismiss = false;
        }

        windowManager.addView(view, params);
    }

    /**
     * Starts a fresh recording session. It releases the previous recorder, stops playback, creates
     * the two handlers on first use and prepares a new recorder that writes to a newly named file.
     */
    public void initRecorder()
    {
        if (recorder != null)
            recorder.release();
        if (player != null)
            player.stop();
        if (playCountHandler == null)
            playCountHandler = new Handler();
        if (recodeHandler == null)
            recodeHandler = new Handler();
        // recordFile changes here, so any path derived from it afterwards points at the new file.
        recordFile = AudioFileManager.getRecodeFile();
        recorder = new AudioRecorder();
        recorder.createDefaultAudio(AudioFileManager.getRecodeFilePath(recordFile));
    }

    /**
     * Starts capturing, then shows the animated indicator as a 100 by 100 dp popup; any exception
     * is printed and swallowed.
     */
    public void startRecord() {
        try {
            recorder.startRecord();
            if (recodeHandler != null) {
                recodingView = new ImageView(context);
                recodingView.setImageResource(R.drawable.recoding_1);
                addView(recodingView, 100, 100);
                recodeHandler.post(recodeTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops capturing, resets the frame counter, cancels the pending frame update and detaches the
     * indicator, freeing the popup slot.
     */
    public void stopRecord() {
        try {
            if (recorder != null){
                recorder.stopRecord();
                recodingTime = 0;
                recodeHandler.removeCallbacks(recodeTask);
                windowManager.removeViewImmediate(recodingView);
                isFloatViewDismiss = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The delay is read from preferences on each call, so a changed setting applies to the next
     * play.
     */
    private void audioPlay(String audioFilePath){
        currentAudioFile = audioFilePath;
        if (playCountHandler != null)
        {
            delayTime = PreferencesUtil.getPlayDelayDuration();
            // A tap during the countdown starts it over instead of running a second one beside it.
            playCountHandler.removeCallbacks(playCountTask);
            durationTime = 0;
            playCountHandler.post(playCountTask);
        }
    }

    /**
     * Picks the file for an effect. Tempo and pitch both at 50 means the plain recording, and an
     * item that already holds a processed file reuses it. Otherwise processing starts, and the
     * item caches the result for the next selection.
     */
    private void processAudio(final int tempo, final int pitch, final VoiceEffectItem effectItem)
    {
        if (pitch == 50 && tempo == 50)
        {
           currentAudioFile = AudioFileManager.getRecodeFilePathWithExtension(recordFile);
        }
        else if (effectItem != null && effectItem.getEffectsAudioFile() != null){
            currentAudioFile = effectItem.getEffectsAudioFile();
        } else {
            // Processing is asynchronous; currentAudioFile keeps its previous value until
            // onCompleted fires, so a play request issued before that plays the older file.
            AudioProcesser processer = new AudioProcesser(recordFile, effectItem.getTitle());
            processer.setCompletedListener(new AudioProcesser.OnProcessCompletedListener() {
                @Override
                public void onCompleted(String audioFile) {
                    if (effectItem!= null) {
                        effectItem.setEffectsAudioFile(audioFile);
                        currentAudioFile = audioFile;
                    }
                }
            });
            processer.processVoice(pitch, tempo);
        }
    }

    /**
     * Countdown state: delayTime is the number of seconds to count, and durationTime is how many
     * have passed.
     */
    private Handler playCountHandler;
    private int delayTime;
    private int durationTime = 0;

    private Handler recodeHandler;
    /**
     * Frames shown since recording began; stopRecord resets it.
     */
    private int recodingTime = 0;

    /**
     * Swaps the indicator image every 500 ms, cycling through the drawables named recoding_1 to
     * recoding_7. After the first tick recodingTime is 1, which shows recoding_2, and at 7 it
     * wraps to recoding_1.
     */
    private Runnable recodeTask = new Runnable() {
        @Override
        public void run() {
            if (recodeHandler != null) {
                recodingTime++;
                String name = String.format("recoding_%d", recodingTime % 7 + 1);
                recodingView.setImageDrawable(ResourceHelper.getDrawableByName(name));
                recodeHandler.postDelayed(recodeTask, 500);
            }
        }
    };

    /**
     * Runs once per second. While seconds remain it shows the remaining count on the play label;
     * once durationTime reaches delayTime it restores the label and plays currentAudioFile. With
     * delayTime 3 the label shows 3, 2 and 1 at zero, one and two seconds, and playback starts at
     * three; with delayTime 0 it plays on the first run.
     */
    private Runnable playCountTask = new Runnable() {
        @Override
        public void run() {
            if (playCountHandler != null)
            {
                if (durationTime >= delayTime)
                {
                    // Clears every pending callback on playCountHandler.
                    playCountHandler.removeCallbacksAndMessages(null);
                    mainFloatView.setPlayTextView(ResourceHelper.getString(R.string.float_window_recode_play));
                    durationTime = 0;
                    // Playback is preceded by raising the music stream to its maximum volume.
                    AudioUtil.setVolume(AudioUtil.getMaxVolume(), AudioManager.FLAG_PLAY_SOUND);
                    player.play(currentAudioFile);
                }
                else
                {
                    mainFloatView.setPlayTextView(String.format(ResourceHelper.getString(R.string.float_window_play_duration), (delayTime - durationTime)));
                    durationTime++;
                    playCountHandler.postDelayed(playCountTask,1000);
                }
            }
        }
    };

    @Override
    public void onRecodeButtonTouchDown()
    {
        // A press starts recording only when the recorder reports it is ready; in any other status
        // the press is ignored.
        if (recorder.getStatus() == AudioRecorder.Status.STATUS_READY)
        {
            startRecord();
        }
    }

    @Override
    public void onRecodeButtonTouchUp() {
        stopRecord();
        // After release, the plain recording is the file that play uses, and the effect controls
        // appear.
        currentAudioFile = AudioFileManager.getRecodeFilePathWithExtension(recordFile);
        mainFloatView.setEffectLayoutShowing(true);
    }

    @Override
    public void onRecodeCancel() {
        // Cancelling drops the take by preparing a new recorder with a new file name.
        stopRecord();
        initRecorder();
    }

    @Override
    public void onFavoriteButtonClick() {

        // A new favorites popup is built on each click and attached at 240 by 200 dp, unless
        // another popup holds the slot.
        favoriteFloatView = new FavoriteFloatView(context);
        favoriteFloatView.setListener(this);
        addView(favoriteFloatView, 240, 200);
    }

    @Override
    public void onEffectPlayButtonClick() {
        audioPlay(currentAudioFile);
    }

    @Override
    public void onEffectSelectButtonClick()
    {
        effectsFloatView = new VoiceEffectsFloatView(context);
        effectsFloatView.setListener(this);
        addView(effectsFloatView, 240, 200);
    }

    @Override
    public void onEffectCancelButtonClick()
    {
        // Discarding the effect starts a new session, sets the effect label back to its default
        // text and clears the recording file through AudioFileManager.
        initRecorder();
        mainFloatView.setEffectName("\u539f\u58f0");
        AudioFileManager.clearRecodeFile();
    }

    @Override
    public void onCloseButtonClick() {
        initRecorder();
        // Closing the favorites list also starts a fresh recording session before the popup is
        // detached.
        windowManager.removeViewImmediate(favoriteFloatView);
        isFloatViewDismiss = true;
    }

    /**
     * Seconds still to show in the countdown of onListItemClick.
     */
    private int delayCount = 0;
    private Handler toastHandler = new Handler();
    private Runnable toastRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Plays a favorite after the configured delay. The favorites popup is closed, a message with
     * the delay is shown and playback is posted delay seconds later. A separate one-second runner
     * updates the loading toast: with a delay of 3 it shows 2 at one second and 1 at two seconds,
     * then stops at three, when the file plays.
     */
    @Override
    public void onListItemClick(final String filePath) {
        windowManager.removeViewImmediate(favoriteFloatView);
        isFloatViewDismiss = true;

        // Devices that SystemUtil reports as Oppo get a plain long toast instead of the loading
        // toast.
        if (SystemUtil.isOppo())
        {
            ToastUtil.show(String.format(ResourceHelper.getString(R.string.send_toast_delay), PreferencesUtil.getPlayDelayDuration()),Toast.LENGTH_LONG);
        }
        else
        {
            ToastUtil.showLoadingToast(String.format(ResourceHelper.getString(R.string.send_toast_delay), PreferencesUtil.getPlayDelayDuration()));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.closeLoadingToast();
                // This path plays straight through the player, without the volume change that the
                // countdown playback makes.
                player.play(filePath);
            }
        }, PreferencesUtil.getPlayDelayDuration() * 1000);
        // The delay is read from preferences again, so the two timers agree unless the setting
        // changes in between.
        delayCount = PreferencesUtil.getPlayDelayDuration();
        final Handler countHandler = new Handler();
        final Runnable countRunner = new Runnable() {
            @Override
            public void run() {
                delayCount--;
                if (delayCount > 0)
                {
                    ToastUtil.setLoadingToast(String.format(ResourceHelper.getString(R.string.send_toast_delay), delayCount));
                    countHandler.postDelayed(this,1000);
                }
                else
                {
                    // At zero the runner is not posted again, so the countdown ends.
                    countHandler.removeCallbacks(this);
                    delayCount = 0;
                }
            }
        };
        countHandler.postDelayed(countRunner, 1000);
    }

    @Override
    public void onGridViewItemClick(VoiceEffectItem item, int position) {
        // The label changes at once, but the file may change only when asynchronous processing
        // finishes.
        mainFloatView.setEffectName(item.getTitle());
        processAudio(item.getEffectsTempo(), item.getEffectsPitch(), item);
        // The effects popup is detached only while the slot is marked taken, because an outside
        // touch may already have detached it and cleared the flag.
        if (!isFloatViewDismiss) {
            windowManager.removeViewImmediate(effectsFloatView);
            isFloatViewDismiss = true;
        }
    }

    /**
     * Set once the toast view is handed to addView; showToast ignores calls while it is set.
     */
    private boolean isToast;

    /**
     * Shows a message in the shared toast view as a 180 by 50 dp window that does not claim the
     * popup slot.
     */
    private void showToast(int msgid) {
        if (isToast) {
            return;
        }
        TextView tv = toastView.findViewById(R.id.tv_toast_text);
        tv.setText(ResourceHelper.getString(msgid));
        isToast = true;
        addView(toastView, 180, 50);
    }

    /**
     * Detaches the toast view if showToast marked it shown.
     */
    private void removeToast() {
        if (isToast) {
            windowManager.removeView(toastView);
        }
    }
}
