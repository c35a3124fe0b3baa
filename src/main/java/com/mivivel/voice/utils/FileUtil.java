/*
 * Small file helpers that split a path into base name and extension, read a whole file into bytes,
 * and copy a file or an asset through the shared copy loop. getAssetsCacheFile places its copies
 * in FilesHelper's cache directory and reuses a copy that is already there.
 */
package com.mivivel.voice.utils;

import android.content.Context;

import com.mivivel.voice.helper.FilesHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 扩展名，不含 "."，如 "wav"
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a/b.tar.gz" gives "gz", a name with no dot gives "", and
        // ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 不含目录和扩展名的文件名
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Mirrors getExtension: "a/b.tar.gz" gives "b.tar", and ".nomedia" gives an empty name.
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static boolean isFileExistence(String path) {
        return path != null && new File(path).exists();
    }

    public static byte[] readFile(File file) throws IOException {
        // The array is sized from the file length at call time; the loop stops when the array is
        // full or read reports end of stream.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * 以同名复制到目标目录
     */
    public static void copyFileToPath(File file, String dirPath) {
        try {
            copy(new FileInputStream(file), new File(dirPath, file.getName()));
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell from here whether the copy
            // exists.
            e.printStackTrace();
        }
    }

    /**
     * 将 assets 中的文件复制到缓存目录（只复制一次），返回副本路径
     */
    public static String getAssetsCacheFile(Context context, String assetName) {
        File cacheFile = new File(FilesHelper.getCacheFilePath(), assetName);
        // An existing file is returned as it is, so a changed asset is not copied again until the
        // cache file is removed; the path is returned even when the copy fails.
        if (!cacheFile.exists()) {
            try {
                copy(context.getAssets().open(assetName), cacheFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheFile.getAbsolutePath();
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; copy closes both streams, so callers hand over
            // ownership of the input stream they pass.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
