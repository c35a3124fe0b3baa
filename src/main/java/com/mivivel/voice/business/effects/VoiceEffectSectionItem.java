/*
 * Groups voice effect items under one section title, such as common or advanced effects, for a
 * sectioned list.
 */
package com.mivivel.voice.business.effects;

import java.util.ArrayList;

public class VoiceEffectSectionItem {

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show here.
     */
    public void setSectionList(ArrayList<VoiceEffectItem> sectionList) {
        this.sectionList = sectionList;
    }

    public ArrayList<VoiceEffectItem> getSectionList() {
        return sectionList;
    }

    private ArrayList<VoiceEffectItem> sectionList;

    private String sectionTitle;// 常用声效、高级声效

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

}
