/*
 * Binds MineListItem rows to a shared list layout. Icon and title are always set, the description
 * only when the item asks for it, and the switch image follows the item's on state. Tapping the
 * switch flips the item through updateSwitch and then reports the item, its position and its
 * holder to the registered OnMineListListener.
 */
package com.mivivel.voice.business.mine;

import android.view.View;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;

/**
 * 我的列表适配器
 */
public class MineAdapter extends SimpleAdapter<MineListItem> {
    private OnMineListListener listListener = null;

    public MineAdapter(int mLayoutRes) {
        super(mLayoutRes);
    }

    @Override
    protected void bindView(final ViewHolder holder, final MineListItem item) {
        holder.setImageResource(R.id.iv_mine_list_icon, item.getIconId());
        holder.setText(R.id.tv_mint_list_title, item.getTitle());

        if (item.isShowDescription()) {
            holder.setVisibility(R.id.tv_mine_list_description, View.VISIBLE);
            holder.setText(R.id.tv_mine_list_description, item.getDescription());
        } else {
            holder.setVisibility(R.id.tv_mine_list_description, View.GONE);
        }

        if (item.isShowSwitchButton()) {
            // The switch image is drawn from the item's stored state on every bind.
            updateSwitch(holder, item, item.isSwitchOn());
            holder.setVisibility(R.id.ib_mine_list_switch_button, View.VISIBLE);
            holder.setOnClickListener(R.id.ib_mine_list_switch_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips from the item's stored state before notifying. The listener therefore
                    // already sees the new value in item.
                    updateSwitch(holder, item, !item.isSwitchOn());
                    if (listListener != null) {
                        listListener.onSwitchButtonClick(item, holder.getItemPosition(), holder);
                    }
                }
            });
        }

    }

    public void updateSwitch(ViewHolder holder, MineListItem item, boolean isOn) {

        // Writes the state to the item before the image, so a later rebind of the row draws the
        // same image.
        item.setSwitchOn(isOn);

        if (isOn) {
            holder.setImageResource(R.id.ib_mine_list_switch_button, R.drawable.mine_switch_button_on);
        } else {
            holder.setImageResource(R.id.ib_mine_list_switch_button, R.drawable.mine_switch_button_off);
        }
    }

    public void setListListener(OnMineListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * 开关点击回调
     */
    public interface OnMineListListener {

        /**
         * Called after the switch has been flipped. The position comes from
         * holder.getItemPosition().
         */
        void onSwitchButtonClick(MineListItem item, int position, ViewHolder holder);

    }

}
