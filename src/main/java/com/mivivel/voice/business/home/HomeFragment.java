/*
 * Runs a record-then-preview screen. One button toggles the WaveLineRecoder between recording and
 * stopped, and stopping swaps that button for a pair of cancel and edit buttons. Callbacks from
 * both the recorder and the AudioPlayer drive a single Handler-based seconds counter shown in
 * mTimeTextView, so it counts while recording and again while the converted WAV plays back. Cancel
 * stops playback, resets the views, re-initialises the recorder and clears recorded files, while
 * edit passes the file name and counter to VoiceEffectsActivity. Lifecycle hooks cancel a take in
 * progress on pause, prepare the recorder on resume and release player, counter and recorder on
 * destroy.
 */
package com.mivivel.voice.business.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jaeger.library.StatusBarUtil;
import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseFragment;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPlayer;
import com.mivivel.voice.business.effects.VoiceEffectsActivity;
import com.mivivel.voice.business.favorite.FavoriteActivity;
import com.mivivel.voice.utils.PermissionUtil;
import com.mivivel.voice.utils.StringUtil;
import com.mivivel.voice.utils.ToastUtil;
import com.mivivel.voice.widget.recode.WaveLineRecoder;

import java.io.File;

/**
 * home 模块
 */
public class HomeFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final static int APPLY_PERMISSION = 7;  // 权限申请

    private AudioPlayer player;
    private WaveLineRecoder mWaveLineRecoder;                                    // 音波
    private ImageButton mStartRecodeButton;                                     // 开始录音
    private RelativeLayout mButtonsLayout;
    private ImageButton mCancelRecodeButton;                                    // 取消录音
    private ImageButton mEditRecodeButton;                                      // 开始转换

    /**
     * Seconds counted by mTimeTextRunnable since the last startRecodeCount. It is also sent as the
     * "time" extra when the effects screen opens.
     */
    private int timerNumber;
    private TextView mTimeTextView;
    private TextView mDescriptionTextView;
    /**
     * Non-null only while the counter loop is scheduled on mHandler. stopRecodeCount clears it so
     * the next start posts a new loop.
     */
    private Runnable mTimeTextRunnable;
    private Handler mHandler;

    // 权限回调
    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);

        setTitle(getString(R.string.recode));
        setRightButton(R.drawable.nav_favorites);

        mHandler = new Handler();
        mTimeTextView = findViewById(R.id.tv_home_time);
        mTimeTextView.setText(R.string.cleae_time_count);
        mDescriptionTextView = findViewById(R.id.tv_home_description);
        mStartRecodeButton = findViewById(R.id.ib_home_recode);
        mStartRecodeButton.setVisibility(View.VISIBLE);
        mCancelRecodeButton = findViewById(R.id.ib_home_recode_cancel);
        mEditRecodeButton = findViewById(R.id.ib_home_recode_edit);
        mButtonsLayout = findViewById(R.id.rl_home_recode_buttons);

        initWaveLineRecoder();

        mStartRecodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartRecodeButtonClick();
            }
        });

        mCancelRecodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelRecodButtonClick();
            }
        });

        mEditRecodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditRecodButtonClick();
            }
        });

    }

    private void initWaveLineRecoder() {

        mWaveLineRecoder = findViewById(R.id.wv_home_waveline);
        mWaveLineRecoder.setSensibility(5);

        mWaveLineRecoder.setOnRecordStateChangeListener(new WaveLineRecoder.OnRecordStateChangeListener() {
            @Override
            public void onStartRecord() {
                startRecodeCount();
            }

            @Override
            public void onStopRecord(File recordFile) {
                stopRecodeCount();
            }

            @Override
            public void onConvertToWavSucceed(String filePath) {
                // Plays the converted file. The player's onStart then calls startRecodeCount, so
                // from here timerNumber counts playback seconds starting from zero.
                player.play(filePath);
            }

        });

        // 初始化播放器
        player = new AudioPlayer();
        player.setPlayerListener(new AudioPlayer.OnAudioPlayerListener() {
            @Override
            public void onStart() {
                startRecodeCount();
            }

            @Override
            public void onCompleted() {
                stopRecodeCount();
            }

        });

    }

    /**
     * 开始计时
     */
    private void startRecodeCount() {
        // The reset happens even when a loop is already running. In that case no new runnable is
        // posted, and the existing loop simply carries on from 1.
        timerNumber = 0;
        if (mTimeTextRunnable == null) {
            mTimeTextRunnable = new Runnable() {

                @Override
                public void run() {
                    timerNumber++;
                    mTimeTextView.setText(StringUtil.getStringTime(timerNumber));
                    mHandler.postDelayed(this, 1000);
                }

            };

            // A delay of 0 runs the first tick at once, so the label shows getStringTime(1) at
            // start and getStringTime(2) after 1000 ms. Each run re-posts itself.
            mHandler.postDelayed(mTimeTextRunnable, 0);

        }
    }

    /**
     * 停止计时
     */
    private void stopRecodeCount() {
        // Removing the pending callback ends the loop. Nulling the field lets startRecodeCount's
        // null check schedule a fresh runnable later.
        mHandler.removeCallbacks(mTimeTextRunnable);
        mTimeTextRunnable = null;
    }

    @Override
    protected void onRightClick(View view) {
        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
        startActivity(intent);
    }

    /**
     * 判断权限，缺少时发起申请
     */
    private boolean isHasPermission() {
        // Any code that fails PermissionUtil.ifHasPermission makes the result false and starts a
        // request. The calling click then does nothing until a later click finds every code held.
        int[] permissionCodes = new int[]{8, 0};
        boolean isHasPermission = true;
        for (int i = 0; i < permissionCodes.length; i++) {
            if (!PermissionUtil.ifHasPermission(getActivity(), permissionCodes[i])) {
                isHasPermission = false;
                // Above API 26 each missing code is requested on its own. Otherwise
                // requestMultiPermissions is called once for each missing code in the loop.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    PermissionUtil.requestPermission(getActivity(), permissionCodes[i], mPermissionGrant);
                } else {
                    PermissionUtil.requestMultiPermissions(getActivity(), mPermissionGrant);
                }
            }
        }
        return isHasPermission;
    }

    /**
     * 开始录音
     */
    private void onStartRecodeButtonClick() {

        if (!isHasPermission()) {
            return;
        }

        // When idle, this shows the recording label and stop icon and starts recording. When
        // recording, it hides the start button, shows cancel and edit, and stops; onStopRecord
        // then halts the counter.
        if (!mWaveLineRecoder.isRecording()) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(getString(R.string.recoding));
            mStartRecodeButton.setImageResource(R.drawable.home_recode_stop);
            mWaveLineRecoder.startRecord();

        } else {
            mStartRecodeButton.setVisibility(View.INVISIBLE);
            mButtonsLayout.setVisibility(View.VISIBLE);

            mDescriptionTextView.setText(getString(R.string.recode_completed));
            mStartRecodeButton.setImageResource(R.drawable.home_recode_button);
            mWaveLineRecoder.stopRecord();
        }

    }

    /**
     * 重置录音
     */
    private void resetRecordStatus() {
        // Returns the screen to idle: playback stopped, start button shown with its record icon,
        // the button pair and description hidden, and counter and label set to zero.
        player.stop();
        mStartRecodeButton.setVisibility(View.VISIBLE);
        mButtonsLayout.setVisibility(View.INVISIBLE);
        mDescriptionTextView.setVisibility(View.INVISIBLE);
        mStartRecodeButton.setImageResource(R.drawable.home_recode_button);
        timerNumber = 0;
        mTimeTextView.setText(StringUtil.getStringTime(0));
    }

    /**
     * 取消录音
     */
    private void onCancelRecodButtonClick() {
        resetRecordStatus();
        // After the reset, the recorder is prepared for a new take and earlier recording files are
        // removed.
        mWaveLineRecoder.initRecorder();
        AudioFileManager.clearRecodeFile();
    }

    /**
     * 定制编辑界面
     */
    private void onEditRecodButtonClick() {

        Intent intent = new Intent(getActivity(), VoiceEffectsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("file", mWaveLineRecoder.getRecordFileName());
        // The counter goes out as a decimal string, for example "12" after twelve ticks.
        bundle.putString("time", String.valueOf(timerNumber));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-initialises the recorder after every permission result, whatever the outcome.
        mWaveLineRecoder.initRecorder();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Prepares the recorder only when it has no file name yet, so a finished take is still
        // there for editing after returning.
        if (mWaveLineRecoder.getRecordFileName() == null) {
            mWaveLineRecoder.initRecorder();
        }

        // 状态栏
        StatusBarUtil.setLightMode(getActivity());
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.colorWhite), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A take in progress is cancelled, the screen reset and a toast shown. A stopped take is
        // left as it is.
        if (mWaveLineRecoder.isRecording()) {
            mWaveLineRecoder.cancelRecord();
            resetRecordStatus();
            ToastUtil.show(R.string.recode_pause);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        stopRecodeCount();
        mWaveLineRecoder.release();
    }

}
