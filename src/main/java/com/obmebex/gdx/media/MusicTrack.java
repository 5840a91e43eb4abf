/*
 * Wraps one libGDX Music for a file, keeps its state flags on the caller's side and hands the
 * native work to a task queue. Every public method is synchronized. The commands check the flags,
 * update the cached state at once and post a task. In worker-thread mode each track drains its own
 * queue on a thread from a shared pool; otherwise tasks go to the desktop render loop or to
 * NativeAudio's queue. create must come before the other commands, and a command in the wrong
 * state only reports "invalid music status".
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.ErrorConfig;
import app.config.GameConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.FrameProfiler;

import app.download2.GameContext;
import app.file2.FileHelper;
import ext.framework.core.media.MusicRegistry;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class MusicTrack {

	/**
	 * Shared cached pool that runs one long-lived worker loop per track; it is null when
	 * NativeAudio uses no worker thread, and then post never touches it.
	 */
	private static ThreadPoolExecutor executor;

	static {
		if (NativeAudio.usesWorkerThread()) {
			executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
		} else {
			executor = null;
		}
	}

	private FileHandle file;
	private String path;
	private Music music;

	/**
	 * Cached on the caller's side so the getters answer without the native Music; volume starts at
	 * full (1).
	 */
	private boolean looping = false;
	private float volume = 1f;

	/**
	 * create sets created and clears the rest, and dispose sets disposed and clears created; the
	 * public methods change them under the track's lock.
	 */
	private boolean created = false;
	private boolean playing = false;
	private boolean paused = false;
	private boolean finished = false;
	private boolean disposed = false;

	/**
	 * Used only in worker-thread mode. taskQueue holds posted tasks and thread is the pool future
	 * of the loop that drains them. worker keeps that loop so create can submit it again after a
	 * dispose cancelled it.
	 */
	private BlockingQueue<Runnable> taskQueue;
	private Future<?> thread;
	private Runnable worker;

	/**
	 * Track 播放状态变更回调。只处理两种情况：<br>
	 * 1.仅在播放结束时回调<br>
	 * 2.播放文件失败时回调<br>
	 */
	public interface TrackListener {
		public void onTrackChanged(MusicTrack track);
	}

	/**
	 * Told about completion and about failed plays; it may be null, and each call site checks for
	 * that.
	 */
	private TrackListener listener;

	/**
	 * Stores the file and path and, in worker-thread mode, starts this track's queue-draining
	 * loop; no native Music exists until create runs.
	 */
	MusicTrack (FileHandle file) {

		this.file = file;
		this.path = file.path();

		if (NativeAudio.usesWorkerThread()) {
			taskQueue = new LinkedBlockingQueue<Runnable>();

			// worker loop: runs queued tasks until the future is cancelled
			thread = executor.submit(worker = () -> {
				while (true) {

					// The null check covers the loop starting before submit has returned and
					// assigned the thread field.
					// The interrupt check ends this loop after its own dispose task even when a
					// later create has already put a new worker in the thread field.
					if(thread != null && thread.isCancelled() || Thread.currentThread().isInterrupted()){
						break;
					}

					try {
						// take blocks until a task arrives, so this track's tasks run one at a
						// time in the order they were posted.
						taskQueue.take().run();
					}
					catch (InterruptedException e) {
						// An interrupted take is logged, and the loop goes back to the check
						// above, which ends it once the future is cancelled.
						ExceptionHandler.logQuietly(e);
					}
					catch (RuntimeException e) {
						// A failing task is logged and the loop goes on serving later tasks.
						ExceptionHandler.logErrorWithTag("AUDIO", e);
					}
				}

			});

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music thread create, active count:" + executor.getActiveCount() + ", pool size:" + executor.getPoolSize());
			}
		}
	}

	/**
	 * Picks where a task runs: this track's queue in worker-thread mode, the libGDX render loop on
	 * desktop, or NativeAudio's queue on other platforms.
	 */
	private void post(Runnable runnable) {

		if (NativeAudio.usesWorkerThread()) {
			taskQueue.add(runnable);
		} else {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				Gdx.app.postRunnable(runnable);
			} else {
				NativeAudio.enqueue(runnable);
			}
		}
	}

	/**
	 * A second create without a dispose in between only reports an error. The streaming flag
	 * reaches the native Music only when Gdx.audio is an ExtendedAudio.
	 */
	public synchronized void create(boolean streaming) {

		if (!created) {

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music create, path:" + path);
			}

			created = true;
			playing = false;
			paused = false;
			finished = false;
			disposed = false;

			// A create after dispose needs a new worker where the dispose task cancelled the old one.
			if (thread != null && thread.isCancelled()) {
				thread = executor.submit(worker);
			}

			// In worker-thread mode the Music is built right here on the caller's thread while
			// this lock is held, unless the audio plugin asks for posting; every other case queues
			// it.
			if (NativeAudio.usesWorkerThread() && !GameContext.audioPlugin.postsMusicCreate()) {
				createMusic(streaming);
			} else {
				post(() -> createMusic(streaming));
			}
		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * 尽可能地在 NativeAudio 线程中执行
	 */
	private void createMusic(boolean streaming) {

		// Any failure, including an unreadable file or a libGDX error, is wrapped in a
		// GdxRuntimeException and passed to handleError, so it surfaces only when handleError
		// rethrows.
		try {

			if (!FileHelper.isReadable(file)) {
				throw new AppRuntimeException("music file does not exist, path:" + path);
			}

			try {

				if (GameConfig.logAudio) {
					Gdx.app.log("AUDIO", "native music sync create, path:" + path);
				}

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				if (Gdx.audio instanceof ExtendedAudio) {
					music = ((ExtendedAudio)Gdx.audio).newMusic(file, streaming);
				} else {
					music = Gdx.audio.newMusic(file);
				}

				if (GameConfig.logAudio) {
					Gdx.app.log("AUDIO", "native music sync set completion listener, path:" + path);
				}

				// libGDX calls this when playback reaches the end, and onFinished then marks the
				// track finished and notifies the listener.
				music.setOnCompletionListener(new Music.OnCompletionListener() {
					@Override
					public void onCompletion(Music music) {
						onFinished();
					}
				});

				// Each created Music adds its path here and disposeMusic removes it, so the
				// registry follows live native Music objects by path.
				MusicRegistry.musicPaths.add(path);

				if(GameConfig.logAudio) {
					Gdx.app.log("AUDIO", "music count increase, count:" + MusicRegistry.musicPaths.size());
				}

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "create music, duration:" + FrameProfiler.elapsed(path));
				}

			} catch (GdxRuntimeException e) {
				throw new AppRuntimeException("failed to create native music, path:" + path);
			}

		} catch (Throwable t) {
			handleError(new GdxRuntimeException(t));
		}
	}

	/**
	 * looping is cached at once so isLooping answers straight away; the native setting waits for
	 * the queued task, which skips when no Music exists.
	 */
	public synchronized void setLooping(final boolean looping) {
		if (created && !disposed) {
			this.looping = looping;

			post(() -> {

				if (music == null) {
					if (GameConfig.logErrors) {
						Gdx.app.error("AUDIO", "gdx music is null");
					}
					return;
				}

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				music.setLooping(looping);

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "set looping, duration:" + FrameProfiler.elapsed(path));
				}
			});

		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	public synchronized boolean isLooping() {
		return looping;
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	/**
	 * Sets paused even when the track is not playing, which lets a later resume through; the
	 * native pause is skipped if there is no Music.
	 */
	public synchronized void pause() {
		if (created && !disposed) {

			paused = true;

			post(() -> {

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				if (music != null) {
					music.pause();
				}

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "pause music, duration:" + FrameProfiler.elapsed(path));
				}
			});

		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * Only a live, paused track may resume; the native side restarts with play, which continues
	 * from where pause left the Music.
	 */
	public synchronized void resume() {
		if (created && !disposed && paused) {
			paused = false;
			post(() -> {

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				if (music != null) {
					music.play();
				}

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "resume music, duration:" + FrameProfiler.elapsed(path));
				}
			});
		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * The flags clear before the native stop runs, so isPlaying is false at once and the next
	 * MusicManager.removeFinished that sees the track drops it.
	 */
	public synchronized void stop() {
		if (created && !disposed) {

			if (GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music stop, path:" + path);
			}

			playing = false;
			paused = false;
			finished = false;

			post(() -> {

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				stopMusic();

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "stop music, duration:" + FrameProfiler.elapsed(path));
				}
			});

		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * 尽可能地在 NativeAudio 线程中执行
	 */
	private void stopMusic() {

		if (music == null) {
			if (GameConfig.logErrors) {
				Gdx.app.error("AUDIO", "gdx music is null");
			}
			return;
		}

		try {
			// Only a Music that reports playing is stopped; native errors are logged at debug
			// level and swallowed.
			if (music.isPlaying()) {

				if (GameConfig.logAudio) {
					Gdx.app.log("AUDIO", "native music sync stop, path:" + path);
				}

				music.stop();
			}
		} catch (Exception e) {
			ExceptionHandler.logDebugWithTag("AUDIO", e);
		}
	}

	/**
	 * The flags flip at once, so later commands report an invalid status. The native release and
	 * the end of the worker loop wait for the queued task.
	 */
	public synchronized void dispose() {
		if (created && !disposed) {

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music dispose, path:" + path);
			}

			created = false;
			playing = false;
			paused = false;
			finished = false;
			disposed = true;

			post(() -> {

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				disposeMusic();

				// The cancel sits in the same task as disposeMusic, so all tasks queued earlier
				// still run first. A create made after this dispose keeps the worker for its tasks.
				if (thread != null) {
					// The track lock makes this check and the cancel atomic against create, which
					// clears disposed and tests isCancelled under the same lock. Either create
					// sees the cancel and submits the worker again, or this task sees disposed
					// false and leaves the worker running.
					synchronized (MusicTrack.this) {
						if (disposed) {
							thread.cancel(true);
						}
					}

					if(GameConfig.logAudio) {
						Gdx.app.log("AUDIO", "native music thread dispose, active count:" + executor.getActiveCount() + ", pool size:" + executor.getPoolSize());
					}
				}

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "dispose music, duration:" + FrameProfiler.elapsed(path));
				}
			});
		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * 尽可能地在 NativeAudio 线程中执行
	 */
	private void disposeMusic() {

		// When the audio plugin keeps music, the native Music is neither disposed nor taken out of
		// the registry, and the field still refers to it.
		if (GameContext.audioPlugin.keepsMusic()) {
			return;
		}
		if (music == null) {
			if (GameConfig.logErrors) {
				Gdx.app.error("AUDIO", "gdx music is null");
			}
			return;
		}

		try {

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music sync dispose, path:" + path);
			}

			// Clearing the field makes later tasks skip their native calls and makes getPosition
			// return 0.
			music.dispose();
			music = null;

			MusicRegistry.musicPaths.remove(path);

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "music count decrease, count:" + MusicRegistry.musicPaths.size());
			}

		} catch (Exception e) {
			ExceptionHandler.logDebugWithTag("AUDIO", e);
		}
	}

	/**
	 * Marks the track playing at once and queues the native start. A volume below 1 is cached and
	 * applied as gain before play. A volume of 1 or more changes neither the cached nor the native
	 * volume, so play(0.5f, 0) followed by play(1f, 0) keeps 0.5. A position of 0 or less is not
	 * applied.
	 */
	public synchronized void play(final float volume, final float position) {

		if (created && !disposed) {

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music play, path:" + path + ", volume: " + volume);
			}

			playing = true;
			paused = false;
			finished = false;

			if (volume < 1) {
				this.volume = volume;
			}

			post(() -> {

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				if (music != null) {

					if (volume < 1) {
						applyVolume(volume);
					}

					// Android takes the start position before play, other platforms after it
					if (Gdx.app.getType() == Application.ApplicationType.Android && position > 0) {
						applyPosition(position);
					}

					playSync(volume, position);

					if (Gdx.app.getType() != Application.ApplicationType.Android && position > 0) {
						applyPosition(position);
					}

				} else {

					// Without a Music the task reports the error, sets the flags back to not
					// playing and tells the listener, which is the failure case TrackListener
					// documents.
					handleError(new AppRuntimeException("gdx music is null, path:" + path));

					playing = false;
					paused = false;
					finished = false;

					if (listener != null) {
						listener.onTrackChanged(MusicTrack.this);
					}
				}

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "play music, duration:" + FrameProfiler.elapsed(path));
				}
			});

		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * 尽可能地在 NativeAudio 线程中执行
	 */
	private void playSync(float volume, float position) {

		if (music == null) {
			if (GameConfig.logErrors) {
				Gdx.app.error("AUDIO", "gdx music is null");
			}
			return;
		}

		if(GameConfig.logAudio) {
			Gdx.app.log("AUDIO", "native music sync play, path:" + path + ", volume: " + volume);
		}

		try {
			music.play();

			// A speed override from LogConfig.musicSpeed applies only in full-screen mode, only
			// when it differs from 1, and only if the Music implements SpeedControl.
			if(music instanceof SpeedControl && DisplayConfig.fullScreen) {
				if(LogConfig.musicSpeed != 1){
					((SpeedControl)music).setSpeed(LogConfig.musicSpeed);
				}
			}
		} catch (GdxRuntimeException e) {
			handleError(e);
			if (listener != null) {
				listener.onTrackChanged(this);
			}
		}
	}

	/**
	 * Reads the native position directly on the caller's thread instead of through the queue, and
	 * returns 0 while there is no Music.
	 */
	public synchronized float getPosition() {
		return music != null ? music.getPosition() : 0f;
	}

	public synchronized void setPosition(final float position) {

		if (created && !disposed) {

			post(() -> {

				if (music == null) {
					if (GameConfig.logErrors) {
						Gdx.app.error("AUDIO", "gdx music is null");
					}
					return;
				}

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				applyPosition(position);

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "set position, duration:" + FrameProfiler.elapsed(path));
				}
			});

		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * Used inside the queued tasks of both setPosition and play.
	 */
	private void applyPosition(float position) {

		if (music == null) {
			if (GameConfig.logErrors) {
				Gdx.app.error("AUDIO", "gdx music is null");
			}
			return;
		}

		music.setPosition(position);
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	/**
	 * The early return compares with the cached volume, which play also updates, so setting the
	 * current value again posts nothing.
	 */
	public synchronized void setVolume(final float volume) {
		if (created && !disposed) {

			if (this.volume == volume) {
				return;
			}

			if(GameConfig.logAudio) {
				Gdx.app.log("AUDIO", "native music set volume, path:" + path + ", volume: " + volume);
			}

			this.volume = volume;

			post(() -> {

				if (music == null) {
					if (GameConfig.logErrors) {
						Gdx.app.error("AUDIO", "gdx music is null");
					}
					return;
				}

				if (GameConfig.profileAudio) {
					FrameProfiler.start(path);
				}

				applyVolume(volume);

				if (GameConfig.profileAudio) {
					Gdx.app.log("AUDIO_PROFILER", "set volume, duration:" + FrameProfiler.elapsed(path));
				}
			});
		} else {
			ExceptionHandler.reportError(new AppRuntimeException("invalid music status"));
		}
	}

	/**
	 * 尽可能地在 NativeAudio 线程中执行
	 */
	private void applyVolume(float volume) {

		if (music == null) {
			if (GameConfig.logErrors) {
				Gdx.app.error("AUDIO", "gdx music is null");
			}
			return;
		}

		if (GameConfig.logAudio) {
			Gdx.app.log("AUDIO", "native music sync set volume, path:" + path + ", volume: " + volume);
		}

		float gain = toGain(volume);
		music.setVolume(gain);
	}

	public synchronized float getVolume() {
		return volume;
	}

	/**
	 * Inputs 0 and 1 map to gains 0 and 1. For 0.5, 100 - 49.5 = 50.5, and log base 100 of 50.5 is
	 * about 0.852, which gives a gain near 0.148.
	 */
	static float toGain(float volume) {
		// maps a linear volume to a logarithmic gain
		return 1f - (float)(Math.log(100 - 99 * volume) / Math.log(100));
	}

	/**
	 * Package-private so MusicManager.removeFinished can ask whether the native Music is still
	 * playing.
	 */
	synchronized Music getMusic() {
		return music;
	}

	public synchronized boolean isDisposed() {
		return disposed;
	}

	/**
	 * Reached from the libGDX completion listener and from MusicManager.removeFinished; it sets
	 * finished, clears playing and paused, and notifies the listener under the track's lock.
	 */
	synchronized void onFinished() {

		if(GameConfig.logAudio) {
			Gdx.app.log("AUDIO", "native music finish, path:" + path);
		}

		playing = false;
		paused = false;
		finished = true;

		if (listener != null) {
			listener.onTrackChanged(this);
		}
	}

	/**
	 * Rethrows in full-screen mode unless errors are suppressed, and otherwise only logs under the
	 * AUDIO tag; a rethrow from a worker-queue task is caught and logged by the worker loop.
	 */
	private void handleError(RuntimeException e) {

		if (DisplayConfig.fullScreen && !ErrorConfig.suppressErrors) {
			throw e;
		} else {
			ExceptionHandler.logErrorWithTag("AUDIO", e);
		}
	}

	public synchronized void setListener(TrackListener l) {
		listener = l;
	}

	/**
	 * Optional capability a Music implementation may offer; playSync tests for it with instanceof.
	 */
	public interface SpeedControl {
		public void setSpeed(float speed);
	}
}
