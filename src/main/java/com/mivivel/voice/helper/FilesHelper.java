/*
 * Resolves directories under the app's cache and files folders through BaseApplication's instance,
 * and lists or clears the regular files in them. getFavoriteFiles reads its folder through
 * getFavoriteFilePath, so each listing first makes sure the favorites folder exists.
 */
package com.mivivel.voice.helper;

import com.mivivel.voice.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 应用文件目录辅助类
 */
public class FilesHelper {

    private static final String FAVORITE_DIR = "favorite";

    /**
     * 应用缓存目录，以 "/" 结尾
     */
    public static String getCacheFilePath() {
        // The trailing slash lets callers append a file name by plain string concatenation.
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/";
    }

    public static void createDir(String path) {
        File dir = new File(path);
        // Does nothing when the path already exists, even as a plain file, and the result of
        // mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除目录中的文件
     */
    public static void deleteFileContainer(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read; subdirectories are
        // skipped below, so only the direct files are deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 收藏夹目录，不以 "/" 结尾，不存在时创建
     */
    public static String getFavoriteFilePath() {
        String path = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + FAVORITE_DIR;
        createDir(path);
        return path;
    }

    /**
     * 收藏夹中的文件，按文件名排序
     */
    public static ArrayList<File> getFavoriteFiles() {
        ArrayList<File> favorites = new ArrayList<>();
        File[] files = new File(getFavoriteFilePath()).listFiles();
        if (files != null) {
            // File compares by full pathname and every entry shares the same folder, so this
            // orders by file name; sorting before the isFile filter keeps that order in the
            // result.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    favorites.add(file);
                }
            }
        }
        return favorites;
    }
}
