/*
 * Mixes several audio files into one 16-bit little-endian pcm buffer and reports the result
 * through OnAudioMixListener. mixAudios first loads each input as raw pcm bytes. A wav goes
 * through a cached pcm copy beside the recordings, an mp3 goes through a cached pcm copy in the
 * background folder decoded by TransPCMHandlerPure, and any other file is read directly. All
 * buffers then go to the subclass's mixRawAudioBytes, and createAudioMixer always supplies
 * AutoAlignAudioMixer. The calling thread stays blocked the whole time, including while an mp3
 * decodes.
 */
package com.mivivel.voice.business.audio;

import com.mivivel.voice.R;
import com.mivivel.voice.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AudioMixer {

    /**
     * Error codes passed to onMixError are string resource ids, so a listener can turn them into a
     * message, as MixTask does.
     */
    public final static int MIX_ERROR_FILE_NOT_EXISTENCE = R.string.voice_effectd_mix_error_file_not_exist;
    public final static int MIX_ERROR_FILE_DAMAGED = R.string.voice_effectd_mix_error_file_damaged;

    private OnAudioMixListener mOnAudioMixListener;

    public static Exception error = null;

    public static AudioMixer createAudioMixer() {
        return new AutoAlignAudioMixer();
    }

    public void setOnAudioMixListener(OnAudioMixListener l) {
        mOnAudioMixListener = l;
    }

    public void mixAudios(String[] rawAudioFiles) {

        int length = rawAudioFiles.length;

        FileInputStream[] ins = new FileInputStream[length];

        byte[][] rawAudioBytes = new byte[length][];

        try {

            for (int index = 0; index < length; index++) {

                // check wav or mp3

                byte[] readAll = null;

                // Any extension other than "wav" or "mp3" is treated as raw pcm by the final
                // branch.
                if(FileUtil.getExtension(rawAudioFiles[index]).equals("wav")) {

                    // transfer to pcm
                    String pcmFile = AudioFileManager.getRecodeFilePath(FileUtil.getFileName(rawAudioFiles[index]));

                    // An existing pcm copy is reused, so a wav replaced under the same name keeps
                    // mixing the old cached pcm until that cache is cleared.
                    if(!FileUtil.isFileExistence(pcmFile)) {
                        readAll = AudioPCMConvertUtils.convertWavToPcm(rawAudioFiles[index], pcmFile);
                    } else {
                        readAll = FileUtil.readFile(new File(pcmFile));
                    }

                } else if(FileUtil.getExtension(rawAudioFiles[index]).equals("mp3")) {
                    // transfer to pcm

                    String pcmFile = AudioFileManager.getBackgroundPcmCachePath(FileUtil.getFileName(rawAudioFiles[index]));

                    // check exist
                    if(!FileUtil.isFileExistence(rawAudioFiles[index])) {
                        // Only mp3 inputs are checked for existence up front; this path reports
                        // the error and returns without calling onMixing or onMixComplete.
                        if(mOnAudioMixListener != null) {
                            mOnAudioMixListener.onMixError(MIX_ERROR_FILE_NOT_EXISTENCE);
                        }
                        return;
                    }

                    // Decoding happens only on the first use of an mp3; after that, the pcm cache
                    // in the background folder is read directly.
                    if(!FileUtil.isFileExistence(pcmFile)) {
                        // Set on the decoder's thread: 1 once it succeeds, -1 once it fails.
                        final AtomicInteger decodeState = new AtomicInteger();

                        TransPCMHandlerPure transPCMHandlerPure = new TransPCMHandlerPure(rawAudioFiles[index], pcmFile);
                        transPCMHandlerPure.setListener(new TransPCMHandlerPure.OnProgressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int max, int progress) {
                            }

                            @Override
                            public void onSuccess() {
                                decodeState.set(1);
                            }

                            @Override
                            public void onFail() {
                                decodeState.set(-1);
                            }
                        });
                        // The loop below waits until one of the callbacks sets the flag, checking
                        // once per second, so each mp3 decode adds up to a second of waiting after
                        // it finishes.
                        transPCMHandlerPure.start();

                        // wait for the decoder to finish
                        while (decodeState.get() == 0) {
                            Thread.sleep(1000);
                        }

                        // A failed decode leaves readAll null, which the check below reports.
                        if (decodeState.get() > 0) {
                            readAll = FileUtil.readFile(new File(pcmFile));
                        }

                    } else {
                        readAll = FileUtil.readFile(new File(pcmFile));
                    }

                } else { //pcm
                    readAll = AudioPCMConvertUtils.readAsBytes(rawAudioFiles[index]);
                }

                // An empty, unread or undecodable input stops the mix with an error, as a missing mp3 does.
                if (readAll != null && readAll.length > 0) {
                    rawAudioBytes[index] = readAll;
                } else {
                    if(mOnAudioMixListener != null) {
                        mOnAudioMixListener.onMixError(MIX_ERROR_FILE_DAMAGED);
                    }
                    return;
                }
            }

            // Buffers keep the order of rawAudioFiles, and the mixers treat index 0 as the
            // reference length.
            byte[] mixedRawAudioBytes = mixRawAudioBytes(rawAudioBytes);
            // A null or empty mix skips onMixing but still reaches onMixComplete.
            if (mixedRawAudioBytes != null && mOnAudioMixListener != null && mixedRawAudioBytes.length != 0) {
                mOnAudioMixListener.onMixing(mixedRawAudioBytes);
            }

            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixComplete();
            }

        } catch (IOException e) {
            e.printStackTrace();

            if (mOnAudioMixListener != null) {
                // An IOException, including one thrown by the listener's onMixing, is reported
                // with the literal code 1 rather than either constant, and onMixComplete is not
                // called.
                mOnAudioMixListener.onMixError(1);
            }

        } catch (InterruptedException e) {
            // An interrupt during the mp3 wait ends the mix without any listener call.
            e.printStackTrace();
        } finally {
            try {
                for (FileInputStream in : ins) {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives one non-empty pcm buffer per input, in input order; implementations may resize or
     * overwrite those arrays, and may return null when there is no output.
     */
    public abstract byte[] mixRawAudioBytes(byte[][] bMulRoadAudios);

    public interface OnAudioMixListener {
        /**
         * Called at most once per mixAudios run, with the whole mix as one array.
         */
        void onMixing(byte[] data) throws IOException;

        void onMixError(int code);

        void onMixComplete();
    }

    public static class AudioMixException extends IOException {
        private static final long serialVersionUID = -1344782236320621800L;

        public AudioMixException(String str) {
            super(str);
        }
    }

    /**
     * Mixes by plain averaging: each output sample is the sum of the aligned input samples divided
     * by the number of inputs, truncated toward zero.
     */
    private static class AverageAudioMixer extends AudioMixer {

        @Override
        public byte[] mixRawAudioBytes(byte[][] bMulRoadAudios) {

            if (bMulRoadAudios == null || bMulRoadAudios.length == 0) {
                return null;
            }

            // The output is written back into the first input's array, so input 0 sets the output
            // length and its contents are overwritten.
            byte[] realMixAudio = bMulRoadAudios[0];

            if (realMixAudio == null) {
                return null;
            }

            int row = bMulRoadAudios.length;

            if (bMulRoadAudios.length == 1) {
                return realMixAudio;
            }

            // Only longer inputs are cut to input 0's length; shorter ones keep their length, and
            // only input 1 is covered by the wraparound below.
            for (int rw = 0; rw < bMulRoadAudios.length; ++rw) {
                if (bMulRoadAudios[rw].length > realMixAudio.length) {
                    bMulRoadAudios[rw] = Arrays.copyOfRange(bMulRoadAudios[rw], 0, realMixAudio.length);
                }
            }

            int col = realMixAudio.length / 2;

            short[][] sMulRoadAudios = (short[][]) Array.newInstance(short.class, row, col);

            for (int r = 0; r < row; ++r) {
                for (int c = 0; c < col; ++c) {
                    // Example: if input 1 is 6 bytes long, sample c = 4 reads bytes 8 % 6 = 2 and
                    // 3, so a short background repeats from its start.
                    if (r == 1 && c * 2 >= bMulRoadAudios[1].length) { // 背景音较短时循环取样
                        int indx = (c * 2) % bMulRoadAudios[1].length;
                        // Samples are read low byte first: bytes 0x34 then 0x12 give 0x1234.
                        sMulRoadAudios[r][c] = (short) ((bMulRoadAudios[r][indx] & 0xff) | ((bMulRoadAudios[r][indx + 1] & 0xff) << 8));
                    } else {
                        sMulRoadAudios[r][c] = (short) ((bMulRoadAudios[r][c * 2] & 0xff) | ((bMulRoadAudios[r][c * 2 + 1] & 0xff) << 8));
                    }
                }
            }

            short[] sMixAudio = new short[col];
            int mixVal;
            int sr;
            for (int sc = 0; sc < col; ++sc) {
                mixVal = 0;
                sr = 0;

                for (; sr < row; ++sr) {
                    mixVal += sMulRoadAudios[sr][sc];
                }

                // Example with samples 30000 and 20000: their int sum, 50000, would overflow a
                // short, but dividing by 2 gives 25000, so the average stays in range.
                sMixAudio[sc] = (short) (mixVal / row);
            }

            // The loop reuses sr as the sample index and writes the samples back little-endian; an
            // odd final byte keeps its input value.
            for (sr = 0; sr < col; ++sr) {
                realMixAudio[sr * 2] = (byte) (sMixAudio[sr] & 0x00FF);
                realMixAudio[sr * 2 + 1] = (byte) ((sMixAudio[sr] & 0xFF00) >> 8);
            }

            return realMixAudio;
        }

    }

    /**
     * 对齐各路长度后混音：每个采样取 sum(x^2 * sign(x)) / sum(|x|)
     */
    private static class AutoAlignAudioMixer extends AudioMixer {

        /**
         * Like the average mixer, this one overwrites input 0's array with the result, so input 0
         * fixes the output length.
         */
        @Override
        public byte[] mixRawAudioBytes(byte[][] bMulRoadAudios) {

            if (bMulRoadAudios == null || bMulRoadAudios.length == 0) {
                return null;
            }

            byte[] realMixAudio = bMulRoadAudios[0];
            int row = bMulRoadAudios.length;

            if (bMulRoadAudios.length == 1) {
                return realMixAudio;
            }

            // Each input is cut or padded to input 0's length; copyOfRange fills past the end with
            // zero bytes, so a shorter background ends in silence rather than repeating.
            for (int rw = 0; rw < bMulRoadAudios.length; rw++) {
                if (bMulRoadAudios[rw].length != realMixAudio.length) {

                    bMulRoadAudios[rw] = Arrays.copyOfRange(bMulRoadAudios[rw], 0, realMixAudio.length);
                }
            }

            int col = realMixAudio.length / 2;

            short[][] sMulRoadAudios = (short[][]) Array.newInstance(short.class, row, col);

            for (int r = 0; r < row; r++) {
                for (int c = 0; c < col; c++) {
                    sMulRoadAudios[r][c] = (short) ((bMulRoadAudios[r][c * 2] & 0xff) | ((bMulRoadAudios[r][c * 2 + 1] & 0xff) << 8));
                }
            }

            short[] sMixAudio = new short[col];
            int sr;
            for (int sc = 0; sc < col; ++sc) {
                double wValue = 0;
                double absSumVal = 0;

                for (sr = 0; sr < row; ++sr) {
                    // Example with samples 300 and -100: wValue = 90000 - 10000 = 80000 and
                    // absSumVal = 400, giving 200. Louder inputs dominate, and since the result is
                    // an average of the inputs weighted by their magnitudes, it never exceeds the
                    // largest input's magnitude and fits a short.
                    wValue += Math.pow(sMulRoadAudios[sr][sc], 2) * Math.signum(sMulRoadAudios[sr][sc]);
                    absSumVal += Math.abs(sMulRoadAudios[sr][sc]);
                }

                // When every input is silent, absSumVal is 0, so the sample is set to 0 instead of
                // dividing by zero.
                sMixAudio[sc] = absSumVal == 0 ? 0 : ((short) (wValue / absSumVal));
            }

            for (sr = 0; sr < col; ++sr) {
                realMixAudio[sr * 2] = (byte) (sMixAudio[sr] & 0x00FF);
                realMixAudio[sr * 2 + 1] = (byte) ((sMixAudio[sr] & 0xFF00) >> 8);
            }

            return realMixAudio;
        }
    }

    /**
     * 将各路 16 位采样交错排列为多声道数据，第二路不足时循环取样
     */
    private static class ChannelAlignAudioMixer extends AudioMixer {

        /**
         * Interleaves rather than mixes: with two inputs, each 16-bit sample becomes A-low A-high
         * B-low B-high, so the output is roadLen times the length of input 0.
         */
        @Override
        public byte[] mixRawAudioBytes(byte[][] bMulRoadAudios) {

            int roadLen = bMulRoadAudios.length;

            if (roadLen == 1) {
                return bMulRoadAudios[0];
            }

            int maxRoadByteLen = bMulRoadAudios[0].length;

            byte[] resultMixData = new byte[maxRoadByteLen * roadLen];

            // mix
            for (int i = 0; i != maxRoadByteLen; i += 2) {
                for (int r = 0; r != roadLen; r++)

                {
                    // Example with two inputs at i = 4: input 0's bytes 4-5 go to positions 8-9,
                    // and input 1's bytes go to 10-11.
                    int pos = (i * roadLen) + r * 2;

                    if (r == 1) {
                        // Input 1 restarts from its beginning when it is shorter; at 6 bytes long
                        // and i = 8, it reads bytes 2 and 3.
                        int offsetCount = i % bMulRoadAudios[1].length;

                        resultMixData[pos] = bMulRoadAudios[r][offsetCount];
                        resultMixData[pos + 1] = bMulRoadAudios[r][offsetCount + 1];

                    } else {
                        resultMixData[pos] = bMulRoadAudios[r][i];
                        resultMixData[pos + 1] = bMulRoadAudios[r][i + 1];
                    }
                }
            }

            return resultMixData;
        }
    }

}
