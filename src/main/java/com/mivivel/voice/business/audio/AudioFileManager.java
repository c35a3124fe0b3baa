/*
 * Builds the cache paths and file names used for recordings, effect-processed output, background
 * pcm caches and mixed results, and copies finished audio into the favorites folder. Each
 * directory getter creates its folder on every call, so any path built through one of them also
 * makes sure the folder exists. Names form a chain: a timestamp names the recording, source +
 * "_output_" + title names the processed file, and + "_mbg_" + background names the mix.
 * currentAudioFilePath is a single static slot shared by all callers.
 */
package com.mivivel.voice.business.audio;

import android.text.format.DateFormat;

import com.mivivel.voice.R;
import com.mivivel.voice.business.effects.VoiceEffectItem;
import com.mivivel.voice.helper.FilesHelper;
import com.mivivel.voice.utils.FileUtil;
import com.mivivel.voice.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AudioFileManager {

    private static final String DEF_AUDIO_EXTENSION = ".wav";
    private static final String PCM_AUDIO_EXTENSION = ".pcm";

    /**
     * Evaluated once, at class load, and joined directly to folder names, so any separator must
     * already be part of this value.
     */
    private static final String DEF_PATH = FilesHelper.getCacheFilePath();

    /**
     * Null until setCurrentAudioFilePath is called; this class only stores and returns it.
     */
    private static String currentAudioFilePath = null;

    public static void setCurrentAudioFilePath(String filePath) {
        currentAudioFilePath = filePath;
    }

    public static String getCurrentAudioFilePath() {
        return currentAudioFilePath;
    }

    public static String getDefAudioExtension() {
        return DEF_AUDIO_EXTENSION;
    }

    public static String getPcmAudioExtension() {
        return PCM_AUDIO_EXTENSION;
    }

    /**
     * 获取录音保存文件夹，并创建文件目录
     */
    public static String getRecodeDir() {
        String path = DEF_PATH + "recode" + "/";
        FilesHelper.createDir(path);
        return path;
    }

    /**
     * 获取处理过的音效保存文件夹，并创建文件目录
     */
    public static String getProcessDir() {
        String path = DEF_PATH + "process" + "/";
        FilesHelper.createDir(path);
        return path;
    }

    /**
     * 获取背景音文件夹，并创建文件目录
     */
    public static String getBackgroundDir() {
        String path = DEF_PATH + "background" + "/";
        FilesHelper.createDir(path);
        return path;
    }

    /**
     * 原始录音文件经过处理之后的文件
     *
     * @param source 原始录音文件(不含后缀)
     * @param effect 处理时所使用的参数标题
     */
    public static String getProcessFile(String source, VoiceEffectItem effect) {
        return getProcessFile(source, effect.getTitle());
    }

    public static String getProcessFile(String source, String title) {
        // Example: source "rec" with title "robot" gives rec_output_robot.wav.
        return source + "_output_" + title + DEF_AUDIO_EXTENSION;
    }

    public static String getProcessedFilePath(String source, String title) {
        return getProcessDir() + getProcessFile(source, title);
    }

    public static String getProcessedPcmFilePath(String source, String title) {
        // Same name as getProcessedFilePath but without the .wav extension, e.g. rec_output_robot.
        return getProcessDir() + source + "_output_" + title;
    }

    /**
     * 获取背景音混音之后的文件路径
     *
     * @param processFile 处理过音效的文件(可以不含后缀)
     * @param background  所添加的背景音文件标题(不含后缀)
     */
    public static String getBackgroundMixFilePath(String processFile, String background) {
        return getProcessDir() + getBackgroundMixFile(processFile, background);
    }

    public static String getBackgroundMixFile(String processFile, String background) {
        // No extension is added here: processFile "rec_output_robot" with background "rain" gives
        // rec_output_robot_mbg_rain.
        return processFile + "_mbg_" + background;
    }

    /**
     * 根据当前时间生成文件名
     */
    public static String getRecodeFile() {
        // Fourteen digits, year through second, so two recordings started within the same second
        // get the same name and path.
        return DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString();
    }

    /**
     * 录音文件的路径
     *
     * @param recodeFile  文件名，不带拓展名
     */
    public static String getRecodeFilePathWithExtension(String recodeFile) {
        return getRecodeDir() + recodeFile + DEF_AUDIO_EXTENSION;
    }

    public static String getRecodeFilePath(String recodeFile) {
        // No extension is added; AudioMixer uses this as the pcm cache for a wav input, so the
        // cache shares the recode folder with the .wav recordings.
        return getRecodeDir() + recodeFile;
    }

    /**
     * 背景音pcm缓存路径
     */
    public static String getBackgroundPcmCachePath(String filename) {
        return getBackgroundDir() + filename + PCM_AUDIO_EXTENSION;
    }

    /**
     * 清除所有录音文件
     */
    public static void clearRecodeFile() {
        File recodeFileDir = new File(getRecodeDir());
        FilesHelper.deleteFileContainer(recodeFileDir);
    }

    /**
     * 清除所有处理过的文件
     */
    public static void clearProcessFile() {
        File processFileDir = new File(getProcessDir());
        FilesHelper.deleteFileContainer(processFileDir);
    }

    /**
     * 收藏夹中的文件路径
     */
    public static String getFavoriteFilePath(String filename) {

        // The "/" is added here, unlike the cache directory getters, whose paths already end in
        // "/".
        return FilesHelper.getFavoriteFilePath() + "/" + filename;
    }

    public static void saveAudioToFavorite(String path) {
        // A null path or a missing file shows the failure toast and copies nothing.
        if(path == null || !new File(path).exists()) {
            ToastUtil.show(R.string.voice_effects_save_fail);
            return;
        }

        saveAudioToFavorite(new File(path));
        ToastUtil.show(R.string.voice_effects_save_success);
    }

    /**
     * Silent variant: on a null or missing file it returns without a toast; otherwise it copies
     * the file into the favorites folder.
     */
    public static void saveAudioToFavorite(File file) {

        if(file == null) {
            return;
        }

        if(!file.exists()) {
            return;
        }

        FileUtil.copyFileToPath(file, FilesHelper.getFavoriteFilePath());
    }
}
