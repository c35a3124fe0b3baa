/*
 * Static method that takes a type string and returns nothing.
 */
package com.mivivel.voice.data.source.local;

public class LocalDataManager {
    public static void getLocalJsonData(String type){

    }
}
