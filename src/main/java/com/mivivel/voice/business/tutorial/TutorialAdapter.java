package com.mivivel.voice.business.tutorial;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.helper.ResourceHelper;

/**
 * Binds each tutorial item's title string, content image and expanded state into the row layout.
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
        // A recycled row still shows the last item's state, so the item's expanded flag and arrow
        // angle are applied here the way TutorialActivity.onItemClick sets them.
        holder.setVisibility(R.id.ll_item_tutorial_content, data.isContentShow() ? View.VISIBLE : View.GONE);
        ImageView imageView = holder.getView(R.id.ib_item_tutorial_open);
        Matrix matrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.postRotate(data.isContentShow() ? 180 : 0, imageView.getPivotX(), imageView.getPivotY());
        imageView.setImageMatrix(matrix);
    }
}
