/*
 * Generic base whose setValue does nothing. className records the runtime subclass name.
 */
package com.mivivel.voice.base;

public class BaseItem<T> {
    private String className = getClass().getName();

    public void setValue(String itemName, String value) {
    }
}
