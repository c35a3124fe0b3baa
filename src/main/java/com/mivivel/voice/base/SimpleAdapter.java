/*
 * A generic ListView adapter over one list of items and one row layout. getView inflates a row
 * only when no recycled view is given, keeps a ViewHolder in the row's tag, records the position
 * and hands the holder and item to the subclass's bindView. add appends an item and refreshes the
 * list. The holder looks child views up by id once and caches them.
 */
package com.mivivel.voice.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 通用列表适配器：一个数据列表，一种行布局，子类只需实现 bindView
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

    private ArrayList<T> mData;
    private int mLayoutRes;

    public SimpleAdapter(ArrayList<T> data, int layoutRes) {
        // The list is kept by reference, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    public SimpleAdapter(int layoutRes) {
        this(new ArrayList<T>(), layoutRes);
    }

    public void add(T data) {
        mData.add(data);
        // Tells the attached list view to redraw so that the new row appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a row slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; a recycled convertView already carries its ViewHolder in the
        // tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled holder still has its last position, so the position is overwritten before
        // bindView, which may read it through getItemPosition.
        holder.position = position;
        bindView(holder, getItem(position));
        return convertView;
    }

    protected abstract void bindView(ViewHolder holder, T data);

    /**
     * 行视图的缓存，按 id 查找子控件
     */
    public static class ViewHolder {
        private final View mItemView;
        /**
         * Maps a view id to the child found for it; an id with no child caches null and is
         * searched again on the next call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private int position;

        ViewHolder(View itemView) {
            this.mItemView = itemView;
        }

        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                mViews.put(id, view);
            }
            // This cast is unchecked: the type the caller asks for must match the real view class,
            // or a ClassCastException is thrown where the result is used.
            return (V) view;
        }

        public int getItemPosition() {
            return position;
        }

        public void setText(int id, CharSequence text) {
            this.<TextView>getView(id).setText(text);
        }

        public void setImageResource(int id, int res) {
            this.<ImageView>getView(id).setImageResource(res);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
