/*
 * Dialog offering five fixed play delays, 0, 3, 6, 8 and 9, plus a cancel text. Each row's label
 * is the same format string filled with its number. Tapping a row stores that number through
 * PreferencesUtil, shows a toast built from the value read back, and closes the dialog; cancel
 * only closes it.
 */
package com.mivivel.voice.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseDialog;
import com.mivivel.voice.helper.ResourceHelper;
import com.mivivel.voice.utils.PreferencesUtil;
import com.mivivel.voice.utils.ToastUtil;

public class SetDelayDurationDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The only values this dialog ever saves. The view ids count 0–4, but the stored values do
     * not: id 1 maps to 3, id 2 to 6, id 3 to 8 and id 4 to 9.
     */
    private final int DELAY_DURATION_0 = 0;
    private final int DELAY_DURATION_3 = 3;
    private final int DELAY_DURATION_6 = 6;
    private final int DELAY_DURATION_8 = 8;
    private final int DELAY_DURATION_9 = 9;

    public SetDelayDurationDialog(Activity context) {
        super(context);
    }

    public SetDelayDurationDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    protected SetDelayDurationDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_set_delay_duration);

        TextView noDuration = findViewById(R.id.tv_delay_duration_0);
        // mine_delay_duration takes one integer, for example 3 for tv_delay_duration_1. Each row
        // fills the same format string.
        noDuration.setText(String.format(ResourceHelper.getString(R.string.mine_delay_duration), DELAY_DURATION_0));
        noDuration.setOnClickListener(this);

        TextView firstDuration = findViewById(R.id.tv_delay_duration_1);
        firstDuration.setText(String.format(ResourceHelper.getString(R.string.mine_delay_duration), DELAY_DURATION_3));
        firstDuration.setOnClickListener(this);

        TextView secondDuration = findViewById(R.id.tv_delay_duration_2);
        secondDuration.setText(String.format(ResourceHelper.getString(R.string.mine_delay_duration), DELAY_DURATION_6));
        secondDuration.setOnClickListener(this);

        TextView thirdDuration = findViewById(R.id.tv_delay_duration_3);
        thirdDuration.setText(String.format(ResourceHelper.getString(R.string.mine_delay_duration), DELAY_DURATION_8));
        thirdDuration.setOnClickListener(this);

        TextView fourthDuration = findViewById(R.id.tv_delay_duration_4);
        fourthDuration.setText(String.format(ResourceHelper.getString(R.string.mine_delay_duration), DELAY_DURATION_9));
        fourthDuration.setOnClickListener(this);

        TextView cancelButton = findViewById(R.id.tv_delay_duration_cancel);
        // Cancel has no case in onClick; it falls to default and then to dismiss.
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delay_duration_0:
                // Writes the preference before the toast is built.
                PreferencesUtil.setPlayDelayDuration(DELAY_DURATION_0);
                // The toast reads the value back from preferences, so it shows what was stored,
                // not the constant.
                ToastUtil.show(String.format(ResourceHelper.getString(R.string.mine_delay_duration_toast), PreferencesUtil.getPlayDelayDuration()));
                break;
            case R.id.tv_delay_duration_1:
                // tv_delay_duration_1 stores 3, not 1: the id is the row's position and the
                // constant is the delay.
                PreferencesUtil.setPlayDelayDuration(DELAY_DURATION_3);
                ToastUtil.show(String.format(ResourceHelper.getString(R.string.mine_delay_duration_toast), PreferencesUtil.getPlayDelayDuration()));
                break;
            case R.id.tv_delay_duration_2:
                PreferencesUtil.setPlayDelayDuration(DELAY_DURATION_6);
                ToastUtil.show(String.format(ResourceHelper.getString(R.string.mine_delay_duration_toast), PreferencesUtil.getPlayDelayDuration()));
                break;
            case R.id.tv_delay_duration_3:
                PreferencesUtil.setPlayDelayDuration(DELAY_DURATION_8);
                ToastUtil.show(String.format(ResourceHelper.getString(R.string.mine_delay_duration_toast), PreferencesUtil.getPlayDelayDuration()));
                break;
            case R.id.tv_delay_duration_4:
                PreferencesUtil.setPlayDelayDuration(DELAY_DURATION_9);
                ToastUtil.show(String.format(ResourceHelper.getString(R.string.mine_delay_duration_toast), PreferencesUtil.getPlayDelayDuration()));
                break;
            // Also covers cancel, which saves nothing.
            default:
                break;
        }
        // Every click, a choice or cancel, closes the dialog.
        dismiss();
    }
}
