// Stands in for the android-vad library's configuration (not served by Maven Central); members under the library's names.
package com.konovalov.vad;

public class VadConfig {

    public enum SampleRate { SAMPLE_RATE_8K, SAMPLE_RATE_16K, SAMPLE_RATE_32K, SAMPLE_RATE_48K }

    public enum FrameSize { FRAME_SIZE_80, FRAME_SIZE_160, FRAME_SIZE_240, FRAME_SIZE_320, FRAME_SIZE_480 }

    /** Louder voice needed as the mode gets more aggressive. */
    public enum Mode { NORMAL, LOW_BITRATE, AGGRESSIVE, VERY_AGGRESSIVE }

    final SampleRate sampleRate;
    final FrameSize frameSize;
    final Mode mode;

    VadConfig(SampleRate sampleRate, FrameSize frameSize, Mode mode) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.mode = mode;
    }

    /** A builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SampleRate sampleRate = SampleRate.SAMPLE_RATE_16K;
        private FrameSize frameSize = FrameSize.FRAME_SIZE_160;
        private Mode mode = Mode.NORMAL;

        public Builder setSampleRate(SampleRate sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setFrameSize(FrameSize frameSize) {
            this.frameSize = frameSize;
            return this;
        }

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /** Builds the configuration. */
        public VadConfig build() {
            return new VadConfig(sampleRate, frameSize, mode);
        }
    }
}
