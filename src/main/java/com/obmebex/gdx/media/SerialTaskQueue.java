/*
 * Gives each instance its own background loop that takes Runnables from a blocking queue and runs
 * them one at a time in FIFO order. The loop is submitted to GameContext.taskPlugin in the
 * constructor, and enqueue only adds to the queue. stop cancels the loop and discards pending
 * tasks.
 */
package com.obmebex.gdx.media;

import app.download2.GameContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialTaskQueue {
	private BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	private Future<?> worker;

	public void enqueue(Runnable action) {
		tasks.add(action);
	}

	public SerialTaskQueue() {
		worker = GameContext.taskPlugin.submit(() -> {
			while (true) {
				// worker is null until submit returns and the field is assigned. Cancellation is
				// noticed only between tasks.
				if (worker != null && worker.isCancelled()) {
					break;
				}

				try {
					// An interrupt from stop() breaks out of take, and the loop then sees the
					// cancelled future and exits.
					tasks.take().run();
				} catch (InterruptedException e) {
					// ignore
				}
			}
		});
	}

	public void stop() {
		worker.cancel(true);
		tasks.clear();
	}
}
