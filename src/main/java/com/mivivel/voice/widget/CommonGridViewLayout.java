/*
 * Stacks several titled grids vertically inside a RelativeLayout. Each grid gets a top margin
 * equal to the summed heights of the sections above it. gridItemList and gridViewList are parallel
 * lists: the public addGridView appends the section data, then the private overload inflates the
 * grid, computes its offset from the sections already present and appends the view. Item clicks
 * from every grid go through one listener field, which starts as a logging stub and can be
 * replaced. updateLayout recomputes every offset and can refresh titles after section data
 * changes.
 */
package com.mivivel.voice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.helper.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonGridViewLayout extends RelativeLayout {

    private List<View> gridViewList;
    private List<CommonGridViewItem> gridItemList;


    /**
     * Unlike AdapterView.OnItemClickListener, this callback drops the row id, and the position it
     * passes is within the clicked section's grid, not across all sections.
     */
    public interface OnGridViewItemClickListener {
        void onItemClick(final AdapterView<?> parent, final View view, final int position);
    }

    private OnGridViewItemClickListener gridViewItemClickListener;

    public CommonGridViewLayout(Context context) {
        super(context);
        init();
    }

    public CommonGridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonGridViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommonGridViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor so the lists and the default listener exist however the view is
     * built.
     */
    private void init() {
        gridViewList = new ArrayList<>();
        gridItemList = new ArrayList<>();
        gridViewItemClickListener = new OnGridViewItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
                Log.d("GridView","pos: " + position);
            }
        };
    }

    public int getGridViewListSize() {
        return this.gridViewList.size();
    }

    /**
     * Section i gets a top margin equal to the sum of getGridViewHeight for sections 0 to i-1,
     * each counted with a header when its title is non-null, then converted by Dp2Px; for example,
     * sections of 310 and 180 put the third at Dp2Px(490).
     */
    public void updateLayout(boolean isUpdateSectionTitle) {
        for (int i = 0; i < this.gridViewList.size(); i++) {
            int height = 0;
            for (int j = 0; j < i; j++) {
                    height += this.gridItemList.get(j).getGridViewHeight(this.gridItemList.get(j).getSectionTitleStr() != null);

            }
            height = ResourceHelper.Dp2Px(height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = height;
            this.gridViewList.get(i).setLayoutParams(params);

            if (isUpdateSectionTitle) {
                // With the flag set, the header shows only for a title, as the offsets above assume.
                TextView sectionTitle = this.gridViewList.get(i).findViewById(R.id.common_table_header_section_title);
                sectionTitle.setText(this.gridItemList.get(i).getSectionTitleStr());
                sectionTitle.setVisibility(this.gridItemList.get(i).getSectionTitleStr() != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The section data is appended here and the view in the private overload, which keeps
     * gridItemList and gridViewList index-aligned; updateLayout relies on that alignment.
     */
    public void addGridView(CommonGridViewItem commonGridViewItem) {
        this.gridItemList.add(commonGridViewItem);
        addGridView(commonGridViewItem.getAdapter(),commonGridViewItem.getColumnNum(),commonGridViewItem.getSectionTitleStr());
    }


    /**
     * 动态添加GridView控件到布局当中
     * @param adapter
     * @param columnNumber
     * @param title
     */
    private void addGridView(SimpleAdapter adapter,int columnNumber, String title) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.common_gridview_layout,null);
        GridView gridView = contentView.findViewById(R.id.common_table_grid);
        // The wrapper reads gridViewItemClickListener at click time, so a listener set after this
        // grid was added still receives its clicks.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonGridViewLayout.this.gridViewItemClickListener.onItemClick(parent,view,position);
            }
        });
        gridView.setNumColumns(columnNumber);
        gridView.setAdapter(adapter);

        // With a null title the header view is left untouched here; a later updateLayout(true)
        // hides it.
        if (title != null) {
            TextView sectionTitle = contentView.findViewById(R.id.common_table_header_section_title);
            sectionTitle.setText(title);
            sectionTitle.setVisibility(View.VISIBLE);
        }

        // The loop bound is gridViewList.size(), which does not yet include this section, so only
        // the sections above it are summed; adding contentView to the list before this loop would
        // also count its own height.
        int height = 0;
        for (int i = 0; i < this.gridViewList.size(); i++) {
            height += this.gridItemList.get(i).getGridViewHeight(this.gridItemList.get(i).getSectionTitleStr() != null);
        }

        height = ResourceHelper.Dp2Px(height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = height;
        contentView.setLayoutParams(params);

        this.gridViewList.add(contentView);
        this.addView(contentView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the listener for every grid, including ones already added, because each per-grid
     * wrapper looks it up on every click.
     */
    public void setGridViewItemClickListener(OnGridViewItemClickListener listener) {
        this.gridViewItemClickListener = listener;
    }

}
