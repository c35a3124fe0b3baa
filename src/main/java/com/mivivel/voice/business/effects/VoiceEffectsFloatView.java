/*
 * A floating-window panel that shows voice effects in a grid and passes taps on to a listener.
 * initView inflates the layout into this view, builds a VoiceEffectsFloatAdapter over the list
 * from loadVoiceEffects, and makes this view the grid's click handler. onItemClick maps the tapped
 * position back to that adapter's item.
 */
package com.mivivel.voice.business.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivivel.voice.R;

import java.util.ArrayList;

/**
 * 悬浮窗的音效弹框：以网格列出内置的变声音效（不含背景音效），点击交给监听者处理
 */
public class VoiceEffectsFloatView extends LinearLayout implements AdapterView.OnItemClickListener {

    private GridView effectsGridView;
    private VoiceEffectsFloatAdapter adapter;
    private OnEffectsFloatListener listener;

    public interface OnEffectsFloatListener {
        void onGridViewItemClick(VoiceEffectItem item, int position);
    }

    public VoiceEffectsFloatView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Using this view as the root attaches the inflated layout's views to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_float_voice_effects, this);

        effectsGridView = view.findViewById(R.id.gv_float_voice_effects);
        adapter = new VoiceEffectsFloatAdapter(loadVoiceEffects(context), R.layout.view_float_voice_effects_item);
        effectsGridView.setAdapter(adapter);
        effectsGridView.setOnItemClickListener(this);
    }

    /**
     * 音效数据由 VoiceEffectsPresenter 读入；新建的 presenter 各节格子显示的是变声声效（不含背景音效），
     * 这里把各节（常用、高级）依次合成一个列表
     */
    private ArrayList<VoiceEffectItem> loadVoiceEffects(Context context) {
        VoiceEffectsPresenter presenter = new VoiceEffectsPresenter(context);
        ArrayList<VoiceEffectItem> effects = new ArrayList<>();
        // Section order is kept, so the grid shows the sections one after another.
        for (int i = 0; i < presenter.getGridViewItemSize(); i++) {
            effects.addAll(presenter.getGridViewItem(i).getGridViewItems());
        }
        return effects;
    }

    public void setListener(OnEffectsFloatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes the merged list, not a single section, so it is the item's place
            // across all sections together.
            listener.onGridViewItemClick(adapter.getItem(position), position);
        }
    }
}
