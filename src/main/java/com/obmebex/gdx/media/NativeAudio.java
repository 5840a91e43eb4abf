/*
 * Runs audio work as Runnables on a single background loop fed by a static blocking queue, so
 * tasks run one at a time in submission order. Checks on Gdx.app.getType() decide whether that
 * loop starts when the class loads and which AutoDisposePolicy applies. stopWorker cancels the
 * loop and drops any tasks still waiting.
 */
package com.obmebex.gdx.media;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.log.ExceptionHandler;

import app.download2.GameContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 音频任务放到 worker 线程内依次执行，避免阻塞 UI 线程。
 * 
 */
public class NativeAudio {

	private static BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<Runnable>();

	private static Future<?> worker;

	public static void enqueue(Runnable task) {
		pendingTasks.add(task);
	}
	
	/**
	 * WebGL and Desktop get None. Android, whatever audio engine is set, and every other platform
	 * get Immediate.
	 */
	public static AutoDisposePolicy getAutoDisposePolicy(){
		if( Gdx.app.getType() == Application.ApplicationType.WebGL ){
			return AutoDisposePolicy.None;
		}else if( Gdx.app.getType() == Application.ApplicationType.Android ){
			if( AndroidConfig.audioEngine == AndroidConfig.AudioEngineType.Oboe ){
				return AutoDisposePolicy.Immediate;				
			}else{
				return AutoDisposePolicy.Immediate;
			}
		}else if( Gdx.app.getType() == Application.ApplicationType.Desktop ){
			return AutoDisposePolicy.None;
		}else{
			return AutoDisposePolicy.Immediate;
		}
	}
	
	/**
	 * Returns true only for iOS and Android.
	 */
	public static boolean usesWorkerThread(){
		if( Gdx.app.getType() == Application.ApplicationType.iOS ){
			return true;
		}else if( Gdx.app.getType() == Application.ApplicationType.Android ){
			return true;
		}else{
			return false;
		}
	}

	static {
		// This runs when the class loads, so Gdx.app and GameContext.taskPlugin must already be set.
		if (!usesWorkerThread()) {
			worker = GameContext.taskPlugin.submit(() -> {
				while (true) {
					// worker can still be null if the loop starts before submit returns and the
					// field is assigned. Cancellation is noticed only between tasks.
					if (worker != null && worker.isCancelled()) {
						break;
					}
					try {
						// take blocks until a task arrives, so the loop idles without spinning.
						pendingTasks.take().run();
					} catch (InterruptedException e) {
						// An interrupt, such as the one cancel(true) sends, is logged quietly, and
						// then the loop re-checks cancellation.
						ExceptionHandler.logQuietly(e);
					} catch (RuntimeException e) {
						// A task that throws a RuntimeException is logged under the AUDIO tag, and
						// the loop moves on to the next task.
						ExceptionHandler.logErrorWithTag("AUDIO", e);
					}
				}
			});
		}
	}

	public enum AutoDisposePolicy {
		Immediate, Queue, None
	}

	public static void stopWorker() {
		// Interrupts a blocked take and discards queued tasks that have not started.
		worker.cancel(true);
		pendingTasks.clear();
	}
}
