/*
 * Lays out tabs in a centered horizontal row and tracks which one is selected. addTab inflates
 * each tab view and tags it with its index. mTabViews and mTabs stay index-aligned, so a click can
 * map the view back to its item. A click notifies the optional listener first and then redraws
 * every tab, and setCurrentItem selects a tab in code by simulating that click. When attached to a
 * window, the tabs added so far are resized to equal shares of the screen width.
 */
package com.mivivel.voice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.mivivel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout implements View.OnClickListener {

    private List<View> mTabViews;
    private List<CommonTabItem> mTabs;
    private OnTabCheckListener mOnTabCheckListener;

    public CommonTabLayout(Context context) {
        super(context);
        init();
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTabViews = new ArrayList<View>();
        mTabs = new ArrayList<>();
    }

    /**
     * A new tab starts in the unselected look, with its normal icon and normal color; its tag is
     * the index the view will have once appended.
     */
    public void addTab(CommonTabItem tab) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.common_tab_item_layout, null);
        TextView textView = tabView.findViewById(R.id.tab_title_text_view);
        ImageView imageView = tabView.findViewById(R.id.tab_icon_image_view);
        imageView.setImageResource(tab.getNormalIconId());
        textView.setText(tab.getTitle());
        textView.setTextColor(tab.getNormalColorId());

        tabView.setTag(mTabViews.size());
        tabView.setOnClickListener(this);
        mTabViews.add(tabView);
        mTabs.add(tab);
        addView(tabView);
    }

    /**
     * Out-of-range positions fall back to the first tab; performClick runs onClick, so the
     * listener is notified just as for a user tap.
     */
    public void setCurrentItem(int position) {
        if (position >= mTabs.size() || position < 0)
            position = 0;

        mTabViews.get(position).performClick();

        updateState(position);
    }

    /**
     * Each call repaints every tab, so the result does not depend on which tab was selected
     * before.
     */
    protected void updateState(int position) {
        for (int i = 0; i < mTabViews.size(); i++) {
            View view = mTabViews.get(i);
            TextView textView = view.findViewById(R.id.tab_title_text_view);
            ImageView imageView = view.findViewById(R.id.tab_icon_image_view);
            if (i == position) {

                // SVG tabs reuse normalIconId and show selection only through the tint color,
                // while other tabs swap to selectIconId.
                if (mTabs.get(i).getIsUseSvg()) {
                    VectorDrawableCompat vectorDrawableCompat =
                            VectorDrawableCompat.create(getResources(),
                                    mTabs.get(i).getNormalIconId(),
                                    null);
                    vectorDrawableCompat.setTint(mTabs.get(i).getSelectColorId());
                    imageView.setImageDrawable(vectorDrawableCompat);
                }
                else
                    imageView.setImageResource(mTabs.get(i).getSelectIconId());
                textView.setTextColor(mTabs.get(i).getSelectColorId());
            } else {

                if (mTabs.get(i).getIsUseSvg()) {
                    VectorDrawableCompat vectorDrawableCompat =
                            VectorDrawableCompat.create(getResources(),
                                    mTabs.get(i).getNormalIconId(),
                                    null);
                    vectorDrawableCompat.setTint(mTabs.get(i).getNormalColorId());
                    imageView.setImageDrawable(vectorDrawableCompat);
                }
                else
                    imageView.setImageResource(mTabs.get(i).getNormalIconId());

                textView.setTextColor(mTabs.get(i).getNormalColorId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in addTab is an Integer and is unboxed here to the tab's index.
        int position = (int) v.getTag();
        if (mOnTabCheckListener != null) {
            mOnTabCheckListener.onTabSelected(v, position);
        }
        updateState(position);
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.mOnTabCheckListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //为每个tab设置等宽的布局样式
        for (int i = 0; i < mTabViews.size(); i++) {
            View view = mTabViews.get(i);
            // Uses the full display width rather than this layout's width, with integer division:
            // 1080 pixels over 4 tabs gives 270 each, and over 7 tabs gives 154, leaving 2 pixels
            // unused. Tabs added after attachment keep their inflated layout params.
            int width = getResources().getDisplayMetrics().widthPixels / mTabs.size();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(param);
        }
    }

    /**
     * Receives the clicked tab view and its index before the tabs are repainted.
     */
    public interface OnTabCheckListener {
        void onTabSelected(View v, int position);
    }
}
