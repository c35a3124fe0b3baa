/*
 * Mutable row model pairing a title string id and a content image id with the flag that says
 * whether the row's content is expanded.
 */
package com.mivivel.voice.business.tutorial;

public class TutorialItem {
    private int titleId;
    private int contentImageId;
    /**
     * The list screen flips this when a row is tapped, and the adapter reads it back when the row
     * is bound.
     */
    private boolean isContentShow;

    public TutorialItem(int titleId, int contentImageId, boolean isContentShow) {
        this.titleId = titleId;
        this.contentImageId = contentImageId;
        this.isContentShow = isContentShow;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getContentImageId() {
        return contentImageId;
    }

    public void setContentImageId(int contentImageId) {
        this.contentImageId = contentImageId;
    }

    public boolean isContentShow() {
        return isContentShow;
    }

    public void setContentShow(boolean contentShow) {
        isContentShow = contentShow;
    }
}
