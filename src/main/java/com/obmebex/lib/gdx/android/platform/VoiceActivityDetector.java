/*
 * Adds a voice activity detector to MockAsrPlugin. setPhrases creates the detector, and listening
 * starts and stops it. isLoud consults it for each recorded buffer whose level is not above 0.1.
 */
package com.obmebex.lib.gdx.android.platform;

import com.konovalov.vad.Vad;
import com.konovalov.vad.VadConfig;

import e.f.c.v.asr.MockAsrPlugin;
import app.download2.AsrCallbacks.ListeningCallback;
import app.download2.AsrCallbacks.PhrasesCallback;

public class VoiceActivityDetector extends MockAsrPlugin {
	private Vad vad;

	@Override
	public void setPhrases(String[] names, PhrasesCallback callback) {
		super.setPhrases(names, callback);

		final VadConfig.SampleRate sampleRate = VadConfig.SampleRate.SAMPLE_RATE_16K;
		final VadConfig.FrameSize frameSize = VadConfig.FrameSize.FRAME_SIZE_160;
		if (sampleRate == null)
			throw new UnsupportedOperationException("Unsupported sampling rate");
		if (frameSize == null)
			throw new UnsupportedOperationException("Unsupported frame size");

		// 160-sample frames at 16000 Hz are 10 ms each.
		vad = new Vad(VadConfig.newBuilder()
			.setSampleRate(sampleRate)
			.setFrameSize(frameSize)
			.setMode(VadConfig.Mode.VERY_AGGRESSIVE)
			.build());
	}

	@Override
	public void stopListening() {
		super.stopListening();

		// The detector only exists after setPhrases, so setPhrases must be called before
		// startListening or stopListening.
		vad.stop();
	}

	@Override
	public void startListening(ListeningCallback callback) {
		super.startListening(callback);

		vad.start();
	}

	@Override
	protected boolean isLoud(short[] recorded, float event) {
		// 超过阈值直接算作有声音，否则交给 VAD 判断
		if (event > 0.1) {
			return true;
		}

		// The level threshold is exclusive: an event of exactly 0.1 is still passed to the
		// detector.
		return vad.isSpeech(recorded);
	}
}
