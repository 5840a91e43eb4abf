/*
 * Simulates recognition using the microphone and loudness alone. A background thread reads 10 ms
 * chunks, appends them as PCM to a new file, and tracks runs of quiet and loud audio to decide
 * when speech started, when it ended and when to stop. Every stop, whether from silence, the
 * maximum-duration timer or an I/O error, goes through stopListening. It resets state and posts
 * one final result: the expected phrases if enough voice was heard, otherwise an empty sentence. A
 * session counter lets the thread or timer of an earlier startListening see that it is stale and
 * quit.
 */
package e.f.c.v.asr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.obmebex.gdx.asr.AsrSentence;
import app.config.GameConfig;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.pcm.AudioProcessor;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 模拟ASR插件，纯本地，根据语音静音进行结束或超时。
 * 
 */
public class MockAsrPlugin extends LocalAsrPlugin {
	private static final String TAG = "MockAsrPlugin";

	/**
	 * Seconds of consecutive quiet or loud chunks needed to switch state, which is ten 10 ms
	 * reads.
	 */
	private static final float VOICE_START_THRESHOLD = 0.1f;

	/**
	 * Compared with the loud time summed over every loud chunk of the session. For example, 0.1 s
	 * to enter the voice state plus roughly 0.1 s more marks speech as ended.
	 */
	private static final float VOICE_END_THRESHOLD = 0.2f;

	private static final float VOICE_STEP = 0.01f;

	/**
	 * Incremented by each startListening; the recording thread and the max-duration timer capture
	 * its value and stop acting once it moves on.
	 */
	private int session;
	private float volume;
	private String recordingPath;

	/**
	 * Decides the result in stopListening, and it switches the silence limit from config.timeout
	 * to 1.5 × config.endScale.
	 */
	private boolean speechEnded;
	/**
	 * Cleared after the result is posted, so a second stop call posts nothing.
	 */
	private AsrCallbacks.ListeningCallback listener;

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public boolean isListening() {
		return flag;
	}

	@Override
	public String getRecordingPath() {
		return recordingPath;
	}

	@Override
	public String getRecordingDirectory() {
		return Gdx.files.getLocalStoragePath() + "/mock-asr-recordings";
	}

	@Override
	public void stopListening() {
		// The super call resets flag first, which also makes the recording loop exit at its next
		// check.
		super.stopListening();

		if (listener != null) {
			postResult(listener, speechEnded ? toSentence(phrases) : AsrSentence.EMPTY);
			listener = null;
		}
	}

	@Override
	public void setPhrases(String[] phrases, AsrCallbacks.PhrasesCallback callback) {
		this.phrases = phrases;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public boolean usesRecordingPath() {
		return true;
	}

	@Override
	public void startListening(final AsrCallbacks.ListeningCallback callback) {
		final int sessionId = ++session;
		listener = callback;

		// 录音在一个线程中运行，外层不予管理
		recordingPath = getRecordingDirectory() + "/" + UUID.randomUUID() + ".pcm";

		flag = true;
		paused = false;
		speechEnded = false;

		new Thread(new Runnable() {
			@Override
			public void run() {
				OutputStream os = new FileHandle(recordingPath).write(false);
				// Records at 16000 Hz mono. A 160-sample read is 10 ms, which is why each read
				// adds a VOICE_STEP of 0.01 s.
				// The recorder stays this thread's own: only its cleanup below disposes it.
				final AudioRecorder recorder = Gdx.audio.newAudioRecorder(16000, true);

				try {
					short[] samples = new short[160];

					float silenceDuration = 0;
					float voiceDuration = 0;
					float voiceTotalDuration = 0;
					boolean isSilence = true;

					// Ends when any stop clears flag or when a newer startListening bumps session.
					while (flag && sessionId == session) {
						// While paused, the loop polls every 16 ms without reading or writing
						// audio, so the silence and voice durations do not advance.
						if (paused) {
							try {
								Thread.sleep(16);
							} catch (InterruptedException e) {
								ExceptionHandler.reportError(e);
							}
							continue;
						}

						if (recorder == null) {
							return;
						}

						recorder.read(samples, 0, samples.length);

						volume = AudioProcessor.computeRms(samples);

						if (GameConfig.debug) {
							Gdx.app.log(TAG, "volume rms:" + volume);
						}

						if (!isLoud(samples, volume)) {
							silenceDuration += VOICE_STEP;

							if (isSilence) {
								if (speechEnded) {
									// Once speech has ended, quiet longer than 1.5 × endScale
									// stops the session. For example, an endScale of 0.8 stops
									// after more than 1.2 s, about 121 reads.
									if (silenceDuration > config.endScale * 1.5f) {
										if (GameConfig.debug) {
											Gdx.app.log(TAG,
													"Stop listening due to any input timeout, silence duration:" + silenceDuration);
										}
										stopListening();

									}

								} else {
									// With no completed speech yet, quiet longer than
									// config.timeout stops the session with an empty result.
									if (silenceDuration > config.timeout ) {
										if (GameConfig.debug) {
											Gdx.app.log(TAG,
													"Stop listening due to no input timeout, silence duration:" + silenceDuration);
										}
										stopListening();
									}
								}

								// 确保在浊音阶段使voiceDuration始终反映浊音时长的是，给一个全局的0值，方便下次进入浊音阶段不会误判
								voiceDuration = 0;
							} else {
								// In the voice state it takes 0.1 s of quiet to return to silence,
								// so shorter gaps between words keep the voice state.
								if (silenceDuration >= VOICE_START_THRESHOLD) {
									if (GameConfig.debug) {
										Gdx.app.log(TAG, "Silence detected");
									}
									voiceDuration = 0;
									isSilence = true;
								}
							}
						} else {
							voiceDuration += VOICE_STEP;
							voiceTotalDuration += VOICE_STEP;

							if (!isSilence) {
								if (voiceTotalDuration > VOICE_END_THRESHOLD && !speechEnded) {
									speechEnded = true;
									if (GameConfig.debug) {
										Gdx.app.log(TAG, "Voice completed");
									}
								}

								// 确保在清音阶段使silenceDuration始终反映清音时长，给一个全局的0值，方便下次进入清音阶段不会误判
								silenceDuration = 0;
							} else {
								// Each quiet read in the silence state zeroes voiceDuration, so
								// entering voice takes ten consecutive loud reads and a brief
								// click does not count.
								if (voiceDuration >= VOICE_START_THRESHOLD) {
									if (GameConfig.debug) {
										Gdx.app.log(TAG, "Voice detected");
									}

									silenceDuration = 0;
									isSilence = false;
								}
							}
						}

						// Every chunk read while not paused is written, quiet or loud, so the file
						// holds the whole session's audio.
						os.write(AudioProcessor.toBytes(samples));
					}

				} catch (IOException e) {
					ExceptionHandler.reportError(e);

					if (GameConfig.debug) {
						Gdx.app.log(TAG, "Stop listening due to io exception");
					}

					stopListening();
				} finally {
					try {
						os.flush();
					} catch (Exception e) {
						// 避免flush之后有异常，导致后面代码无法继续运行
					}

					StreamUtils.closeQuietly(os);

					// The recorder is disposed on every exit of the thread, after the file has
					// been flushed and closed.
					stopRecorder(recorder);
				}
			}
		}).start();


		// A hard limit: config.duration after the start, a session that is still listening is
		// stopped whatever the audio.
		schedule(new Runnable() {
			@Override
			public void run() {
				if (flag && sessionId == session) {
					if (GameConfig.debug) {
						Gdx.app.log(TAG, "Stop listening due to max timeout");
					}

					stopListening();
				}
			}
		}, config.duration);
	}

	/**
	 * Subclasses may override this check; this version ignores the samples and compares the RMS
	 * volume with 0.01.
	 */
	protected boolean isLoud(short[] samples, float volume) {
		return volume > 0.01f;
	}

	private void stopRecorder(AudioRecorder recorder) {
		if (recorder != null) {
			try {
				recorder.dispose();
			} catch (Throwable e) {
				ExceptionHandler.reportError(e);
			}
		}
	}

	private void postResult(final AsrCallbacks.ListeningCallback callback, final AsrSentence sentence) {
		// The result goes through GameContext.taskPlugin.post instead of being called directly on
		// the stopping thread, which may be the recording thread or the timer.
		GameContext.taskPlugin.post(() -> {
			callback.onFinalResult(sentence);
		});
	}

}
