/*
 * Keeps a static reference to the running Application, set in onCreate, so that code without a
 * Context can reach it through getInstance.
 */
package com.mivivel.voice.base;

import android.app.Application;

/**
 * 应用基类：保存进程内唯一的 Application，供没有 Context 的工具类使用
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
