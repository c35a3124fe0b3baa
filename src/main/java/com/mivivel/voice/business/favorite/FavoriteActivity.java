/*
 * The screen that lists the favorite files. refresh rebuilds the adapter from
 * FilesHelper.getFavoriteFiles and swaps it into the list. Tapping a row plays that file with an
 * AudioPlayer. Each row's rename and delete buttons open dialogs, and confirming either one
 * changes the file and then calls refresh again. The player lives as long as the activity and is
 * released in onDestroy.
 */
package com.mivivel.voice.business.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseActivity;
import com.mivivel.voice.base.SimpleAdapter;
import com.mivivel.voice.business.audio.AudioFileManager;
import com.mivivel.voice.business.audio.AudioPlayer;
import com.mivivel.voice.dialog.FavoriteDeleteDialog;
import com.mivivel.voice.dialog.FavoriteEditDialog;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 收藏夹界面：列出收藏夹中的文件，点击播放，每行可重命名和删除
 */
public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView favoriteListView;
    private FavoriteAdapter adapter;
    private AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.favorite_title);

        player = new AudioPlayer();

        favoriteListView = findViewById(R.id.lv_favorite_list);
        // The empty view shows whenever the adapter has no rows, including after the last file is
        // deleted.
        favoriteListView.setEmptyView(findViewById(R.id.tv_favorite_empty));
        favoriteListView.setOnItemClickListener(this);
        refresh();
    }

    /**
     * 重新读取收藏夹，按文件名排序后刷新列表
     */
    private void refresh() {
        // A new adapter is built each time instead of editing the old list, so the rows come from
        // a fresh read of the files after every change.
        adapter = new FavoriteAdapter(FilesHelper.getFavoriteFiles(), R.layout.item_favorite_list);
        favoriteListView.setAdapter(adapter);
    }

    /**
     * 重命名对话框，显示不带后缀的名称
     */
    private void showEditDialog(final File file) {
        new FavoriteEditDialog(this, FileUtil.getFileName(file.getPath()),
                new FavoriteEditDialog.OnFavoriteEditDialogListener() {
                    @Override
                    public void onClickDone(String fileName) {
                        renameFavorite(file, fileName);
                    }

                    // Text typed into the field needs no handling here; only the confirmed name in
                    // onClickDone is used.
                    @Override
                    public void onEditInputText(String fileName) {
                    }
                }).show();
    }

    /**
     * 重命名，保留 .wav 后缀
     */
    private void renameFavorite(File file, String fileName) {
        // The file stays in the same folder with the default audio extension appended; refresh
        // runs whatever renameTo returns, so the list shows the actual outcome.
        file.renameTo(new File(file.getParent(), fileName + AudioFileManager.getDefAudioExtension()));
        refresh();
    }

    /**
     * 删除确认对话框，确定后删除文件
     */
    private void showDeleteDialog(final File file) {
        new FavoriteDeleteDialog(this, new FavoriteDeleteDialog.OnFavoriteDeleteDialogListener() {
            @Override
            public void onClickDone() {
                // The file is deleted only after the user confirms in the dialog.
                file.delete();
                refresh();
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // play stops any file that is already playing before it starts this one.
        player.play(adapter.getItem(position).getPath());
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player here frees the MediaPlayer and stops further callbacks once the
        // screen goes away.
        player.release();
    }

    /**
     * 收藏列表
     */
    private class FavoriteAdapter extends SimpleAdapter<File> {

        /**
         * Hands the list read from the favorites straight to SimpleAdapter, which keeps it by
         * reference.
         */
        FavoriteAdapter(ArrayList<File> files, int layoutRes) {
            super(files, layoutRes);
        }

        @Override
        protected void bindView(ViewHolder holder, final File file) {
            holder.setText(R.id.tv_item_favorite_name, FileUtil.getFileName(file.getPath()));
            // Rows are recycled, so the listeners are set again for each file.
            holder.setOnClickListener(R.id.tv_item_favorite_rename, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's file, which is why the file parameter is
                    // final.
                    showEditDialog(file);
                }
            });
            holder.setOnClickListener(R.id.tv_item_favorite_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(file);
                }
            });
        }
    }
}
