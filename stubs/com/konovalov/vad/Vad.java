// Stands in for the android-vad library's detector (not served by Maven Central); members under the library's names.
package com.konovalov.vad;

/**
 * Tells voice from silence by a frame's loudness (RMS of 16-bit samples), the threshold rising
 * with the configured mode.
 */
public class Vad {

    private static final double[] THRESHOLDS = {300, 400, 600, 800};

    private final VadConfig config;
    private boolean started;

    public Vad(VadConfig config) {
        this.config = config;
    }

    /** Starts detecting. */
    public void start() {
        started = true;
    }

    /** Stops detecting. */
    public void stop() {
        started = false;
    }

    /** Whether the frame holds voice; false while stopped. */
    public boolean isSpeech(short[] frame) {
        if (!started || frame.length == 0) {
            return false;
        }
        double sum = 0;
        for (short s : frame) {
            sum += (double) s * s;
        }
        return Math.sqrt(sum / frame.length) >= THRESHOLDS[config.mode.ordinal()];
    }
}
