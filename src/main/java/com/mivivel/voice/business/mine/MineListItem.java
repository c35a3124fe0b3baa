/*
 * Holds the display data for one settings row: an icon resource id, title text resolved at
 * construction, an optional description, and flags for showing the description and a switch. It
 * also stores the switch's on state. The adapters read these through getters, and MineAdapter
 * writes switchOn when the switch is tapped.
 */
package com.mivivel.voice.business.mine;

import com.mivivel.voice.helper.ResourceHelper;

/**
 * 我的列表项
 */
public class MineListItem {

    private int iconId;
    private String title;
    private String description;
    private boolean isShowSwitchButton;
    /**
     * Current switch state. MineAdapter's updateSwitch keeps it in step with the switch image.
     */
    private boolean switchOn;
    private boolean isShowDescription;

    public MineListItem(int iconId, int titleId, boolean isShowSwitchButton, boolean switchOn, boolean isShowDescription, int descriptionId) {
        this.iconId = iconId;
        this.title = ResourceHelper.getString(titleId);
        this.isShowSwitchButton = isShowSwitchButton;
        this.switchOn = switchOn;
        this.isShowDescription = isShowDescription;
        // Only positive ids are looked up, so callers pass -1 for a row without a description and
        // description stays null.
        if (descriptionId > 0) {
            this.description = ResourceHelper.getString(descriptionId);
        }

    }

    /**
     * Variant that takes ready-made description text, as used for the version string in
     * MineMoreActivity. A null argument leaves description null.
     */
    public MineListItem(int iconId, int titleId, boolean isShowSwitchButton, boolean switchOn, boolean isShowDescription, String description) {
        this.iconId = iconId;
        this.title = ResourceHelper.getString(titleId);
        this.isShowSwitchButton = isShowSwitchButton;
        this.switchOn = switchOn;
        this.isShowDescription = isShowDescription;
        if (description != null) {
            this.description = description;
        }

    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setShowDescription(boolean showDescription) {
        isShowDescription = showDescription;
    }

    public boolean isShowDescription() {
        return isShowDescription;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        isShowSwitchButton = showSwitchButton;
    }

    public boolean isShowSwitchButton() {
        return isShowSwitchButton;
    }
}
