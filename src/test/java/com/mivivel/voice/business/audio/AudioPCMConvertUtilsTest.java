/*
 * Round-trips raw 16-bit PCM through AudioPCMConvertUtils. The first test writes bytes to a
 * temporary file and converts them to WAV. It then checks each field of the 44-byte little-endian
 * header and extracts the samples back. The second test hand-builds a WAV with a 12-byte fact
 * chunk ahead of the data chunk, so the extractor must seek the data chunk rather than read from
 * offset 44.
 */
package com.mivivel.voice.business.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class AudioPCMConvertUtilsTest {

    /**
     * TemporaryFolder gives each test a fresh directory that JUnit removes afterwards, so plain
     * names such as "take" can be reused between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Six bytes are three 16-bit samples; the negative bytes check that sign bits survive the
     * trip.
     */
    private static final byte[] PCM = {1, 2, 3, 4, -5, -6};

    private String write(String name, byte[] data) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /**
     * Reads a four-character chunk ID; this works because both wrap and allocate give array-backed
     * buffers whose array starts at index 0.
     */
    private static String ascii(ByteBuffer buffer, int offset) {
        return new String(buffer.array(), offset, 4, StandardCharsets.US_ASCII);
    }

    @Test
    public void pcmBecomesA16kMono16BitWavAndComesBackUnchanged() throws Exception {
        String pcm = write("take", PCM);
        String wav = pcm + ".wav";
        assertTrue(AudioPCMConvertUtils.convertPcmToWav(pcm, wav, true));
        // Passing true makes the conversion delete the source PCM file once the WAV is written.
        assertFalse(new File(pcm).exists());

        ByteBuffer h = ByteBuffer.wrap(AudioPCMConvertUtils.readAsBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + PCM.length, h.capacity());
        assertEquals("RIFF", ascii(h, 0));
        // The RIFF size counts everything after its own 8 bytes: 44 - 8 + 6 = 42.
        assertEquals(36 + PCM.length, h.getInt(4));
        assertEquals("WAVE", ascii(h, 8));
        assertEquals("fmt ", ascii(h, 12));
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));      // PCM
        assertEquals(1, h.getShort(22));      // mono
        assertEquals(16000, h.getInt(24));
        // Byte rate is 16000 samples × 1 channel × 2 bytes = 32000, and block align is 1 channel ×
        // 2 bytes.
        assertEquals(32000, h.getInt(28));    // byte rate
        assertEquals(2, h.getShort(32));      // block align
        assertEquals(16, h.getShort(34));
        assertEquals("data", ascii(h, 36));
        assertEquals(PCM.length, h.getInt(40));

        String cache = pcm + ".pcm";
        // convertWavToPcm both returns the samples and writes them to the cache path, which the
        // next assertion reads back.
        assertArrayEquals(PCM, AudioPCMConvertUtils.convertWavToPcm(wav, cache));
        assertArrayEquals(PCM, AudioPCMConvertUtils.readAsBytes(cache));
    }

    @Test
    public void wavToPcmFindsTheDataBehindAFactChunkAsSoundstretchWritesIt() throws Exception {
        // 56 bytes is the 44-byte header plus the fact chunk: 4 bytes of ID, 4 of size and a
        // 4-byte payload.
        ByteBuffer wav = ByteBuffer.allocate(56 + PCM.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 48 + 6 = 54, the total of 62 bytes minus 8; the fact payload is the
        // sample count, 6 / 2 = 3.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(48 + PCM.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16)
                .put("fact".getBytes(StandardCharsets.US_ASCII)).putInt(4).putInt(PCM.length / 2)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(PCM.length).put(PCM);
        String path = write("processed.wav", wav.array());

        assertArrayEquals(PCM, AudioPCMConvertUtils.convertWavToPcm(path, path + ".pcm"));
    }
}
