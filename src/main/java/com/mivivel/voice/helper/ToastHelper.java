/*
 * Shows short or long toasts at the bottom of the screen, 100 pixels up, from plain text or from
 * string resources with format arguments. Every public overload ends in the private (duration,
 * text) method. That method reuses one lazily created Toast, resetting its text, duration and
 * gravity before each show. Exceptions while formatting or showing are printed and swallowed, so a
 * caller never sees a failure and simply gets no toast.
 */
package com.mivivel.voice.helper;

import android.view.Gravity;
import android.widget.Toast;

import com.mivivel.voice.base.BaseApplication;

/**
 * Toast 辅助类
 */
public class ToastHelper {

    private static int textviewId;
    /**
     * Single shared Toast, built from the application context so it holds no Activity. It is
     * created on first use by getToast and never cleared afterwards.
     */
    private static Toast mToast = null;

    /**
     * Creates the shared toast under the class lock, so two threads racing on first use do not
     * build two. The empty text given here is replaced on every show.
     */
    private static Toast getToast() {
        synchronized (ToastHelper.class) {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.getInstance(), "", Toast.LENGTH_SHORT);
            }
        }
        return mToast;
    }

    public static void showToast(final CharSequence text) {
        showToast(Toast.LENGTH_SHORT, text);
    }

    public static void showToast(final int resId, final Object... args) {
        showToast(Toast.LENGTH_SHORT, resId, args);
    }

    public static void showToast(final int resId) {
        showToast(Toast.LENGTH_SHORT, ResourceHelper.getString(resId));
    }

    public static void showLongToast(final CharSequence text) {
        showToast(Toast.LENGTH_LONG, text);
    }

    public static void showLongToast(final int resId, final Object... args) {
        showToast(Toast.LENGTH_LONG, resId, args);
    }

    public static void showLongToast(final int resId) {
        showToast(Toast.LENGTH_LONG, ResourceHelper.getString(resId));
    }

    /**
     * Formats the resource string with args through ResourceHelper before showing. A bad id or a
     * format error is printed, and nothing is shown.
     */
    private static void showToast(final int duration, final int resId, final Object... args) {
        try {
            String message = ResourceHelper.getString(resId, args);
            showToast(duration, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showToast(final int duration, final CharSequence text) {
        try {
            Toast toast = getToast();
            if (toast != null) {
                text.toString().replaceAll(" ", "");
                toast.setText(text);
                toast.setDuration(duration);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
