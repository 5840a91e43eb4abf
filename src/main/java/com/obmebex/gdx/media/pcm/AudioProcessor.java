package com.obmebex.gdx.media.pcm;

/**
 * 16-bit little-endian mono PCM helpers; levels are RMS in 0..1 of full scale.
 */
public final class AudioProcessor {

    private AudioProcessor() {
    }

    public static float computeRms(short[] samples) {
        if (samples.length == 0) {
            return 0;
        }
        double sum = 0;
        for (short s : samples) {
            double v = s / 32768.0;
            sum += v * v;
        }
        return (float) Math.sqrt(sum / samples.length);
    }

    public static byte[] toBytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    public static short[] toShorts(byte[] bytes) {
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    /** Scales every sample by gain, clipped to the 16-bit range. */
    public static byte[] applyGain(byte[] pcm, float gain) {
        short[] samples = toShorts(pcm);
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(samples[i] * gain)));
        }
        return toBytes(samples);
    }

    /**
     * Drops the quiet segments (of segmentLength samples) at the start, up to the first one louder
     * than startMaxRms, and at the end, back to the last one louder than endMaxRms.
     */
    public static byte[] trimSilence(byte[] pcm, int segmentLength, float startMaxRms, float endMaxRms) {
        short[] samples = toShorts(pcm);
        int segments = (samples.length + segmentLength - 1) / segmentLength;
        int first = 0;
        while (first < segments && rms(samples, first, segmentLength) <= startMaxRms) {
            first++;
        }
        int last = segments - 1;
        while (last > first && rms(samples, last, segmentLength) <= endMaxRms) {
            last--;
        }
        int from = Math.min(samples.length, first * segmentLength);
        int to = Math.min(samples.length, (last + 1) * segmentLength);
        short[] kept = new short[Math.max(0, to - from)];
        System.arraycopy(samples, from, kept, 0, kept.length);
        return toBytes(kept);
    }

    private static float rms(short[] samples, int segment, int segmentLength) {
        int from = segment * segmentLength;
        short[] part = new short[Math.min(segmentLength, samples.length - from)];
        System.arraycopy(samples, from, part, 0, part.length);
        return computeRms(part);
    }
}
