/*
 * Mixes a processed voice file with a background file into pcmFilePath, wraps the result as a .wav
 * alongside it, and passes that wav path to handleCallback. Mixing errors go to handleException
 * instead. The listener streams the mixed pcm into a FileOutputStream opened on pcmFilePath.
 * onMixComplete closes that stream before conversion, so the pcm is fully written before it is
 * read. The voice file goes first, so its length sets the mix length.
 */
package com.mivivel.voice.business.audio;

import com.mivivel.voice.common.task.TaskStatus;
import com.mivivel.voice.helper.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MixTask extends TaskStatus {

    private String pcmFilePath;

    private String audioFilePath;

    private String bgAudioFilePath;

    private String bgName;

    public MixTask(String pcmTmppath, String processFile, String background) {

        this.pcmFilePath = pcmTmppath;

        this.audioFilePath = processFile;

        this.bgAudioFilePath = background;
    }

    @Override
    protected void execute() throws Exception {

        AudioFileManager.getBackgroundMixFilePath(audioFilePath, bgName);

        File pcmFile = new File(pcmFilePath);

        // Closed in onMixComplete before the wav is written, and after the mix on every path.
        final FileOutputStream mixTempOutStream = new FileOutputStream(pcmFile);

        AudioMixer audioMixer = AudioMixer.createAudioMixer();

        audioMixer.setOnAudioMixListener(new AudioMixer.OnAudioMixListener() {
            @Override
            public void onMixing(byte[] data) throws IOException {
                mixTempOutStream.write(data);
            }

            @Override
            public void onMixError(int code) {
                // The code is a string resource id and becomes the exception message; an
                // IOException during mixing arrives here as 1.
                handleException(new Exception(ResourceHelper.getString(code)));
            }

            @Override
            public void onMixComplete() {
                try {
                    mixTempOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The wav is written to pcmFilePath + ".wav", so the pcm file and its wav sit side
                // by side.
                AudioPCMConvertUtils.convertPcmToWav(pcmFilePath, pcmFilePath + AudioFileManager.getDefAudioExtension(), true);

                handleCallback(pcmFilePath + AudioFileManager.getDefAudioExtension());
            }
        });

        String[] raw = new String[2];
        raw[0] = audioFilePath;
        raw[1] = bgAudioFilePath;

        try {
            audioMixer.mixAudios(raw);
        } finally {
            // Closing a FileOutputStream that onMixComplete already closed has no effect.
            mixTempOutStream.close();
        }
    }

}
