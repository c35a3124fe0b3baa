/*
 * A base class for background work run as a Runnable. Subclasses do their work in execute. Any
 * exception it throws is posted to callback.onFailed on the main thread, and handleCallback posts
 * a result to onSuccess in the same way.
 */
package com.mivivel.voice.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务基类：run() 执行 execute()，结果与异常交给回调；回调按 CallbackThreadMode 的默认值在主线程执行
 */
public abstract class TaskStatus implements Runnable {

    private TaskCallback callback;

    protected abstract void execute() throws Exception;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Exceptions from execute never escape run, so they don't end the thread that runs it.
        try {
            execute();
        } catch (Exception e) {
            handleException(e);
        }
    }

    protected void handleCallback(final Object result) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    protected void handleException(final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }

    private void post(Runnable runnable) {
        // With no callback set, nothing is posted, and results and errors are dropped.
        if (callback != null) {
            // A Handler on the main looper delivers the callback on the UI thread, whichever
            // thread run is executed on.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
