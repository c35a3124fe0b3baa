/*
 * Describes one voice effect: its title, icon, pitch and tempo values, optional audio files and a
 * UI selection flag. An item is built either from a title with pitch and tempo, or from a JSON
 * object whose short keys map onto the fields. Later, setValue from BaseItem can overwrite the
 * title and icon by name. Only the three-argument constructor leaves the icon name null, so only
 * those items count as advanced.
 */
package com.mivivel.voice.business.effects;

import com.mivivel.voice.base.BaseItem;
import com.mivivel.voice.helper.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceEffectItem extends BaseItem {

    private String title;
    private int effectsIconId;
    private boolean isSelected = false;
    private int effectsPitch; //变声音调
    private int effectsTempo; //变声节奏
    private String effectsAudioFile; //变声按钮使用的音效file
    private boolean isBackground = false;     //是否是背景音效
    private String backgroundEffectsAudioFile; //背景音效file
   /*
    * 图标名，为空时表示高级音效
    * */
    private String effectsIconName;

    /**
     * True only while effectsIconName is null; optString never returns null, so an item built from
     * JSON is never advanced.
     */
    public boolean isAdvancedItem() {
        return effectsIconName == null;
    }

    public VoiceEffectItem(String title, int effectsPitch, int effectsTempo) {
        this.title = title;
        this.effectsPitch = effectsPitch;
        this.effectsTempo = effectsTempo;
    }

    /**
     * A null object throws JSONException with an empty message. Missing "pv" or "tv" give 0, and a
     * missing "ib" gives false.
     */
    public VoiceEffectItem(JSONObject attributes) throws JSONException {
        if (attributes == null) {
            throw new JSONException("");
        }

        effectsIconName = attributes.optString("icon");
        // The icon name is resolved to an image resource id once, here; changing effectsIconName
        // later would not update effectsIconId.
        effectsIconId = ResourceHelper.getImageResId(effectsIconName);
        title = attributes.optString("title");
        effectsPitch = attributes.optInt("pv");
        effectsTempo = attributes.optInt("tv");
        isBackground = attributes.optBoolean("ib");
        // "fn" is read only for background effects; otherwise backgroundEffectsAudioFile stays
        // null.
        if (isBackground) backgroundEffectsAudioFile = attributes.optString("fn");
    }

    /**
     * BaseItem handles the name first, then two names are mirrored into fields. For
     * "effectsIconId" the value is an image name, resolved to a resource id, not a number.
     */
    @Override
    public void setValue(String name, String value) {
        super.setValue(name, value);
        switch (name) {
            case "title":
                this.title = value;
                break;
            case "effectsIconId":
                this.effectsIconId = ResourceHelper.getImageResId(value);
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getEffectsIconId() {
        return effectsIconId;
    }

    public void setEffectsIconId(int effectsIconId) {
        this.effectsIconId = effectsIconId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public int getEffectsPitch() {
        return effectsPitch;
    }

    public void setEffectsPitch(int effectsPitch) {
        this.effectsPitch = effectsPitch;
    }

    public int getEffectsTempo() {
        return effectsTempo;
    }

    public void setEffectsTempo(int effectsTempo) {
        this.effectsTempo = effectsTempo;
    }

    /**
     * Set only through this setter; neither constructor fills it.
     */
    public void setEffectsAudioFile(String effectsAudioFile) {
        this.effectsAudioFile = effectsAudioFile;
    }

    public String getEffectsAudioFile() {
        return effectsAudioFile;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public String getBackgroundEffectsAudioFile() {
        return backgroundEffectsAudioFile;
    }
}
