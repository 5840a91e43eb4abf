package app.download2;

import java.util.concurrent.Future;

/** The render (main) thread and background work. */
public interface TaskPlugin {
	/** Runs the task on the main thread at the start of the next frame. */
	void post(Runnable task);

	/** Runs the task on a background thread. */
	void runAsync(Runnable task);

	/** Runs the task on a background thread; the future cancels it. */
	Future<?> submit(Runnable task);

	boolean isMainThread();

	void setMainThread(Thread thread);
}
