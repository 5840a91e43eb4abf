/*
 * Runs a speech recognition exercise as an entity that draws nothing itself. Most steps go to two
 * collaborators together, an AsrAnimation for the visuals and an AsrEntityApi for the instruction
 * side, often chained through finish callbacks. A MultipleAsrManager does the recognition, and
 * each update passes its input volume to both collaborators. The entity also keeps target entities
 * per identifier, with the null key as default, and replays the learner's last recording before
 * asking the question again. Both collaborators must be set before init or any flow method, since
 * those methods call them directly.
 */
package com.obmebex.gdx.asr.entity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.asr.AsrCallback;
import com.obmebex.gdx.asr.AsrException;
import com.obmebex.gdx.asr.AsrMode;
import com.obmebex.gdx.asr.AsrSentence;
import com.obmebex.gdx.asr.AsrText;
import com.obmebex.gdx.asr.AsrWord;
import com.obmebex.gdx.asr.manager.MultipleAsrManager;
import com.obmebex.gdx.asr.tuning.AsrConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.MusicFactory;
import com.obmebex.gdx.media.MusicLoader;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.pcm.AudioProcessor;
import com.obmebex.gdx.media.processing.AudioWriter;

import app.download2.AsrCallbacks;
import app.download2.GameContext;

import java.io.IOException;
import java.util.HashMap;

/**
 * AsrEntity is an entity that encapsulates voice recognition logic
 */
public class AsrEntity extends Entity implements MusicLoader {
    /**
     * Empty because the visuals come from the AsrAnimation collaborator.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {

    }

    AsrEntityApi asrInstruction;

    AsrAnimation asrAnimation;

    /**
     * Target entities by identifier; the null key holds the default set used when an identifier
     * has none of its own.
     */
    private HashMap<String, Entity[]> targetMap = new HashMap<>();

    /**
     * RMS thresholds given to trimSilence for the start and the end of a replayed recording.
     */
    public static final float START_SILENCE_MAX_RMS = 0.075f;

    public static final float END_SILENCE_MAX_RMS = 0.025f;
    
    /**
     * Vibration length in milliseconds, as Gdx.input.vibrate takes it, used when listening begins.
     */
    public static final int ASR_VIBRATE_MILLION_SECONDS = 100;

    /**
     * Used both as the segment size for silence trimming and as the number of samples written per
     * AudioDevice call.
     */
    public static final int SEGMENT_LENGTH = 1000;
    
    /**
     * Receives the result that queueAnimation builds.
     */
    AsrCallback completeCallback;

    AsrCallback tryOutCallback;

    public AsrAnimation getAsrAnimation() {
        return asrAnimation;
    }

    public AsrEntityApi getAsrInstruction() {
        return asrInstruction;
    }

    /**
     * @see com.obmebex.gdx.asr.AsrMode
     */
    int asrMode = AsrMode.MODE_SEQUENTIAL;

    /**
     * Playback pitch of the recording
     */
    float pitch = 1.0f;

    public void setAsrAnimation(AsrAnimation asrAnimation) {
        this.asrAnimation = asrAnimation;
    }

    public void setAsrInstruction(AsrEntityApi asrInstruction) {
        this.asrInstruction = asrInstruction;
    }

    // Phrases set for ASR
    private String[] asrPhrases;

    public int getAsrMode() {
        return asrMode;
    }

    public void setAsrMode(int asrMode) {
        this.asrMode = asrMode;
    }

    public String[] getAsrPhrases() {
        return asrPhrases;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Register tryout callback
     *
     * @param tryOutCallback Callback for the test
     */
    public void setTryOutCallback(AsrCallback tryOutCallback) {
        this.tryOutCallback = tryOutCallback;
    }

    public AsrCallback getTryOutCallback() {
        return tryOutCallback;
    }

    public AsrCallback getCompleteCallback() {
        return completeCallback;
    }

    /**
     * Register voice recognition completion callback
     *
     * @param completeCallback Callback for voice recognition completion
     */
    public void setCompleteCallback(AsrCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public boolean hasTargets(String identifier) {
        // True when either the identifier or the default null key has targets, matching the
        // fallback in getTargets.
        return targetMap.containsKey(identifier) || targetMap.containsKey(null);
    }

    public Entity[] getTargets(String identifier) {
        // Falls back to the default set; when neither is present, HashMap.get yields null.
        return targetMap.containsKey(identifier) ? targetMap.get(identifier) : targetMap.get(null);
    }

    /**
     * Set target entities for the identifier
     *
     * @param targets Entity list
     */
    public void setTargets(String identifier, Entity... targets) {
        // Replaces any earlier set for the identifier; the varargs array is stored as passed.
        targetMap.put(identifier, targets);
    }

    /**
     * Acquire AsrEntity ready state
     *
     * @return Is AsrEntity ready
     */
    public boolean isAsrReady() {
        // Readiness also gates update, which skips volume polling until the manager is ready.
        return asrManager.isReady();
    }

    /**
     * Set target entities for the default identifier
     *
     * @param targets Entity list
     */
    public void setTargets(Entity... targets) {
        setTargets(null, targets);
    }

    /**
     * Set target positions for the identifier
     *
     * @param targetPositions Location list
     */
    public void setTargets(String identifier, Vector2... targetPositions) {
        // Each position becomes a PlaceholderEntity, so position targets and entity targets share
        // one map and one lookup.
        Entity[] targets = new Entity[targetPositions.length];
        // Traverse and create positioning Entity
        for (int i = 0; i < targetPositions.length; i++) {
            Vector2 position = targetPositions[i];
            targets[i] = new PlaceholderEntity(position.x, position.y);
        }

        targetMap.put(identifier, targets);
    }

    /**
     * Set target positions for the default identifier
     *
     * @param targetPositions Location list
     */
    public void setTargets(Vector2... targetPositions) {
        setTargets(null, targetPositions);
    }

    /**
     * Play the try-out of a text
     *
     * @param text output voice
     */
    public void tryOut(String text, Runnable finishCallback) {
        // The try-out speech starts only after the animation has finished preparing.
        asrAnimation.prepareTryOut(new Runnable() {
            @Override
            public void run() {
                asrInstruction.runTryOut(text, finishCallback);
            }
        });
    }

    /**
     * Last level forwarded, so update only pushes real changes.
     */
    private float lastInputLevel = 0;

    public void updateAnimation(float currentLevel) {
        // The meter drawn by the animation and the volume given to the instruction side use the
        // same level.
        asrAnimation.updateLevel(currentLevel);
        asrInstruction.setVolume(currentLevel);
    }

    private MultipleAsrManager asrManager = new MultipleAsrManager();

    /**
     * Call this after both collaborators are set; the animation initializes before the instruction
     * side.
     */
    public void init() {
        asrAnimation.init();
        asrInstruction.init();
    }

    public void playPrompt(String text) {
        // Prompt voice
        asrAnimation.playPrompt(text);
        asrInstruction.setAnswer(text);
    }

    public void queueAnimation(String text) {
        // Same preparation as tryOut, but the animation plays the answer itself instead of the
        // instruction side.
        asrAnimation.prepareTryOut(new Runnable() {
            @Override
            public void run() {
                asrAnimation.playAnswer(text, new Runnable() {
                    @Override
                    public void run() {
                        // Builds a result as if the learner had said the answer: the normalized
                        // text, with confidence 1 for both the sentence and its single word. It is
                        // reported to the complete callback if one is set.
                        String answer = AsrText.normalize(text);
                        AsrSentence sentence = new AsrSentence(new AsrWord(answer, 1.0f),
                                new AsrWord[]{new AsrWord(answer, 1.0f)});

                        if (completeCallback != null) {
                            completeCallback.onResult(sentence);
                        }

                        playPrompt(text);
                    }
                });
            }
        });
    }

    public void tryOutThenListen(final String text, final int maxAudioLength) {
        tryOut(text, new Runnable() {
            @Override
            public void run() {
                // Recognition begins only once the try-out has finished.
                startListening(text, maxAudioLength);
            }
        });
    }

    /**
     * Start listener
     *
     * @param answer Correct answer
     */
    public void promptRetry(final String answer, final AsrSentence sentence, final Runnable runnable) {
        // The instruction animation is closed first, and the answer is shown only after the
        // instruction side has finished listening.
        asrAnimation.finishInstruction();

        asrInstruction.listen(answer, new Runnable() {
            @Override
            public void run() {
                asrAnimation.showAnswer(answer, sentence, runnable);
            }
        });
    }

    public void checkAnswer(String answer, AsrSentence sentence, Runnable runnable) {
        // The animation and the instruction side both receive the answer, result and callback at
        // once, with no chaining between them.
        asrAnimation.showRecognized(answer, sentence, runnable);
        asrInstruction.checkAnswer(answer, sentence, runnable);
    }

    // 识别前置等待时间
    public static final float ASR_START_DELAY = 0.3f;


    public void startListening(final String text, final int maxAudioLength) {
        Gdx.input.vibrate(ASR_VIBRATE_MILLION_SECONDS);

        // The listening display and the prompt start now, with the same delay that holds back
        // recognition below, so the visuals lead the microphone by ASR_START_DELAY.
        playPromptWithDelay(text, ASR_START_DELAY);

        // Start recognition after a short delay
        getWorld().schedule(() -> {
            // Each session gets a new EntityAsrListener carrying this entity, the text and the
            // length limit.
            asrManager.startRecognition(text, maxAudioLength, new EntityAsrListener(this, text, maxAudioLength));
        }, ASR_START_DELAY);
    }

    @Override
    public void update(float paramFloat) {
        if (!asrManager.isReady()) {
            return;
        }

        float inputLevel = asrManager.getVolume();

        // NaN is filtered explicitly because it never equals lastInputLevel and would otherwise be
        // forwarded every frame.
        if (!Float.isNaN(inputLevel) && inputLevel != lastInputLevel) {
            updateAnimation(inputLevel);
            lastInputLevel = inputLevel;
        }
    }

    /**
     * Set ASR algorithm configuration
     *
     * @param config ASR algorithm configuration template
     */
    public void setAsrConfig(AsrConfig config) {
        asrManager.setConfig(config);
    }

    /**
     * 设置识别关键词
     *
     * @param phrases    Recognized keywords
     * @param onFinished Keyword set is completed callback
     */
    public void setPhrases(String[] phrases, AsrCallbacks.PhrasesCallback onFinished) {
        // Phrases are normalized into a fresh array kept for getAsrPhrases, so the caller's array
        // is left as given and the manager sees the same normalized forms.
        asrPhrases = new String[phrases.length];
        for (int i = 0; i < asrPhrases.length; i++) {
            asrPhrases[i] = AsrText.normalize(phrases[i]);
        }
        asrManager.recognize(asrPhrases, onFinished);
    }

    /**
     * Show the listening state after the delay and play the prompt
     *
     * @param text  Reply the content
     * @param delay Delay time (seconds)
     */
    public void playPromptWithDelay(String text, float delay) {
        // Unlike listen, the prompt plays at once rather than after a hint, and the delay goes
        // only to the animation.
        asrAnimation.showListening(text, delay);
        asrInstruction.playPrompt(text);
    }

    /**
     * Play the hint, then show the listening state and run the callback after a delay
     *
     * @param text  Reply the content
     * @param runnable Run after the hint has been played
     */
    public void listen(String text, Runnable runnable) {
        asrAnimation.prepareQuestion(new Runnable() {
            @Override
            public void run() {
                asrInstruction.playHint(text, new Runnable() {
                    @Override
                    public void run() {
                        // The vibration, the listening display and the delayed callback all wait
                        // for the hint to end; a null runnable just skips the scheduling.
                        Gdx.input.vibrate(ASR_VIBRATE_MILLION_SECONDS);

                        asrAnimation.showListening(text, ASR_START_DELAY);

                        if (runnable != null) {
                            getWorld().schedule(runnable, ASR_START_DELAY);
                        }

                    }
                });
            }
        });
    }

    /**
     * Check the result of the dialog
     *
     * @param answer           Correct answer
     * @param result           checked result
     * @param finishCallback   Test completion callback
     */
    public void judgeAnswer(final String answer, final AsrSentence result,
                            final Runnable finishCallback) {
        // The instruction side judges first and the animation only after it. finishCallback is
        // handed to the animation, so it runs at the end of the chain.
        asrInstruction.judgeAnswer(answer, result, new Runnable() {
            @Override
            public void run() {
                asrAnimation.judgeAnswer(answer, result, finishCallback);
            }
        });
    }

    /**
     * 识别出错情况
     *
     * @param errorMsg 通用错误信息
     */
    public void showError(String errorMsg, AsrException asrException) {
        asrAnimation.showError(errorMsg, asrException);
        asrInstruction.showError(errorMsg, asrException);
    }

    /**
     * 显示识别结果
     *
     * @param result 识别结果
     */
    public void showResult(AsrSentence result) {
        asrAnimation.showResult(result);
        asrInstruction.showResult(result);
    }

    @Override
    public ManagedMusic load(FileHandle path) {
        // Music for this entity is built by MusicFactory, with the entity passed in.
        return MusicFactory.create(this, path);
    }

    /**
     * Play the audio record
     *
     * @param answer           Correct answer
     * @param isSlow           slow playback flag passed to the animation
     * @param finishCallback   Play the finish callback
     */
    public void playRecording(final String answer, final boolean isSlow,
                              final Runnable finishCallback) {
        // Check whether there is input recording
        byte[] audioData = null;
        // Only a .wav or .pcm file at the record plugin's path is read. A missing path, a missing
        // file or any other extension leaves no data, and control goes to skipRecording.
        if (GameContext.recordPlugin.getRecordingPath() != null) {
            FileHandle recordFile = Gdx.files.absolute(GameContext.recordPlugin.getRecordingPath());
            if (recordFile.exists()) {
                if (recordFile.name().endsWith(".wav")) {
                    // A .wav file is decoded by AudioWriter.read, while a .pcm file is taken as
                    // raw bytes.
                    audioData = AudioWriter.read(recordFile);
                } else if (recordFile.name().endsWith(".pcm")) {
                    audioData = recordFile.readBytes();
                }
            }
        }

        if (audioData != null) {
            // Gain 1.0 is applied, silence is trimmed using the start and end thresholds, and the
            // bytes become 16-bit samples.
            byte[] buffer = AudioProcessor.applyGain(audioData, 1.0f);
            buffer = AudioProcessor.trimSilence(buffer, SEGMENT_LENGTH, START_SILENCE_MAX_RMS, END_SILENCE_MAX_RMS);
            final short[] segments = AudioProcessor.toShorts(buffer);

            // Outside iOS the samples go straight to an AudioDevice on a background thread; on iOS
            // they are written to a wav file and played as music.
            if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Play recorded audio
                        float orignalSoundVolume = GameContext.audioPlugin.getVolume();
                        // Raises a quiet volume during playback: the result is min(sqrt(1 / max(v,
                        // 0.1)) * v, 1), which equals sqrt(v) when v is 0.1 or more. Example: v
                        // 0.25 gives boost 2 and volume 0.5; v 0.04 gives boost about 3.16 and
                        // volume about 0.126. The original value is restored afterwards.
                        float boost = (float) Math.sqrt(1.f / Math.max(orignalSoundVolume, 0.1f));
                        float volume = Math.min(boost * orignalSoundVolume, 1f);
                        GameContext.audioPlugin.setVolume(volume);

                        int samplePerSegment = SEGMENT_LENGTH;

                        // Mono device whose rate scales with pitch: at pitch 1.5 the 16000 Hz
                        // samples play at 24000 Hz, faster and higher.
                        AudioDevice audioDevice = Gdx.audio.newAudioDevice((int) (16000.0f * pitch), true);
                        audioDevice.setVolume(1.f);

                        JadeWorld world = getWorld();

                        // 每次写固定 segmentLength 个 sample
                        for (int pos = 0; pos < segments.length && world != null && world.getGame() != null; ) {
                            // While the game is paused or suspended the position does not advance;
                            // the thread polls every 16 ms, and an interrupt ends playback.
                            if (world.getGame().isPaused() || world.getGame().isSuspended()) {
                                try {
                                    Thread.sleep(16);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            } else {
                                // The last write takes only what is left. writeSamples blocks
                                // until the samples are written, which paces the loop at playback
                                // speed.
                                int nextStart = Math.min(pos + samplePerSegment, segments.length);
                                audioDevice.writeSamples(segments, pos, nextStart - pos);
                                pos = nextStart;
                            }
                        }

                        audioDevice.dispose();
                        GameContext.audioPlugin.setVolume(orignalSoundVolume);

                        // playQuestion is posted to the rendering thread because this code runs on
                        // the playback thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                asrAnimation.playQuestion(answer, isSlow, finishCallback);
                            }
                        });
                    }
                }).start();
            } else {
                // Create wav file for playback
                try {
                    FileHandle recordFile = Gdx.files.absolute(GameContext.recordPlugin.getRecordingPath());
                    // The wav file goes beside the recording, with the same base name.
                    FileHandle wavFile = recordFile.sibling(recordFile.nameWithoutExtension() + ".wav");
                    AudioWriter.write(buffer, wavFile, 16000, 1.f);

                    if (wavFile.exists()) {
                        final FileHandle finalWavFile = wavFile;
                        final ManagedMusic music = load(wavFile);

                        music.setPlayListener(new MusicEventListener() {
                            @Override
                            public void onStart(PlaybackAudio instance) {
                            }

                            @Override
                            public void onEnd(PlaybackAudio instance) {
                                // As on the AudioDevice path, the file goes and playQuestion runs
                                // only once the recording has been heard to its end.
                                finalWavFile.delete();
                                music.dispose();

                                asrAnimation.playQuestion(answer, isSlow, finishCallback);
                            }

                            @Override
                            public void onStop(PlaybackAudio instance) {
                                ListenerDispatch.handle(this, instance);
                            }
                        });
                        music.play();
                    }
                } catch (IOException e) {
                    // On a write failure the error is reported and no playback starts.
                    ExceptionHandler.reportError(e);
                }
            }
        } else {
            // 没有录音数据，直接播放答案
            asrAnimation.skipRecording(answer, finishCallback);
        }
    }
}
