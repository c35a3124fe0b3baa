/*
 * Screen that plays a recorded voice clip and lets the user change it with effect presets, free
 * tempo and pitch sliders and a looping background sound, then save or send the result. A grid
 * click or slider release goes through processAudio, which replays the recording, reuses a
 * processed file cached on the item, or runs AudioProcesser in the background. Background items go
 * to playWithBackground, which loops the sound through a SoundPool while AudioPlayer plays the
 * voice. currentSelectedAudioFile and currentSelectedBackgroundItem are the state that save, send
 * and play read. A mixed file is written by MixTask only on save or send.
 */
package com.mivivel.voice.business.effects;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseActivity;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPlayer;
import com.mivivel.voice.business.audio.AudioProcesser;
import com.mivivel.voice.business.audio.MixTask;
import com.mivivel.voice.common.task.TaskCallback;
import com.mivivel.voice.dialog.VoiceEffectsSendDialog;
import com.mivivel.voice.factory.ThreadPoolFactory;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.AudioUtil;
import com.mivivel.voice.utils.FileUtil;
import com.mivivel.voice.utils.StringUtil;
import com.mivivel.voice.utils.ToastUtil;
import com.mivivel.voice.widget.CommonGridViewLayout;
import com.mivivel.voice.widget.button.RoundCornerButton;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 配音效果的 Activity
 */
public class VoiceEffectsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, VoiceEffectsAdvancedView.OnVoiceEffectsProgressListener {

    private final String TAG = VoiceEffectsActivity.class.getSimpleName();

    // view
    private SegmentedGroup segmentedGroup;
    private RadioButton effectsRadioButton;
    private RadioButton backgroundEffectsRadioButton;
    private CommonGridViewLayout gridViewLayout;
    private TextView timeTextView;
    private VoiceEffectsAdvancedView advancedView;
    private RoundCornerButton saveEffectsButton;
    private RoundCornerButton sendEffectsButton;
    private ImageButton playButton;

    // data
    private String recodeFileName;
    /**
     * Plays the voice file; its listener starts and stops the seconds timer shown in timeTextView.
     */
    private AudioPlayer player;
    private VoiceEffectsPresenter presenter;
    private Handler mHandler;
    private Runnable timeTextRunnable;
    /**
     * Seconds counted during the current playback, reset to 0 whenever a new play starts or one
     * ends.
     */
    private int timerNumber;
    /**
     * Tick count captured when playback completes or is interrupted by a grid click.
     */
    private int audioTime;
    /**
     * Lets onStart autoplay the original recording only the first time the activity becomes
     * visible.
     */
    private boolean isNeedPlayOriginal = true;
    /**
     * Chosen background item; null means no background, and picking the "原声" item sets it back to
     * null.
     */
    private VoiceEffectItem currentSelectedBackgroundItem;
    /**
     * Created lazily on the first slider release and reused afterwards, with its title rewritten
     * on each change.
     */
    private VoiceEffectItem currentAdvancedItem;
    /**
     * Voice file that the player plays and that save, send and mixing read.
     */
    private String currentSelectedAudioFile;
    private String currentMixBackgroundAudioFile;
    private boolean isPlayMixBackgroundAudio = false;
    private SoundPool soundPool;
    /**
     * Id of the looping background stream; 0 means there is nothing to stop.
     */
    private int soundPoolStreamID;
    /**
     * Sample id returned by the last load call; the load-complete listener plays this id.
     */
    private int soundPoolID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The caller must pass extras, since the bundle is used without a null check; this value
        // is later turned into a path by AudioFileManager.getRecodeFilePathWithExtension.
        recodeFileName = (String) bundle.get("file");
        String time = (String) bundle.get("time");

        player = new AudioPlayer();
        player.setPlayerListener(new AudioPlayer.OnAudioPlayerListener() {
            @Override
            public void onStart() {
                // Only starts a timer if none is running, so a repeated onStart callback does not
                // stack two runnables that each add a second.
                if(timeTextRunnable == null) {
                    timeTextRunnable = new Runnable() {
                        @Override
                        public void run() {
                            timerNumber ++;
                            timeTextView.setText(StringUtil.getStringTime(timerNumber));
                            // Reposts itself every second until onCompleted or a grid click
                            // removes it and clears the field, or onDestroy removes it.
                            mHandler.postDelayed(this, 1000);
                        }
                    };
                    // Posted with no delay, so the first tick runs at once: the display reads 1 at
                    // the start of playback, 2 a second later, and so on.
                    mHandler.postDelayed(timeTextRunnable, 0);
                }
            }

            @Override
            public void onCompleted() {
                mHandler.removeCallbacks(timeTextRunnable);
                timeTextRunnable = null;
                // Keeps the length of the finished playback before the counter is reset for the
                // next one.
                audioTime = timerNumber;
                Log.e("T", "audioTime " + audioTime);
                timerNumber = 0;
                // Ends the background loop together with the voice.
                soundPoolStop();
            }
        });
        // Created after the listener is set, but before any playback, which first starts in
        // onStart, so the runnable always finds a handler.
        mHandler = new Handler();

        setContentView(R.layout.activity_voice_effects);
        setLeftButton(R.drawable.nav_back);
        advancedView = findViewById(R.id.cv_voice_effects_advanced_view);
        advancedView.setVoiceEffectsProgressListener(this);
        timeTextView = findViewById(R.id.tv_voice_effects_time);
        timeTextView.setText(R.string.cleae_time_count);
        playButton = findViewById(R.id.ib_voice_effects_play);
        playButton.setOnClickListener(this);
        saveEffectsButton = findViewById(R.id.rcb_voice_effects_save);
        saveEffectsButton.setOnClickListener(this);
        sendEffectsButton = findViewById(R.id.rcb_voice_effects_send);
        sendEffectsButton.setOnClickListener(this);
        segmentedGroup = findViewById(R.id.common_segmented);
        segmentedGroup.setVisibility(View.VISIBLE);
        // Inflated without a parent and then added by hand, so the segmented group owns the layout
        // of both buttons.
        effectsRadioButton = (RadioButton) getLayoutInflater().inflate(R.layout.common_segmented_item_layout, null);
        effectsRadioButton.setText(getString(R.string.effects));
        segmentedGroup.addView(effectsRadioButton);
        backgroundEffectsRadioButton = (RadioButton)
                getLayoutInflater().inflate(R.layout.common_segmented_item_layout, null);
        backgroundEffectsRadioButton.setText(getString(R.string.background_effects));
        segmentedGroup.addView(backgroundEffectsRadioButton);
        segmentedGroup.check(effectsRadioButton.getId());
        segmentedGroup.updateBackground();
        backgroundEffectsRadioButton.setTextColor(getResources().getColor(R.color.colorThemeLightSecond));
        // Attached after the initial check so that selecting the effects tab at startup does not
        // fire onCheckedChanged.
        segmentedGroup.setOnCheckedChangeListener(this);

        presenter = new VoiceEffectsPresenter(getBaseContext());

        gridViewLayout = findViewById(R.id.effects_grid_layout);
        // Adds one grid view for each item group the presenter reports, in index order.
        for(int i = 0; i < presenter.getGridViewItemSize(); i ++) {
            gridViewLayout.addGridView(presenter.getGridViewItem(i));
        }
        gridViewLayout.setGridViewItemClickListener(gridViewItemClickListener);

        if(soundPool == null) {
            // Allows up to 100 simultaneous streams on the music stream; the last argument is the
            // sample-rate quality, 0 here.
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC,0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Loop count 20 plays the sample 21 times in total, at half volume on both
                    // channels; the returned stream id is kept so soundPoolStop can end it.
                    soundPoolStreamID = soundPool.play(soundPoolID,0.5f,0.5f,1,20,1);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(recodeFileName != null) {
            // Clearing the flag first means returning from another screen does not restart the
            // original recording.
            if (isNeedPlayOriginal) {
                isNeedPlayOriginal = false;
                playAudio(null);
            }
        }
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The effects tab shows the slider panel and asks the presenter for non-background items;
        // the other tab hides the panel and asks for background items. Both then refresh the grid.
        if(checkedId == effectsRadioButton.getId()) {
            advancedView.setVisibility(View.VISIBLE);
            backgroundEffectsRadioButton.setTextColor(getResources().getColor(R.color.colorThemeLightSecond));
            effectsRadioButton.setTextColor(Color.WHITE);
            presenter.updateEffects(false);
            gridViewLayout.updateLayout(true);
        } else {
            advancedView.setVisibility(View.GONE);
            effectsRadioButton.setTextColor(getResources().getColor(R.color.colorThemeLightSecond));
            backgroundEffectsRadioButton.setTextColor(Color.WHITE);
            presenter.updateEffects(true);

            gridViewLayout.updateLayout(true);
        }
    }

    private CommonGridViewLayout.OnGridViewItemClickListener gridViewItemClickListener
            = new CommonGridViewLayout.OnGridViewItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            // Stops the current voice and timer before the new choice starts playing, keeping the
            // elapsed count in audioTime.
            player.stop();
            mHandler.removeCallbacks(timeTextRunnable);
            timeTextRunnable = null;
            audioTime = timerNumber;
            timerNumber = 0;

            final VoiceEffectItem item = (VoiceEffectItem) parent.getAdapter().getItem(position);

            // Marks the clicked item as selected in the presenter before it is played.
            presenter.updateSelectedStatus(item, true);
            if(item.isBackground()) {
                isPlayMixBackgroundAudio = true;
                currentSelectedBackgroundItem = item;
                playWithBackground(item);
            } else {
                isPlayMixBackgroundAudio = false;
                processAudio(item.getEffectsTempo(), item.getEffectsPitch(), item);
            }
        }
    };

    private void processAudio(final int tempo, final int pitch, final VoiceEffectItem effectItem) {
        // Mixing is needed only when a background other than the "原声" item is chosen.
        boolean isMix = false;
        if(currentSelectedBackgroundItem != null) {
            if (!currentSelectedBackgroundItem.getTitle().equals("原声")) isMix = true;
        }
        // A tempo and pitch of 50 each mean no change: the recording is played as is, under the
        // background when one is chosen, and nothing is processed.
        if(pitch == 50 && tempo == 50) {
            if(isMix) {
                currentSelectedAudioFile = AudioFileManager.getRecodeFilePathWithExtension(recodeFileName);
                playWithBackground(currentSelectedBackgroundItem);
            } else {
                playAudio(null);
            }
        } else {
            // Processes the recording when the item is an advanced one, because its values change
            // while the same object is reused, or when no processed file is cached yet; otherwise
            // the cached file is played.
            if(effectItem.isAdvancedItem() || effectItem.getEffectsAudioFile() == null){
                AudioProcesser audioProcesser = new AudioProcesser(recodeFileName, effectItem.getTitle());
                // Copied into a final local so the callback sees the mix decision made at the time
                // of the request; a background cleared meanwhile is not mixed.
                final boolean finalIsMix = isMix;
                audioProcesser.setCompletedListener(new AudioProcesser.OnProcessCompletedListener() {
                    @Override
                    public void onCompleted(String outputFilePath) {
                        // Caches the output on the item, so the next click on the same preset
                        // takes the branch that skips processing.
                        effectItem.setEffectsAudioFile(outputFilePath);
                        currentSelectedAudioFile = outputFilePath;
                        if(finalIsMix && currentSelectedBackgroundItem != null) {
                            playWithBackground(currentSelectedBackgroundItem);
                        } else {
                            playAudio(outputFilePath);
                        }
                    }
                });
                audioProcesser.processVoice(pitch, tempo);
            } else {
                currentSelectedAudioFile = effectItem.getEffectsAudioFile();
                playAudio(effectItem.getEffectsAudioFile());
            }
        }
    }

    /**
     * A null path means the unprocessed recording. The timer count restarts at 0 for the new
     * playback.
     */
    private void playAudio(String path) {
        if(path == null) {
            currentSelectedAudioFile = AudioFileManager.getRecodeFilePathWithExtension(recodeFileName);
        } else {
            currentSelectedAudioFile = path;
        }

        timerNumber = 0;
        player.play(currentSelectedAudioFile);
    }

    /**
     * Replaces any running background loop, then restarts the current voice file so the chosen
     * preset plays under the new background.
     */
    private void playWithBackground(VoiceEffectItem item) {
        soundPoolStop();
        // Choosing the "原声" item drops the background selection, so save, send and play then treat
        // the clip as having no background.
        if(item.getTitle().equals("原声")) currentSelectedBackgroundItem = null;
        else {
            soundPoolPlay(FileUtil.getAssetsCacheFile(getBaseContext(), item.getBackgroundEffectsAudioFile()));
        }
        player.play(currentSelectedAudioFile);
    }

    /**
     * Receives the path of a finished mix from createMixAudio.
     */
    private interface OnMixAudioFinishInterface {
        void onSuccess(String path);
    }

    /**
     * Mixes currentSelectedAudioFile with the cached copy of the background asset into a file
     * named from the voice file name and background title. The work runs on the shared thread pool
     * and the callback reports back.
     */
    private void createMixAudio(String bgTitle, String bgFileName, final OnMixAudioFinishInterface finishInterface) {
        final String bgCacheFile = FileUtil.getAssetsCacheFile(getBaseContext(), bgFileName);
        final String mixpcmFileName = AudioFileManager.getBackgroundMixFilePath(FileUtil.getFileName(currentSelectedAudioFile), bgTitle);
        MixTask task  = new MixTask(mixpcmFileName, currentSelectedAudioFile, bgCacheFile);
        task.setCallback(new TaskCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a non-null result is stored and handed to the caller's callback.
                if(result != null) {
                    currentMixBackgroundAudioFile = result;
                    ToastUtil.closeLoadingToast();
                    finishInterface.onSuccess(result);
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.closeLoadingToast();
                ToastUtil.show(e.getMessage());
            }
        });
        ThreadPoolFactory.getThreadPool().execute(task);
        // The loading toast is shown after the task is queued; both callbacks close it.
        ToastUtil.showLoadingToast(ResourceHelper.getString(R.string.processing));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rcb_voice_effects_save: {
                // With a background, the favorite is named from the voice file name and background
                // title plus the default extension. An existing favorite only shows a message;
                // otherwise the mix is created first and then saved.
                if (currentSelectedBackgroundItem != null) {
                    String processMixAudioName = AudioFileManager.getBackgroundMixFile(FileUtil.getFileName(currentSelectedAudioFile),
                            currentSelectedBackgroundItem.getTitle()) + AudioFileManager.getDefAudioExtension();
                    String savePath = AudioFileManager.getFavoriteFilePath(processMixAudioName);
                    if (FileUtil.isFileExistence(savePath)) {
                        ToastUtil.show(R.string.voice_effectd_mix_file_is_already_exist);
                    } else {
                        createMixAudio(currentSelectedBackgroundItem.getTitle(), currentSelectedBackgroundItem.getBackgroundEffectsAudioFile(), new OnMixAudioFinishInterface() {
                            @Override
                            public void onSuccess(String path) {
                                AudioFileManager.saveAudioToFavorite(path);
                            }
                        });
                    }
                } else {
                    // Without a background, the current voice file itself is saved, unless a
                    // favorite with its name and the default extension already exists.
                    String saveToFavoritePath = FilesHelper.getFavoriteFilePath() + "/"
                            + FileUtil.getFileName(currentSelectedAudioFile) + AudioFileManager.getDefAudioExtension();
                    if (FileUtil.isFileExistence(saveToFavoritePath)) {
                        ToastUtil.show(R.string.voice_effectd_mix_file_is_already_exist);
                    } else {
                        AudioFileManager.saveAudioToFavorite(currentSelectedAudioFile);
                    }
                }
                break;
            }
            case R.id.rcb_voice_effects_send: {
                if (currentSelectedBackgroundItem != null) {
                    // Uses the mix output path, so a mix written by an earlier save or send is
                    // sent as is without mixing again.
                    String processMixAudioName = AudioFileManager.getBackgroundMixFilePath(FileUtil.getFileName(currentSelectedAudioFile),
                            currentSelectedBackgroundItem.getTitle()) + AudioFileManager.getDefAudioExtension();
                    if (FileUtil.isFileExistence(processMixAudioName)) {
                        new VoiceEffectsSendDialog(VoiceEffectsActivity.this, processMixAudioName).show();
                    } else {
                        createMixAudio(currentSelectedBackgroundItem.getTitle(), currentSelectedBackgroundItem.getBackgroundEffectsAudioFile(), new OnMixAudioFinishInterface() {
                            @Override
                            public void onSuccess(String path) {
                                new VoiceEffectsSendDialog(VoiceEffectsActivity.this, path).show();
                            }
                        });
                    }
                } else {
                    new VoiceEffectsSendDialog(VoiceEffectsActivity.this, currentSelectedAudioFile).show();
                }
                break;
            }
            case R.id.ib_voice_effects_play:
                // Replays with the loop when a background is chosen, otherwise only the voice.
                if(currentSelectedBackgroundItem != null) {
                    playWithBackground(currentSelectedBackgroundItem);
                } else {
                    player.play(currentSelectedAudioFile);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer, releases the player and pool, then clears temporary processed files, so
        // cached paths on items become invalid after this.
        mHandler.removeCallbacks(timeTextRunnable);
        player.release();
        soundPoolRelease();
        AudioFileManager.clearProcessFile();
    }

    /**
     * Tempo comes from the released bar and pitch from the panel. The title joins both values, for
     * example pitch 60 and tempo 45 give "advanced6045", and is passed to AudioProcesser.
     */
    @Override
    public void onTempoChange(int seekBarValue) {
        presenter.selectOriginItem();
        if(currentAdvancedItem == null) {
            currentAdvancedItem = new VoiceEffectItem("advanced",
                    advancedView.getPitchValue(), advancedView.getTempoValue());
        }
        currentAdvancedItem.setTitle("advanced" + advancedView.getPitchValue() + advancedView.getTempoValue());
        processAudio(seekBarValue, advancedView.getPitchValue(), currentAdvancedItem);
    }

    /**
     * Same as onTempoChange, with the released value used as pitch and the current tempo read from
     * the panel.
     */
    @Override
    public void onPitchChange(int seekBarValue) {
        presenter.selectOriginItem();
        if(currentAdvancedItem == null) {
            currentAdvancedItem = new VoiceEffectItem("advanced",
                    advancedView.getPitchValue(), advancedView.getTempoValue());
        }
        currentAdvancedItem.setTitle("advanced" + advancedView.getPitchValue() + advancedView.getTempoValue());
        processAudio(advancedView.getTempoValue(), seekBarValue, currentAdvancedItem);
    }

    @Override
    public void onVolumeChange(int seekBarValue) {
        double maxVolumeRate = 0.01;
        // Maps the 0–100 bar onto the device range: with a maximum of 15 and the bar at 60, 15 ×
        // 60 × 0.01 = 9.0, cast to volume 9. The cast truncates fractions.
        double volume = AudioUtil.getMaxVolume() * seekBarValue * maxVolumeRate;
        AudioUtil.setVolume((int) volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Stops any running stream and starts loading the new file; playback begins only when the
     * load-complete listener fires.
     */
    public void soundPoolPlay(String path) {
        if(soundPoolStreamID != 0) {
            soundPool.stop(soundPoolStreamID);
            soundPoolStreamID = 0;
        }
        soundPoolID = soundPool.load(path, 1);
    }

    /**
     * Keeps the stream id, so a later soundPoolPlay also stops the same id before loading.
     */
    public void soundPoolStop() {
        if(soundPoolStreamID != 0) soundPool.stop(soundPoolStreamID);
    }

    /**
     * Releases the pool and clears the stream id; the pool is not used after this.
     */
    public void soundPoolRelease() {
        soundPoolStop();
        if(soundPool != null) {
            soundPool.release();
            soundPoolStreamID = 0;
        }
    }
}
