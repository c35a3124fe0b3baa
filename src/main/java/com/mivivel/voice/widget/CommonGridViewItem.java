/*
 * Holds the data for one grid section: its items, adapter, column count, optional title, icon id
 * and a fixed per-row height. getGridViewHeight turns the item count into a height, which
 * CommonGridViewLayout passes through Dp2Px to stack sections vertically.
 */
package com.mivivel.voice.widget;

import com.mivivel.voice.base.SimpleAdapter;

import java.util.ArrayList;

public class CommonGridViewItem<T> {

    private ArrayList<T> gridViewItems;
    private int gridViewLayoutId;
    private SimpleAdapter adapter;
    /**
     * getGridViewHeight uses these defaults of 4 columns and 90 per row unless setColumnNum
     * changes the column count; the row height has no setter.
     */
    private int columnNum = 4;
    private int gridViewPadding = 10;
    private int gridViewItemHeight = 90;

    private String sectionTitleStr;

    public CommonGridViewItem() {}

    public CommonGridViewItem(String sectionTitleStr) {
        this.sectionTitleStr = sectionTitleStr;
    }

    public void setGridViewItems(ArrayList<T> items) {
        this.gridViewItems = items;
    }

    public ArrayList<T> getGridViewItems() {
        return this.gridViewItems;
    }

    public void setGridViewLayoutId(int id) {
        this.gridViewLayoutId = id;
    }

    public int getGridViewLayoutId() {
        return this.gridViewLayoutId;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public SimpleAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SimpleAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSectionIconId(int id) {
        this.sectionIconId = id;
    }

    public int getSectionIconId() {
        return sectionIconId;
    }

    private int sectionIconId;

    public String getSectionTitleStr() {
        return sectionTitleStr;
    }

    public void setSectionTitleStr(String sectionTitleStr) {
        this.sectionTitleStr = sectionTitleStr;
    }

    /**
     * Rows round up. For example, 9 items in 4 columns give ceil(2.25) = 3 rows, and 3 × 90 = 270,
     * plus 40 with a header = 310. gridViewItems must be set before this call, because its size is
     * read here.
     */
    public int getGridViewHeight(boolean hasSectionHeader) {
        int rowNumber = (int)Math.ceil(((double)this.gridViewItems.size()) / ((double)this.columnNum));
        int h = this.gridViewItemHeight * rowNumber;
        if (hasSectionHeader)
            h+=40;
        return h;
    }
}
