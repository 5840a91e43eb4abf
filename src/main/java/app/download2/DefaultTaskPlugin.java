/*
 * Sends main-thread work to libGDX's runnable queue and background work to a cached pool of daemon
 * threads. isMainThread compares the current thread with the one setMainThread last stored, and it
 * is false until that is called.
 */
package app.download2;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Main-thread work goes through libGDX's runnable queue (run before the next frame); background work to a pool. */
public class DefaultTaskPlugin implements TaskPlugin {
	/**
	 * Daemon threads keep the pool from holding the process open. The cached pool reuses idle
	 * threads and adds new ones when all are busy.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "task");
		thread.setDaemon(true);
		return thread;
	});
	private volatile Thread mainThread;

	@Override
	public void post(Runnable task) {
		Gdx.app.postRunnable(task);
	}

	@Override
	public void runAsync(Runnable task) {
		executor.execute(task);
	}

	@Override
	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}

	@Override
	public boolean isMainThread() {
		return Thread.currentThread() == mainThread;
	}

	@Override
	public void setMainThread(Thread thread) {
		mainThread = thread;
	}
}
