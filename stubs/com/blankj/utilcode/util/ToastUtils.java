package com.blankj.utilcode.util;

import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for com.blankj.utilcode's ToastUtils: the served versions have no static
 * showCustomShort(View), showCustomLong(View) or setGravity(int, int, int) as the app calls them.
 * Shows a real Toast with the given view, at the gravity last set.
 */
public final class ToastUtils {

    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showCustomShort(View view) {
        show(view, Toast.LENGTH_SHORT);
    }

    public static void showCustomLong(View view) {
        show(view, Toast.LENGTH_LONG);
    }

    private static void show(View view, int duration) {
        Toast toast = new Toast(view.getContext());
        toast.setView(view);
        toast.setDuration(duration);
        if (sGravity != -1) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        toast.show();
    }
}
