package com.mivivel.voice.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseApplication;
import com.mivivel.voice.helper.ResourceHelper;

/**
 * Toast Util
 */
public class ToastUtil {
    /**
     * A single loading toast is reused so repeated updates change its text instead of stacking new
     * toasts.
     */
    private static Toast loadingToast = null;

    /**
     * Show Toast with Default Duration or Short Duration
     * @param msg
     */
    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int msgId) {
        show(ResourceHelper.getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * Show Loading Toast, update text into it
     * @param msg
     */
    public static void showLoadingToast(String msg) {
        // The first call builds the toast from msg; later calls only swap the text before showing
        // again.
        if(loadingToast == null)
            initLoadingToast(msg);
        else {
            TextView msgTextView = loadingToast.getView().findViewById(R.id.tv_toast_text);
            msgTextView.setText(msg);
        }

        loadingToast.show();
    }

    /**
     * Set loading toast text, compatible with OPPO
     * @param msg : text msg
     */
    public static void setLoadingToast(String msg) {
        // On OPPO devices a fresh custom short toast is shown each time instead of the shared
        // loading toast.
        if (SystemUtil.isOppo()) {
            View view = initToastView(msg);
            ToastUtils.showCustomShort(view);
            return;
        }

        // The loading toast is shown only when first created; later calls update the text without
        // calling show again.
        if (loadingToast == null) {
            initLoadingToast(msg);
            loadingToast.show();
        }
        else {
            TextView msgTextView = loadingToast.getView().findViewById(R.id.tv_toast_text);
            msgTextView.setText(msg);
        }

    }

    /**
     * End loading toast
     */
    public static void closeLoadingToast() {
        // Cancelling leaves the instance in place, so a later showLoadingToast reuses it.
        if(loadingToast == null)
            return;
        else {
            loadingToast.cancel();
        }
    }

    /**
     * Init Loading Toast View
     * @param msg : text msg
     */
    private static void initLoadingToast(String msg) {
        View view = initToastView(msg);

        loadingToast = new Toast(BaseApplication.getInstance().getBaseContext());
        loadingToast.setGravity(Gravity.CENTER,0,0);
        loadingToast.setView(view);
    }

    /**
     * Toast with text and duration
     * @param msg : Text
     * @param duration : 1 or 0
     */
    public static void show(String msg, int duration) {
        View view = initToastView(msg);

        // Exactly 1 (Toast.LENGTH_LONG) gives the long toast; any other value is shown short.
        if (duration == Toast.LENGTH_LONG) {
            ToastUtils.showCustomLong(view);
            return;
        }
        ToastUtils.showCustomShort(view);
    }

    /**
     * Init a toast view with msg
     * @param msg : text
     * @return
     */
    public static View initToastView(String msg) {
        // This sets the gravity for the library's toasts globally, so every custom toast after it
        // is centered.
        ToastUtils.setGravity(Gravity.CENTER,0,0);
        View view = LayoutInflater.from(BaseApplication.getInstance().getBaseContext()).inflate(R.layout.widget_toast_layout,null);

        TextView msgTextView = view.findViewById(R.id.tv_toast_text);
        msgTextView.setText(msg);
        return view;
    }
}
