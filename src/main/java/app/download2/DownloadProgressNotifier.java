/*
 * Runnable posted for each download progress report. It scales downloaded over total through the
 * plugin and passes the result to the callback and the event bus.
 */
package app.download2;

import com.obmebex.gdx.event.object.DeltaEvent;

class DownloadProgressNotifier implements Runnable {
	final PackageDownloadListener parent;
	final long downloaded;
	final long total;

	DownloadProgressNotifier(PackageDownloadListener parent, long downloaded, long total) {
		this.parent = parent;
		this.downloaded = downloaded;
		this.total = total;
	}

	public void run() {
		// This is float division, so a total of 0 yields NaN or infinity rather than an exception.
		float value = parent.plugin.scaleDownloadProgress(((float) downloaded) / total);
		if (parent.callback != null) {
			parent.callback.onProgress(value);
		}
		GameContext.eventBus.post(new DeltaEvent(value));
	}
}
