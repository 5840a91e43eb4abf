/*
 * Plays audio through a per-channel single-thread executor, so playbacks started on one channel
 * run strictly one after another. Each task posts play() to the application thread and parks its
 * worker on a latch until the completion listener reports end or stop. A Playlist becomes one task
 * that runs its items' tasks in order. The futures map links each started playback to its task,
 * and stop, stopAll, replace, isPlaying and isBusy act on it; the worker tasks never touch it.
 */
package com.obmebex.gdx.media.music;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.media.ListenerDispatch;
import com.obmebex.gdx.media.MusicEventListener;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 音乐窗口
 */
public class MusicChannel {

	static final String TAG = "MusicChannel";

	public static final int CHANNEL_ID_1 = 1;
	public static final int CHANNEL_ID_2 = 2;

	/**
	 * Filled lazily by getChannel. PRIMARY and SECONDARY are built directly and are not entries in
	 * it, so getChannel(CHANNEL_ID_1) creates a separate channel.
	 */
	private static HashMap<Integer, MusicChannel> channels = new HashMap<Integer, MusicChannel>();

	public static MusicChannel PRIMARY = new MusicChannel(CHANNEL_ID_1);
	public static MusicChannel SECONDARY = new MusicChannel(CHANNEL_ID_2);

	private ExecutorService executor;
	private int channelId;

	/**
	 * Keyed by playback, so starting the same playback again overwrites its entry, and stop and
	 * isPlaying then see only the newest task.
	 */
	private HashMap<PlaybackAudio, Future> futures;

	private MusicChannel(int channelId) {
		this.executor = Executors.newSingleThreadExecutor();
		this.futures = new HashMap<PlaybackAudio, Future>();
		this.channelId = channelId;
	}

	private Runnable buildBlockingTask(final PlaybackAudio playback) {
		return new Runnable() {

			@Override
			public void run() {
				// The latch is released on onEnd or onStop, so the worker thread blocks until
				// playback has finished.
				final CountDownLatch latch = new CountDownLatch(1);

				playback.setCompletionListener(new MusicEventListener() {

					@Override
					public void onStart(PlaybackAudio playback) {
					}

					@Override
					public void onEnd(PlaybackAudio playback) {
						ListenerDispatch.dispatch(this, playback);
						latch.countDown();
					}

					@Override
					public void onStop(PlaybackAudio playback) {
						ListenerDispatch.handle(this, playback);
						latch.countDown();
					}
				});

				// play() is posted to the application thread; this worker thread waits for it
				// to finish.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						playback.play();
					}
				});

				try {
					latch.await();
				} catch (InterruptedException e) {
					// Reached when cancel(true) from stop or stopAll interrupts the wait; playback
					// is stopped here and the rethrown exception ends the task.
					playback.stop();
					if (GameConfig.DEBUG) {
						Gdx.app.log(TAG, "music playback was interrupted");
					}
					throw new RuntimeException(e);
				}
			}

		};
	}

	private Runnable createTask(PlaybackAudio playback) {
		// Playlists are expanded here so that a single submitted task covers the whole list.
		if (playback instanceof Playlist) {
			return createPlaylistTask((Playlist) playback);
		}

		return buildBlockingTask(playback);
	}

	public int getChannelId() {
		return channelId;
	}

	/**
	 * 停止当前音乐，换音乐
	 */
	public void replace(PlaybackAudio playback) {
		// Cancelling first clears queued and running tasks, so the new playback does not wait
		// behind them on the single worker.
		stopAll();
		start(playback);
	}

	public void stop(PlaybackAudio playback) {
		Future future = futures.get(playback);
		if (future != null && !future.isCancelled() && !future.isDone()) {
			future.cancel(true);
		}
		futures.remove(playback);
	}

	/**
	 * 获得音乐窗口
	 */
	public static MusicChannel getChannel(int channelId) {
		if (!channels.containsKey(channelId)) {
			channels.put(channelId, new MusicChannel(channelId));
		}
		return channels.get(channelId);
	}

	/**
	 * 判断是否正在播放
	 */
	public boolean isPlaying(PlaybackAudio playback) {
		Future future = futures.get(playback);
		if (future != null && !future.isDone() && !future.isCancelled()) {
			return true;
		}
		return false;
	}

	/**
	 * @return 该窗口是否有音乐正在播放
	 */
	public boolean isBusy() {
		// Done and cancelled entries are pruned first so that only live tasks count; isPlaying
		// checks one entry without pruning.
		removeFinished();

		return futures.size() > 0;
	}

	private void removeFinished() {
		Iterator<Map.Entry<PlaybackAudio, Future>> iterator = this.futures.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<PlaybackAudio, Future> entry = iterator.next();
			if (entry.getValue().isDone() || entry.getValue().isCancelled()) {
				iterator.remove();
			}
		}
	}

	/**
	 * 播放声音
	 */
	public void start(PlaybackAudio playback) {
		Runnable runnable = createTask(playback);
		Future future = this.executor.submit(runnable);
		futures.put(playback, future);
	}

	/**
	 * 停止当前所有播放
	 */
	public void stopAll() {
		for (Future future : futures.values()) {
			if (future != null && !future.isCancelled() && !future.isDone()) {
				future.cancel(true);
			}
		}
		futures.clear();
	}

	private Runnable createPlaylistTask(final Playlist playlist) {
		return new Runnable() {

			@Override
			public void run() {
				try {
					for (PlaybackAudio playback : playlist.getPlaybacks()) {
						// Items run inline on the same worker thread, each blocking until it ends,
						// so an interrupt during any item aborts the rest of the list.
						createTask(playback).run();
					}
				} catch (RuntimeException e) {
					if (playlist.getCurrent() != null) {
						playlist.getCurrent().setCompletionListener(null);
					}
					throw e;
				}
			}
		};
	}
}
