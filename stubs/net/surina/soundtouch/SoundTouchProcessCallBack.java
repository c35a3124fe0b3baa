package net.surina.soundtouch;

/**
 * Stand-in for the callback of SoundTouch's Android binding (net.surina.soundtouch, not served
 * here): told when a SoundTouchProcessTask has written its output file.
 */
public interface SoundTouchProcessCallBack {
    void onCompleted();
}
