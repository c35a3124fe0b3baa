/*
 * Dialog for sending an audio file, with one icon for each of two messaging apps and a cancel
 * text. An icon tap launches that app's package by name, then starts AutoSendService with the file
 * path as the "filepath" extra, and every click closes the dialog. The path is kept in a public
 * static field, so the last dialog built sets it for every instance and for any code that reads
 * it.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.base.BaseDialog;
import com.mivivel.voice.business.autosend.AutoSendService;
import com.mivivel.voice.utils.PackageUtil;
import com.mivivel.voice.utils.SystemUtil;
import com.mivivel.voice.utils.ToastUtil;

public class VoiceEffectsSendDialog extends BaseDialog implements View.OnClickListener {

    private ImageView wechatView;
    private ImageView qqView;
    private TextView cancleTextView;
    private RelativeLayout content;
    /**
     * Static and overwritten by each constructor, so it holds the path from the most recent
     * dialog.
     */
    public static String audioFilePath;

    private AccessibilityManager accessibilityManager;

    public VoiceEffectsSendDialog(Activity activity, String filePath) {
        super(activity);
        audioFilePath = filePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_effects_send);
        content = findViewById(R.id.rl_voice_effects_send_content);
        wechatView = findViewById(R.id.iv_send_wechat);
        wechatView.setOnClickListener(this);
        qqView = findViewById(R.id.iv_send_qq);
        qqView.setOnClickListener(this);
        cancleTextView = findViewById(R.id.tv_send_cancle);
        cancleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_wechat:
                // false selects the com.tencent.mm package, and true selects com.tencent.mobileqq.
                startSend(false);
                break;
            case R.id.iv_send_qq:
                startSend(true);
                break;
        }
        // Runs after startSend, so the dialog closes once the app launch and the service start
        // have been requested.
        dismiss();
    }

    private void openService() {
        // Hides the dialog content while the user is sent to the system accessibility settings.
        content.setVisibility(View.INVISIBLE);
        try {
            // On MIUI above O_MR1 a different toast text is shown before the settings open.
            if (SystemUtil.isMIUI() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                ToastUtil.show(R.string.accessibility_toast_mi);
            } else {
                ToastUtil.show(R.string.accessibility_toast);
            }
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Started from the application context rather than an Activity, so a new task is
            // required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startSend(boolean isQQ) {
        if (isQQ) {
            PackageUtil.gotoPackage("com.tencent.mobileqq");
        } else {
            PackageUtil.gotoPackage("com.tencent.mm");
        }
        // The service starts after the target package has been launched, and it gets the file path
        // through the "filepath" extra.
        Intent intent = new Intent(getContext(), AutoSendService.class);
        Bundle bundle = new Bundle();
        bundle.putString("filepath", audioFilePath);
        intent.putExtras(bundle);
        BaseApplication.getInstance().startService(intent);
    }
}
