/*
 * Wraps a native MusicTrack built from an audio file, with an optional label file whose clips
 * split the track into ranges. startPlay creates or reuses the native track, attaches a completion
 * listener and sends start notifications. The end of a non-looping track, or a stop, hands the
 * track to the dispose policy: release at once, move to a shared static queue with a limit of 20
 * that releases the oldest idle entry, or just stop. The playing, paused, pinned, finished and
 * disposed flags, guarded by the instance lock, decide what resume, unpin and awake restore. sleep
 * releases the track but keeps playing set, so awake restarts it at the saved position. Label
 * clips whose type starts with "$" become MusicClip ranges or a Playlist, and fadeTo picks a
 * volume ramp per platform.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.config.DebugConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.FrameProfiler;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.action.Action;
import app.action.ActionContext;
import app.action.Pausable;
import app.action.conditional.ConditionalAction;
import app.action.timed.RepeatAction;
import app.action.ActionRunner;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.download2.GameContext;
import app.file2.FileHelper;
import app.tween.accessors.VolumeAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 音乐管理类，对音乐的使用进行了优化：停止或播放完毕后根据自动销毁策略处理原生声音资源。
 */
public class ManagedMusic extends AbstractAudioClip<ManagedMusic> implements PlaybackAudio, Disposable, Pausable {

    private static String logTag = "ManagedMusic";
    // 调试模式，打印播放各步骤及耗时
    private static boolean debugLogging = false;

    // 播放位置阈值
    private static float playedThreshold = 0.1f;

    /**
     * Looping flag passed to MusicTrack.create when the native track is built; the superclass
     * looping field is synced onto the track afterwards by playNative and setLooping.
     */
    private boolean loopEnabled;

    /** 播放事件监听 */
    private MusicEventListener startListener;

    /** 开始播放时的回调 */
    private MusicCallback startCallback;

    /** 完成事件监听 */
    private MusicEventListener endListener;

    /** 被Sleep时保存的播放进度 */
    private float savedPosition;
    /** 原生声音资源 */
    private MusicTrack nativeMusic;
    /** 是否正在播放 */
    private Boolean playing;
    /** 是否被暂停或沉睡 */
    private boolean paused;
    /** 是否被pin住 */
    private boolean pinned;
    /** 是否已结束播放 */
    private boolean finished;
    /** 是否已被销毁 */
    private Boolean disposed;

    /** 资源文件 */
    private FileHandle file;
    /** 资源标签文件 */
    private FileHandle infoFile;
    /** 原生声音资源自动销毁策略：音源播放完后立即销毁/放入队列并根据上限销毁/管理交由更上层代码 */
    private NativeAudio.AutoDisposePolicy disposePolicy;

    /** 资源标签 */
    private MusicInfo musicInfo;

    /** 原生声音队列 */
    private static List<ManagedMusic> queue;

    /** 队列大小上限 */
    private static int maxQueueSize = 20;

    static {
        // The queue is created whatever the global policy was when this class loaded, since a
        // policy set later may still be Queue; enqueueAndEvict relies on it being non-null.
        queue = new ArrayList<>();
    }

    /**
     * 音乐对象构造器，仅供MusicFactory.create调用构建
     *
     * @param file 音乐文件
     */
    ManagedMusic(FileHandle file) {
        super();
        // playing and disposed are boxed Booleans, so they must be set here before any
        // synchronized getter unboxes them.
        playing = false;
        paused = false;
        pinned = false;
        finished = false;
        disposed = false;
        // Either the audio file or its label file may be passed: a path ending in the label suffix
        // maps to the sibling with the audio suffix, and any other path gets the label file beside
        // it.
        if (file.path().endsWith(AssetPaths.LABEL_SUFFIX)) {
            this.file = file.sibling(AssetPaths.replaceExtension(file.name(), AssetPaths.AUDIO_SUFFIX));
            this.infoFile = file;
        } else {
            this.file = file;
            this.infoFile = file.parent().child(AssetPaths.replaceExtension(file.name(), AssetPaths.LABEL_SUFFIX));
        }
        // The policy is read from the global NativeAudio setting once here; later global changes
        // do not reach this instance, only setDisposePolicy or setAutoDispose do.
        this.disposePolicy = NativeAudio.getAutoDisposePolicy();
        // name is always the audio path, even when the label file was passed, so logs, toString
        // and FrameProfiler keys use it.
        this.name = this.file.path();

        // 读取标签文件
        if (!this.infoFile.exists()) {
            // Without a label file musicInfo stays null, which hasMusicInfo reports and the clip
            // methods answer with their fallbacks.
            this.infoFile = null;
        } else {
            this.musicInfo = new MusicInfo(this.infoFile);
        }
    }
    
    /**
     * 播放实际音源
     *
     * @param volume 播放音量
     * @param fadeInDuration 音量渐入时长
     */
    private void playNative(float volume, float fadeInDuration) {
        // 设置播放结束时的回调
        MusicTrack.TrackListener completionListener = new MusicTrack.TrackListener() {
            @Override
            public void onTrackChanged(MusicTrack track) {
                // 桌面端直接处理结束，其他平台在主线程中处理
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // On desktop onFinish runs directly on the thread that reports the change,
                    // without the playing and paused check; onFinish itself still ignores looping
                    // or released tracks.
                    onFinish();
                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the posted task runs on the main thread: a stop or
                            // pause between the event and this point suppresses the finish, and
                            // resume or unpin call onFinish later if they find the track finished.
                            if (playing && !paused) {
                                onFinish();
                            }
                        }
                    });
                }
            }
        };

        // Set on every play, since the same native track may be reused across several plays.
        nativeMusic.setListener(completionListener);

        // 同步循环设置
        if (this.looping != nativeMusic.isLooping()) {
            // The superclass looping flag may differ from the loopEnabled value the track was
            // created with, so it is pushed to the track before play.
            nativeMusic.setLooping(this.looping);
        }

        if (debugLogging) {
            Gdx.app.log(logTag, "music play " + this.name + " step 5, playing native music:" + FrameProfiler.elapsed(this.name));
        }

        nativeMusic.play(volume, fadeInDuration);

        if (debugLogging) {
            Gdx.app.log(logTag, "music play " + this.name + " step 6, native music playing started:" + FrameProfiler.elapsed(this.name));
        }

        // Both listeners get onStart: startListener is the play listener and endListener the
        // completion listener.
        if (this.startListener != null) {
            this.startListener.onStart(this);
        }
        if (this.endListener != null) {
            this.endListener.onStart(this);
        }
        if (debugLogging) {
            Gdx.app.log(logTag, "music play " + this.name + " step 7, onPlay callback completed:" + FrameProfiler.elapsed(this.name));
        }

        // 调试配置下跳过实际播放，直接执行开始与结束回调
        if (DebugConfig.enabled && LogConfig.enabled) {
            // The start callback runs at once, and the completion listener is then invoked by
            // hand, so end handling follows immediately, directly on desktop and posted elsewhere.
            MusicCallback startCallback = this.startCallback;
            if (startCallback != null) {
                startCallback.onEvent(this);
            }
            completionListener.onTrackChanged(nativeMusic);
            if (debugLogging) {
                Gdx.app.log(logTag, "music play " + this.name + " step 8, music playback skipped:" + FrameProfiler.elapsed(this.name));
            }
        } else {
            // Only scheduled when a current game with a world exists; otherwise the start callback
            // is not run in this branch. The lambda reads this.startCallback when it runs, so the
            // callback set at that time is used.
            if (this.startCallback != null && GameContext.game.getCurrentGame() != null
                    && GameContext.game.getCurrentGame().getWorld() != null)
            {
                // 满足条件时执行开始回调
                ConditionalAction startCallbackAction = GameContext.game.getCurrentGame().getWorld().addActionWhen(
                        new HandleCondition(this),
                        () -> this.startCallback.onEvent(this));
                // The callback action is registered first so the cleanup action can reference it;
                // once isReleased turns true, for example after sleep, dispose or an Immediate
                // policy end, the pending callback action is removed from the world.
                JadeWorld world = GameContext.game.getCurrentGame().getWorld();

                // 原生声音资源被释放后取消开始回调
                world.addActionWhen(new MusicReleasedCondition(this), () ->
                        world.removeAction(startCallbackAction));
            }
            if (debugLogging) {
                Gdx.app.log(logTag, "music play " + this.name + " step 8, onStart callback completed:" + FrameProfiler.elapsed(this.name));
            }
        }
    }

    /** 释放本实例对应的原生声音资源 */
    private void releaseNative() {
        // Nulling nativeMusic is what isReleased, isPrepared and MusicReleasedCondition observe;
        // dispose is skipped for a track that already reports disposed.
        if (nativeMusic != null) {
            if (!nativeMusic.isDisposed()) {
                nativeMusic.dispose();
            }
            nativeMusic = null;
        }
    }

    /** 根据当前声音的自动销毁策略将本声音入队列并进行相应处理 */
    private void enqueueAndEvict() {
        // 将本实例停止播放，保证原生声音资源可清空
        stopNative();
        // 放到队列中，达上限则销毁排在靠前且未在播放的声音的原生声音资源
        synchronized (queue) {
            // Re-adding moves this instance to the tail, so the list runs from least to most
            // recently queued and never holds it twice.
            int existedIndex = queue.indexOf(this);
            if (existedIndex == -1) {
                queue.add(this);
            } else {
                queue.remove(existedIndex);
                queue.add(this);
            }
            // At most one live entry is released per call: the scan from the head drops disposed
            // entries, skips playing ones and stops after releasing the first idle one. With 21
            // entries and an idle head, the head loses its track and the size returns to 20.
            if (queue.size() > maxQueueSize) {
                Iterator<ManagedMusic> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    ManagedMusic headSound = iterator.next();
                    if (headSound.isDisposed()) {
                        iterator.remove();
                    } else {
                        // Playing entries stay in place, so a queue of mostly playing music can
                        // remain above the limit.
                        if (!headSound.isPlaying()) {
                            headSound.releaseNative();
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /** 根据当前声音的自动销毁策略进行自动销毁 */
    private void disposeByPolicy() {
        // Immediate drops the native track at once, Queue stops it and defers release to the
        // shared queue, and any other policy only stops it and leaves the track to the caller.
        if (disposePolicy == NativeAudio.AutoDisposePolicy.Immediate) {
            releaseNative();
        } else if (disposePolicy == NativeAudio.AutoDisposePolicy.Queue) {
            enqueueAndEvict();
        } else {
            stopNative();
        }
    }

    /** 停止原生声音 */
    private void stopNative() {
        if (nativeMusic != null) {
            nativeMusic.stop();
        }
    }

    /**
     * 获取原生声音实例，仅供内部调用使用
     *
     * @return 原生声音
     */
    protected MusicTrack getNativeMusic() {
        return nativeMusic;
    }

    /**
     * 获取开始播放时的回调
     *
     * @return 开始播放时的回调
     */
    public MusicCallback getStartCallback() {
        return startCallback;
    }

    /**
     * 判断该音乐是否有音乐信息文件（label）
     *
     * @return true：有音乐信息文件，反之则false
     */
    public boolean hasMusicInfo() {
        return musicInfo != null;
    }

    /**
     * 直接判断是否处于pinned状态
     *
     * @return true: 已被pin住，false: 未被pin住
     */
    public synchronized boolean isPinned() {
        return pinned;
    }

    /**
     * 判断该声音是否已播放到指定阈值
     *
     * @return true: 已播放到阈值，false: 未播放到阈值
     */
    public boolean hasPassedThreshold() {
        // False once released; otherwise compares the track position with the static 0.1
        // threshold, so a position of 0.05 gives false and 0.1 gives true.
        return nativeMusic != null && nativeMusic.getPosition() >= playedThreshold;
    }

    /**
     * 判断该声音的原生声音资源是否已被释放
     *
     * @return true: 已被释放，false: 仍持有原生声音资源
     */
    public boolean isReleased() {
        return nativeMusic == null;
    }

    /**
     * pin住音乐：暂停正在播放的原生声音，pin住期间resume不会恢复播放。
     */
    public synchronized void pin() {
        // pin leaves paused and playing untouched; while pinned, resume keeps the track paused,
        // and only unpin resumes it.
        pinned = true;
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music pin, path:" + name);
        }
        if (nativeMusic != null) {
            if (nativeMusic.isPlaying()) {
                try {
                    if (GameConfig.debug) {
                        Gdx.app.log("AUDIO", "native music pin, path:" + name);
                    }
                    nativeMusic.pause();
                } catch (Exception e) {
                    // A failure to pause is reported rather than thrown, and pinned stays set.
                    ExceptionHandler.reportError(e);
                }
            }
        }
    }

    /** 设备游戏状态同步：sleep时将原生声音暂时释放掉，但仍允许后续awake时将状态恢复继续播放 */
    public synchronized void sleep() {
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music sleep, path:" + name);
        }
        if (nativeMusic != null) {
            if (GameConfig.debug) {
                Gdx.app.log("AUDIO", "native music sleep, path:" + name);
            }
            if (nativeMusic.isPlaying()) {
                // The position is saved only while the track is actually playing; a paused or
                // pinned track keeps the earlier savedPosition, which starts at 0.
                savedPosition = nativeMusic.getPosition();
            }

            // playing is left as it was, which is what lets awake restart the music; the next play
            // builds a fresh native track.
            releaseNative();
        }
    }

    /**
     * 获取音乐片段集合
     *
     * @return 音乐片段集合
     */
    public MusicClip[] getClips() {
        // Without label data an error is logged and an empty array is returned.
        if (musicInfo == null) {
            ExceptionHandler.logErrorAuto(new AppRuntimeException("Music info does not exist"));
            return new MusicClip[0];
        }

        float start = 0;
        List<MusicClip> list = new ArrayList<>();
        // Each "$" clip adds the gap before it and the clip itself, and other clip types fold into
        // the gaps. With "$" clips at 2–5 and 8–10 the result is [0,2], [2,5], [5,8], [8,10], then
        // [10, end].
        for (ClipInfo clip : musicInfo.getClips()) {
            String type = clip.getType();
            // 只取“$”表示的句子
            if (type.startsWith("$")) {
                list.add(this.createClip(start, clip.getStart()));
                list.add(this.createClip(clip.getStart(), clip.getEnd()));

                start = clip.getEnd();
            }
        }
        // The tail clip runs from the last sentence end to the track end; with no "$" clips it
        // covers the whole track.
        list.add(this.createOpenEndedClip(start));

        return list.toArray(new MusicClip[0]);
    }

    /**
     * unpin音乐，未被暂停时恢复播放。
     */
    public synchronized void unpin() {
        pinned = false;
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music unpin, path:" + name);
        }
        // 被pause、pin状态、原生音乐为空依然保持pause的状态。
        if (!paused && !pinned && nativeMusic != null) {
            // A paused native track resumes; a track found finished gets onFinish now, which
            // covers an end whose posted handling was skipped while paused.
            if (nativeMusic.isPaused()) {
                if (GameConfig.debug) {
                    Gdx.app.log("AUDIO", "native music unpin, path:" + name);
                }
                nativeMusic.resume();
            } else if (nativeMusic.isFinished()) {
                // 处于stop状态的音乐，调用onFinish
                onFinish();
            }
        }
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public synchronized void dispose() {
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music dispose, path:" + name);
        }
        // finished is cleared as well as playing, so a disposed instance reports neither.
        playing = false;
        finished = false;
        disposed = true;
        // Detaching the listener before release keeps completion events from the old track from
        // reaching this instance.
        if (nativeMusic != null)
            nativeMusic.setListener(null);
        setPlayListener(null);
        setCompletionListener(null);
        // The instance is not taken out of the shared queue here; an over-limit scan later drops
        // it because isDisposed is true.
        releaseNative();
    }

    public float getPosition() {
        // Returns 0 when no native track exists, for example after sleep or before the first play.
        if (nativeMusic != null) {
            return nativeMusic.getPosition();
        }
        return 0;
    }

    @Override
    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Prepared once the native track is loaded (see awake and sleep).
     */
    @Override
    public synchronized boolean isPrepared() {
        return nativeMusic != null;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** 设备游戏状态同步：awake时还原前一状态 */
    public synchronized void awake() {
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music awake, path:" + name);
        }
        // Only music that was playing when it slept is restored, and paused and pinned are cleared
        // so play is not held back.
        if (playing) {
            if (GameConfig.debug) {
                Gdx.app.log("AUDIO", "native music awake, path:" + name);
            }

            paused = false;
            pinned = false;
            // The seek has to follow play, because sleep left nativeMusic null and play is what
            // creates it again; a savedPosition of 0 skips the seek.
            play();
            if (savedPosition > 0) {
                nativeMusic.setPosition(savedPosition);
            }
        }
    }

    public boolean fileExists() {
        return FileHelper.isReadable(file);
    }

    /** 暂停播放 */
    @Override
    public synchronized void pause() {
        // paused is recorded even without a native track; the posted completion check then skips
        // onFinish until resume or unpin deal with it.
        paused = true;
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music pause, path:" + name);
        }
        if (nativeMusic != null) {
            if (nativeMusic.isPlaying()) {
                try {
                    if (GameConfig.debug) {
                        Gdx.app.log("AUDIO", "native music pause, path:" + name);
                    }
                    nativeMusic.pause();
                } catch (Exception e) {
                    ExceptionHandler.reportError(e);
                }
            }
        }
    }

    @Override
    public synchronized void play() {
        // Plays at the stored volume, without a fade.
        play(volume);
    }

    /** 恢复播放 */
    @Override
    public synchronized void resume() {
        paused = false;
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music resume, path:" + name);
        }
        // 被pause、pin的状态、原生音乐为空依然保持pause的状态。
        if (!paused && !pinned && nativeMusic != null) {
            if (nativeMusic.isPaused()) {
                if (GameConfig.debug) {
                    Gdx.app.log("AUDIO", "native music resume, path:" + name);
                }
                nativeMusic.resume();
            } else if (nativeMusic.isFinished()) {
                // 处于stop状态的音乐，调用onFinish
                onFinish();
            }
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        super.setLooping(isLooping);
        // With no track yet, playNative applies the flag at the next play.
        if (nativeMusic != null && nativeMusic.isLooping() != isLooping) {
            nativeMusic.setLooping(isLooping);
        }
    }

    /** 设置播放位置 */
    public void setPosition(float position) {
        // Ignored while released, so a position set before the first play or during sleep has no
        // effect.
        if (nativeMusic != null) {
            nativeMusic.setPosition(position);
        }
    }

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    @Override
    public void setVolume(float volume) {
        // Stored even without a track so the next play uses it; every fadeTo strategy changes
        // volume through this method.
        super.setVolume(volume);
        if (nativeMusic != null) {
            nativeMusic.setVolume(volume);
        }
    }

    @Override
    public synchronized void stop() {
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music stop, path:" + name);
        }
        // Only a playing instance is stopped, so repeated stops send onStop once.
        if (!isPlaying()) {
            return;
        }
        // playing is cleared before disposeByPolicy, so under the Queue policy this instance can
        // itself be the idle entry released by the scan; finished stays false, which tells a stop
        // apart from a natural end.
        playing = false;
        finished = false;

        // 停止播放后通知原生资源进行自动销毁处理
        disposeByPolicy();

        if (startListener != null)
            startListener.onStop(this);
        if (endListener != null)
            endListener.onStop(this);
    }

    protected synchronized void onFinish() {
        if (GameConfig.debug) {
            Gdx.app.log("AUDIO", "music finish, path:" + name);
        }
        // Looping tracks never finish here, and nothing happens once the track is released, for
        // example after dispose or an Immediate end.
        if (nativeMusic != null && !nativeMusic.isLooping()) {
            // Runs while playing is still true, so under the Queue policy the scan started here
            // will not release this instance.
            disposeByPolicy();  // 音源结束播放后即进行自动销毁处理（不循环时）
            playing = false;
            finished = true;
            if (startListener != null) {
                startListener.onEnd(this);
            }
            if (endListener != null) {
                endListener.onEnd(this);
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 获取音乐文件
     *
     * @return 音乐文件
     */
    public FileHandle getFile() {
        return file;
    }

    /**
     * 获取音乐片段
     *
     * @return 音乐片段列表
     */
    public List<ClipInfo> getClipInfos() {
        // Returns null rather than an empty list when there is no label file.
        return musicInfo != null ? musicInfo.getClips() : null;
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }

    public synchronized void loadAndRun(Runnable... runnables) {
        // Builds the native track without starting playback or changing any flag, then runs each
        // non-null runnable in order while holding the instance lock.
        if (nativeMusic == null) {
            nativeMusic = new MusicTrack(file);
            nativeMusic.create(loopEnabled);
        }

        for (Runnable run : runnables) {
            if (run != null) {
                run.run();
            }
        }
    }

    /**
     * 开始播放
     *
     * @param volume 播放音量
     * @param fadeInDuration 音量渐入时长
     */
    public synchronized void startPlay(float volume, float fadeInDuration) {
        if (debugLogging) {
            FrameProfiler.start(name);
            Gdx.app.log(logTag, "music play " + this.name + " step 1, music playing started");
        }
        // Without an audio context, or after dispose, the call returns before any state changes.
        if (Gdx.audio == null) {
            if (GameConfig.errorLogging) {
                Gdx.app.error("AUDIO", "audio context is not available");
            }
            return;
        }
        if (disposed) {
            if (GameConfig.errorLogging) {
                Gdx.app.error("AUDIO", "music is already disposed");
            }
            return;
        }
        if (DebugConfig.enabled) {
            Gdx.app.log("AUDIO", "music play, path:" + name + ", volume: " + volume);
        }

        // 正在播放时先停止原生声音
        if (isPlaying()) {
            // A replay stops the current track first, so the reused track is stopped before play
            // is called on it again.
            stopNative();
        }

        // The stored volume is capped at 1 but not floored, so 1.5 is stored as 1 and -0.2 stays
        // -0.2.
        this.volume = Math.min(volume, 1);
        // playing is set before playNative so a finish posted by the new track passes the playing
        // check.
        playing = true;
        finished = false;
        if (debugLogging) {
            Gdx.app.log(logTag, "music play " + this.name + " step 2, previous playback stopped:" + FrameProfiler.elapsed(this.name));
        }

        // 首次播放时创建原生声音，否则复用
        if (nativeMusic == null) {
            if (debugLogging) {
                Gdx.app.log(logTag, "music play " + this.name + " step 3, creating native music:" + FrameProfiler.elapsed(this.name));
            }
            if (GameConfig.debug) {
                Gdx.app.log("AUDIO", "native music construct, path:" + name);
            }
            // A track released by sleep, dispose or the policy is rebuilt here with loopEnabled.
            nativeMusic = new MusicTrack(file);
            nativeMusic.create(loopEnabled);
        } else {
            if (debugLogging) {
                Gdx.app.log(logTag, "music play " + this.name + " step 4, reusing native music:" + FrameProfiler.elapsed(this.name));
            }
            if (GameConfig.debug) {
                Gdx.app.log("AUDIO", "native music reuse, path:" + name);
            }
        }

        playNative(volume, fadeInDuration);
    }

    public MusicClip getClip(int index) {
        MusicClip[] clips = getClips();
        // Clips are rebuilt on every call; an index past the end logs an error and falls back to a
        // whole-track clip, for example index 5 when there are 5 clips.
        if (index < clips.length) {
            return clips[index];
        } else {
            ExceptionHandler.logErrorAuto(new AppRuntimeException("Clip index is invalid"));
            return createOpenEndedClip(0);
        }
    }

    @Override
    public MusicEventListener getCompletionListener() {
        synchronized (this) {
            return endListener;
        }
    }

    @Override
    public synchronized void play(float volume) {
        startPlay(volume, 0);   // 不使用渐入
    }

    public ClipInfo getClipAt(float position) {
        if (musicInfo == null) {
            return null;
        }
        // Searches all label clips, not only "$" ones, and returns the first that contains the
        // position, or null.
        for (ClipInfo clip : musicInfo.getClips()) {
            if (clip.contains(position)) {
                return clip;
            }
        }
        return null;
    }

    /**
     * 音乐淡入/淡出
     *
     * @param volume 最终音量
     * @param duration 淡入时长/淡出时长
     * @param parent 所属节点
     *
     * @return Action
     */
    public Action fadeTo(final float volume, final float duration, ActionContext parent) {
        // A zero duration sets the volume right away through a single action.
        if (duration == 0) {
            return RepeatAction.fromRunnable(() -> {
                setVolume(volume);
            }).startWith(parent);
        } else if (Gdx.app.getType() == Application.ApplicationType.WebGL ||
                (Gdx.app.getType() == Application.ApplicationType.Android && GameSettings.launchType == LaunchType.TV)) {
            // HTML5或Android TV：在时长结束后直接设置最终音量
            return RepeatAction.fromRunnable(() -> {
                setVolume(volume);
            }).setDelay(duration).startWith(parent);

        } else if (Gdx.app.getType() == Application.ApplicationType.Android ||
                Gdx.app.getType() == Application.ApplicationType.iOS) {
            // Android、iOS：按固定间隔重复设置音量以逐步逼近目标音量
            final float frequency = 0.16f;
            // Step count is ceil(duration / 0.16) - 2, so a 1 s fade gives ceil(6.25) = 7 and then
            // 5 repeats.
            final int times = (int) (Math.ceil(duration / frequency) - 2);
            // The start volume is captured when fadeTo is called, not when the steps run.
            float currentVolume = getVolume();
            final float deltaVolume = volume - currentVolume;
            final RepeatAction repeatAction = RepeatAction.withCallback(action -> {
                // Linear by elapsed time: from 0.2 to 1.0 over 1 s, an elapsed 0.5 gives 0.2 + 0.8
                // * 0.5 = 0.6.
                setVolume(currentVolume + deltaVolume * (action.getElapsed() / duration));
            }).setDelay(frequency).setRepeatLimit(times).setPeriod(frequency).startWith(parent);

            // 时长结束后设置最终音量并取消重复动作
            return RepeatAction.fromRunnable(() -> {
                // The final action writes the exact target and cancels any steps left, so the
                // volume ends at the target however many steps ran.
                setVolume(volume);
                repeatAction.cancel();
            }).setDelay(duration).startWith(parent);
        } else {
            // Other platforms let the tween engine move this instance's VOLUME value to the target
            // over the duration.
            return ActionRunner.run(new TweenAction(aurelienribon.tweenengine.Tween.to(this, VolumeAccessor.VOLUME, duration).target(volume)), parent);
        }
    }

    @Deprecated
    public void setAutoDispose(boolean autoDispose) {
        // Ignored on WebGL; true maps to Immediate and false to None.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            disposePolicy = autoDispose ? NativeAudio.AutoDisposePolicy.Immediate : NativeAudio.AutoDisposePolicy.None;
        }
    }

    /** 设置原生声音自动销毁策略 */
    public void setDisposePolicy(NativeAudio.AutoDisposePolicy disposePolicy) {
        this.disposePolicy = disposePolicy;
    }

    /**
     * 设置播放事件监听
     *
     * @param playListener 事件监听
     */
    @Override
    public void setPlayListener(MusicEventListener playListener) {
        startListener = playListener;
    }

    /**
     * 设置开始播放时的回调
     */
    public void setStartCallback(MusicCallback startCallback) {
        this.startCallback = startCallback;
    }

    /**
     * 创建MusicClip
     *
     * @param start 开始时间
     * @param end 结束时间
     */
    public MusicClip createClip(float start, float end) {
        return new MusicClip(this, start, end);
    }

    /**
     * 从音乐标签中创建MusicClip
     *
     * @param clip 音乐标签数据
     */
    public MusicClip createClipFromInfo(ClipInfo clip) {
        return new MusicClip(this, clip.getStart(), clip.getEnd());
    }

    /**
     * 创建结束位置为歌曲尾部的MusicClip
     *
     * @param start 开始时间
     */
    public MusicClip createOpenEndedClip(float start) {
        // An end of -1 marks a clip that runs to the end of the track.
        return new MusicClip(this, start, -1);

    }

    /**
     * 获取音乐片段的播放序列
     *
     * @return 音乐片段的播放序列
     */
    public Playlist createSequence(PlaybackAudio... sentences) {
        // Without label data an error is logged and the sequence holds only the whole track.
        if (musicInfo == null) {
            ExceptionHandler.logErrorAuto(new AppRuntimeException("Music info does not exist"));
            return new Playlist(this.createOpenEndedClip(0));
        }
        Playlist sequence = new Playlist();
        float start = 0;
        int sentenceIndex = 0;
        for (ClipInfo clip : musicInfo.getClips()) {
            String type = clip.getType();
            // 只取“$”表示的句子
            if (type.startsWith("$")) {
                sequence.add(this.createClip(start, clip.getStart()));
                // Each "$" clip is replaced by the next sentence, and the last sentence is reused
                // when they run out, so three "$" clips with two sentences give s0, s1, s1; at
                // least one sentence is required once a "$" clip exists, since the index would be
                // -1.
                sequence.add(sentences[Math.min(sentenceIndex++, sentences.length - 1)]);

                start = clip.getEnd();
            }
        }
        sequence.add(this.createOpenEndedClip(start));

        return sequence;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /**
     * 获取播放事件监听
     *
     * @return 播放事件监听
     */
    @Override
    public MusicEventListener getPlayListener() {
        return startListener;
    }

    @Override
    public void setCompletionListener(MusicEventListener listener) {
        synchronized (this) {
            endListener = listener;
        }
    }

}
