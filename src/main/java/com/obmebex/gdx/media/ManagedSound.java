/*
 * Manages one libGDX Sound: it is created from the file by ensureLoaded or passed in, then played,
 * paused, resumed and stopped. unload frees it so it can be rebuilt, while dispose ends the
 * instance for good. The playing, paused and disposed flags gate each operation, and after dispose
 * the state-changing methods return at once. Created sounds are recorded in SoundRegistry.paths
 * and removed when disposed. On Android, playback is retried after a short delay until a
 * Preparable native sound reports ready.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.ExceptionConfig;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.FrameProfiler;

import engine.framework.core.audio.SoundRegistry;
import app.task.Scheduler;

/**
 * 音效管理类，对原生音效的创建、播放与销毁进行管理。
 */
public class ManagedSound extends AbstractAudioClip<ManagedSound> implements Disposable {

    // 日志tag
    private static String logTag = "ManagedSound";

    /**
     * Optional readiness check a native Sound may implement; on Android, playSound waits while it
     * reports false.
     */
    public interface Preparable {

        /**
         * @return true if the sound is ready for immediate playback, otherwise false
         */
        boolean isPrepared();
    }

    // 原生音效未准备好时重试播放的延迟
    private static float retryDelay = 0.01f;

    // 是否正在播放
    protected boolean playing = false;

    // 是否被暂停
    protected boolean paused = false;

    // 是否已被销毁
    protected boolean disposed = false;

    // 声音文件
    private FileHandle file;

    // 原生音效对象
    private Sound nativeSound;

    /**
     * The native sound may come already built or be null, in which case ensureLoaded creates it
     * from the file.
     */
    ManagedSound(FileHandle file, Sound nativeSound) {
        super();
        this.file = file;
        this.name = file.path();
        this.nativeSound = nativeSound;
    }

    /**
     * 构造音效实例
     *
     * @param file 音频文件
     */
    private synchronized Sound createNativeSound(FileHandle file) {
        // Errors, including a missing file, are logged; when DebugConfig is enabled and exceptions
        // are not suppressed they are rethrown, otherwise null is returned and the instance stays
        // unloaded.
        try {
            if (!file.exists()) {
                throw new AppRuntimeException("sound file does not exist, path: " + name);
            }
            if (GameConfig.profiling) {
                FrameProfiler.start(name);
            }

            // 创建原生音效
            Sound w2dSound = Gdx.audio.newSound(file);

            // 登记音效路径
            SoundRegistry.paths.add(name);
            if (GameConfig.profiling) {
                Gdx.app.log("AUDIO_PROFILER", "create sound, duration:" + FrameProfiler.stop(name));
            }
            // 未能创建资源
            if (w2dSound == null) {
                throw new AppRuntimeException("fail to create native sound, path: " + name);
            }

            return w2dSound;
        } catch (Throwable e) {
            // fail-safe：防止出现任何创建错误而导致整个游戏崩溃
            ExceptionHandler.logErrorWithTag(logTag, e);
            // 调试模式下抛出异常
            if (DebugConfig.enabled && !ExceptionConfig.suppressed) {
                throw e;
            } else {
                return null;
            }
        }
    }

    @Override
    public synchronized void dispose() {
        // Disposal is one-way: play, pause, resume, stop, unload and ensureLoaded all return early
        // afterwards, so the sound is never rebuilt.
        if (disposed) {
            return;
        }

        if (GameConfig.debug) {
            Gdx.app.log(logTag, "sound dispose, path:" + name);
        }
        playing = false;
        disposed = true;
        // Stop comes before dispose, and both helpers tolerate a null native sound.
        stopSound(nativeSound);
        disposeSound(nativeSound);
        nativeSound = null;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * 确保当前音效可播放状态（资源未被释放）
     */
    public synchronized void ensureLoaded() {
        if (disposed) {
            return;
        }

        if (nativeSound == null) {
            // 重新创建时清除暂停状态
            if (paused) paused = false;
            // A fresh native sound has nothing paused, which is why paused is cleared first; on
            // failure nativeSound stays null and isLoaded stays false.
            nativeSound = createNativeSound(file);
        }
    }

    /**
     * 判断音频当前是否已可播放
     *
     * @return true:已可播放，false:当前不可播放
     */
    public boolean isLoaded() {
        return nativeSound != null;
    }

    /**
     * 暂停播放
     */
    public synchronized void pause() {
        if (disposed) {
            return;
        }
        if (GameConfig.debug) {
            Gdx.app.log(logTag, "sound pause, path:" + name);
        }
        if (nativeSound != null) {
            try {
                nativeSound.pause();
            } catch (Exception e) {
                if (GameConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
        // paused is set even when no native sound exists or pausing threw, so resume still clears
        // it.
        paused = true;
    }

    /**
     * 播放音效
     */
    @Override
    public synchronized void play() {
        if (Gdx.audio == null) {
            if (GameConfig.errorLogging) {
                Gdx.app.error(logTag, "audio context is not available");
            }
            return;
        }
        if (disposed) {
            return;
        }

        // playing is set before the native call because playSound and its Android retries only
        // play while the flag is true.
        playing = true;

        if (DebugConfig.enabled) {
            Gdx.app.log(logTag, "sound play, path:" + name + ", volume: " + volume);
        }

        if (nativeSound != null) {
            playSound(nativeSound, volume);
        } else {
            AppRuntimeException exception = new AppRuntimeException("native sound is null");
            ExceptionHandler.logErrorWithTag(logTag, exception);
            if (DebugConfig.enabled && !ExceptionConfig.suppressed) {
                throw exception;
            }
        }
    }

    /**
     * 恢复播放
     */
    public synchronized void resume() {
        if (disposed) {
            return;
        }
        if (GameConfig.debug) {
            Gdx.app.log(logTag, "sound resume, path:" + name);
        }
        // The native resume is called only after a pause recorded here, and paused is cleared
        // either way.
        if (nativeSound != null && paused) {
            try {
                // 捕获底层恢复播放时可能出现的异常
                nativeSound.resume();
            } catch (Exception e) {
                if (GameConfig.debug) {
                    Gdx.app.error(logTag, e.getMessage(), e);
                }
            }
        }
        paused = false;
    }

    @Override
    public synchronized void stop() {
        if (disposed) {
            return;
        }
        if (GameConfig.debug) {
            Gdx.app.log(logTag, "sound stop, path:" + name);
        }
        if (!isPlaying()) {
            return;
        }
        // stop keeps the native sound loaded so play can reuse it; unload is what frees it.
        playing = false;
        stopSound(nativeSound);
    }

    /**
     * 停止并销毁原生音效以释放资源，可通过ensureLoaded重新创建
     */
    public synchronized void unload() {
        if (disposed) {
            return;
        }

        // Unlike dispose, disposed stays false, so ensureLoaded can rebuild the sound later.
        playing = false;
        if (nativeSound != null) {
            stopSound(nativeSound);
            disposeSound(nativeSound);
            nativeSound = null;
        }
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }

    // 播放原生音效；Android上原生音效未准备好时延迟重试
    private synchronized void playSound(final Sound sound, final float volume) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (sound instanceof Preparable && !((Preparable)sound).isPrepared()) {
                // While an Android sound reports not prepared, a retry is scheduled after
                // retryDelay and checks readiness again; a stop in between clears playing and ends
                // the retry chain.
                Scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (ManagedSound.this.playing) {
                            playSound(sound, volume);
                        }
                    }
                }, retryDelay);

                return;
            }
        }

        // Volume修正
        final float v = MusicTrack.toGain(volume);
        // Checked again because this may run from a scheduled retry after stop.
        if (this.playing) {
            if (GameConfig.profiling) {
                FrameProfiler.start(name);
            }

            try {
                if (looping) {
                    sound.loop(v);
                } else {
                    sound.play(v);
                }
            } catch (Throwable e) {   // 对底层异常做容错：抓取任何播放异常，以免出现致命错误而导致游戏无法运行
                ExceptionHandler.logErrorWithTag(logTag, e);
            }

            if (GameConfig.profiling) {
                Gdx.app.log("AUDIO_PROFILER", "play sound, duration:" + FrameProfiler.stop(name));
            }
        }
    }

    /**
     * 停止播放当前正在播放的音效
     *
     * @param sound 正在播放的音效对象
     */
    private synchronized void stopSound(Sound sound) {
        if (GameConfig.debug) {
            Gdx.app.log(logTag, "native sound stop, path:" + name);
        }

        if (sound != null) {

            if (GameConfig.profiling) {
                FrameProfiler.start(name);
            }
            try {
                sound.stop();
            } catch (Exception e) {
                ExceptionHandler.logErrorFor(this, e);
            }
            if (GameConfig.profiling) {
                Gdx.app.log("AUDIO_PROFILER", "stop sound, duration:" + FrameProfiler.stop(name));
            }
        }
    }

    /**
     * 销毁音效对象
     *
     * @param sound 音效对象
     */
    private synchronized void disposeSound(Sound sound) {
        if (sound != null) {
            if (GameConfig.profiling) {
                FrameProfiler.start(name);
            }

            try {
                // The registry entry is removed only after dispose succeeds; if dispose throws,
                // the path stays recorded.
                sound.dispose();
                // 移除音效路径登记
                SoundRegistry.paths.remove(name);
                if (GameConfig.debug) {
                    Gdx.app.log(logTag, "native sound disposed, path:" + name + ", number of sound tracks:" + SoundRegistry.paths.size());
                }
            } catch (Exception e) {
                ExceptionHandler.logErrorFor(this, e);
            }
            if (GameConfig.profiling) {
                Gdx.app.log("AUDIO_PROFILER", "dispose sound, duration:" + FrameProfiler.stop(name));
            }
        }
    }
}
