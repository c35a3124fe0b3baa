/*
 * Annotation with one flag, defaulting to true, for running on the main thread.
 */
package com.mivivel.voice.common.task;

public @interface CallbackThreadMode {
    boolean runInMainThread() default true;
}
