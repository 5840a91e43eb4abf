package com.obmebex.gdx.media.processing;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads and writes 16-bit mono PCM as WAV files.
 */
public final class AudioWriter {

    private static final int HEADER = 44;

    private AudioWriter() {
    }

    /** The PCM data of a WAV file (what follows its 44-byte header). */
    public static byte[] read(FileHandle file) {
        byte[] wav = file.readBytes();
        byte[] pcm = new byte[Math.max(0, wav.length - HEADER)];
        System.arraycopy(wav, Math.min(HEADER, wav.length), pcm, 0, pcm.length);
        return pcm;
    }

    /** Writes the PCM as a WAV file; pitch scales the sample rate written in the header. */
    public static void write(byte[] pcm, FileHandle file, int sampleRate, float pitch) throws IOException {
        int rate = Math.round(sampleRate * pitch);
        ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        file.writeBytes(header.array(), false);
        file.writeBytes(pcm, true);
    }
}
