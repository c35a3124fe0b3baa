/*
 * Generic result callback: onSuccess takes a T, and onFailed takes the exception.
 */
package com.mivivel.voice.common.task;

/**
 * 回调接口
 */
public interface TaskCallback<T> {

    void onSuccess(T result);

    void onFailed(Exception e);
}
