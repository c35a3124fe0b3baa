/*
 * Creates dialogs that use the ProgressDialog theme by default. show is overridden so that nothing
 * appears while the owning activity is finishing, and any exception raised while showing is
 * swallowed.
 */
package com.mivivel.voice.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.mivivel.voice.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Activity context) {
        super(context, R.style.ProgressDialog);
    }

    public BaseDialog(Activity context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // 避免错误：Activity has been destroyed
        try {
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }

            // Any exception here is dropped without logging, so a failed show leaves the dialog
            // hidden and silent.
            super.show();
        } catch (Exception e) {
        }

    }

}
