package com.mivivel.voice.base;

/**
 *  MVP中的P
 */

public interface BasePresenter {
}
