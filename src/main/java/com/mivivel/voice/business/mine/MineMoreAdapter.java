/*
 * Binds MineListItem rows for the secondary settings list, showing either the description text or
 * the indicator image, never both.
 */
package com.mivivel.voice.business.mine;

import android.view.View;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;

/**
 * 其他设置列表
 */
public class MineMoreAdapter extends SimpleAdapter<MineListItem> {

    public MineMoreAdapter(int mLayoutRes) {
        super(mLayoutRes);
    }

    @Override
    protected void bindView(ViewHolder holder, MineListItem item) {
        holder.setImageResource(R.id.iv_mine_list_icon, item.getIconId());
        holder.setText(R.id.tv_mint_list_title, item.getTitle());

        // In MineMoreActivity only the about-us row has a description, so it shows the version
        // text in place of the indicator.
        if (item.isShowDescription()) {
            holder.setVisibility(R.id.iv_mine_list_indicator, View.GONE);
            holder.setVisibility(R.id.tv_mine_list_description, View.VISIBLE);
            holder.setText(R.id.tv_mine_list_description, item.getDescription());
        } else {
            holder.setVisibility(R.id.iv_mine_list_indicator, View.VISIBLE);
            holder.setVisibility(R.id.tv_mine_list_description, View.GONE);
        }

    }

}
