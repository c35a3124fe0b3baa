/*
 * Holds the title, icons, colors and SVG flag for one tab; CommonTabLayout reads them when it adds
 * the tab and when it redraws the selection state.
 */
package com.mivivel.voice.widget;

public class CommonTabItem {
    private String title;
    private int normalIconId;
    private int selectIconId;
    /**
     * Both color fields go straight to setTextColor and setTint, so they hold resolved color
     * values, not color resource ids.
     */
    private int normalColorId;
    private int selectColorId;
    /**
     * When true, the tab draws normalIconId as a vector tinted with the normal or select color,
     * and selectIconId is not used.
     */
    private boolean isUseSvg;

    public void setTitle(String text) {
        this.title = text;
    }

    public String getTitle() {
        return this.title;
    }

    public void setNormalIconId(int res) {
        this.normalIconId = res;
    }

    public int getNormalIconId() {
        return this.normalIconId;
    }

    public void setSelectIconId(int res) {
        this.selectIconId = res;
    }

    public int getSelectIconId() {
        return this.selectIconId;
    }

    public void setNormalColorId(int color) {
        this.normalColorId = color;
    }

    public int getNormalColorId() {
        return this.normalColorId;
    }

    public void setSelectColorId(int color) {
        this.selectColorId = color;
    }

    public int getSelectColorId() {
        return this.selectColorId;
    }

    public void setIsUseSvg(boolean isUse) {
        this.isUseSvg = isUse;
    }

    public boolean getIsUseSvg() {
        return this.isUseSvg;
    }
}
