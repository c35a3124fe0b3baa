/*
 * Reaches the application's resources through BaseApplication's instance for strings, resource ids
 * looked up by name, dp-to-pixel sizes and inflated layouts. Every by-name lookup goes through
 * getResId, which searches only the app's own package.
 */
package com.mivivel.voice.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mivivel.voice.base.BaseApplication;

/**
 * 资源辅助类：字符串、按名字查找资源、dp 转 px、加载布局
 */
public class ResourceHelper {

    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /**
     * 按名字取 drawable 的资源 id，没有时为 0
     */
    public static int getImageResId(String name) {
        return getResId(name, "drawable");
    }

    public static int getStringResId(String name) {
        return getResId(name, "string");
    }

    private static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public static Drawable getDrawableByName(String name) {
        return getContext().getResources().getDrawable(getImageResId(name));
    }

    public static int Dp2Px(int dp) {
        return Dp2Px((float) dp);
    }

    public static int Dp2Px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 1 dp at density 1.5 gives 1.5 + 0.5 =
        // 2 px, and 22 dp at density 3 gives 66.5, cast to 66.
        return (int) (dp * density + 0.5f);
    }

    public static View loadLayout(Context context, int layoutId) {
        // With a null root, the layout_ attributes on the layout's root are not applied until the
        // view is added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
