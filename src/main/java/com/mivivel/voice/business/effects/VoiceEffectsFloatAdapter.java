/*
 * Binds effect items to the cells of the floating effects grid, showing only each item's icon and
 * title, with no selection marker.
 */
package com.mivivel.voice.business.effects;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;

import java.util.ArrayList;

/**
 * VoiceEffectsFloat GridView 对应的 VoiceEffectsFloatAdapter
 */

public class VoiceEffectsFloatAdapter extends SimpleAdapter<VoiceEffectItem> {


    /**
     * @param mData     data
     * @param mLayoutRes layout
     */
    public VoiceEffectsFloatAdapter(ArrayList<VoiceEffectItem> mData, int mLayoutRes) {
        super(mData, mLayoutRes);
    }

    @Override
    protected void bindView(ViewHolder holder, VoiceEffectItem data) {
        holder.setImageResource(R.id.iv_float_effect_icon, data.getEffectsIconId());
        holder.setText(R.id.tv_float_effect_name, data.getTitle());
    }
}
