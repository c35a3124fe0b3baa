/*
 * A floating-window panel that lists the favorite files. initView inflates the layout into this
 * view and fills a list from FilesHelper.getFavoriteFiles, using an anonymous SimpleAdapter that
 * shows each file's name. It registers this view both for the close button and for taps on rows.
 * Both events go to the listener, which receives the file path instead of the file being played
 * here. The list is read once, when the view is built.
 */
package com.mivivel.voice.business.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.utils.FileUtil;

import java.io.File;

/**
 * 悬浮窗的收藏弹框：列出收藏夹中的文件，点击一行交给监听者播放，关闭按钮关闭弹框
 */
public class FavoriteFloatView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView favoriteListView;
    private SimpleAdapter<File> adapter;
    private OnFavoriteFloatListener listener;

    public interface OnFavoriteFloatListener {
        void onCloseButtonClick();
        void onListItemClick(String filePath);
    }

    public FavoriteFloatView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_float_favorite, this);

        view.findViewById(R.id.tv_float_favorite_close).setOnClickListener(this);

        favoriteListView = view.findViewById(R.id.lv_float_favorite_list);
        adapter = new SimpleAdapter<File>(FilesHelper.getFavoriteFiles(), R.layout.view_float_favorite_item) {
            @Override
            protected void bindView(ViewHolder holder, File file) {
                // Each row shows only the name that FileUtil.getFileName takes from the file path.
                holder.setText(R.id.tv_float_favorite_name, FileUtil.getFileName(file.getPath()));
            }
        };
        favoriteListView.setAdapter(adapter);
        favoriteListView.setOnItemClickListener(this);
    }

    public void setListener(OnFavoriteFloatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The id check limits this general click handler to the close button, the only view it is
        // registered on.
        if (view.getId() == R.id.tv_float_favorite_close && listener != null) {
            listener.onCloseButtonClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Only the path is passed on, so how the file is played is left to the listener.
            listener.onListItemClick(adapter.getItem(position).getPath());
        }
    }
}
