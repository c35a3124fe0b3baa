package com.mivivel.voice.business.tutorial;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.helper.ResourceHelper;

/**
 * Binds each tutorial item's title string and content image into the row layout.
 */
public class TutorialAdapter extends SimpleAdapter<TutorialItem> {
    /**
     * 构造函数
     *
     * @param resource 布局id
     */
    public TutorialAdapter(int resource) {
        super(resource);
    }

    @Override
    protected void bindView(ViewHolder holder, TutorialItem data) {
        // The title is stored as a string resource id and resolved here.
        holder.setText(R.id.tv_item_tutorial_title, ResourceHelper.getString(data.getTitleId()));
        holder.setImageResource(R.id.iv_item_tutorial_content_image, data.getContentImageId());
    }
}
