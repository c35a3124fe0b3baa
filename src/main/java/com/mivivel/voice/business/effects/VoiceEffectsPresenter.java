/*
 * Loads voice effect sections from a JSON asset and keeps two parallel lists of sections, one of
 * voice-changing items and one of background items, plus one grid entry per section. updateEffects
 * refills each grid's shown list from one side and notifies its adapter. updateSelectedStatus
 * clears every item on the given item's side and then sets that item's flag. The constructor loads
 * the data before it builds the grids, and only then selects the original-sound item, first on the
 * background side and then on the effect side.
 */
package com.mivivel.voice.business.effects;

import android.content.Context;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BasePresenter;
import com.mivivel.voice.widget.CommonGridViewItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * VoiceEffectsActivity 的 Presenter
 * 从 assets 中的声效数据读出各节（常用声效、高级声效），每节分成变声声效和背景音效两份；
 * 每节对应一个格子，格子显示哪一份由 updateEffects 决定
 */
public class VoiceEffectsPresenter implements BasePresenter {

    /**
     * 声效数据：节的数组，每节 {"title": 节标题, "items": [声效...]}，
     * 声效的键为 icon、title、pv、tv、ib、fn（见 VoiceEffectItem），"ib": true 的是背景音效
     */
    private static final String EFFECTS_ASSET = "voice_effects.json";
    /**
     * Each item's title is compared to this exactly to find the original-sound entry.
     */
    private static final String ORIGIN_TITLE = "原声";

    private Context context;
    // 各节的变声声效
    private ArrayList<VoiceEffectSectionItem> effectSections = new ArrayList<>();
    // 各节的背景音效，与 effectSections 一一对应
    private ArrayList<VoiceEffectSectionItem> backgroundSections = new ArrayList<>();
    // 每节一个格子；格子的列表与 adapter 共用，切换时只换列表内容
    private ArrayList<CommonGridViewItem<VoiceEffectItem>> gridViewItems = new ArrayList<>();

    public VoiceEffectsPresenter(Context context) {
        this.context = context;
        loadEffects();

        for (VoiceEffectSectionItem section : effectSections) {
            // The grid gets a copy, so updateEffects can clear and refill the shown list without
            // touching the section's own list.
            ArrayList<VoiceEffectItem> showItems = new ArrayList<>(section.getSectionList());
            CommonGridViewItem<VoiceEffectItem> gridViewItem = new CommonGridViewItem<>(section.getSectionTitle());
            gridViewItem.setGridViewItems(showItems);
            gridViewItem.setGridViewLayoutId(R.layout.voice_effects_grid_item);
            gridViewItem.setAdapter(new VoiceEffectsAdapter(showItems, R.layout.voice_effects_grid_item));
            gridViewItems.add(gridViewItem);
        }

        // 开始时声效和背景音都是原声
        selectOriginItem(backgroundSections);
        selectOriginItem(effectSections);
    }

    private void loadEffects() {
        try {
            // A missing asset or bad JSON is only logged and keeps the sections loaded so far; a
            // failure inside a section drops that section from both lists, so the two lists stay
            // the same length.
            JSONArray sections = new JSONArray(readAsset(EFFECTS_ASSET));
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // optString gives an empty title when the key is absent, while a missing items
                // array throws and ends the loading.
                String title = section.optString("title");
                ArrayList<VoiceEffectItem> effects = new ArrayList<>();
                ArrayList<VoiceEffectItem> backgrounds = new ArrayList<>();
                JSONArray items = section.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    VoiceEffectItem item = new VoiceEffectItem(items.getJSONObject(j));
                    if (item.isBackground()) {
                        backgrounds.add(item);
                    } else {
                        effects.add(item);
                    }
                }
                // Both lists get an entry for every section, even an empty one, so index i means
                // the same section in both.
                effectSections.add(createSection(title, effects));
                backgroundSections.add(createSection(title, backgrounds));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private VoiceEffectSectionItem createSection(String title, ArrayList<VoiceEffectItem> list) {
        VoiceEffectSectionItem section = new VoiceEffectSectionItem();
        section.setSectionTitle(title);
        section.setSectionList(list);
        return section;
    }

    private String readAsset(String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public int getGridViewItemSize() {
        return gridViewItems.size();
    }

    public CommonGridViewItem<VoiceEffectItem> getGridViewItem(int index) {
        return gridViewItems.get(index);
    }

    /**
     * 格子显示背景音效（isBackground 为 true）或变声声效
     */
    public void updateEffects(boolean isBackground) {
        // Index i in either section list matches grid entry i, because both were built from the
        // same loop over the sections.
        ArrayList<VoiceEffectSectionItem> sections = isBackground ? backgroundSections : effectSections;
        for (int i = 0; i < gridViewItems.size(); i++) {
            ArrayList<VoiceEffectItem> showItems = gridViewItems.get(i).getGridViewItems();
            showItems.clear();
            // The item objects are shared, not copied, so selection flags set on them show on
            // whichever side is displayed.
            showItems.addAll(sections.get(i).getSectionList());
            gridViewItems.get(i).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 设置 item 的选中状态，同类（变声或背景）的其它声效都不选中
     */
    public void updateSelectedStatus(VoiceEffectItem item, boolean isSelected) {
        // Only the item's own side is cleared, so a background item can stay selected next to a
        // selected voice effect.
        ArrayList<VoiceEffectSectionItem> sections = item.isBackground() ? backgroundSections : effectSections;
        for (VoiceEffectSectionItem section : sections) {
            for (VoiceEffectItem effect : section.getSectionList()) {
                effect.setSelected(false);
            }
        }
        item.setSelected(isSelected);
        // Every grid is refreshed, since the item that was selected before may sit in a different
        // section.
        for (CommonGridViewItem<VoiceEffectItem> gridViewItem : gridViewItems) {
            gridViewItem.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 选中变声声效中的原声
     */
    public void selectOriginItem() {
        // Only the voice-changing side is reset; the background selection stays as it is.
        selectOriginItem(effectSections);
    }

    private void selectOriginItem(ArrayList<VoiceEffectSectionItem> sections) {
        for (VoiceEffectSectionItem section : sections) {
            for (VoiceEffectItem effect : section.getSectionList()) {
                // The first item with the original-sound title is selected; if there is none,
                // nothing changes.
                if (ORIGIN_TITLE.equals(effect.getTitle())) {
                    updateSelectedStatus(effect, true);
                    // The method returns at the first match, because updateSelectedStatus has
                    // already cleared the other items on that side.
                    return;
                }
            }
        }
    }
}
