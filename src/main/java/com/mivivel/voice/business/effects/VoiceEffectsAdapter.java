/*
 * Binds each effect item in the activity's grid to a cell with its icon, its title and a selection
 * marker.
 */
package com.mivivel.voice.business.effects;

import android.view.View;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;

import java.util.ArrayList;

/**
 * VoiceEffectsActivity GridView 对应的 Adapter
 */
public class VoiceEffectsAdapter extends SimpleAdapter<VoiceEffectItem> {

    /**
     * @param mData     data
     * @param mLayoutRes layout
     */
    public VoiceEffectsAdapter(ArrayList<VoiceEffectItem> mData, int mLayoutRes) {
        super(mData, mLayoutRes);
    }

    @Override
    protected void bindView(ViewHolder holder, VoiceEffectItem data) {
        holder.setImageResource(R.id.iv_voice_effects_icon, data.getEffectsIconId());
        holder.setText(R.id.tv_voice_effects_title, data.getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected cells
        // have the same layout.
        if(data.isSelected()) {
            holder.setVisibility(R.id.iv_voice_effects_selected, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_voice_effects_selected, View.INVISIBLE);
        }
    }
}
